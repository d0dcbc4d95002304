// Stand-in for the Google sign-in API, which is not served and needs Google's sign-in service:
// builds the sign-in screen's intent, signs in silently with the kept account, signs out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /**
     * The sign-in screen answers with GoogleSignIn.EXTRA_ACCOUNT_NAME in its result.
     */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            return Tasks.forException(GoogleSignIn.signInRequired());
        }
        return Tasks.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.preferences(context).edit().clear().apply();
        return Tasks.forResult(null);
    }
}
