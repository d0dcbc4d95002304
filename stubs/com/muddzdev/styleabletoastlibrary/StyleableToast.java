// Stand-in for the StyleableToast library, which no reachable registry serves: a real
// android.widget.Toast whose view is a coloured TextView with an optional start icon.
package com.muddzdev.styleabletoastlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast {

    private StyleableToast() {
    }

    public static class Builder {
        private final Context context;
        private String text = "";
        private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        private boolean solidBackground;
        private int backgroundColor = Color.DKGRAY;
        private int length = Toast.LENGTH_SHORT;
        private int iconStart;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * A plain rectangle instead of the default rounded background.
         */
        public Builder solidBackground() {
            this.solidBackground = true;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
         */
        public Builder length(int length) {
            this.length = length;
            return this;
        }

        /**
         * A drawable resource shown before the text; 0 shows none.
         */
        public Builder iconStart(int drawableRes) {
            this.iconStart = drawableRes;
            return this;
        }

        @SuppressWarnings("deprecation")
        public void show() {
            // makeText first, so the toast also carries its text as a plain toast would.
            Toast toast = Toast.makeText(context, text, length);
            float density = context.getResources().getDisplayMetrics().density;

            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setGravity(Gravity.CENTER_VERTICAL);
            int pad = Math.round(12 * density);
            view.setPadding(pad * 2, pad, pad * 2, pad);
            view.setCompoundDrawablePadding(pad);
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconStart, 0, 0, 0);

            GradientDrawable background = new GradientDrawable();
            background.setColor(backgroundColor);
            if (!solidBackground) {
                background.setCornerRadius(24 * density);
            }
            view.setBackground(background);

            toast.setView(view);
            toast.setGravity(gravity, 0, Math.round(48 * density));
            toast.show();
        }
    }
}
