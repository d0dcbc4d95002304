package com.velrizo.timeglass.quizbase.sharing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.RandomStringUtils;

/**
 * Shared image managing utilities
 */
public class ShareImageUtils {

    /**
     * %s receives two random digits, e.g. pictureQuiz_07.png. That gives only 100 names, so files
     * get reused.
     */
    private static final String SHARED_IMAGE_NAME = "pictureQuiz_%s.png";

    /**
     * This is the public Pictures directory. The FileProvider configuration must expose this path
     * for getUriForFile to succeed.
     */
    private static File SHARED_IMAGE_DIR = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
            "cache/picturequiz");

    private static final int SHARE_BACKGROUND_COLOR = Color.parseColor("#415dae");

    /**
     * A 120 px header above a 480x480 image gives a 480x600 share bitmap.
     */
    private static final int SHARE_HEADER_HEIGHT = 120;
    private static final int SHARE_IMAGE_SIZE = 480;
    private static final int SHARE_IMAGE_HEIGHT = SHARE_HEADER_HEIGHT + SHARE_IMAGE_SIZE;

    /**
     * The authority is the package name plus this suffix. It must match the declared provider
     * authority, or getUriForFile throws IllegalArgumentException.
     */
    private static final String FILE_PROVIDER_SUFFIX = ".com.velrizo.timeglass.quizbase.sharedfileprovider";

    /**
     * Copies the image corresponding to the given image ref to a file and gets its URI.
     * @param context         the Android context
     * @param imageRef        the image reference
     * @return                the URI
     */
    @NonNull
    public static Uri getLocalImageResSharedUri(Context context, String imageRef, Integer imageShuffleSeed) {
        // A failed write throws, so no URI is handed out for an empty or partial file.
        File imageFile = writeImageResToFile(context, imageRef, imageShuffleSeed);
        return FileProvider.getUriForFile(context,
                context.getApplicationContext().getPackageName() + FILE_PROVIDER_SUFFIX, imageFile);
    }

    /**
     * Combines the image with a header holding the icon and share text as a {@link Bitmap}
     * @param context         the Android context
     * @param shareText       the share text for the question
     * @param imageRef        the image reference
     * @return                the bitmap corresponding to the combined image
     */
    @NonNull
    static Bitmap getLocalImageSharedBitmap(Context context, String shareText,
                                                   String imageRef, Integer imageShuffleSeed) {
        Bitmap imageBitmap = getImageAsBitmap(context, imageRef, imageShuffleSeed);
        return prepareShareView(imageBitmap, shareText, context);
    }

    /**
     * Write errors are logged and thrown on as IllegalStateException.
     */
    private static File writeImageResToFile(Context context, String imageRef, Integer imageShuffleSeed) {
        File imageFile = createExternalStoragePrivateFile();
        try {
            Bitmap bitmap = getImageAsBitmap(context, imageRef, imageShuffleSeed);
            OutputStream stream = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (IOException ex) {
            Logger.log("ExternalStorage error writing " + imageFile, ex);
            throw new IllegalStateException("Cannot write " + imageFile, ex);
        }
        return imageFile;
    }

    /**
     * Resolves the drawable by name, flattens it onto white, then applies the seed-based shuffle.
     */
    private static Bitmap getImageAsBitmap(Context context, String imageRef, Integer imageShuffleSeed) {

        int imageResId = Utils.getResourceByName(context, imageRef, "drawable");

        InputStream is = context.getResources().openRawResource(imageResId);
        Bitmap bitmap = paintImageWithWhiteBackground(context, is);

        try {
            is.close();
        } catch (IOException e) {
            Logger.log("Exception closing image stream", e);
        }

        return LogoImageUtils.shuffleBitmap(bitmap, imageShuffleSeed);
    }

    /**
     * Output has the source's size, with opaque white under any transparent pixels.
     */
    private static Bitmap paintImageWithWhiteBackground(Context context, InputStream imageStream) {

        final BitmapDrawable src = new BitmapDrawable(context.getResources(), imageStream);
        Bitmap srcBitmap = src.getBitmap();

        Bitmap resultBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(resultBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(srcBitmap, 0, 0, new Paint());
        return resultBitmap;
    }

    /**
     * Creates the directory if needed and deletes any earlier file of the chosen name.
     * FileOutputStream creates the new file later.
     */
    private static File createExternalStoragePrivateFile() {

        SHARED_IMAGE_DIR.mkdirs();

        // randomNumeric(2) yields two digits, e.g. "42".
        String fileName = String.format(SHARED_IMAGE_NAME, RandomStringUtils.randomNumeric(2));
        File file = new File(SHARED_IMAGE_DIR, fileName);
        file.delete();
        return file;
    }

    /**
     * Layout: 480x600 canvas, 108 px icon at (4,6), text from x=120 centered in the header, and
     * the image scaled below it.
     */
    private static Bitmap prepareShareView(Bitmap bitmap, String sharetext, Context context) {

        // Create a bitmap with the correct size and content
        Bitmap combinedBitmap = Bitmap.createBitmap(SHARE_IMAGE_SIZE, SHARE_IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(combinedBitmap);
        canvas.drawColor(SHARE_BACKGROUND_COLOR);

        // load icon and draw in the canvas
        canvas.drawBitmap(getIconBitmap(context), 4, 6, new Paint());

        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.FAKE_BOLD_TEXT_FLAG
                | TextPaint.LINEAR_TEXT_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(20);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // Wraps at the width right of the icon, with line spacing multiplier 1.0 plus 3 px.
        StaticLayout textLayout = new StaticLayout(sharetext, textPaint, canvas.getWidth() - SHARE_HEADER_HEIGHT, Layout.Alignment.ALIGN_NORMAL, 1.0f, 3.0f, false);

        canvas.save();

        // Integer division: a layout 50 px high gives y = (120 - 50) / 2 = 35. Text taller than
        // 120 px gives a negative offset.
        canvas.translate(SHARE_HEADER_HEIGHT, (SHARE_HEADER_HEIGHT - textLayout.getHeight()) / 2);
        textLayout.draw(canvas);
        canvas.restore();

        // and our image
        canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, SHARE_IMAGE_SIZE, SHARE_IMAGE_SIZE, true),
                0, SHARE_HEADER_HEIGHT, new Paint());

        return combinedBitmap;
    }

    private static Bitmap getIconBitmap(Context context) {

        int iconId = Utils.getResourceByName(context, "ic_launcher", "mipmap");
        final InputStream iconStream = context.getResources().openRawResource(iconId);

        BitmapDrawable iconDrawable = new BitmapDrawable(context.getResources(), iconStream);
        try {
            iconStream.close();
        } catch (IOException e) {
            Logger.log("Exception closing icon stream", e);
        }
        // A 108 px icon drawn at (4,6) ends at x=112 and y=114, inside the 120 px header.
        return Bitmap.createScaledBitmap(iconDrawable.getBitmap(), 108, 108, true);


    }
}
