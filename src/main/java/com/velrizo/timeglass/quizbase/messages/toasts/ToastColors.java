package com.velrizo.timeglass.quizbase.messages.toasts;

/**
 * Colour helpers for toasts.
 */
public class ToastColors {

    private static final int TOAST_ALPHA = 0xE0;

    /**
     * Keeps the colour and replaces its alpha, so the screen shows slightly through the toast.
     */
    public static int getTransparentColor(int color) {
        return (color & 0x00FFFFFF) | (TOAST_ALPHA << 24);
    }
}
