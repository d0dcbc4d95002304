/*
 * Checks whether the app may write to external storage and, if it may not, asks the user, with a
 * helper to read the answer in the permission callback.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permissions {

    public static final int WRITE_EXTERNAL_STORAGE_CALLBACK_ID = 91;

    public static boolean canAccessExternalStorage(Activity activity) {
        return checkPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean checkPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // The request is asynchronous, so false is returned at once and the user's choice
            // arrives in the activity's callback with request code 91.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, WRITE_EXTERNAL_STORAGE_CALLBACK_ID);
            return false;
        }
    }

    public static boolean granted(int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

}
