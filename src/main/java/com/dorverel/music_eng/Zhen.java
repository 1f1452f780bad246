/*
 * Vibrates for a fixed number of milliseconds when isOn is set. isOn is loaded from the
 * "_zhen_dong" preference at construction and kept in step by listening for changes to the Pref
 * file.
 */
package com.dorverel.music_eng;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

/**
 * 震动. 跟随保存的震动开关 "_zhen_dong" (游戏设置与编辑器的设置共用);
 * 编辑器直接改 isOn.
 * */
public class Zhen implements SharedPreferences.OnSharedPreferenceChangeListener {
	public boolean isOn;
	private Vibrator vibrator;
	private int time;

	public Zhen(Context con, int time) {
		this.time = time;
		vibrator = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
		isOn = Pref.loadBoolean(con, "_zhen_dong");
		// 设置界面打开后才改开关时, isOn 随之更新
		Pref.getSP(con).registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		if ("_zhen_dong".equals(key)) {
			// The default true matches Pref.loadBoolean, so a removed key reads as on.
			isOn = sp.getBoolean(key, true);
		}
	}

	public void playVibrate() {
		if (isOn) {
			vibrator.vibrate(time);
		}
	}
}
