/*
 * Loads bitmaps off the calling thread and hands them back through ImageCallback, keeping each
 * loaded bitmap in a map of soft references keyed by its URL or built-in path. Each call builds a
 * Handler on the calling thread and answers at once from the cache when the reference still holds
 * a bitmap. Otherwise it starts a thread that fetches the image, stores it under the object lock
 * and posts it to that Handler. clear() recycles the cached bitmaps and drops the map, after which
 * loadDrawable does nothing.
 */
package com.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dorverel.music_eng.gameBitmap;
import com.ui.SPTools;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Class AsyncImageLoader
 * 
 * 为数据集加载图片时候的异步加载
 */

public class AsyncImageLoader {

	// SoftReference是软引用，是为了更好的为了系统回收变量
	private Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	// 缓存由界面线程读，由加载线程写：读写与 clear() 都在本对象的锁内
	public synchronized void clear() {
		// Each bitmap that is still reachable is recycled before the map is dropped, so any view
		// still showing one of these bitmaps must stop drawing it.
		if (imageCache != null) {
			Iterator<Map.Entry<String, SoftReference<Bitmap>>> iter = imageCache
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, SoftReference<Bitmap>> en = iter.next();
				SoftReference<Bitmap> srf = en.getValue();
				Bitmap map = srf.get();
				if (map != null) {
					map.recycle();
				}
				srf.clear();
			}
			imageCache.clear();
			// Worker threads and loadDrawable test for this null to skip their work after clear().
			imageCache = null;
		}
	}


	public synchronized void load(final Context con, final String url,
			final ImageCallback call) {
		try {
			// The Handler binds to the caller's Looper, so the callback runs on the thread that
			// called load, and that thread must have a Looper.
			final Handler hd = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					call.imageLoaded((Bitmap) msg.obj);
				}
			};

			if (!TextUtils.isEmpty(url)) {
				if (imageCache.containsKey(url)) {

					SoftReference<Bitmap> srf = imageCache.get(url);
					Bitmap map = srf.get();
					if (map != null) {
						hd.sendMessage(hd.obtainMessage(0, map));
						return;
					} else {
						// A cleared soft reference means the bitmap was collected, so the stale
						// entry is dropped and the image is fetched again below.
						imageCache.remove(url);
					}
				}
				new Thread() {
					@Override
					public void run() {
						Bitmap map = gameBitmap.getBitmapFromUrl(url);
						// The result is stored only if the map still exists, and nothing is posted
						// for a null bitmap, so a failed download produces no callback.
						synchronized (AsyncImageLoader.this) {
							if (map != null) {
								if (imageCache != null) {
									SoftReference<Bitmap> srf = new SoftReference<Bitmap>(
											map);
									imageCache.put(url, srf);
									hd.sendMessage(hd.obtainMessage(0, map));
								}
							}
						}
					}
				}.start();
			}
		} catch (Exception e) {

		}
	}

	// 异步加载歌曲封面图片资源
	public synchronized Drawable loadDrawable(final Context con, JSONObject jsonObject,
			final ImageCallback callback) {
		try {
			System.out.println("jsonob=" + jsonObject);
			System.out.println("jsonob1=" + jsonObject.toString());
			final String imageUrl = jsonObject.getString("Iurl");

			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					callback.imageLoaded((Bitmap) msg.obj);
				}
			};
			// 先查看是否合法
			if (imageUrl == null || !URLUtil.isHttpUrl(imageUrl)) {
				// 网络上的图片不合法，获得类型，然后找到其内置资源
				int type = Integer.valueOf(jsonObject.getString("Type"));

				final String imUrl = SPTools.icon_path[type];

				if (imageCache != null) {
					if (imageCache.containsKey(imUrl)) {
						if (imageCache != null) {
							SoftReference<Bitmap> srf = imageCache
									.get(imUrl);
							Bitmap image = srf.get();
							if (image != null) {
								handler
										.sendMessage(handler
												.obtainMessage(
														0,
														image));
							} else {
								imageCache.remove(imUrl);
								System.out.println("jsonObject="
										+ jsonObject.toString());
								// After the stale entry is removed, this recursive call takes the
								// cache-miss branch and starts a load. The lock is reentrant, so
								// this nested synchronized call does not block itself.
								loadDrawable(con, jsonObject,
										callback);
							}
						}
					} else {
						new Thread() {
							@Override
							public void run() {

								Bitmap map = gameBitmap.loadBitmap( con,
										imUrl);
								synchronized (AsyncImageLoader.this) {
									// clear() may have run meanwhile
									if (map != null && imageCache != null) {

										SoftReference<Bitmap> srf = new SoftReference<Bitmap>(
												map);
										imageCache.put(imUrl, srf);
										handler.sendMessage(handler
												.obtainMessage(0, map));

									}
								}
							}
						}.start();

					}
				} 
				// 网络上的图片合法，从网络上获得
			} else {
				if (imageCache != null) {
					if (imageCache.containsKey(imageUrl)) {
						if (imageCache != null) {
							SoftReference<Bitmap> srf = imageCache
									.get(imageUrl);
							Bitmap map = srf.get();
							if (map != null) {
								handler.sendMessage(handler
												.obtainMessage(
														0,
														map));
							} else {
								imageCache.remove(imageUrl);
								loadDrawable(con,
										jsonObject, callback);
							}
						}
					} else {
						new Thread() {
							@Override
							public void run() {

								Bitmap map = gameBitmap
										.getBitmapFromUrl1(imageUrl);
								synchronized (AsyncImageLoader.this) {
									if (map != null) {
										if (imageCache != null) {
											SoftReference<Bitmap> srf = new SoftReference<Bitmap>(
													map);
											imageCache.put(imageUrl, srf);
											handler.sendMessage(handler
													.obtainMessage(0, map));
										}
									}
								}
							}
						}.start();
					}
				} 
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The image always arrives through the callback; the return value is null on every path.
		return null;

	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap map);
	}

	/**
	 * Returns null when the asset cannot be loaded or is not a BitmapDrawable.
	 */
	protected BitmapDrawable loadImageFromAssets(Context con,
			String imageUrl) {
		BitmapDrawable drawable = null;
		try {
			drawable = (BitmapDrawable) gameBitmap
					.loadDrawable(con, imageUrl);
		} catch (Exception e) {

		}
		return drawable;
	}

	protected BitmapDrawable loadBitmapDrawableFromUrl(String imageUrl) {
		return null;
	}

	protected Drawable loadImageFromUrl(String imageUrl) {
		Drawable drawable = null;
		try {
			// Any failure to open or decode the stream is swallowed and yields null.
			URL m = new URL(imageUrl);
			InputStream i = m.openStream();
			drawable = Drawable.createFromStream(i, "src");
			i.close();
		} catch (Exception e) {
		}
		return drawable;

	}

}
