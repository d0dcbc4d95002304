package com.velrizo.timeglass.quizbase.sharing;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.GameMode;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.utils.AppStoreUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Utils;

/**
 * Builds share text and online image URIs for questions.
 */
public class ShareUtils {

    private static final String IMAGE_HOST_PREFIX = "http://s3.amazonaws.com/";
    private static final String IMAGE_NAME_PREFIX = "x";

    /***
     * Builds the share text for the given question
     * @param context       the activity context
     * @param question           the object holding the question (to share)
     * @return the share text   share text with url on the next line.
     */
    public static String getShareTextWithUrl(Context context, QuizQuestion question) {
        // Share text, a newline, then the short market URL.
        return getShareText(context, question, false) + "\n" + AppStoreUtils.getAppShortMarketUrl(context);
    }

    private static String getShareText(Context context, QuizQuestion question, boolean useStyling) {

        String shareText;
        // With SHARE_IMAGE the text is a generic prompt chosen by game mode. Otherwise it is the
        // question's source text.
        if (Constants.SHARE_IMAGE) {
            final int textResId = question.getGameMode().isClassic() ? R.string.share_question_text : R.string.share_question_expert_text;
            shareText = context.getString(textResId);
        } else {
            shareText = question.getSource();
        }

        // This is the text plus the prompt to play
        return shareText + (useStyling ? "\n\n" : "\n") +
                context.getString(R.string.share_question_prompt, context.getString(R.string.menu_title));

    }

    /**
     * Gets the URI of the image hosted on Amazon S3.
     * @param context       the Android context
     * @param imageRef      the image reference
     * @param gameMode      the game mode
     * @return a URI pointing to the online image
     */
    @NonNull
    public static Uri getOnlineImageUri(Context context, String imageRef, GameMode gameMode) {
        String imgId = imageRef;
        // Shuffled expert images hash "ref|x" instead of "ref", so classic and expert versions of
        // one ref get different names.
        if(gameMode.isExpert() && Constants.SHUFFLE_EXPERT) {
            imgId += "|" + IMAGE_NAME_PREFIX;
        }
        // Host prefix, bucket name, then "x" plus the MD5 of imgId, ending in .png.
        return Uri.parse(IMAGE_HOST_PREFIX + context.getString(R.string.s3_bucket_name) +"/" +
                IMAGE_NAME_PREFIX + Utils.md5(imgId) + ".png");
    }

}
