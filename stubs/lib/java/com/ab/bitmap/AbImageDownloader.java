// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a picture from a URL: the loading picture and loading view first, then the picture decoded near the set
 * size (or the error picture; the no-image picture for an empty URL).
 */
public class AbImageDownloader {

	private int mWidth, mHeight, mLoadingImage, mErrorImage, mNoImage;
	private View mLoadingView;

	public AbImageDownloader(Context context) {
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public void setLoadingImage(int res) {
		mLoadingImage = res;
	}

	public void setErrorImage(int res) {
		mErrorImage = res;
	}

	public void setNoImage(int res) {
		mNoImage = res;
	}

	/** There is one way of showing here, so the type is not kept. */
	public void setType(int type) {
	}

	/** View shown while the next display() loads (hidden when it ends). */
	public void setLoadingView(View view) {
		mLoadingView = view;
	}

	public void display(final ImageView imageView, final String url) {
		final View loadingView = mLoadingView;
		// A list row may be reused for another picture before this one arrives: the tag tells which is wanted.
		imageView.setTag(url);
		if (AbStrUtil.isEmpty(url)) {
			setImage(imageView, mNoImage);
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			return;
		}
		setImage(imageView, mLoadingImage);
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		Thread thread = new Thread(() -> {
			Bitmap bitmap = null;
			try {
				bitmap = decode(download(url));
			} catch (IOException e) {
				Log.w("AbImageDownloader", url, e);
			}
			final Bitmap result = bitmap;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (!url.equals(imageView.getTag())) {
					return;
				}
				if (result != null) {
					imageView.setImageBitmap(result);
				} else {
					setImage(imageView, mErrorImage);
				}
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
			});
		}, "AbImageDownloader");
		thread.setDaemon(true);
		thread.start();
	}

	private static void setImage(ImageView imageView, int res) {
		if (res != 0) {
			imageView.setImageResource(res);
		}
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			return AbFileUtil.readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/** Decodes with the largest power-of-two sample size that keeps the set width and height. */
	private Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		while (mWidth > 0 && mHeight > 0 && options.outWidth / (sample * 2) >= mWidth
				&& options.outHeight / (sample * 2) >= mHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
