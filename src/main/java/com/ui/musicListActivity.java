/*
 * Shows the local song list behind a loading dialog, with a banner ad in the second container.
 * Message 0 shows the dialog and builds an SPLocalMusicList on a worker thread. The worker posts
 * the finished list back as message 1, which attaches it with a fade-in and wires its listeners.
 * Message 2 packs nowPlayMusic into JSON and starts MusicTap with it, so whatever sends message 2
 * must set nowPlayMusic first.
 */
package com.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.dorverel.music_eng.R;
import com.game.rpg90.MusicTap;
import com.google.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class musicListActivity extends Activity {

	//加入器
	LayoutInflater linf;
	//父容器
	ViewGroup mainViewGroup;
	ViewGroup OtherViewGroup; 

	myDialog LoadDialog;
	myDialog loadMyDialog;
	public AdView admobView;
	
	SPLocalMusicList spLocalMusicList;
	/**
	 * Must be set before message 2 is sent; message 2 reads every field from it.
	 */
	public SPprojectMessage nowPlayMusic;
	
	@Override
	public void onDestroy() {
		// Clears dialog, list and view references so a late message 1 can see that the screen is
		// gone.
		if(loadMyDialog!=null)
			loadMyDialog.dismiss();
		loadMyDialog = null;
		nowPlayMusic = null;
		
		if(spLocalMusicList!=null)
			spLocalMusicList.clear();
		spLocalMusicList = null;

		mainViewGroup=null;
		OtherViewGroup=null;
		
		if(admobView!=null)admobView.destroy();
		admobView=null;
		
		super.onDestroy();
	}

	
	private void setFullSrceen(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(   //全屏
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullSrceen();

		setContentView(R.layout.main);
		mainViewGroup = (ViewGroup) findViewById(R.id.relativeLayout1);
		OtherViewGroup =  (ViewGroup) findViewById(R.id.relativeLayout2);

		admobView = SPTools.getAdView(this);	
		OtherViewGroup.addView(admobView);
		
		linf = (LayoutInflater)this.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);


		handler.sendEmptyMessage(0);
	}
	
	
	/**
	 * Created during construction on the main thread, so every case runs there, including message
	 * 1 posted by the worker.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message m) {
			switch (m.what) {
			case 0:
				loadMyDialog = new myDialog(
						musicListActivity.this
						, R.style.dialog)
				.creat(false).setView(R.layout.sp_load_store)
				.CloseKey().showMyAlertDialog();
				// Building the list can be slow, so it runs off the main thread. Only the finished
				// object crosses back, through message 1.
				new Thread(){
					public void run() {
						SPLocalMusicList list = 
								new SPLocalMusicList(
										musicListActivity.this, linf);
						list.initSPLocalMusicList();
						handler.obtainMessage(1, list).sendToTarget();
					};
					
				}.start();
				break;
			case 1:{
				if(loadMyDialog!=null)loadMyDialog.dismiss();
				spLocalMusicList = (SPLocalMusicList) m.obj;
				// Left before the list was ready: onDestroy has run, so the list is only cleared.
				if(mainViewGroup==null){spLocalMusicList.clear();break;}
				mainViewGroup.addView(spLocalMusicList.linLayout);
				mainViewGroup.startAnimation(AnimationUtils.loadAnimation(
						musicListActivity.this, R.anim.alphain));
				// Listeners are attached only after the layout is in the view tree.
				spLocalMusicList.setEcpandListViewListener();
			}break;
			case 2:{
				
				Intent intent = new Intent(musicListActivity.this,MusicTap.class);
				// The keys form the contract with MusicTap. "ParentName" carries projectName, and
				// "coins" is the value gameOverActivity later reads as needDownCoins.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("type",nowPlayMusic.From);
					jsonObject.put("peopleName",nowPlayMusic.peopleName);
					jsonObject.put("musicType",nowPlayMusic.musicType);
					jsonObject.put("songPath",nowPlayMusic.songPath);
					jsonObject.put("themePath",nowPlayMusic.themePath);
					jsonObject.put("vOffset",nowPlayMusic.vOffset);
					jsonObject.put("iconPath",nowPlayMusic.iconPath);
					jsonObject.put("totalTime",nowPlayMusic.totalTime);
					jsonObject.put("songName",nowPlayMusic.songName);
					jsonObject.put("ParentName",nowPlayMusic.projectName);
					jsonObject.put("ParentNamePath",nowPlayMusic.ParentPath);
					jsonObject.put("songID",nowPlayMusic.songID);
					jsonObject.put("dianjishu",nowPlayMusic.DianJiCounter);
					jsonObject.put("coins",nowPlayMusic.NeedDownCoins);
					jsonObject.put("IsJson",nowPlayMusic.IsJson);
					jsonObject.put("IsIcon",nowPlayMusic.IsIcon);
					jsonObject.put("IsLoadMap",nowPlayMusic.IsLoadMap);
				} catch (JSONException e) {
					System.out.println("xie chu cuo || ");
					e.printStackTrace();
				}
				intent.putExtra("json", jsonObject.toString());
				musicListActivity.this.startActivity(intent);
				// Finishing here removes the list from the back stack; gameOverActivity's Back key
				// opens a new one.
				finish();
			}
			break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only closes this screen. Returning false for every key does not mark the event as
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}
	
	
}
