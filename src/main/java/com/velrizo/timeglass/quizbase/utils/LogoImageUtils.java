package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Finds a question's logo drawable and scrambles logos for the shuffled modes.
 */
public class LogoImageUtils {

    /**
     * The shuffle cuts the image into SHUFFLE_COLUMNS x SHUFFLE_ROWS equal tiles. Pixels past the
     * last full column or row stay where they are.
     */
    private static final int SHUFFLE_COLUMNS = 4;
    private static final int SHUFFLE_ROWS = 3;

    /**
     * The original image replaces the question image once the question is completed and
     * REPLACE_ORIGINALS is on. Returns 0 when the drawable does not exist.
     */
    public static int getLogoImageResId(QuizQuestion question, Context context) {
        final String imageName = Constants.REPLACE_ORIGINALS && question.isCompleted()
                ? question.getOriginal() : question.getImage();
        final int resId = Utils.getResourceByName(context, imageName, "drawable");
        if (resId == 0) {
            Logger.log("Missing logo image: %s", imageName);
        }
        return resId;
    }

    /**
     * A null seed or bitmap gives the bitmap back as it is. Otherwise a new bitmap of the same
     * size is returned with its tiles rearranged by new Random(seed), so the same seed always
     * gives the same picture.
     */
    public static Bitmap shuffleBitmap(Bitmap bitmap, Integer seed) {
        if (seed == null || bitmap == null) return bitmap;

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int tileWidth = width / SHUFFLE_COLUMNS;
        final int tileHeight = height / SHUFFLE_ROWS;
        // Too small to cut into tiles
        if (tileWidth == 0 || tileHeight == 0) return bitmap;

        final int[] source = new int[width * height];
        bitmap.getPixels(source, 0, width, 0, 0, width, height);
        final int[] target = source.clone();

        final int tilesCount = SHUFFLE_COLUMNS * SHUFFLE_ROWS;
        final List<Integer> order = new ArrayList<Integer>(tilesCount);
        for (int i = 0; i < tilesCount; i++) {
            order.add(i);
        }

        Collections.shuffle(order, new Random(seed));
        for (int i = 0; i < tilesCount; i++) {
            copyTile(source, target, width, tileWidth, tileHeight, order.get(i), i);
        }

        final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setDensity(bitmap.getDensity());
        result.setPixels(target, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Tiles are numbered row by row: with 4 columns, tile 5 is the second tile of the second row.
     */
    private static void copyTile(int[] source, int[] target, int width, int tileWidth, int tileHeight,
                                 int fromTile, int toTile) {
        final int fromX = (fromTile % SHUFFLE_COLUMNS) * tileWidth;
        final int fromY = (fromTile / SHUFFLE_COLUMNS) * tileHeight;
        final int toX = (toTile % SHUFFLE_COLUMNS) * tileWidth;
        final int toY = (toTile / SHUFFLE_COLUMNS) * tileHeight;
        for (int row = 0; row < tileHeight; row++) {
            System.arraycopy(source, (fromY + row) * width + fromX,
                    target, (toY + row) * width + toX, tileWidth);
        }
    }
}
