package com.velrizo.timeglass.quizbase.messages.toasts;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries toast messages to the started screen over EventBus. A message posted while no screen is
 * registered waits until the next one registers.
 */
public class ToastEventBus {

    private static final List<Message> pendingMessages = new ArrayList<>();

    public static synchronized void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
        List<Message> messages = new ArrayList<>(pendingMessages);
        pendingMessages.clear();
        for (Message message : messages) {
            EventBus.getDefault().post(message);
        }
    }

    public static synchronized void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static synchronized void post(Message message) {
        if (EventBus.getDefault().hasSubscriberForEvent(Message.class)) {
            EventBus.getDefault().post(message);
        } else {
            pendingMessages.add(message);
        }
    }
}
