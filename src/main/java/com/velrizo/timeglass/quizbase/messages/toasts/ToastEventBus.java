package com.velrizo.timeglass.quizbase.messages.toasts;

import org.greenrobot.eventbus.EventBus;

/**
 * Carries toast messages over EventBus to the screens registered between their onStart and onStop.
 */
public class ToastEventBus {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Message message) {
        EventBus.getDefault().post(message);
    }
}
