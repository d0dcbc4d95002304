/*
 * Immutable pairing of text and ToastType, built by ToastUtils.enqueueMessage and posted on
 * ToastEventBus.
 */
package com.velrizo.timeglass.quizbase.messages.toasts;

import androidx.annotation.NonNull;

public class Message {

    private final String message;
    private final ToastType toastType;

    Message(String message, @NonNull ToastType toastType) {
        this.message = message;
        this.toastType = toastType;
    }

    public String getMessage() {
        return message;
    }

    public ToastType getToastType() {
        return toastType;
    }

    /**
     * Delegates to the toast type, so all messages of one type answer alike.
     */
    public boolean requiresRefresh() {
        return toastType.requiresRefresh();
    }
}
