// Stand-in for the Google sign-in API, which is not served and needs Google's sign-in service:
// the account handed back by the sign-in screen is kept in the app's SharedPreferences until
// sign-out, as the sign-in service keeps the last account across starts.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private static final String TAG = "GoogleSignIn";
    private static final String PREFERENCES = "google_sign_in";
    private static final String ACCOUNT_NAME = "account_name";

    /**
     * The extra of the sign-in screen's result intent that names the chosen account.
     */
    public static final String EXTRA_ACCOUNT_NAME = AccountManager.KEY_ACCOUNT_NAME;

    /**
     * The app's context, from getClient: a sign-in result comes back to an activity that made a
     * client first.
     */
    private static volatile Context appContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(appContext);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = preferences(context).getString(ACCOUNT_NAME, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    /**
     * Succeeds, and keeps the account, when the result carries an account name; a null or empty
     * result fails with SIGN_IN_REQUIRED, as a cancelled sign-in does.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (name == null || name.isEmpty()) {
            Log.i(TAG, "sign-in result without an account");
            return Tasks.forException(signInRequired());
        }
        preferences(appContext).edit().putString(ACCOUNT_NAME, name).apply();
        Log.i(TAG, "signed in as " + name);
        return Tasks.forResult(new GoogleSignInAccount(name));
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    static ApiException signInRequired() {
        return new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
    }
}
