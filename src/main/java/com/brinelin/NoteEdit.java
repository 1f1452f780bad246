/*
 * Opening screen of the editor: it fixes the language and screen size in SPTools, makes sure
 * external storage is mounted, and offers New and Open buttons with a banner ad at the bottom.
 * Each button stores a per-language title string id in twoTitle and posts message 11. The handler
 * then checks storage again and starts TwoActivity with that id in the NewOrOpen extra.
 */
package com.brinelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorverel.music_eng.Pref;
import com.dorverel.music_eng.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ui.SPTools;

import java.io.File;

public class NoteEdit extends Activity {
	/* adMob广告条对象 */
	public static AdView _admobView;// 显示广告条
	/**
	 * Parsed from the SDK string of the running platform.
	 */
	public static final int VERSION_2 = Integer.valueOf(Build.VERSION.SDK);// 获取当前手机平台版本
	static File savePath;// 保存目录
	static File sdPath ;// SD卡根目录

	ViewGroup main;
	ViewGroup one;
	int twoTitle;
	/**
	 * Built as an activity field, so its messages run on the main thread after the click handler
	 * has returned.
	 */
	Handler handler = new Handler() {// 收到消息11时跳转到文件界面
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				if(HaveSDCard(NoteEdit.this)){
					Intent intent=new Intent(NoteEdit.this,TwoActivity.class);
					intent.putExtra("NewOrOpen", twoTitle);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Returns false and shows a toast in the current language when external storage is not
	 * mounted. Otherwise it sets sdPath and savePath on the first call, creating the NoteEdit
	 * folder under the storage root if it is missing. Language 0 and 2 have their own strings; any
	 * other value uses set 1.
	 */
	static boolean HaveSDCard(Context _context) {
		boolean saveState = android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);
		if (!saveState) {
			if(SPTools.languageV==0)	Toast.makeText(_context, R.string.this_0x00a9_0, 2000).show();
			else if(SPTools.languageV==2)	Toast.makeText(_context, R.string.this_0x00a9_2, 2000).show();
			else	Toast.makeText(_context, R.string.this_0x00a9_1, 2000).show();
			return false;
		} else {
			if(sdPath==null)	sdPath=Environment.getExternalStorageDirectory();
			if(savePath==null)	{
				savePath=new File(Environment.getExternalStorageDirectory()+"/NoteEdit");
				if(!savePath.exists()){
					savePath.mkdirs();
				}
			}
			return true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 同midlet：宽固定320，高取480/533/569档，语言取保存值（未选过时同首页默认英文）
		SPTools.languageV = Pref.loadLanguageVersion(this);
		if (SPTools.languageV == -1)	SPTools.languageV = 1;
		SPTools.SW = 320;
		SPTools.SH = getWindowManager().getDefaultDisplay().getHeight();
		// Example: a height of 540 becomes 533, 800 becomes 569 and 500 becomes 480.
		SPTools.SH = SPTools.SH < 533 ? 480 : SPTools.SH < 569 ? 533 : 569;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The result is ignored here: the call only shows the toast and prepares the folders
		// early, and the handler checks again before leaving this screen.
		HaveSDCard(this);
		setContentView(R.layout.main);
		main = (ViewGroup) findViewById(R.id.main);// 父控件
		one = (ViewGroup) View.inflate(this, R.layout.one, null);
		main.addView(one, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		View.OnClickListener oneOCL = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.btn_one_new){
					if(SPTools.languageV==0)	twoTitle=R.string.sd_new_0;
					else	if(SPTools.languageV==2) 	twoTitle=R.string.sd_new_2;
					else	twoTitle=R.string.sd_new_1;
					handler.sendEmptyMessage(11);
				}else if(v.getId()==R.id.btn_one_load){
					if(SPTools.languageV==0)	twoTitle=R.string.sd_open_0;
					else	if(SPTools.languageV==2) 	twoTitle=R.string.sd_open_2;
					else	twoTitle=R.string.sd_open_1;
					handler.sendEmptyMessage(11);
				} 
			}
		};
		TextView tv = (TextView) one.findViewById(R.id.textView1);
		Button btn1 = (Button) one.findViewById(R.id.btn_one_new);
		Button btn2 = (Button) one.findViewById(R.id.btn_one_load);
		// The same language rule as in HaveSDCard picks the labels.
		if (SPTools.languageV == 0) {
			tv.setText(R.string.NewOrOpen_0);
			btn1.setText(R.string.al_xinjian_0);
			btn2.setText(R.string.al_open_0);
		} else if (SPTools.languageV == 2) {
			tv.setText(R.string.NewOrOpen_2);
			btn1.setText(R.string.al_xinjian_2);
			btn2.setText(R.string.al_open_2);
		} else {
			tv.setText(R.string.NewOrOpen_1);
			btn1.setText(R.string.al_xinjian_1);
			btn2.setText(R.string.al_open_1);
		}
		btn1.setOnClickListener(oneOCL);
		btn2.setOnClickListener(oneOCL);
		_admobView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");// 建立AdMob广告条
		_admobView.loadAd(new AdRequest());
		// A new ad view has no layout params yet, so RelativeLayout ones are made here (main is a
		// RelativeLayout).
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		main.addView(_admobView, rl);

	}

	public void onPause() {
		super.onPause();
	}

	public void onDestroy() {
		// The static ad view is released here, before the superclass call.
		_admobView.destroy();
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return super.onKeyDown(keyCode, msg);
	}

}
