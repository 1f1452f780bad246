/*
 * Downloads a song package, and optionally its theme, over HTTP for one JSON song entry, and shows
 * the progress inside a dialog. The constructor looks up the dialog's views and calls down().
 * down() reads the entry, builds a Handler, then reports a missing SD card, starts a downSong
 * worker thread, or asks for more coins. The worker writes each stream to a temporary file,
 * extracts it, deducts coins, notifies the server and reports every stage with message codes 0 to
 * 6. It passes text in the shared obj field and progress in doneBytes and totalBytes. Cancelling
 * stops the worker, deletes partial files and then clears the view references.
 */
package com.client;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorverel.music_eng.R;
import com.store.D;
import com.ui.SPTools;
import com.ui.myDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import net.youmi.android.appoffers.YoumiOffersManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDownSong {

	downSong ds;
	JSONObject jsonObject;
	Activity con;
	ViewGroup vg;
	TextView msg,schedule;
	ProgressBar proBar;
	myDialog myDia;
	LinearLayout _jindu, _nandu,_downError;
	/**
	 * Text handed from the worker thread to the Handler. It is set just before each send, so the
	 * Handler shows whatever obj holds when it processes the message.
	 */
	Object obj;
	/**
	 * Temporary download files. They are non-null only while a file is being written or waits for
	 * extraction, which is how close() knows what to delete.
	 */
	File songDataPath, themeDataPath;

	/**
	 * Byte counts for the file now downloading, written by the worker and read for message 1.
	 * totalBytes is -1 when the server sends no length.
	 */
	int doneBytes = 0, totalBytes = 0;

	/**
	 * Back key cancels the download and dismisses the dialog, returning false. Every other key
	 * returns true, so the dialog consumes it.
	 */
	DialogInterface.OnKeyListener dio = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean Key = true;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				close();
				myDia.dismiss();
				Key = false;
			}
			return Key;

		}

	};

	/**
	 * Caller callbacks; DownOver runs on the Handler's thread after a completed download.
	 */
	public interface downOther {
		void DownBegin();

		void DownOver();

		void Downing(int arg1, Object[] args);
	}

	Handler _hander;

	/**
	 * Every view is looked up inside vg, so the layout must contain these ids. If a key is missing
	 * from the entry, down() throws before the Handler exists and no download starts.
	 */
	public HttpDownSong(Activity con, downOther dOther, JSONObject jsonObject,
			ViewGroup vg, myDialog dialog, TextView coins) {
		this.jsonObject = jsonObject;
		this.vg = vg;
		this.con = con;
		msg = (TextView) vg.findViewById(R.id.textView2);
		proBar = (ProgressBar) vg.findViewById(R.id.progressBar1);
		schedule = (TextView) vg.findViewById(R.id.textView1);
		_jindu = (LinearLayout) vg.findViewById(R.id.linearLayout1);
		_nandu = (LinearLayout) vg.findViewById(R.id.linearLayout2);
		_downError = (LinearLayout) vg.findViewById(R.id.linearLayout3);
		_nandu.setFocusable(false);
		myDia = dialog;
		try {
			down(dOther,coins);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nulling vg makes the Handler drop later messages other than 5, and closing ds stops the
	 * worker and deletes its temporary files.
	 */
	public void clear() {
		vg = null;
		jsonObject = null;
		msg = null;
		myDia = null;
		
		_jindu = null;
		_nandu = null;
		_downError = null;
		proBar = null;
		_hander = null;
		obj = null;
		schedule = null;
		if (ds != null) {
			ds.close();
			ds = null;
		}
	}

	public String getURLEncoder(String url) {
		if (url != null) {
			int index = url.lastIndexOf("/");// 取得名称最后的位置
			String name = url.substring(index + 1);
			String path = url.substring(0, index + 1);
			try {
				name = URLEncoder.encode(name, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = path.concat(name).replace("+", "%20");
		}
		return url;
	}

	/**
	 * Stops the worker first, then queues message 4 so that clear() runs on the Handler's thread.
	 */
	public void close() {
		if (ds != null) {
			ds.close();
			ds = null;
		}
		if (_hander != null) {
			_hander.sendEmptyMessage(4);
		}
	}

	/**
	 * The Handler is created here, so it runs on the thread that calls down(), the one owning the
	 * views.
	 */
	public void down(final downOther dOver, final TextView t) throws JSONException {
		myDia.setOnKeyListener(dio);
		final String songURL = getURLEncoder(jsonObject.getString("Url"));
		final String themeURL = getURLEncoder(jsonObject.getString("TDownUrl"));
		final String songName = jsonObject.getString("Name");
		final int songId = jsonObject.getInt("Id");
		final int DownNeedCoins = jsonObject.getInt("Coins");
		_hander = new Handler() {
			@Override
			public void handleMessage(Message m) {
				if (vg == null && m.what != 5)
					return;// 已取消: clear() 之后还在队列里的消息不再处理 (金币数照样更新)
				// Codes: 0 status text, 1 progress, 2 finished, 3 error, 4 cancel, 5 coin label, 6
				// not enough coins.
				if (m.what == 0) {
					// 下载中
					if (obj != null)
						msg.setText((String) obj);
				} else if (m.what == 1 && totalBytes > 0) {
					// 文件 (没有长度时不显示进度)
					proBar.setProgress((int) ((long) proBar.getMax() * doneBytes / totalBytes));
					// With doneBytes 51200 and totalBytes 204800 this shows 25%. The long
					// arithmetic keeps doneBytes*100, and the bar's max times doneBytes, from
					// overflowing int on large files.
					schedule.setText(String.valueOf((((long) doneBytes * 100) / totalBytes))
							.concat("%"));
				} else if (m.what == 2) {
					// 完毕
					if (obj != null)
						msg.setText((String) obj);
					// This is the same music folder that run() passes to AnalysisFile, with a
					// subfolder named after the song.
					String DownFilePath = (new File(SPTools.getDownLoadMusicPath(), songName)).toString();
					Button but_[]={(Button) vg.findViewById(R.id.button1),(Button) vg.findViewById(R.id.button2),(Button) vg.findViewById(R.id.button3)};
					// Picks the difficulty labels for simplified Chinese, BIG5, or any other
					// language setting.
					if(SPTools.languageV==SPTools.CHINA){
						but_[0].setText(R.string.al_jiandan_0);
						but_[1].setText(R.string.al_kunnan_0);
						but_[2].setText(R.string.al_zhuanjia_0);
					}else if(SPTools.languageV==SPTools.BIG5){
						but_[0].setText(R.string.al_jiandan_2);
						but_[1].setText(R.string.al_kunnan_2);
						but_[2].setText(R.string.al_zhuanjia_2);
					}else{
						but_[0].setText(R.string.al_jiandan_1);
						but_[1].setText(R.string.al_kunnan_1);
						but_[2].setText(R.string.al_zhuanjia_1);
					}
					// Button i stays enabled only if i.sav exists. With only 0.sav and 2.sav
					// present, the middle button is disabled.
					for(int i=0;i<but_.length;i++){
						if(!(new File(DownFilePath, (i)+".sav").exists()))
							but_[i].setEnabled(false);
					}
					_nandu.setVisibility(View.VISIBLE);
					Button but = (Button) vg.findViewById(R.id.button4);
					but.setText(SPTools.getARS(R.array.b_goback));
					but.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDia.dismiss();
							clear();
						}
					});
					try {
						// Marks the entry object given to the constructor as downloaded, so its
						// holder sees the flag.
						jsonObject.put("ISDOWN", true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					dOver.DownOver();
				} else if (m.what == 3) {
					// 错误
					if (obj != null) {
						msg.setText((String) obj);
						_downError.setVisibility(View.VISIBLE);
					}

				} else if (m.what == 4) {
					// 取消
					clear();
				} else if (m.what == 5) {
					// 减金币
					t.setText(String.valueOf(SPTools.user.Coins));
				}else if (m.what==6){
					// Offers a way to earn coins in a new dialog, then dismisses the download
					// dialog.
					new myDialog(con).creat(false).setTitleText("").setMessage((String) obj)
						.addButtonDialog(101,SPTools.getARS(R.array.b_youmi_button), new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								System.out.println("==免费获得金币");
								YoumiOffersManager.showOffers(con, 0);
								System.out.println("==免费获取积分1111");
							}
						})
						.addButtonDialog(2,SPTools.getARS(R.array.b_cancel), null)
						.showMyAlertDialog();
					myDia.dismiss();
				}
			}
		};
		// Coins are only checked here; they are deducted later, after the files are extracted.
		if (!SPTools.HaveSDCard(con)) {
			obj = SPTools.getARS(R.array.s_0x13);
			_hander.sendEmptyMessage(3);
		} else if(SPTools.user.Coins>=DownNeedCoins){
			System.out.println("======================================这里怎么会被突然的调用呢");
			// The downSong constructor starts its own thread, so the download begins as soon as
			// this returns.
			ds = new downSong(songURL,songName, themeURL,DownNeedCoins,songId);
		}else{
			obj = SPTools.getARS(R.array.b_downneedcoins);
			_hander.sendEmptyMessage(6);
		}
	}

	public class downSong implements Runnable {
		String songName, songURL, themeURL;
		int DownNeedCoins,songId;

		/**
		 * IsDown is set before the thread starts so that run() sees the download as active.
		 */
		public downSong(String songurl, String name, String themeURL, int i, int id) {
			songURL = songurl;
			songName = name;
			this.themeURL = themeURL;
			DownNeedCoins = i;
			songId = id;
			IsDown = true;
			(new Thread(this)).start();
		}

		boolean IsDown = true;
		InputStream isS,isT;
		HttpURLConnection songURLCon,themURLCon;

		/**
		 * Appending the separator keeps a sibling such as "/x/app2" from counting as inside
		 * "/x/app", after ".." parts are resolved.
		 */
		private boolean isInsideFolder(File file, File folder) throws IOException {
			String base = folder.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base.concat(File.separator);
			}
			return file.getCanonicalPath().startsWith(base);
		}

		/**
		 * May be called from another thread while run() is reading. Closing the stream can make
		 * read throw, which ends run() through the IOException path.
		 */
		public void close() {
			IsDown = false;
			if(isS != null){
				try {
					isS.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				isS = null;
			}
			if (isT != null) {
				try {
					isT.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				isT = null;
			}
				
			if(songURLCon != null){
				songURLCon.disconnect();
				songURLCon = null;
			}
			if(themURLCon != null){
				themURLCon.disconnect();
				themURLCon = null;
			}
			if (songDataPath != null) {
				songDataPath.delete();
				songDataPath = null;
			}
			if (themeDataPath != null) {
				themeDataPath.delete();
				themeDataPath = null;
			}
		}

		/**
		 * Each stage checks IsDown before continuing, and an early return still passes through the
		 * finally block.
		 */
		public void run() {
			try {
				if (songURL != null && URLUtil.isHttpUrl(songURL)) {
					URL url0 = new URL(songURL);
					if (!IsDown)return;
					songURLCon = (HttpURLConnection) url0.openConnection();
					songURLCon.setConnectTimeout(D.TIME.Timeout_Connection);
					isS = songURLCon.getInputStream();
					if (IsDown) {
						obj = SPTools.getARS(R.array.s_0x09);
						if (_hander != null)
							_hander.sendEmptyMessage(0);
						// getContentLength gives -1 when the length is unknown, which the Handler
						// treats as "no progress bar".
						int Lenght = songURLCon.getContentLength();
						int count = 0;
						byte buffer[] = new byte[1024];
						obj = SPTools.getARS(R.array.s_0x0a);
						if (_hander != null)
							_hander.sendEmptyMessage(0);
						if (!IsDown)return;
						File songFile = new File(SPTools.getPath(), songName.concat(".song"));
						// Refuses a song name that would resolve outside the data folder.
						if (!isInsideFolder(songFile, new File(SPTools.getPath(), "."))) {
							obj = SPTools.getARS(R.array.s_0x10);
							if (_hander != null)
								_hander.sendEmptyMessage(3);
							return;
						}
						songDataPath = songFile;
						if (songDataPath.exists()) {
							songDataPath.delete();
						}
						songDataPath.createNewFile();
						FileOutputStream fos = new FileOutputStream(songDataPath);
						if(!IsDown)return;
						int countM = 0;
						// Progress is posted every 50 reads, at most 51200 bytes apart with this 1
						// KB buffer, to avoid flooding the Handler.
						while (isS != null) {
							int ch = isS.read(buffer);
							if (ch == -1)
								break;
							if (!IsDown)return;
							count += ch;
							countM++;
							if (countM % 50 == 0) {
								doneBytes = count;
								totalBytes = Lenght;
								if (_hander != null)
									_hander.sendEmptyMessage(1);
							}
							fos.write(buffer, 0, ch);
						}
						// Final update, so the bar reaches the exact total even when the read
						// count is not a multiple of 50.
						doneBytes = count;
						totalBytes = Lenght;

						if (_hander != null) {
							_hander.sendEmptyMessage(1);
						}
							
						fos.flush();
						fos.close();
						isS.close();
						isS = null;
						songURLCon.disconnect();
						songURLCon = null;
						buffer = null;

						obj = SPTools.getARS(R.array.s_0x0b);

						if (_hander != null)
							_hander.sendEmptyMessage(0);
						if (!IsDown)return;
						// A theme is fetched only when the entry names one and no folder of that
						// name already exists in the theme path.
						String strTheme = jsonObject.getString("Theme");
						if (strTheme != null
								&& !TextUtils.isEmpty(strTheme)) {
							File fileTheme = new File(SPTools
									.getDownLoadThemePath(), strTheme);
							if (!fileTheme.isDirectory()) {
								if (!IsDown)return;
								if (themeURL != null
										&& URLUtil
												.isHttpUrl(themeURL)) {
									if (_hander != null)
										_hander.sendEmptyMessage(0);
									URL url1 = new URL(themeURL);
									if (!IsDown)return;
									themURLCon = (HttpURLConnection) url1
											.openConnection();
									themURLCon
											.setConnectTimeout(D.TIME.Timeout_Connection);
									isT = themURLCon
											.getInputStream();
									int Lenght1 = themURLCon
											.getContentLength();
									int count1 = 0;
									byte buffer1[] = new byte[1024];
									if (!IsDown)return;
									obj = SPTools.getARS(R.array.s_0x0d);
									if (_hander != null)
										_hander.sendEmptyMessage(0);
									// The theme always downloads to the same fixed temporary file
									// in the data folder.
									themeDataPath = new File(SPTools.getPath(), "temp.theme");
									if (!themeDataPath.exists()) {
										themeDataPath.delete();
									}
									themeDataPath.createNewFile();
									FileOutputStream fos1 = new FileOutputStream(
											themeDataPath);
									int countM1 = 0;
									if (!IsDown)return;
									while (isT != null) {
										int ch = isT.read(buffer1);
										if (ch == -1)
											break;
										if (!IsDown)return;
										count1 += ch;
										countM1++;
										if (countM1 % 50 == 0) {
											doneBytes = count1;
											totalBytes = Lenght1;
											if (_hander != null)
												_hander
														.sendEmptyMessage(1);
										}
										fos1.write(buffer1, 0, ch);
									}
									doneBytes = count1;
									totalBytes = Lenght1;

									if (_hander != null) {
										_hander.sendEmptyMessage(1);
									}
									fos1.flush();
									fos1.close();
									isT.close();
									isT = null;
									themURLCon.disconnect();
									themURLCon = null;
									buffer1 = null;

									obj = SPTools.getARS(R.array.s_0x0e);

									if (_hander != null)
										_hander.sendEmptyMessage(0);
								}
							}
						}
						
						if (!IsDown)return;
						myDia.CloseKey();
						// Each file is extracted, then deleted and nulled, so the later close() in
						// finally no longer removes it.
						if (songDataPath != null) {
							new AnalysisFile(AnalysisFile.SongC, songDataPath, SPTools.getDownLoadMusicPath(), jsonObject);
							songDataPath.delete();
							songDataPath = null;
						}
						if (themeDataPath != null) {
							new AnalysisFile(AnalysisFile.SongTheme, themeDataPath,
									SPTools.getDownLoadThemePath(),
									jsonObject);
							themeDataPath.delete();
							themeDataPath = null;
						}
						myDia.setOnKeyListener(dio);

						// 这里减金币
						SPTools.user.CoinsJian(DownNeedCoins);
						// Message 5 passes the Handler's guard, so the coin label updates even
						// after clear().
						if (_hander != null)
							_hander.sendEmptyMessage(5);
						if (!IsDown)return;
						// The server is only told about the download when a network is available
						// and the client initialises.
						if (Client
								.isNetworkAvailable(con)) {
							Client client = new Client(con);
							if (client.init()) {
								JSONObject json = new JSONObject();
								json.put("CMD", D.CMD._SongCountAddOne);
								json.put("Id", songId);
								try {
									client.send(json
											.toString());
								} catch (IOException e) {
									e.printStackTrace();// 只是通知失败: 歌曲已下载好
								}
								client.close();
							}
						}
						obj = SPTools
								.getARS(R.array.s_0x0f);
						if (_hander != null)
							_hander.sendEmptyMessage(2);
					}
				} else {
					// A null or non-HTTP song URL ends the download with an error message.
					obj = SPTools.getARS(R.array.s_0x10);
					if (_hander != null)
						_hander.sendEmptyMessage(3);
				}
			} catch (MalformedURLException e) {
				obj = SPTools.getARS(R.array.s_0x11);
				if (_hander != null)
					_hander.sendEmptyMessage(3);
				e.printStackTrace();
			} catch (IOException e) {
				// The error text is the exception message followed by the stored suffix.
				if (_hander != null) {
					obj = e.getMessage() + SPTools.getARS(R.array.s_0x12);
					if (_hander != null)
						_hander.sendEmptyMessage(3);
				}
				e.printStackTrace();
			} catch (JSONException e) {
				
				// A JSON error sends no message to the Handler; the dialog keeps its last status
				// text.
				e.printStackTrace();
			}finally{

				// Inside downSong this calls its own close(), which deletes any temporary file
				// still set, such as a half-written download.
				close();
			}
		}

	}

}
