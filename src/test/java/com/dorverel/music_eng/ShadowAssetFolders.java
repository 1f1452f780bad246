package com.dorverel.music_eng;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host setting (robolectric.properties): Robolectric's AssetManager.list answers every file below
 * a folder as a relative path ("demo/info.txt"); a device answers the names directly inside it
 * ("demo"), which is what the local music list reads.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ShadowAssetFolders extends ShadowArscAssetManager14 {
	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		for (String s : ShadowArscAssetManager14.nativeList(ptr, path)) {
			// "demo/info.txt" becomes "demo" and a file directly in the folder keeps its name; the
			// set drops repeats and keeps first-seen order.
			names.add(s.split("/")[0]);
		}
		return names.toArray(new String[0]);
	}
}
