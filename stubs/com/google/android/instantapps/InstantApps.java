// Stand-in for the instant apps library, which is not served: the install prompt is the store page
// of the full app, opened for result.
package com.google.android.instantapps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class InstantApps {

    private InstantApps() {
    }

    /**
     * Opens market://details for this package with the referrer. False when no store app can
     * open it.
     */
    public static boolean showInstallPrompt(Activity activity, Intent postInstallIntent, int requestCode,
                                            String referrer) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName()
                + "&referrer=" + Uri.encode(referrer));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("InstantApps", "no store app for " + uri, e);
            return false;
        }
    }
}
