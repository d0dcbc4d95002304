/*
 * Each constant is a sharing channel for a quiz question with a localized title: FACEBOOK opens
 * the Facebook share dialog, TWITTER a tweet composer intent and OTHER the system chooser for
 * ACTION_SEND. When Constants.SHARE_IMAGE is set, the question image, prepared with its shuffle
 * seed, is attached: as a composed Bitmap for Facebook, or as a FileProvider URI from
 * ShareImageUtils for the others. Each helper tracks a start event, catches any Throwable and
 * reports it as a bug plus an error event. onActivityResult, when handed the host activity's
 * results, turns the request codes used here into finished, cancel or error events.
 */
package com.velrizo.timeglass.quizbase.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.utils.AppStoreUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;

import java.net.URL;

public enum ShareMethod {

    FACEBOOK {

        @Override
        public String title(Context context) {
            return context.getString(R.string.share_facebook);
        }

        @Override
        public void doShare(Activity activity, QuizQuestion question) {
            ShareMethod.facebookLinkShare(activity, question);
        }
    },

    TWITTER {
        @Override
        public String title(Context context) {
            return context.getString(R.string.share_twitter);
        }

        @Override
        public void doShare(Activity activity, QuizQuestion question) {
            ShareMethod.twitterLinkShare(activity, question);
        }
    },

    OTHER {
        @Override
        public String title(Context context) {
            return context.getString(R.string.share_more);
        }

        @Override
        public void doShare(Activity activity, QuizQuestion question) {
            ShareMethod.intentQuestionShare(activity, question);
        }
    };

    /**
     * Distinct codes let onActivityResult tell the channels apart; any other code falls to its
     * default branch and is only logged.
     */
    private static final int FB_SHARE_REQ_CODE = 37010;
    private static final int PLUS_SHARE_REQ_CODE = 37020;
    private static final int TWITTER_SHARE_REQ_CODE = 37030;
    private static final int OTHER_SHARE_REQ_CODE = 37040;

    private static final String GAME_ICON_FILE = "icon";

    private static final String MIME_TEXT_PLAIN = "text/plain";
    private static final String MIME_IMAGE_PNG = "image/png";

    public abstract String title(Context context);

    /**
     * Each constant forwards to its private helper, which returns whether the share was launched.
     */
    public abstract void doShare(Activity activity, QuizQuestion question);

    /**
     * Returns true once the dialog is shown, and false after any Throwable, which is reported as a
     * bug and as an FB_SHARE_ERROR event with its message.
     */
    private static boolean facebookLinkShare(Activity context, QuizQuestion question) {

        try {

            GoogleAnalyticsUtils.trackEvent(EventName.FB_SHARE);

            ShareContent shareContent;

            // With SHARE_IMAGE, the share text is drawn into the header of a composed bitmap
            // instead of being sent as text; otherwise only the app's market link is shared.
            if (Constants.SHARE_IMAGE) {

                Bitmap sharedBitmap =  ShareImageUtils.getLocalImageSharedBitmap(context,
                        ShareUtils.getShareTextWithUrl(context, question),
                        question.getImage(),
                        question.getImageShuffleSeed());

                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(sharedBitmap)
                        .setUserGenerated(false)
                        .build();

                 shareContent = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();

            } else {

                shareContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(AppStoreUtils.getAppMarketFacebookUrl(context)))
                        .build();
            }

            final ShareDialog shareDialog = new ShareDialog(context);
            CallbackManager callbackManager = CallbackManager.Factory.create();
            // Registered under FB_SHARE_REQ_CODE so the dialog's result reaches onActivityResult
            // with that code.
            shareDialog.registerCallback(callbackManager, null, FB_SHARE_REQ_CODE);
            shareDialog.show(shareContent);

            return true;

        } catch (Throwable t) {
            GoogleAnalyticsUtils.trackBug("Exception sharing to Facebook", t);
            GoogleAnalyticsUtils.trackEvent(EventName.FB_SHARE_ERROR, t.getMessage());
        }

