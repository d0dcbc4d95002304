/*
 * Turns the share method names listed in Constants.SHARES into ShareMethod constants, in the same
 * order, and hands that array to the share dialog for a question.
 */
package com.velrizo.timeglass.quizbase.sharing;

import android.app.Activity;

import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.utils.Constants;

/**
 * The share methods the app offers, in the order of the const_shares setting.
 */
public class Shares {

    private final ShareMethod[] methods;

    private Shares(ShareMethod[] methods) {
        this.methods = methods;
    }

    public static Shares allMethods() {
        ShareMethod[] methods = new ShareMethod[Constants.SHARES.length];
        for (int i = 0; i < methods.length; i++) {
            // valueOf throws IllegalArgumentException when a name matches no ShareMethod constant,
            // so each entry of Constants.SHARES must spell a constant exactly, case included.
            methods[i] = ShareMethod.valueOf(Constants.SHARES[i]);
        }
        return new Shares(methods);
    }

    public void showShareDialog(Activity activity, QuizQuestion question) {
        Dialogs.showShareDialog(activity, question, methods);
    }
}
