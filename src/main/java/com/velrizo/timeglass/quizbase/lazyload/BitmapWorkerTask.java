package com.velrizo.timeglass.quizbase.lazyload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;

import java.lang.ref.WeakReference;

/**
 * Decodes, shuffles and caches one grid thumbnail off the UI thread. The ImageView is held weakly
 * and gets the result only while its AsyncDrawable still points to this task.
 */
@SuppressWarnings("deprecation")
public class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {

	private final WeakReference<ImageView> imageViewReference;
	private final Resources resources;
	private final Integer seed;
	/**
	 * Set when the background work starts; 0 until then.
	 */
	private volatile int resId = 0;

	public BitmapWorkerTask(ImageView imageView, Resources resources, Integer seed) {
		imageViewReference = new WeakReference<ImageView>(imageView);
		this.resources = resources;
		this.seed = seed;
	}

	/**
	 * The cache key matches the one QuestionsGridAdapter reads: resId with no seed, -resId with one.
	 */
	@Override
	protected Bitmap doInBackground(Integer... params) {
		resId = params[0];
		if (isCancelled()) return null;

		final int size = ImageUtils.useLowResThumb(resources) ? ImageUtils.THUMB_SIZE / 2 : ImageUtils.THUMB_SIZE;
		Bitmap bitmap = ImageUtils.decodeBitmapWithResample(resources, resId, size, size);
		if (bitmap == null) {
			Logger.log("Cannot decode thumbnail %d", resId);
			return null;
		}

		bitmap = LogoImageUtils.shuffleBitmap(bitmap, seed);
		ImageUtils.putImageToCache(seed == null ? resId : -resId, bitmap);
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (isCancelled() || bitmap == null) return;

		final ImageView imageView = imageViewReference.get();
		// A recycled grid cell may have moved on to another task meanwhile.
		if (imageView != null && getBitmapWorkerTask(imageView) == this) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Returns false when the view is already loading resId. Otherwise any task still working for
	 * the view on another resource is cancelled, and true tells the caller to start a new one.
	 */
	public static boolean cancelPotentialWork(int resId, ImageView imageView) {
		final BitmapWorkerTask task = getBitmapWorkerTask(imageView);

		if (task != null) {
			if (task.resId == resId && task.getStatus() != Status.FINISHED) {
				return false;
			}
			task.cancel(true);
		}
		return true;
	}

	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getBitmapWorkerTask();
			}
		}
		return null;
	}
}