        return false;
    }

    /**
     * When Dialogs.checkTwitter fails, the method does nothing and returns false, with no
     * analytics event; otherwise it builds a tweet with the share text and the market URL.
     */
    private static boolean twitterLinkShare(Activity context, QuizQuestion question) {

        if (Dialogs.checkTwitter(context)) {

            try {

                GoogleAnalyticsUtils.trackEvent(EventName.TWITTER_SHARE_START, question.getAnswer());

                TweetComposer.Builder builder;

                // A malformed market URL throws here and lands in the catch below.
                builder = new TweetComposer.Builder(context)
                        .text(ShareUtils.getShareTextWithUrl(context, question))
                        .url(new URL(AppStoreUtils.getAppMarketHttpUrl(context)));

                // Unlike Facebook, this channel gets the image as a FileProvider URI for a PNG
                // written to disk, not as a bitmap.
                if (Constants.SHARE_IMAGE) {
                    builder.image(ShareImageUtils.getLocalImageResSharedUri(context, question.getImage(), question.getImageShuffleSeed()));
                }

                context.startActivityForResult(builder.createIntent(), TWITTER_SHARE_REQ_CODE);
                return true;


            } catch (Throwable t) {
                GoogleAnalyticsUtils.trackBug("Exception sharing to Twitter", t);
                GoogleAnalyticsUtils.trackEvent(EventName.TWITTER_SHARE_ERROR, t.getMessage());
            }
        }

        return false;
    }

    /**
     * Builds an ACTION_SEND intent whose MIME type follows SHARE_IMAGE, so receiving apps are
     * offered either a PNG stream or plain text.
     */
    private static boolean intentQuestionShare(Activity activity, QuizQuestion question) {

        try {

            GoogleAnalyticsUtils.trackEvent(EventName.OTHER_SHARE, question.getAnswer());

            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_question_title));
            sendIntent.putExtra(Intent.EXTRA_TEXT, ShareUtils.getShareTextWithUrl(activity, question));
            if (Constants.SHARE_IMAGE) {
                sendIntent.setType(MIME_IMAGE_PNG);
                sendIntent.putExtra(Intent.EXTRA_STREAM, ShareImageUtils.getLocalImageResSharedUri(activity,
                        question.getImage(), question.getImageShuffleSeed()));
            } else {
                sendIntent.setType(MIME_TEXT_PLAIN);
            }

            // The chooser is started for a result so OTHER_SHARE_REQ_CODE comes back through
            // onActivityResult.
            activity.startActivityForResult(Intent.createChooser(sendIntent,
                    activity.getString(R.string.share_via_text)), OTHER_SHARE_REQ_CODE);
            return true;

        } catch (Throwable t) {
            GoogleAnalyticsUtils.trackBug("Exception sharing with other method", t);
            GoogleAnalyticsUtils.trackEvent(EventName.OTHER_SHARE_ERROR, t.getMessage());
        }

        return false;
    }

    /**
     * Maps a returned request code to analytics: Twitter and PLUS results go through
     * handleShareActivityResponse, while Facebook and OTHER only log results that are not
     * RESULT_OK.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.log("Received share result for %d: %d/%s", requestCode, resultCode, data);

        switch (requestCode) {

            case PLUS_SHARE_REQ_CODE:
                handleShareActivityResponse(resultCode, data, EventName.PLUS_SHARE_FINISHED,
                        EventName.PLUS_SHARE_CANCEL, EventName.PLUS_SHARE_ERROR);
                break;

            case FB_SHARE_REQ_CODE:

                // No finished event is tracked for Facebook; any result other than RESULT_OK,
                // cancel included, counts as an error.
                if (resultCode != Activity.RESULT_OK) {
                    GoogleAnalyticsUtils.trackEvent(EventName.FB_SHARE_ERROR, shareErrorMessage(resultCode, data));
                }
                break;

            case TWITTER_SHARE_REQ_CODE:
                handleShareActivityResponse(resultCode, data, EventName.TWITTER_SHARE_FINISHED,
                        EventName.TWITTER_SHARE_CANCEL, EventName.TWITTER_SHARE_ERROR);
                break;

            case OTHER_SHARE_REQ_CODE:

                if (resultCode != Activity.RESULT_OK) {
                    GoogleAnalyticsUtils.trackEvent(EventName.OTHER_SHARE_ERROR, shareErrorMessage(resultCode, data));
                }
                break;

            default:
                Logger.log("Code not for us... %d, %d", requestCode, resultCode);
        }
    }

    /**
     * The three checks are exclusive: RESULT_OK is -1 and RESULT_CANCELED is 0, so only codes
     * above 0 count as errors. For example, resultCode 1 with null data tracks the error event
     * with "result code: 1, data: null".
     */
    private static void handleShareActivityResponse(int resultCode, Intent data,
                                                    EventName finished, EventName cancel, EventName error) {

        if (resultCode == Activity.RESULT_OK) {
            GoogleAnalyticsUtils.trackEvent(finished);
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            GoogleAnalyticsUtils.trackEvent(cancel);
        }

        if (resultCode > 0) {
            GoogleAnalyticsUtils.trackEvent(error, shareErrorMessage(resultCode, data));
        }
    }

    private static String shareErrorMessage(int resultCode, Intent data) {
        return "result code: " + resultCode + ", data: " + data;
    }
}
