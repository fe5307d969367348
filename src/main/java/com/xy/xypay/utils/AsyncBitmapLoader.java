/*
 * Returns a cached bitmap at once, or downloads it on a new thread, caches it under its URL and
 * posts the callback to the main thread. The cache is a static map of soft references shared by
 * all loader instances. Every read and write locks the map because download threads and callers
 * touch it at the same time.
 */
package com.xy.xypay.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 网络图片异步加载，加载过的图片缓存在内存中
 */
public class AsyncBitmapLoader {

	private static final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * 已缓存时直接返回图片；否则在后台下载，完成后在主线程回调（callBack 可为 null，只做缓存），并返回 null
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String imageURL, final ImageCallBack imageCallBack) {
		synchronized (imageCache) {
			SoftReference<Bitmap> reference = imageCache.get(imageURL);
			// An entry whose bitmap the garbage collector has cleared counts as a miss and is
			// downloaded again.
			if (reference != null && reference.get() != null) {
				return reference.get();
			}
		}
		// Bound to the main looper, so the callback can touch the ImageView whatever thread called
		// this method.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final Bitmap bitmap = download(imageURL);
				// Failed downloads are neither cached nor reported; the callback is simply never
				// called.
				if (bitmap == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
				}
				if (imageCallBack != null) {
					handler.post(new Runnable() {
						public void run() {
							imageCallBack.imageLoad(imageView, bitmap);
						}
					});
				}
			}
		}.start();
		return null;
	}

	private static Bitmap download(String imageURL) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageURL).openConnection();
			// Timeouts and all other errors fall through to the catch and return null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data it cannot decode, and the caller treats that
				// as a failed download.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public interface ImageCallBack {
		void imageLoad(ImageView imageView, Bitmap bitmap);
	}
}
