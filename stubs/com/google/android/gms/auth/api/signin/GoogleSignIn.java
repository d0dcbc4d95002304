// Stand-in for the Google sign-in API, which is not served and needs Google's sign-in service:
// the account handed back by the sign-in screen is remembered for the process until sign-out.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private static final String TAG = "GoogleSignIn";

    /**
     * The extra of the sign-in screen's result intent that names the chosen account.
     */
    public static final String EXTRA_ACCOUNT_NAME = AccountManager.KEY_ACCOUNT_NAME;

    /**
     * The signed-in account; the client's signOut clears it.
     */
    static volatile GoogleSignInAccount signedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }

    /**
     * Succeeds, and remembers the account, when the result carries an account name; a null or
     * empty result fails with SIGN_IN_REQUIRED, as a cancelled sign-in does.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (name == null || name.isEmpty()) {
            Log.i(TAG, "sign-in result without an account");
            return Tasks.forException(signInRequired());
        }
        GoogleSignInAccount account = new GoogleSignInAccount(name);
        signedInAccount = account;
        Log.i(TAG, "signed in as " + name);
        return Tasks.forResult(account);
    }

    static ApiException signInRequired() {
        return new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
    }
}
