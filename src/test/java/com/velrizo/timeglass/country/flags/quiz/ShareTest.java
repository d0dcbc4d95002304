/*
 * Drives the share button on the first question page through three targets in one run: the storage
 * permission request and its grant, the general chooser with text and a content URI image, the
 * Facebook target with a rendered bitmap, and the Twitter target that first needs its app
 * installed. Each step pops the started intents from the Robolectric shadow and inspects their
 * extras, so the order of the pops matters.
 */
package com.velrizo.timeglass.country.flags.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Sharing a question.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTestCase {

    @Test
    public void shareAsksForStorageThenHandsTextAndImageToEachTarget() {
        // as on a device, the public Pictures folder lies in the external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        QuestionPagerActivity pager = openQuestion(0, 0);
        click(onPage(pager, R.id.share_question));
        // Pops and discards whatever the first click queued, so the next pop after the grant
        // returns the chooser and not an earlier intent.
        shadowOf(pager).getNextStartedActivity();
        ShadowActivity.PermissionsRequest request = shadowOf(pager).getLastRequestedPermission();
        // The same code 91 is passed back to onRequestPermissionsResult below, so the activity
        // treats the result as an answer to its own request.
        assertEquals(91, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // The grant is made in the shadow application before the callback, so a later permission
        // check agrees with the granted result.
        shadowOf(pager.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pager.onRequestPermissionsResult(91, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        clickDialogButton(pager.getString(R.string.share_more));
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        // The chooser carries the actual send intent in EXTRA_INTENT, as Intent.createChooser
        // builds it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(pager.getString(R.string.share_question_text)));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus a fixed suffix, so the image URI resolves for
        // whatever package the app is built as.
        assertEquals(pager.getPackageName() + ".com.velrizo.timeglass.quizbase.sharedfileprovider", image.getAuthority());

        click(onPage(pager, R.id.share_question));
        clickDialogButton(pager.getString(R.string.share_facebook));
        Intent facebook = shadowOf(pager).getNextStartedActivity();
        assertEquals("com.facebook.katana", facebook.getPackage());
        // Unlike the chooser, this target receives the picture itself as a Bitmap under the
        // "photo" extra.
        Bitmap photo = facebook.getParcelableExtra("photo");
        // the share text in the header wraps before the picture's right edge
        for (int y = 0; y < 120; y++) {
            // A red channel of 0x80 (128) or more in the last column of any of the top 120 rows
            // counts as header text reaching the edge.
            assertTrue("text cut off at y=" + y, Color.red(photo.getPixel(photo.getWidth() - 1, y)) < 0x80);
        }

        click(onPage(pager, R.id.share_question));
        clickDialogButton(pager.getString(R.string.share_twitter));
        // Without the app installed, this target answers with a dialog and starts no activity.
        assertTrue(dialogText().contains(pager.getString(R.string.twitter_required)));
        // Once the package is installed, the same two clicks start the app directly.
        installPackage("com.twitter.android");
        click(onPage(pager, R.id.share_question));
        clickDialogButton(pager.getString(R.string.share_twitter));
        Intent tweet = shadowOf(pager).getNextStartedActivity();
        assertEquals("com.twitter.android", tweet.getPackage());
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
    }
}
