// Stand-in for the Facebook SDK, which is not served: the share is handed to the Facebook app as
// an ACTION_SEND intent, started for result with the registered request code.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    private static final String TAG = "ShareDialog";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final int DEFAULT_REQUEST_CODE = 0xFACE;

    private final Activity activity;
    private int requestCode = DEFAULT_REQUEST_CODE;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The result arrives in the activity's onActivityResult under requestCode; the callback is
     * not called by this stand-in and may be null.
     */
    public void registerCallback(CallbackManager callbackManager, Object callback, int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * A link goes as text/plain EXTRA_TEXT, a photo as image/png with the Bitmap in extra "photo".
     */
    public void show(ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK_PACKAGE);
        if (content instanceof ShareLinkContent) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(((ShareLinkContent) content).getContentUrl()));
        } else if (content instanceof SharePhotoContent) {
            SharePhotoContent photos = (SharePhotoContent) content;
            if (photos.getPhotos().isEmpty()) {
                throw new IllegalArgumentException("no photo to share");
            }
            intent.setType("image/png");
            intent.putExtra("photo", photos.getPhotos().get(0).getBitmap());
        } else {
            throw new IllegalArgumentException("cannot share " + content);
        }
        Log.d(TAG, "sharing " + intent + " for result " + requestCode);
        activity.startActivityForResult(intent, requestCode);
    }
}
