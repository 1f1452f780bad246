/*
 * Runs one play session of a song. onCreate reads the song's settings from the "json" extra and
 * posts to the mHL handler, which adds the mGLSurfaceView view, shows a loading overlay, creates a
 * HightCanvas or LowCanvas, then removes the overlay and starts play. The same handler shows the
 * pause dialog, handles a missing song file, saves the best score before opening the result
 * screen, and records play counts on a worker thread. loadFile fills the MyCanvas speed and acc
 * tables and builds the Note array from a .sav file. IsLoadingEnd, IsLoadPause and IsCloseAct,
 * shared by lifecycle, key and handler code, decide when play starts and whether the pause dialog
 * may appear.
 */
package com.game.rpg90;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorverel.music_eng.Pref;
import com.dorverel.music_eng.R;
import com.dorverel.music_eng.gameBitmap;
import com.dorverel.music_eng.midlet;
import com.client.Client;
import com.game.angle.AngleActivity;
import com.game.angle.AngleRotatingSprite;
import com.game.angle.AngleSpriteLayout;
import com.ui.SPTools;
import com.ui.SPprojectMessage;
import com.ui.gameOverActivity;
import com.ui.musicListActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicTap extends AngleActivity{
	/**
	 * Build.VERSION.SDK is the API level as a string. A value of 7 or lower selects LowCanvas and
	 * leaving for the song list on pause. A value of 8 or higher selects HightCanvas and the pause
	 * dialog.
	 */
	public static final int SDK_VERSION= Integer.valueOf(Build.VERSION.SDK);
	
	LayoutInflater linf;
	/**
	 * Read from the "index" extra with a default of true, so a launch without that extra still
	 * posts message 31 and counts the play.
	 */
	boolean IsAddCounter;//是否要增加玩家点击次数+1
	SPprojectMessage SPMM;//游戏的信息
	/**
	 * The launch JSON is kept for the whole session. Message 31 updates its "dianjishu" value, and
	 * the restart and result screens receive it as "jsonMsg".
	 */
	JSONObject jsonObject;
	ImageView load_back;//加载音乐时候的图片
	ViewGroup main;//根视图
	MyCanvas mc;//自己的游戏画板
	/**
	 * Set just before finish() whenever another screen is started, so a message 20 still in the
	 * queue does not show the pause dialog on a closing activity.
	 */
	boolean IsCloseAct;//是否已关闭当前界面
	/*+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	 + 模块名称：SD卡保存文件
	 + 功能：创建NoteEdit文件夹，并获取那个路径
	 +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
	File sdPath;//SD卡根目录
	File savePath;//SD卡中的NoteEdit路径
	
	//图片
	Bitmap songMap;
	/*===================================================================================================
	 * 载入转场画面id
	 *===================================================================================================*/
	ViewGroup load_message;//加载界面大布局
	ViewGroup load;//加载动画
	/**
	 * False until Load_EndAA runs. While it is false, the back key does nothing and other keys go
	 * to the superclass; afterwards, back opens the pause dialog.
	 */
	boolean IsLoadingEnd;//是否加载完成
	/**
	 * Set by onPause during loading and by message 21. Load_EndAA skips mc.gameGo() when it is
	 * true and then clears it.
	 */
	boolean IsLoadPause;//是否在加载转场的时候按下暂停键
	/*===================================================================================================
	+ 命令执行发送
	+==================================================================================================*/
	final static int Load_StartAA=-65441;//开始加载动画
	private final static int Load_EndAA=-65442;//加载完毕，开始游戏
	
	/**
	 * LoadStart is posted from onCreate and itself posts LoadGame, so the view is added before the
	 * loading overlay is placed above it.
	 */
	private final static int LoadStart=-65439;//添加GLSurfaceView;
	private final static int LoadGame=-65440;//添加加载转场画面
	
	/**
	 * Drops the references held by the activity and recycles the background bitmap. It is called
	 * from onDestroy, and none of these fields may be used afterwards. mc.clear() runs before the
	 * field is nulled.
	 */
	private void release() {
		main=null;
		if(mc!=null)
		{
			mc.clear();mc=null;
		}
		sdPath = null;//SD卡根目录
		savePath = null;//SD卡中的NoteEdit路径
		mHL=null;
		pauseDialog=null;
		pauseView=null;
		SPMM=null;
		load_message=null;
		load_back=null;
		linf=null;
		if(songMap!=null)
		{
			songMap.recycle();
		}
		songMap=null;
		System.gc();
	}

	/**
	 * 是否有SD卡
	 */
	private boolean HaveSDCard()
	{
		// When no card is mounted, shows a message in the language chosen by SPTools.languageV and
		// returns false. Otherwise it caches the storage root and, on the first call only, builds
		// the NoteEdit folder path under it and creates the folder if it is absent.
		boolean isSDCardExist=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存
		StringBuilder output = null;
		if(!isSDCardExist)
		{
			if(SPTools.languageV == SPTools.CHINA)
				Toast.makeText(this, R.string.this_0x00a9_0, 2000).show();
			else if(SPTools.languageV == SPTools.BIG5)
				Toast.makeText(this, R.string.this_0x00a9_2, 2000).show();
			else
				Toast.makeText(this, R.string.this_0x00a9_1, 2000).show();
			return false;
		}
		else{
			//获取SD卡的根目录
			if(sdPath==null){
				sdPath = Environment.getExternalStorageDirectory();
			}
			
			// savePath is built once, so later calls return true without touching the file system
			// again.
			if(savePath == null){
				output = new StringBuilder();
				output.append(Environment.getExternalStorageDirectory());
				output.append("/NoteEdit");
				savePath = new File(output.toString());
			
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
		
		IsLoadPause= false;//是否在加载转场的时候按下暂停键
		IsCloseAct=false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
				);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				);
		IsLoadingEnd=false;
		linf=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		Intent intent = getIntent();
		IsAddCounter = intent.getBooleanExtra("index", true);
		/*******************************************************************
		 * 传递过来的 游戏的信息
		 *******************************************************************/
		SPMM=new SPprojectMessage(-1);
		// Keys read with getInt or getString must be present; a missing one throws a
		// JSONException, which is logged before finish() is called. The three flags below are
		// optional and keep the defaults of SPprojectMessage when absent or null.
		try {
			jsonObject=new JSONObject(intent.getStringExtra("json"));
			
			SPMM.From=jsonObject.getInt("type");
			SPMM.peopleName=jsonObject.getString("peopleName");
			SPMM.musicType=jsonObject.getInt("musicType");

			SPMM.songPath=jsonObject.getString("songPath");
			SPMM.iconPath=jsonObject.getString("iconPath");
			// The icon is loaded now so LoadGame can show it on the loading overlay.
			SPMM.icon=SPTools.loadSongIcon(this, SPMM.iconPath, SPMM.musicType, SPMM.From);
			
			SPMM.themePath=jsonObject.getString("themePath");
			SPMM.vOffset=jsonObject.getInt("vOffset");
			SPMM.songName=jsonObject.getString("songName");
			SPMM.totalTime=jsonObject.getString("totalTime");
			SPMM.projectName =jsonObject.getString("ParentName");
			SPMM.songID=jsonObject.getInt("songID");
			SPMM.ParentPath = jsonObject.getString("ParentNamePath");
			
			// "dianjishu" is the stored count that message 31 increments and writes back.
			SPMM.DianJiCounter=jsonObject.getInt("dianjishu");
			
			if(!jsonObject.isNull("IsIcon"))
			{
				SPMM.IsIcon=jsonObject.getBoolean("IsIcon");
			}
			if(!jsonObject.isNull("IsJson"))
			{
				SPMM.IsJson=jsonObject.getBoolean("IsJson");
			}
			if(!jsonObject.isNull("IsLoadMap"))
			{
				SPMM.IsLoadMap=jsonObject.getBoolean("IsLoadMap");
			}
			
		} catch (JSONException e) {
			System.out.println("获取传输数据出错 初始JSON出错，退出!!!!");
			e.printStackTrace();
			finish();
		}
		
		// sendEmptyMessage only queues the message. mHL belongs to the main thread, so message 31
		// is handled after onCreate returns.
		if(IsAddCounter)
		{
			//增加点击次数
			mHL.sendEmptyMessage(31);
		}
        
		// Only songs read from storage need the card; asset songs skip this check.
		if(SPMM.From == SPTools.FROM_SD || SPMM.From == SPTools.FROM_DOWN)
		HaveSDCard();//获取SD卡路径，有就创建音乐保存路径的文件夹

		setContentView(R.layout.main);
		main= (ViewGroup)findViewById(R.id.main);
		// Clearing the root first makes the view that LoadStart adds child 0. LoadGame keeps child
		// 0 while removing every child after it.
		main.removeAllViews();
		mHL.sendEmptyMessage(LoadStart);
		midlet.isClickAG=false;
		
		// Closes every entry of Client.arrayList before play begins.
		for(int i=Client.arrayList.size()-1;i>=0;i--)
		{
			Client.arrayList.get(i).close();
		}
	}
	
	
	public void onPause()
	{
		// A pause during loading only marks IsLoadPause, so Load_EndAA keeps play stopped.
		if(!IsLoadingEnd)
		{
			IsLoadPause=true;
		}
		if(mc!=null)
		{
			// mc.Pause() runs unless the current media time equals mc.TotalTime and is nonzero.
			if(MyCanvas.curMediaTime != mc.TotalTime || MyCanvas.curMediaTime == 0)
			{
				mc.Pause();
				// Old API levels leave for the song list and close this screen. Newer ones queue
				// message 20 to show the pause dialog.
				if(SDK_VERSION <= 7)
				{
					Intent intent=new Intent(MusicTap.this,musicListActivity.class);
					startActivity(intent);
					IsCloseAct=true;
					this.finish();
				}
				else
				{
					//显示暂停对话框
					mHL.sendEmptyMessage(20);
				}
			}
		}
		super.onPause();
	}
	
	public void onResume()
	{
		mGLSurfaceView.onWindowFocusChanged(true);
		super.onResume();
	}
	
	public void onDestroy()
	{
		release();//清空内存
		super.onDestroy();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent msg) 
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK://返回键
			// Back opens the pause dialog only after loading ends and while the dialog is not
			// already showing, so repeated presses do not call mc.Pause() again. The key is
			// consumed in every case.
			if(mc!=null && IsLoadingEnd){
				if (pauseDialog == null || !pauseDialog.isShowing()) {
					mc.Pause();
					mHL.sendEmptyMessage(20);
				}
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if(mc!=null)
			{	
				// Volume keys move mc.Sound one step up or down and return true, so the activity's
				// default volume handling is skipped.
				mc.Sound.setDecibel(1);
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if(mc!=null)
			{	
				mc.Sound.setDecibel(-1);
			}
			return true;
		}
		// Any other key reaches the superclass only while loading; after loading it is swallowed.
		if(!IsLoadingEnd)
		{
			return super.onKeyDown(keyCode, msg);
		}
		else
		{
			return true;
		}
		
		
	}
	
	/**
	 * Runs every screen change of this activity on the main thread, chosen by msg.what. Most
	 * branches fall through to the log line at the bottom; the 0xB branch returns early when no
	 * card is mounted.
	 */
	Handler mHL=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==LoadStart)
			{
				main.addView(mGLSurfaceView);
				mHL.sendEmptyMessage(LoadGame);
			}
			else if(msg.what==LoadGame)
			{
				// Removes every child above index 0, keeping the view added by LoadStart, so
				// running LoadGame again does not stack a second overlay.
				for(int i=main.getChildCount()-1;i>0;i--)
				{
					main.removeViewAt(i);
				}
				load_message=(ViewGroup) linf.inflate(R.layout.sp_game_load,null);
				load=(ViewGroup)load_message.findViewById(R.id.relativeLayout1);
				load_back=(ImageView)load_message.findViewById(R.id.load_back);
				// The overlay is sized to its content and centred in the root.
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				load_message.setLayoutParams(params);
				
				ImageView songIcon=(ImageView)load_message.findViewById(R.id.imageView3);
				if(SPMM.icon!=null)
				{   
					songIcon.setImageBitmap(SPMM.icon);
				}
				TextView songName=(TextView)load_message.findViewById(R.id.textView1);
				TextView songMsg=(TextView)load_message.findViewById(R.id.textView2);
				TextView songOth=(TextView)load_message.findViewById(R.id.textView3);
				
				songName.setText(SPMM.songName);
				songMsg.setText(SPMM.peopleName+"   "+SPMM.totalTime);
				// Downloaded songs show l.png from ParentPath if it exists. Asset songs load
				// LoaclPath+projectName+"/l.png" only when IsLoadMap is set. Other sources keep
				// the layout's default image. songMap is recycled in release().
				if(SPMM.From == SPTools.FROM_DOWN)
				{
					File file=new File(SPMM.ParentPath,"l.png");
					if(file.exists())
					{
						songMap=BitmapFactory.decodeFile(file.toString());
						load_back.setImageBitmap(songMap);
					}
				}
				else if(SPMM.From == SPTools.FROM_ASSETS && SPMM.IsLoadMap)
				{
					songMap=gameBitmap.loadBitmap(MusicTap.this, SPTools.LoaclPath+SPMM.projectName+"/l.png");
					load_back.setImageBitmap(songMap);
				}
				Resources res = getResources();
				// SPTools.languageV indexes this three-entry array directly, and musicType indexes
				// the chosen string array. So languageV must be 0, 1 or 2 and musicType must lie
				// within that array, or an ArrayIndexOutOfBoundsException is thrown here.
				int choose[]=new int[]
				             {
				   			  R.array.musictype_0,
							  R.array.musictype_1,
							  R.array.musictype_2,
							 };
				songOth.setText(res.getStringArray(choose[SPTools.languageV])[SPMM.musicType]);
				
				main.addView(load_message);
				
				// The canvas is created once per activity: API level 8 and up gets HightCanvas,
				// older levels get LowCanvas. It is then handed to setUI, and focus is signalled
				// to mGLSurfaceView.
				if(mc == null)
				{
					if(SDK_VERSION >= 8)
					{
						mc = new HightCanvas(MusicTap.this);
					}
					else
					{
						mc = new LowCanvas(MusicTap.this);
					}
					setUI(mc);
					mGLSurfaceView.onWindowFocusChanged(true);
				}
				// Marks loading as in progress, both here and on mc.isLoading. Load_EndAA sets
				// IsLoadingEnd back to true.
				IsLoadingEnd=false;
				mc.isLoading = true;
			}
			else if(msg.what==Load_StartAA)
			{
				// Sleeps 500 ms on the main thread, blocking it for that half second, before
				// hiding the background and starting the overlay animation.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				load_back.setVisibility(ImageView.INVISIBLE);
				load.startAnimation(AnimationUtils.loadAnimation(MusicTap.this,R.anim.load_music_anim));
				load.getAnimation().setAnimationListener(
						new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								// Load_EndAA is queued only when the animation ends, so the
								// overlay stays until it has finished playing.
								mHL.sendEmptyMessage(Load_EndAA);
							}
						});
			}
			else if(msg.what==Load_EndAA)
			{
				main.removeView(load_message);
				load_message=null;
				
				// Five System.gc() calls, each followed by a 50 ms sleep, block the main thread
				// for at least 250 ms between dropping the overlay and starting play.
				for (int i = 0; i < 5; i++) {
					System.gc();
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Play starts only if no pause came during loading. The flags are then reset, so
				// later onPause calls and the back key treat the session as loaded.
				if(!IsLoadPause)
					mc.gameGo();//游戏开始
				IsLoadingEnd=true;
				IsLoadPause=false;
			}
			else if(msg.what==0xB)
			{
				// For code 0xB, the root is cleared only when a card is mounted. Otherwise
				// HaveSDCard has already shown its message, and the handler returns without
				// reaching the log line.
				if(!HaveSDCard())
				{
					return;
				}
				main.removeAllViews();
			}
			else if(msg.what==20 && !IsCloseAct)
			{
				//暂停对话框
				if(pauseView==null)
				{
					// The pause layout and its listener are built on the first pause only and
					// reused afterwards. The button text is chosen by SPTools.languageV.
					pauseView=(ViewGroup)View.inflate(MusicTap.this, R.layout.paused, null);
					Button but0=(Button)pauseView.findViewById(R.id.game_continue);
					Button but1=(Button)pauseView.findViewById(R.id.game_restart);
					Button but2=(Button)pauseView.findViewById(R.id.game_back);
					if(SPTools.languageV == SPTools.CHINA)
					{
						but0.setText(R.string.al_continue_0);
						but1.setText(R.string.al_restart_0);
						but2.setText(R.string.al_back_0);
					}
					else if(SPTools.languageV == SPTools.BIG5)
					{
						but0.setText(R.string.al_continue_2);
						but1.setText(R.string.al_restart_2);
						but2.setText(R.string.al_back_2);
					}
					else
					{
						but0.setText(R.string.al_continue_1);
						but1.setText(R.string.al_restart_1);
						but2.setText(R.string.al_back_1);
					}
					// Continue closes the dialog and calls mc.Play(). Restart opens ResumeGame
					// with the launch JSON, and back opens the song list; both of these set
					// IsCloseAct before finish().
					View.OnClickListener l=new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(v.getId()==R.id.game_continue)
							{
								pauseDialog.dismiss();
								mc.Play();
							}
							else if(v.getId()==R.id.game_restart)
							{
								Intent intent=new Intent(MusicTap.this,ResumeGame.class);
								intent.putExtra("jsonMsg", jsonObject.toString());
								pauseDialog.dismiss();
								startActivity(intent);
								IsCloseAct=true;
								finish();
							}
							else if(v.getId()==R.id.game_back)
							{
								pauseDialog.dismiss();
								Intent intent=new Intent(MusicTap.this,musicListActivity.class);
								startActivity(intent);
								IsCloseAct=true;
								finish();
							}
						}
					};
					but0.setOnClickListener(l);
					but1.setOnClickListener(l);
					but2.setOnClickListener(l);
				}
				// The dialog is created once. Its key listener returns true for every key, so only
				// back on key down has an effect: it resumes play like the continue button.
				if(pauseDialog==null)
				{
					pauseDialog=new AlertDialog.Builder(MusicTap.this).create();
					pauseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN)
							{
								pauseDialog.dismiss();
								mc.Play();
							}
							return true;
						}
					});
				}
				// The custom view is set after show(), because an AlertDialog installs its own
				// content when first shown, which would replace a view set earlier.
				pauseDialog.show();
				pauseDialog.setContentView(pauseView);
			}
			else if(msg.what==21)
			{
				//找不到歌曲文件：提示后回到歌曲列表
				if(SPTools.languageV == SPTools.CHINA)
					Toast.makeText(MusicTap.this, R.string.file_0x00b0_0, 2000).show();
				else if(SPTools.languageV == SPTools.BIG5)
					Toast.makeText(MusicTap.this, R.string.file_0x00b0_2, 2000).show();
				else
					Toast.makeText(MusicTap.this, R.string.file_0x00b0_1, 2000).show();
				startActivity(new Intent(MusicTap.this,musicListActivity.class));
				IsLoadPause=true;//Load_EndAA 不开始游戏
				IsCloseAct=true;
				finish();
			}
			else if(msg.what==30)
			{
				//游戏结束，跳转到结算界面
				Intent intent=new Intent(MusicTap.this,gameOverActivity.class);
				// Score and precision come from MyCanvas statics. mc.zuidalianjieshu is first
				// raised to MyCanvas.LianJiShu.zhi when that is larger, and the result is sent as
				// zuidalianji.
				intent.putExtra("score", MyCanvas.Score.zhi);
				intent.putExtra("mingzhonglv", MyCanvas.precision.zhi);
				if(mc.zuidalianjieshu<MyCanvas.LianJiShu.zhi)
				{
					mc.zuidalianjieshu=MyCanvas.LianJiShu.zhi;
				}
				intent.putExtra("zuidalianji", mc.zuidalianjieshu);
				int zuigaofen=0;
				int dangqianfen=MyCanvas.Score.zhi;
				// Asset songs keep the best score in Pref under projectName with "_score" and save
				// it only when beaten. Storage songs keep it in time.t. Example: stored 900 and
				// current 1200 gives 1200, which is saved and sent. Stored 1500 and current 1200
				// sends 1500.
				if(SPMM.From == SPTools.FROM_ASSETS)
				{
					zuigaofen=Pref.loadSroce(MusicTap.this, SPMM.projectName, "_score");
					if(zuigaofen<dangqianfen)
					{
						zuigaofen=dangqianfen;
						Pref.saveSroce(MusicTap.this, SPMM.projectName, "_score", zuigaofen);
					}
				}
				else if(SPMM.From == SPTools.FROM_SD || SPMM.From == SPTools.FROM_DOWN)
				{
					// time.t holds totalTime as a writeUTF string, then the click count, then the
					// best score as ints. Readers skip the first two fields to reach the score. A
					// newly created file starts with the current score.
					File file1=new File(new File(SPMM.ParentPath),"time.t");
					if(!file1.exists())
					{
						try {
							file1.createNewFile();
							zuigaofen=dangqianfen;
							try {
								FileOutputStream fos=new FileOutputStream(file1);
								DataOutputStream dos=new DataOutputStream(fos);
								dos.writeUTF(SPMM.totalTime);
								dos.writeInt(SPMM.DianJiCounter);
								dos.writeInt(zuigaofen);
								dos.flush();
								dos.close();
								fos.close();
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
					else
					{
						try {
							FileInputStream fis=new FileInputStream(file1);
							DataInputStream dis=new DataInputStream(fis);
							dis.readUTF();
							dis.readInt();
							zuigaofen=dis.readInt();
							dis.close();
							fis.close();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					// The file is rewritten in every case with the larger of the stored and
					// current scores. If reading failed, zuigaofen stays 0, so the current score
					// is written.
					try {
						FileOutputStream fos=new FileOutputStream(file1);
						DataOutputStream dos=new DataOutputStream(fos);
						if(zuigaofen<dangqianfen)
						{
							zuigaofen=dangqianfen;
						}
						dos.writeUTF(SPMM.totalTime);
						dos.writeInt(SPMM.DianJiCounter);
						dos.writeInt(zuigaofen);
						dos.flush();
						dos.close();
						fos.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				intent.putExtra("zuigaofen", zuigaofen);
				// jsonMsg carries the launch JSON to the result screen, with whatever dianjishu
				// value message 31 has put in it.
				intent.putExtra("jsonMsg", jsonObject.toString());
				startActivity(intent);
				IsCloseAct=true;
				finish();
			}
			else if(msg.what==31)
			{
				//增加点击次数并保存
				new Thread()
				{
					@Override
					public void run() {
						// Runs on a new thread, so the file and preference writes stay off the
						// main thread.
						SPMM.DianJiCounter++;
						try {
							// Writing the new count into jsonObject lets the restart and result
							// screens pass it on.
							jsonObject.put("dianjishu", SPMM.DianJiCounter);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// Storage songs rewrite time.t with the new count. A file created here
						// gets a best score of 0; otherwise the stored score is read first.
						if(SPMM.From == SPTools.FROM_SD || SPMM.From == SPTools.FROM_DOWN)
						{
							File file1=new File(new File(SPMM.ParentPath),"time.t");
							FileOutputStream fos=null;
							DataOutputStream dos=null;
							int zuigaofen=0;
							try {
								if(!file1.exists())
								{
									file1.createNewFile();
								}
								else
								{
									DataInputStream dis=new DataInputStream(new FileInputStream(file1));
									dis.readUTF();
									dis.readInt();
									zuigaofen=dis.readInt();
									dis.close();
								}
								fos=new FileOutputStream(file1);
								dos=new DataOutputStream(fos);
								dos.writeUTF(SPMM.totalTime);
								dos.writeInt(SPMM.DianJiCounter);
								// Keeps the stored best score when saving the click count.
								dos.writeInt(zuigaofen);
								dos.flush();
							} catch (Exception e1) {
								e1.printStackTrace();
							} finally {
								try {
									if(dos!=null)
									{
										dos.close();
									}
									if(fos!=null)
									{
										fos.close();
									}
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
							// Downloaded songs also count plays per song. The "savePlayCount"
							// preference holds a JSON object keyed by songID as text. Example:
							// {"12":3} becomes {"12":4} for song 12, and a song not yet in it
							// starts at 1.
							if(SPMM.From == SPTools.FROM_DOWN)
							{
								//记录每首歌的播放次数
								try {
									String str=Pref.loadString(MusicTap.this, "savePlayCount");
									JSONObject json1=new JSONObject();
									// When loadString gives null, an empty object is used instead.
									if(str!=null)
									{
										json1=new JSONObject(str);
									}
									int count=0;
									String songId=String.valueOf(SPMM.songID);
									if(!json1.isNull(songId))
									{
										count=json1.getInt(songId);
									}
									count++;
									json1.put(songId, count);
									Pref.saveString(MusicTap.this, "savePlayCount", json1.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						// Every source, assets included, saves the count in Pref under projectName
						// followed by "jishuqi".
						Pref.saveSroce(MusicTap.this, SPMM.projectName+"jishuqi", SPMM.DianJiCounter);
					}
				}.start();
			}
			System.out.println("==========handler 命令执行结束 "+msg.what);
		}

	};

	
	/**
	 * Built lazily by message 20, reused on later pauses, and nulled in release().
	 */
	AlertDialog pauseDialog;
	ViewGroup pauseView;

	
	/**
	 * Returns the notes for the current difficulty, or null when the SD or download .sav file is
	 * missing. An exception while reading is logged, and the array built so far is returned:
	 * entries past the failure are null, and the result is null if the failure came before
	 * allocation. mc must be set before the call, since mc.speedOri is written here.
	 */
	public Note[] loadFile(SPprojectMessage spmm,AngleSpriteLayout layout_Ball, AngleSpriteLayout layout_link) {
		// The tempo tables are static and are read only while both are null, so a later call
		// reuses the tables already loaded.
		if(MyCanvas.speed == null && MyCanvas.acc == null)
		{
			try{


				DataInputStream dis=null;
				FileInputStream fis=null;
				InputStream is=null;
				// Asset songs read speedacc<difficulty>.json only when IsJson is set. Otherwise
				// they use one speed row with vOffset as its first value, plus the default acc
				// row.
				if(spmm.From == SPTools.FROM_ASSETS)
				{
					/**
					 * 先获取acc，再获取文件数据
					 */
					if(spmm.IsJson)
					{
						is = getAssets().open(SPTools.LoaclPath
								+spmm.projectName+"/"+"speedacc"+SPTools.gameDifficulty+".json");
						dis = new DataInputStream(is);
					}
					else
					{
						int [][]speedArray=new int[1][];
						int []temp=new int[3];
						temp[0]=SPMM.vOffset;
						speedArray[0]=temp;
						MyCanvas.speed=speedArray;
						MyCanvas.acc=new float[][]{{0.85f,0.5f,0.4f,0}};
						
					}
				}
				else if(spmm.From == SPTools.FROM_SD || spmm.From == SPTools.FROM_DOWN)
				{
					File file = null;
					// Storage songs without that file fall back to a first speed value of 180 with
					// the same default acc row.
					file=new File(new File(spmm.ParentPath),"speedacc"+SPTools.gameDifficulty+".json");

					if(!file.exists())
					{
						int [][]speedArray=new int[1][];
						int []temp=new int[3];
						temp[0]=180;
						speedArray[0]=temp;
						MyCanvas.speed=speedArray;
						MyCanvas.acc=new float[][]{{0.85f,0.5f,0.4f,0}};
					}
					else
					{
						fis=new FileInputStream(file);
						dis=new DataInputStream(fis);
					}
				}
				if(dis!=null){
					JSONObject json =null;
					JSONArray json_speed =null, json_acc=null;
					// readUTF expects a two-byte length followed by modified UTF-8, the format
					// DataOutputStream.writeUTF writes. So these .json files must use that format,
					// not plain text, and hold at most 65535 bytes.
					json=new JSONObject(dis.readUTF());

					if(!json.isNull("speed")){
						json_speed =(JSONArray)json.get("speed");
						// Element 0 of "speed" is the row count, followed by that many rows of
						// three ints. Example: [2,[a,b,c],[d,e,f]] has length 3, so counts 0 to 2
						// pass and 3 throws. A throw here skips both tables, which stay null.
						int speedCount=json_speed.getInt(0);
						if(speedCount<0 || speedCount>json_speed.length()-1)
						{
							throw new JSONException("invalid speed count: "+speedCount);
						}
						MyCanvas.speed= new int[speedCount][];
						for(int i=1; i<=MyCanvas.speed.length; i++){
							JSONArray tempJson=json_speed.getJSONArray(i);
							MyCanvas.speed[i-1]=new int []{tempJson.getInt(0),tempJson.getInt(1),
									tempJson.getInt(2)
								};
						}
					}
					if(!json.isNull("acc")){
						json_acc =(JSONArray)json.get("acc");
						// "acc" uses the same layout, with four numbers per row, read as doubles
						// and narrowed to float.
						int accCount=json_acc.getInt(0);
						if(accCount<0 || accCount>json_acc.length()-1)
						{
							throw new JSONException("invalid acc count: "+accCount);
						}
						MyCanvas.acc= new float[accCount][];
						for(int i=1; i<=MyCanvas.acc.length; i++){
							JSONArray tempJson=json_acc.getJSONArray(i);
							MyCanvas.acc[i-1]=new float []{(float)tempJson.getDouble(0),(float)tempJson.getDouble(1),
									(float)tempJson.getDouble(2),(float)tempJson.getDouble(3)
								};
						}
					}

					if(is != null)
					{
						is.close();is=null;
					}
					if(fis!=null){
						fis.close();
						fis=null;
					}
					if(dis!=null)
					{
						dis.close();
						dis=null;
					}
				}
			}
			catch(Exception e){ 
				e.printStackTrace();

			}
		}
		// The .sav name depends on the source. Assets use
		// LoaclPath+projectName+"/"+difficulty+".sav". SD uses projectName+difficulty+".sav" in
		// ParentPath. Downloads use difficulty+".sav" in ParentPath.
		Note note[]=null;
		DataInputStream dis=null;
		FileInputStream fis=null;
		InputStream is=null;
		try{
			if(spmm.From == SPTools.FROM_ASSETS)
			{
				is = getAssets().open(
							SPTools.LoaclPath
							+spmm.projectName+"/"+
							SPTools.gameDifficulty+".sav");
				dis = new DataInputStream(is);

			}
			else if(spmm.From == SPTools.FROM_SD)
			{
				File file=null;
				file=new File(new File(spmm.ParentPath),spmm.projectName+
							SPTools.gameDifficulty+".sav");
				
				if(!file.exists())
				{
					return null;
				}
				fis=new FileInputStream(file);
				dis=new DataInputStream(fis);
				
			}
			else if(spmm.From == SPTools.FROM_DOWN)
			{
				File file=null;
				file=new File(new File(spmm.ParentPath),SPTools.gameDifficulty+".sav");

				if(!file.exists())
				{
					return null;
				}
				fis=new FileInputStream(file);
				dis=new DataInputStream(fis);
			}
			
			// Example: GameSpeed 0 gives speedOri 4, then 35/4 = 8.75. A first speed value of 180
			// then makes preTime 180 × 8.75 = 1575. A higher GameSpeed lowers speedOri and so
			// lowers preTime.
			mc.speedOri=4 + SPTools.GameSpeed *7/100f;
			mc.speedOri=35/mc.speedOri;
			//一开始的提前的时间
			MyCanvas.preTime=(int)(MyCanvas.speed[0][0]*mc.speedOri);
			
			int len=dis.readInt();
			//每个音符占6个int
			long maxLen=fis!=null ? fis.getChannel().size()/24 : Integer.MAX_VALUE;
			// A note takes six 4-byte ints, so a file source caps the count at file size / 24.
			// Example: a 244-byte file gives 10, so counts up to 10 pass. Asset streams have no
			// size here, so they reject only negative counts.
			if(len<0 || len>maxLen)
			{
				throw new IOException("invalid note count: "+len);
			}
			note=new Note[len];
			
			for(int i=0;i<len;i++)
			{
				// Each note reads six ints in a fixed order: trackID, MediaTime, endMediaTime,
				// other, type, effID. Its frame starts as its type.
				note[i]=new Note(layout_Ball);
				note[i].trackID=dis.readInt();
				note[i].MediaTime=dis.readInt();
				note[i].endMediaTime=dis.readInt();
				note[i].other=dis.readInt();
				note[i].type=dis.readInt();
				note[i].effID=dis.readInt();
				note[i].setFrame(note[i].type);
				// When other is 1, the note gets a vertically flipped link sprite. Its Y scale is
				// the track's pointO–pointS distance times (endMediaTime − MediaTime) / (preTime ×
				// roHeight). A duration equal to preTime gives distance / roHeight, which makes a
				// roHeight-tall sprite as long as that distance.
				if(note[i].other==1){
					note[i].linkSprite=new AngleRotatingSprite(layout_link);
					note[i].linkSprite.setFrame(0);
					note[i].linkSprite.setFlip(false, true);
					note[i].linkSprite.mScale.mY=(MyCanvas.pointO[note[i].trackID].dis(MyCanvas.pointS[note[i].trackID]))
								*(note[i].endMediaTime-note[i].MediaTime)/
								(MyCanvas.preTime*layout_link.roHeight);
					// The rotation is 90 minus the angle, in degrees, of the vector from pointS to
					// pointO, taken from Math.atan2(dy, dx).
					note[i].linkSprite.mRotation=90-(float)Math.toDegrees
							(Math.atan2(MyCanvas.pointO[note[i].trackID].mY-
						MyCanvas.pointS[note[i].trackID].mY, MyCanvas.pointO[note[i].trackID].mX-MyCanvas.pointS[note[i].trackID].mX));
				}
				//每一滴落的音符的颜色
				if(MyCanvas.QQiuid==1||MyCanvas.QQiuid==2)
				{
					// When MyCanvas.QQiuid is 1 or 2, the frame is replaced: type 1 notes take
					// Qjiasu for their track, and type 0 notes take a row of Qid picked by time.
					if(note[i].type==1)
					{
						note[i].setFrame(MyCanvas.Qjiasu[note[i].trackID]);
					}
					else if(note[i].type==0)
					{
						//从头到尾找时间
						int Qindex=0;
						// Qtime is scanned from the start and stops at the first entry above
						// MediaTime, so Qindex is the last entry not above it, provided Qtime
						// ascends. Example: Qtime {0,1000,5000} with MediaTime 3000 gives 1; a
						// time before Qtime[0] keeps 0.
						for(int k=0;k<MyCanvas.Qtime.length;k++)
						{
							if(note[i].MediaTime>=MyCanvas.Qtime[k])
							{
								Qindex=k;
							}
							else
							{
								break;
							}
						}
						// track_danSe uses column 0 for every track, and track_duoSe uses the
						// note's trackID column. Any other value keeps the frame set earlier.
						if(MyCanvas.trackColorType==MyCanvas.track_danSe)
						{
							note[i].setFrame(MyCanvas.Qid[Qindex][0]);
						}
						else if(MyCanvas.trackColorType==MyCanvas.track_duoSe)
						{
							note[i].setFrame(MyCanvas.Qid[Qindex][note[i].trackID]);
						}
					}
				}
				
			}
			if(is != null)
			{
				is.close();is=null;
			}
			if(fis!=null){
				fis.close();
				fis=null;
			}
			if(dis!=null)
			{
				dis.close();
				dis=null;
			}
			
		}
		catch(Exception e){ 
			e.printStackTrace();
		}
		return note;
	}

}
