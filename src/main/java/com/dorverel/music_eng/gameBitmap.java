/*
 * Static helpers that decode a Bitmap from a raw resource, an assets path or an HTTP URL, and wrap
 * an asset bitmap in a Drawable. The assets and URL versions catch IOException, print it and
 * return null.
 */
package com.dorverel.music_eng;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片读取: 资源, assets, 网络
 * */
public class gameBitmap {

	public static Bitmap loadBitmap(Context con, int id) {
		InputStream is = con.getResources().openRawResource(id);
		// BitmapFactory returns null for data it cannot decode, and this version passes that null
		// on. A failed close is ignored.
		Bitmap bm = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		return bm;
	}

	/** path 为 assets 下的路径, 读不到时返回 null */
	public static Bitmap loadBitmap(Context con, String path) {
		Bitmap bm = null;
		try {
			InputStream is = con.getAssets().open(path);
			bm = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}

	public static Drawable loadDrawable(Context con, String path) {
		// The Resources form of BitmapDrawable scales for screen density. If the asset fails to
		// load, the Drawable holds a null bitmap.
		return new BitmapDrawable(con.getResources(), loadBitmap(con, path));
	}

	/** 网络图片 (HTTP GET), 在线程里调用; 失败返回 null */
	public static Bitmap getBitmapFromUrl(String url) {
		Bitmap bm = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Input is enabled explicitly before connect, and the default request method is GET.
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bm = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}

	public static Bitmap getBitmapFromUrl1(String url) {
		return getBitmapFromUrl(url);
	}
}
