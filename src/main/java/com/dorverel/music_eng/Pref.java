/*
 * Wraps one private SharedPreferences file, named NAME, with typed load and save helpers, and
 * every save commits synchronously. Each getSP call also remembers the application context in con.
 * Because of this, saveLanguageVersion, which takes no context, depends on some earlier Pref call
 * having supplied one.
 */
package com.dorverel.music_eng;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 游戏的存档设置 (SharedPreferences)
 * */
public class Pref {
	private static final String NAME = "music_eng";
	private static final String LANGUAGE = "_language";
	/** 最近一次调用给的 Context, saveLanguageVersion 没有 Context 参数 */
	private static Context con;

	static SharedPreferences getSP(Context _con) {
		// The application context outlives any one activity, so con stays usable for
		// saveLanguageVersion.
		con = _con.getApplicationContext();
		return con.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 未选择过语言时返回 -1 */
	public static int loadLanguageVersion(Context _con) {
		return getSP(_con).getInt(LANGUAGE, -1);
	}

	public static void saveLanguageVersion(int lv) {
		// This uses the con set by the most recent getSP call; if there was no earlier call, con
		// is null.
		getSP(con).edit().putInt(LANGUAGE, lv).commit();
	}

	/** 开关未保存时为开 (同 SPTools 的默认值) */
	public static boolean loadBoolean(Context _con, String key) {
		return getSP(_con).getBoolean(key, true);
	}

	public static void saveBoolean(Context _con, String key, boolean b) {
		getSP(_con).edit().putBoolean(key, b).commit();
	}

	/** 游戏速度未保存时为 30 (设置里的四档 15/30/45/60 之一) */
	public static float loadFloat(Context _con, String key) {
		return getSP(_con).getFloat(key, 30);
	}

	public static void saveFloat(Context _con, String key, float f) {
		getSP(_con).edit().putFloat(key, f).commit();
	}

	public static int loadInt(Context _con, String key, int def) {
		return getSP(_con).getInt(key, def);
	}

	public static void SaveInt(Context _con, String key, int i) {
		getSP(_con).edit().putInt(key, i).commit();
	}

	/** 没有时返回 null */
	public static String loadString(Context _con, String key) {
		return getSP(_con).getString(key, null);
	}

	/** str 为 null 时删除 */
	public static void saveString(Context _con, String key, String str) {
		if (str == null) {
			// The key is removed rather than stored as null, so a later loadString returns its
			// null default.
			getSP(_con).edit().remove(key).commit();
		} else {
			getSP(_con).edit().putString(key, str).commit();
		}
	}

	/** 分数等记录, 没有时为 0 */
	public static int loadSroce(Context _con, String name, String suffix) {
		// The key is name and suffix joined. For example, project "P" with "_score" reads the key
		// "P_score".
		return getSP(_con).getInt(name + suffix, 0);
	}

	public static void saveSroce(Context _con, String name, String suffix, int sroce) {
		// The key is joined the same way as in loadSroce, so a score saved here is read back with
		// the same name and suffix.
		saveSroce(_con, name + suffix, sroce);
	}

	public static void saveSroce(Context _con, String key, int sroce) {
		getSP(_con).edit().putInt(key, sroce).commit();
	}

	/** 编辑器的震动开关, 与游戏设置共用 "_zhen_dong" */
	public static void saveZD(Context _con, boolean on) {
		saveBoolean(_con, "_zhen_dong", on);
	}
}
