/*
 * Decodes bitmap resources while limiting memory: it reuses an existing bitmap when possible,
 * downsamples toward a requested size and retries with coarser sampling after OutOfMemoryError. A
 * process-wide int-keyed cache stores thumbnails, and a one-time screen-width check decides
 * whether low-resolution thumbs are used.
 */
package com.velrizo.timeglass.quizbase.lazyload;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.utils.SoftLruCache;

public class ImageUtils {

	public static final int THUMB_SIZE = 80;
	/**
	 * Null means not computed yet; the first call fixes the answer for the rest of the process,
	 * and later Resources arguments are ignored.
	 */
	private static Boolean useLowResThumb = null;

	public static final int IMAGE_CACHE_SIZE = 50;
	private static final SoftLruCache<Bitmap> thumbnailCache = new SoftLruCache<>(IMAGE_CACHE_SIZE);

	public static boolean useLowResThumb(Resources res){
		if (useLowResThumb == null){
			final DisplayMetrics metrics = res.getDisplayMetrics();
			// Screens 400 px wide or narrower get low-res thumbs: a width of 480 gives false.
			useLowResThumb = metrics.widthPixels <= 400;
		}

		return useLowResThumb;
	}
	
	public static Bitmap decodeBitmap(Resources res, int resourceId){
		return BitmapFactory.decodeResource(res, resourceId);
	}
	
	@SuppressLint("NewApi")
	public static Bitmap decodeBitmap(Resources res, int resourceId, Bitmap inBitmap, String image){
		
		// Below API 18, or when there is no bitmap to reuse, the plain decode below allocates a
		// new bitmap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
				&& inBitmap!=null){
			// Decode into the given bitmap
		    BitmapFactory.Options opt = new BitmapFactory.Options();
		    opt.inMutable = true;
		    opt.inBitmap = inBitmap; // use this as the destination
		    opt.inSampleSize = 1; // sampled size 1, the whole thing 1/2, etc
		    opt.inScaled = false; // don't allow scaling up
		    try{
		    	return BitmapFactory.decodeResource(res, resourceId, opt);
		    }catch (IllegalArgumentException e){
		    	GoogleAnalyticsUtils.trackBug("cannot decode bitmap: %s ",image, e);
		    	return decodeBitmap(res, resourceId);
		    }
		}else{
			return decodeBitmap(res, resourceId);
		}
	}

	public static Bitmap decodeBitmapWithResample(Resources res, int resourceId, int reqWidth, int reqHeight)  {
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
	    // allocated.
	    BitmapFactory.decodeResource(res, resourceId, options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

	    options.inJustDecodeBounds = false;
	    options.inPurgeable = true;
	    int k=0;
	    final int maxIterations = 8;
	    Bitmap b = null;
	    // Each OutOfMemoryError doubles the sample size, and the loop stops on success, at a
	    // sample size above 32, or after 8 attempts, so null can be returned. Starting at 2,
	    // failures step through 4, 8, 16 and 32, then stop at 64.
	    while (b == null && options.inSampleSize<=32 && k<maxIterations){
	    	try{
	    		k++;
	    		b = BitmapFactory.decodeResource(res, resourceId, options);
	    	}catch(OutOfMemoryError e){
	    		options.inSampleSize *= 2;
	    	}
	    }
	    return b;
	}

	/**
	 * Finds the largest power of two that keeps both halved dimensions above the request. For
	 * 1000x800 and a request of 100x100: halves 500 and 400 give 2, then 250 and 200 give 4, then
	 * 125 and 100 fail since 100 is not above 100, so 4 is returned and the image decodes to
	 * 250x200.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {
	        int halfHeight = height / 2;
	        int halfWidth = width / 2;

	        while ((halfHeight / inSampleSize) > reqHeight
	                && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	    return inSampleSize;
	}

	public static void putImageToCache(int key, Bitmap image) {
		// The cache is static, so entries are shared across the whole process, bounded by
		// IMAGE_CACHE_SIZE.
		thumbnailCache.put(key, image);
	}

	public static Bitmap getImageFromCache(int key) {
		return thumbnailCache.get(key);
	}
}
