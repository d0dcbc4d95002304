// Stand-in for the SweetAlert dialog library, which no reachable registry serves: a plain
// android.app.Dialog built in code (no XML resources) with a title, content text or view, a confirm
// and a cancel button and any number of added buttons.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Builds an android.app.Dialog in code as a vertical stack: an optional type glyph, the title,
 * scrolling content with an optional custom view, the added buttons, then a cancel and confirm row
 * whose visibility updateButtons derives from two flags. Unlike the SweetAlert library, the error
 * and success icons here are static text glyphs rather than drawn animations, and no open or close
 * animation runs.
 */
public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final LinearLayout addedButtons;
    private final LinearLayout bottomRow;
    private final Button confirmButton;
    private final Button cancelButton;

    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;
    private boolean showConfirm = true;
    private boolean showCancel = false;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE, null);
    }

    public SweetAlertDialog(Context context, int alertType) {
        this(context, alertType, null);
    }

    /**
     * The custom view, when given, is shown below the content text.
     */
    public SweetAlertDialog(Context context, int alertType, View customView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context ctx = getContext();

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(20), dp(16), dp(20), dp(16));

        TextView typeView = new TextView(ctx);
        typeView.setGravity(Gravity.CENTER);
        typeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        switch (alertType) {
            case ERROR_TYPE:
                typeView.setText("\u2716");
                typeView.setTextColor(Color.rgb(0xF2, 0x74, 0x74));
                break;
            case SUCCESS_TYPE:
                typeView.setText("\u2714");
                typeView.setTextColor(Color.rgb(0xA5, 0xDC, 0x86));
                break;
            case WARNING_TYPE:
                typeView.setText("!");
                typeView.setTextColor(Color.rgb(0xF8, 0xBB, 0x86));
                break;
            default:
                typeView.setVisibility(View.GONE);
        }
        root.addView(typeView, wrap());

        titleView = new TextView(ctx);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, wrap());

        LinearLayout body = new LinearLayout(ctx);
        body.setOrientation(LinearLayout.VERTICAL);
        contentView = new TextView(ctx);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contentView.setTextColor(Color.GRAY);
        contentView.setPadding(0, dp(8), 0, dp(8));
        contentView.setVisibility(View.GONE);
        body.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (customView != null) {
            body.addView(customView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(ctx);
        scroll.addView(body);
        root.addView(scroll, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        addedButtons = new LinearLayout(ctx);
        addedButtons.setOrientation(LinearLayout.VERTICAL);
        root.addView(addedButtons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bottomRow = new LinearLayout(ctx);
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        bottomRow.setGravity(Gravity.CENTER);
        cancelButton = new Button(ctx);
        cancelButton.setId(android.R.id.button2);
        cancelButton.setText(ctx.getString(android.R.string.cancel));
        cancelButton.setOnClickListener(v -> click(cancelListener));
        bottomRow.addView(cancelButton, wrap());
        confirmButton = new Button(ctx);
        confirmButton.setId(android.R.id.button1);
        confirmButton.setText(ctx.getString(android.R.string.ok));
        confirmButton.setOnClickListener(v -> click(confirmListener));
        bottomRow.addView(confirmButton, wrap());
        root.addView(bottomRow, wrap());

        setContentView(root);
        updateButtons();
    }

    public SweetAlertDialog setTitleText(int resId) {
        return setTitleText(getContext().getString(resId));
    }

    public SweetAlertDialog setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(int resId) {
        return setContentText(getContext().getString(resId));
    }

    /**
     * Takes a CharSequence so spans (bold, relative size) are kept.
     */
    public SweetAlertDialog setContentText(CharSequence text) {
        contentView.setText(text);
        contentView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentAlignment(int gravity) {
        contentView.setGravity(gravity);
        return this;
    }

    public SweetAlertDialog setConfirmText(int resId) {
        confirmButton.setText(getContext().getString(resId));
        showConfirm = true;
        updateButtons();
        return this;
    }

    public SweetAlertDialog setCancelText(int resId) {
        cancelButton.setText(getContext().getString(resId));
        showCancel = true;
        updateButtons();
        return this;
    }

    public SweetAlertDialog showConfirmButton(boolean show) {
        showConfirm = show;
        updateButtons();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        updateButtons();
        return this;
    }

    /**
     * Without a listener the confirm button just closes the dialog.
     */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    /**
     * Without a listener the cancel button just closes the dialog.
     */
    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * Added buttons appear in the order added, above the confirm and cancel buttons.
     */
    public SweetAlertDialog addButton(String text, OnSweetClickListener listener) {
        return addButton(View.NO_ID, text, listener);
    }

    public SweetAlertDialog addButton(int id, String text, OnSweetClickListener listener) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(v -> click(listener));
        addedButtons.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * There is no animation here: the dialog is dismissed at once.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    private void click(OnSweetClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    private void updateButtons() {
        confirmButton.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        bottomRow.setVisibility(showConfirm || showCancel ? View.VISIBLE : View.GONE);
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
