package com.velrizo.timeglass.quizbase.messages.toasts;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

/**
 * Toast helpers. Every display path skips a null context and reports failures to analytics instead
 * of throwing.
 */
public class ToastUtils {

    /**
     * Enqueue a message in the GUI message queue
     * @param message    the message
     * @param toastType  the toast type
     */
    public static void enqueueMessage(@NonNull String message, @NonNull ToastType toastType) {
        // Only posts to ToastEventBus; nothing is shown here, so no Context is needed.
        ToastEventBus.post(new Message(message, toastType));
    }

    /**
     * Show a message.
     * @param context      android context
     * @param message      the message to show
     */
    public static void showMessage(Context context, @NonNull Message message) {
        Logger.log("Showing message %s", message.getMessage());
        toast(context, message.getMessage(), message.getToastType());
    }

    /**
     * Displays a short toast message.
     * @param context           android context
     * @param resId             the message string resource ID,
     * @param toastType         the {@link  ToastType}
     */
    public static void toast(Context context, int resId, @NonNull ToastType toastType) {

        // A null context silently drops the toast.
        if(context == null) {
            return;
        }

        // Any Throwable, including a missing string resource, is reported as a bug rather than
        // reaching the caller.
        try {
            String msg = context.getString(resId);
            showToast(context, msg, toastType);
        } catch (Throwable e) {
            GoogleAnalyticsUtils.trackBug("toastShort exception for msgId %d", resId, e);
        }
    }

    /**
     * Displays a short toast message.
     * @param context           android context
     * @param message           the message,
     * @param toastType         the {@link  ToastType}
     */
    public static void toast(Context context, String message, ToastType toastType) {

        if(context == null) {
            return;
        }

        // The same guard applies to direct text toasts; the message text goes into the bug report.
        try {
            showToast(context, message, toastType);
        } catch (Throwable e) {
            GoogleAnalyticsUtils.trackBug("toastShort exception for message '%s'", message, e);
        }
    }


    /***
     * Shows the toast; no toasts are shown on Android API level 27.
     * @param context
     * @param message
     * @param toastType
     */
    private static void showToast(Context context, String message, ToastType toastType) {

        // Exact match: only API level 27 is skipped; every other level shows toasts.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            return;
        }
        // Top-gravity toast on the application context. Color, duration and icon all come from the
        // ToastType, and the color passes through ToastColors.getTransparentColor.
        new StyleableToast
                .Builder(context.getApplicationContext())
                .text(message)
                .gravity(Gravity.TOP)
                .solidBackground()
                .backgroundColor(ToastColors.getTransparentColor(toastType.getColor()))
                .length(toastType.getDuration())
                .iconStart(toastType.getIcon())
                .show();


    }
}
