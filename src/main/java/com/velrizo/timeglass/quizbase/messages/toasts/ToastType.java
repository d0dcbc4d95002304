package com.velrizo.timeglass.quizbase.messages.toasts;

import android.widget.Toast;

import com.velrizo.timeglass.quizbase.R;

/**
 * Look of each kind of toast: background colour, duration and icon. Messages that change what the
 * main menu shows, a restored or a reset game, also ask for a refresh.
 */
public enum ToastType {

    ERROR(0xFFC62828, Toast.LENGTH_LONG, R.drawable.ic_toast_error, false),
    AWARD(0xFF2E7D32, Toast.LENGTH_LONG, R.drawable.ic_level_award, false),
    BAD_ANSWER(0xFFE65100, Toast.LENGTH_SHORT, R.drawable.ic_toast_error, false),
    HINT_FAILED(0xFF6D4C41, Toast.LENGTH_SHORT, R.drawable.ic_toast_error, false),
    UNLOCKED(0xFF1565C0, Toast.LENGTH_LONG, R.drawable.ic_level_award, false),
    CLOUD(0xFF00838F, Toast.LENGTH_LONG, R.drawable.ic_toast_info, true),
    RESET(0xFF4527A0, Toast.LENGTH_LONG, R.drawable.ic_toast_info, true);

    private final int color;
    private final int duration;
    private final int icon;
    private final boolean requiresRefresh;

    ToastType(int color, int duration, int icon, boolean requiresRefresh) {
        this.color = color;
        this.duration = duration;
        this.icon = icon;
        this.requiresRefresh = requiresRefresh;
    }

    public int getColor() {
        return color;
    }

    public int getDuration() {
        return duration;
    }

    public int getIcon() {
        return icon;
    }

    public boolean requiresRefresh() {
        return requiresRefresh;
    }
}
