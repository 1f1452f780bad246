/*
 * Keeps the user's record in the shared JSON object D.User.UserMsg: it is loaded from Pref when
 * constructed and written back as one string by save. Coins is the working copy of the coin entry.
 * save copies Coins into the JSON before each write, so the field wins over the JSON. InitUserId
 * and SendDownsOrEditsToServer each open a Client, send one JSON request, read one reply and
 * close.
 */
package com.dorverel.music_eng;

import android.content.Context;

import com.client.Client;
import com.store.D;
import com.ui.SPTools;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息: 金币, 下载数, 编辑数, 用户ID (D.User.UserMsg), 保存在 Pref 中
 */
public class User {
	/** Pref 中保存用户信息的键 */
	static final String PREF_KEY = "UserMsg";

	Context con;
	public int Coins;

	public User(Context con) {
		this.con = con;
		String str = Pref.loadString(con, PREF_KEY);
		try {
			if (str != null) {
				D.User.UserMsg = new JSONObject(str);
			} else {
				// A first run starts with zero coins, downloads, edits and ID. InitUserId treats
				// ID 0 as "no ID yet".
				D.User.UserMsg = new JSONObject();
				D.User.UserMsg.put(D.User.Coin, 0);
				D.User.UserMsg.put(D.User.Downs, 0);
				D.User.UserMsg.put(D.User.Edits, 0);
				D.User.UserMsg.put(D.User.ID, 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		InitCoins();
	}

	/** 从用户信息中取出金币 */
	public void InitCoins() {
		Coins = D.User.UserMsg.optInt(D.User.Coin, 0);
	}

	/** 没有用户ID时向服务器申请一个 */
	public void InitUserId() throws IOException {
		if (D.User.UserMsg.optInt(D.User.ID, 0) != 0) {
			return;
		}
		Client client = new Client(con);
		if (client.init()) {
			try {
				JSONObject json = new JSONObject();
				json.put(D.CMD.Commandler, D.CMD._requestID);
				client.send(json.toString());
				String msg = client.getMsg();
				if (msg != null) {
					JSONObject js = new JSONObject(msg);
					// A reply is accepted only if it answers the same command and has no SQL_CLOSE
					// value, whether missing or JSON null. Any other reply leaves the ID at 0, so
					// a later call asks again.
					if (js.getInt(D.CMD.Commandler) == D.CMD._requestID && js.isNull("SQL_CLOSE")) {
						D.User.UserMsg.put(D.User.ID, js.getInt(D.User.ID));
						save();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				client.close();
			}
		}
	}

	/** 把用户信息写回 Pref */
	public void TongBuPrefAndInfo() throws IOException {
		save();
	}

	/** 上传下载歌曲数和编辑工程数 */
	public void SendDownsOrEditsToServer() throws IOException, JSONException {
		File[] downs = SPTools.getfiles(SPTools.getDownLoadMusicPath(), null);
		File[] edits = SPTools.getfiles(SPTools.getPath(), new FileFilter() {
			public boolean accept(File f) {
				// A folder counts as an edit only if it holds a file named after itself plus ".c",
				// for example folder P containing P/P.c.
				return new File(f, f.getName() + ".c").isFile();
			}
		});
		// A null listing counts as 0 downloads or 0 edits.
		D.User.UserMsg.put(D.User.Downs, downs == null ? 0 : downs.length);
		D.User.UserMsg.put(D.User.Edits, edits == null ? 0 : edits.length);
		save();
		Client client = new Client(con);
		if (client.init()) {
			JSONObject json = new JSONObject();
			json.put(D.CMD.Commandler, D.CMD._UpDataSongCounts);
			json.put(D.User.ID, D.User.UserMsg.getInt(D.User.ID));
			json.put(D.User.Downs, D.User.UserMsg.getInt(D.User.Downs));
			json.put(D.User.Edits, D.User.UserMsg.getInt(D.User.Edits));
			client.send(json.toString());
			// The reply is read and then discarded.
			client.getMsg();
			client.close();
		}
	}

	/** 加金币 */
	public void CoinsJia(int n) {
		Coins += n;
		save();
	}

	/** 减金币 */
	public void CoinsJian(int n) {
		Coins -= n;
		save();
	}

	private void save() {
		try {
			// This overwrites any coin value put into UserMsg directly with the Coins field.
			D.User.UserMsg.put(D.User.Coin, Coins);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Pref.saveString(con, PREF_KEY, D.User.UserMsg.toString());
	}
}
