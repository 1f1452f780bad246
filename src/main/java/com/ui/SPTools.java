/*
 * Static settings and helpers shared by the game screens. It holds the current language,
 * difficulty, speed and screen values, and builds storage folders under NoteEdit on external
 * storage. It also loads a downloaded song's description and icon into an SPprojectMessage,
 * deletes song folders, picks localized strings, and sets up full screen and a banner ad.
 */
package com.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorverel.music_eng.User;
import com.dorverel.music_eng.gameBitmap;
import com.dorverel.music_eng.midlet;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SPTools {
	public static final int Version = 0;
	public static boolean IsZhenDong = true;
	public static boolean IsTeXiao = true;
	public static float GameSpeed = 0.0f;
	public static int gameDifficulty = 0;

	public static String LoaclPath = "music/";
	public static User user;
	public static final int CHINA = 0;
	public static final int ENGLISH = 1;
	public static final int BIG5 = 2;

	public static final int FROM_ASSETS = 1;
	public static final int FROM_SD = 2;
	public static final int FROM_DOWN = 3;
	public static int SW = 0;
	public static int SH = 0;
	public static int CHA = 15;
	public static int ChaW = 0;
	public static int ChaH = 35;

	public static int languageV = CHINA;
	public static final String loadPngName = "l.png";

	/**
	 * Default icons are indexed by a song's musicType, so that type must be 0 to 3.
	 */
	public static final String[] icon_path = {
			"music/ic_lx.png",
			"music/ic_wq.png",
			"music/ic_yg.png",
			"music/ic_qt.png", };
	public static String getVerName() {
		if (languageV == CHINA) {
			return "China";
		}else if (languageV==BIG5) {
			return "Big5";
		}
		return "English";
	}

	public static boolean HaveSDCard(Activity act) {

		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Each path getter creates its folder when it is missing, so callers get a directory path even
	 * on first run.
	 */
	public static File getDownLoadThemePath() {
		File father = getPath();
		File temp = new File(father, "DOWNTHEME");
		if (!temp.exists()) {
			temp.mkdirs();
		}
		return temp;
	}

	public static File getDownLoadMusicPath() {
		File father = getPath();
		File temp = new File(father, "DOWNMUSIC");
		if (!temp.exists()) {
			temp.mkdirs();
		}
		return temp;
	}

	public static File getPath() {
		File temp = new File(Environment.getExternalStorageDirectory() + "/NoteEdit");
		if (!temp.exists()) {
			temp.mkdirs();
		}
		return temp;
	}

	public static File[] getfiles(File f, FileFilter ff) {
		if (f.isDirectory()) {
			if (ff != null) {
				return f.listFiles(ff);
			} else {
				return f.listFiles();
			}
		}
		return null;
	}

	/**
	 * Difficulty i exists when the folder holds its own name plus i plus ".sav": folder "song"
	 * needs song0.sav, song1.sav and song2.sav.
	 */
	public static boolean[] getMusicDIF(File spmp) {
		String fn = spmp.getName();
		File nf;
		boolean temp[] = { true, true, true };
		for (int i = 0; i < temp.length; i++) {
			nf = new File(spmp, fn + i + ".sav");
			if (!nf.exists()) {
				temp[i] = false;
			}
		}
		return temp;
	}

	/**
	 * Same check for downloaded songs, whose files are just 0.sav, 1.sav and 2.sav.
	 */
	public static boolean[] getMusicDifDwon(File spmp) {
		File nf;
		boolean temp[] = { true, true, true };
		for (int i = 0; i < temp.length; i++) {
			nf = new File(spmp, i + ".sav");
			if (!nf.exists()) {
				temp[i] = false;
			}
		}
		return temp;
	}

	/**
	 * Empties the tree first because File.delete only removes empty directories, then deletes dir
	 * itself.
	 */
	public static void deleterDir(File dir) {
		deleterDirAll(dir);
		dir.delete();
	}

	public static void deleterDirAll(File dir) {
		File[] files = dir.listFiles();
		// listFiles() gives null when dir is missing or not a directory
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				deleterDirAll(files[i]);
			}
			files[i].delete();
		}
	}

	/**
	 * Only FROM_DOWN is handled. Other types, and any exception such as bad JSON or a short time
	 * file, give null.
	 */
	public static SPprojectMessage LoadSong(Context con, int LoadType,
			String filename) {
		SPprojectMessage message = null;
		try {
			SPprojectMessage spmm = new SPprojectMessage(LoadType);
			switch (LoadType) {
			case FROM_DOWN:
				message = LoadDownSong(con, spmm, filename);
				break;
			}
		} catch (Exception e) {
		}
		return message;
	}

	/**
	 * Needs info.in and time.t in the song's download folder; without them the message returns
	 * with none of these fields filled. info.in holds one readUTF string parsed as JSON. time.t
	 * holds a skipped UTF string, then DianJiCounter and HighScore as ints.
	 */
	private static SPprojectMessage LoadDownSong(Context con,
			SPprojectMessage spmm, String filename) throws IOException,
			JSONException {
		File msgFile = new File(getDownLoadMusicPath(), filename + "/"
				+ "info.in");
		File timeFile = new File(getDownLoadMusicPath(), filename + "/" + "time.t");
		if (msgFile.exists() && timeFile.exists()) {
			DataInputStream dis = new DataInputStream(new FileInputStream(
					msgFile));
			String msg;
			try {
				msg = dis.readUTF();
			} finally {
				dis.close();
			}
			spmm.projectName = filename;
			spmm.songName = filename;
			spmm.ParentPath = msgFile.getParent();
			JSONObject json = new JSONObject(msg);
			spmm.songPath = json.getString("Url");
			spmm.peopleName = json.getString("Singer");
			spmm.musicType = json.getInt("Type");
			System.out.println( "spmm.musicType\t\t = "+spmm.musicType );
			spmm.vOffset = json.getInt("vOffset");
			spmm.themePath = json.getString("Theme");
			spmm.totalTime = json.getString("Time");
			spmm.songID = json.getInt("Id");
			spmm.NeedDownCoins=json.getInt("Coins");
			
			DataInputStream dd = new DataInputStream(new FileInputStream(timeFile));
			try {
				dd.readUTF();
				spmm.DianJiCounter = dd.readInt();
				spmm.HighScore = dd.readInt();
			} finally {
				dd.close();
			}
			spmm.IsHaveDIF = getMusicDifDwon(new File(getDownLoadMusicPath(),
					filename));
			File iconPath = new File(getDownLoadMusicPath(), filename
					+ "/icon.png");
			if (iconPath.exists()) {
				spmm.iconPath = iconPath.getPath();
				spmm.icon = BitmapFactory.decodeFile(iconPath.toString());
			} else {
				spmm.iconPath = "";
				spmm.icon = gameBitmap.loadBitmap(con,
						icon_path[spmm.musicType]);
			}

		}
		return spmm;
	}

	/**
	 * An empty path or an asset song uses the default icon at defaultICID. SD and downloaded songs
	 * decode the file if it exists, else fall back to the default. Any other type returns null.
	 */
	public static Bitmap loadSongIcon(Context con, String ip, int defaultICID,
			int loadType) {
		Bitmap icon = null;
		if (TextUtils.isEmpty(ip) || ip.equals("") || loadType == FROM_ASSETS) {
			icon = gameBitmap.loadBitmap(con, icon_path[defaultICID]);
		} else if (loadType == FROM_SD || loadType == FROM_DOWN) {
			File iconPath = new File(ip);
			if (iconPath.exists()) {
				icon = BitmapFactory.decodeFile(ip);
			} else {
				icon = gameBitmap.loadBitmap(con, icon_path[defaultICID]);
			}
		}
		return icon;
	}

	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				Toast.makeText((Context) msg.obj, "", Toast.LENGTH_SHORT);
				break;
			}
		};
	};

	/**
	 * An out-of-range languageV is first reset to ENGLISH. The array needs one entry per language
	 * in CHINA, ENGLISH, BIG5 order, so languageV 2 returns the third item.
	 */
	public static String getARS(int id) {
		if (languageV > BIG5 || languageV < CHINA)
			languageV = ENGLISH;
		return midlet.con.getResources().getStringArray(id)[languageV];
	}

	/**
	 * Must run before the activity sets its content view, since requestWindowFeature fails after
	 * that.
	 */
	public static void setFullSrceen(Activity _act) {// 全屏
		_act.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	public   static AdView getAdView(Activity aty){
		AdView ad = new AdView(aty, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		ad.loadAd(new AdRequest());
		return ad; 
	}
}
