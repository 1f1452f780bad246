/*
 * Turns a message string into Base64 of its UTF-8 bytes, and NO_WRAP keeps the result on one line.
 */
package com.dorverel.music_eng;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 发往服务器的每条消息的编码 (Base64, 服务器解码后得到原 JSON)
 */
public class EP {

	public static String getJAM(String mess) {
		return Base64.encodeToString(mess.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
