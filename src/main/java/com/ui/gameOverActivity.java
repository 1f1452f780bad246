/*
 * Shows the results screen after a round. onCreate reads the score stats and a JSON string from
 * the intent, adds the banner ad view, then posts message 0. The handler reads the "coins" value
 * from that JSON and inflates the transcript view, which fills in localized labels and stats,
 * computes and credits the round's coin reward, and wires the replay and offers buttons. Replay
 * waits on a background thread until AngleSurfaceView.mContext is null, then relaunches MusicTap
 * with the same JSON. Back goes to musicListActivity.
 */
package com.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorverel.music_eng.R;
import com.game.angle.AngleSurfaceView;
import com.game.rpg90.MusicTap;
import com.google.ads.AdView;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class gameOverActivity extends Activity{

	public int DianJiType;

	//加入器
	LayoutInflater linf;
	//父容器
	ViewGroup mainViewGroup;
	ViewGroup OtherViewGroup;
	public AdView admobView;
	
	myDialog LoadDialog;
	
	int fen=0;
	int MingZhong=0;
	int LianJiMax=0;
	int fenMax=0;
	RelativeLayout games;
	String jsonMsg;
	/**
	 * Divisors for the accuracy reward, indexed by SPTools.gameDifficulty, so index 0 divides by 3
	 * and index 2 by 1.
	 */
	int COINS[] = {3,2,1};
	/**
	 * The coin total shown in gott_011. It starts from the user's coins and grows when offer
	 * points are collected.
	 */
	int reconis = 0;
	int needDownCoins=0;
	int huodejinbi=0; //获得金币。

	
	@Override
	public void onRestart() {
		
		// games is null until the handler has built the view, and the coin TextView lives inside
		// it.
		if(games!=null){
			int jinbi = YoumiPointsManager.queryPoints(this);
			
			SPTools.user.CoinsJia(jinbi);
			YoumiPointsManager.spendPoints(this, jinbi);
			reconis += jinbi;
			reconis = reconis<0?0:reconis;
			TextView jinBi = (TextView) games.findViewById(R.id.gott_011);
			jinBi.setText(""+reconis);
		}
		super.onRestart();
	}

	@Override
	public void onDestroy() {
		linf =null;
		mainViewGroup=null;
		OtherViewGroup=null;
		jsonMsg=null;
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
		Intent intent = getIntent();
		fen=intent.getIntExtra("score", 0);
		MingZhong=intent.getIntExtra("mingzhonglv", 0);
		LianJiMax = intent.getIntExtra("zuidalianji", 0);
		fenMax = intent.getIntExtra("zuigaofen", 0);
		jsonMsg=intent.getStringExtra("jsonMsg");
		
		setContentView(R.layout.main);
		mainViewGroup = (ViewGroup) findViewById(R.id.relativeLayout1);
		OtherViewGroup =  (ViewGroup) findViewById(R.id.relativeLayout2);
		linf = (LayoutInflater)this.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		admobView = SPTools.getAdView(this);	
		OtherViewGroup.addView(admobView);
		
		// Building the view through the handler runs it on the main thread after onCreate returns.
		handler.sendEmptyMessage(0);
	}
	
	
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case 0:
				
				// If the JSON cannot be parsed, needDownCoins stays 0, and the reward computed
				// later comes out as 0.
				try {
					JSONObject json = new JSONObject(jsonMsg);
					needDownCoins = json.getInt("coins");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				 
				mainViewGroup.addView(SPgameOverView());
				break;
			}
		}
	};
	boolean isClickAG;
	/**
	 * Called once from handler message 0. It stores the inflated view in games so onRestart can
	 * update the coin text.
	 */
	public RelativeLayout SPgameOverView(){
		
		games = (RelativeLayout) linf.inflate(
				R.layout.sp_transcript, null);
		
		// The displayed total is taken before this round's reward is credited, so it does not
		// include huodejinbi.
		if(SPTools.user.Coins < 0){
			reconis = 0;
		}
		else{
			reconis = SPTools.user.Coins;
		}

		RelativeLayout _jifen = (RelativeLayout) games.findViewById(R.id.relativeLayout2);
		RelativeLayout.LayoutParams _rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		_rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		_jifen.setLayoutParams(_rl);
		
		final Button but = (Button) games.findViewById(R.id.gott_04);
		final Button mianfei = (Button) games.findViewById(R.id.gott_005);
		Animation animation = AnimationUtils.loadAnimation
				(this, R.anim.youmi_but);
		mianfei.startAnimation(animation);
		
		mianfei.setText(SPTools.getARS(R.array.b_youmi_button));
		mianfei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示推荐列表
				YoumiOffersManager.showOffers(gameOverActivity.this, 0);
			}
		});

		// The label set follows the language index: CHINA uses the _0 strings, BIG5 the _2
		// strings, and any other value the _1 strings.
		if(SPTools.languageV==SPTools.CHINA){
			((TextView)games.findViewById(R.id.textView1)).setText(R.string.go_fenshu_0);
			((TextView)games.findViewById(R.id.textView2)).setText(R.string.go_zuigaofen_0);
			((TextView)games.findViewById(R.id.textView3)).setText(R.string.go_zuidalianji_0);
			((TextView)games.findViewById(R.id.textView4)).setText(R.string.go_jizhonglv_0);
			((TextView)games.findViewById(R.id.textView10)).setText(R.string.go_jinbishu_0);
			but.setText(R.string.go_chongxinkaishi_0);
		}
		else if(SPTools.languageV==SPTools.BIG5){
			((TextView)games.findViewById(R.id.textView1)).setText(R.string.go_fenshu_2);
			((TextView)games.findViewById(R.id.textView2)).setText(R.string.go_zuigaofen_2);
			((TextView)games.findViewById(R.id.textView3)).setText(R.string.go_zuidalianji_2);
			((TextView)games.findViewById(R.id.textView4)).setText(R.string.go_jizhonglv_2);
			((TextView)games.findViewById(R.id.textView10)).setText(R.string.go_jinbishu_2);
			but.setText(R.string.go_chongxinkaishi_2);
		}
		else{
			((TextView)games.findViewById(R.id.textView1)).setText(R.string.go_fenshu_1);			
			((TextView)games.findViewById(R.id.textView2)).setText(R.string.go_zuigaofen_1);			
			((TextView)games.findViewById(R.id.textView3)).setText(R.string.go_zuidalianji_1);			
			((TextView)games.findViewById(R.id.textView4)).setText(R.string.go_jizhonglv_1);
			((TextView)games.findViewById(R.id.textView10)).setText(R.string.go_jinbishu_1);
			but.setText(R.string.go_chongxinkaishi_1);
		}
		
		TextView dangqian = (TextView) games.findViewById(R.id.gott_00);
		dangqian.setText(""+fen);
		TextView fenmax = (TextView) games.findViewById(R.id.gott_01);
		fenmax.setText(""+fenMax);
		TextView zuidalianjie = (TextView) games.findViewById(R.id.gott_02);
		zuidalianjie.setText(""+LianJiMax);
		TextView mingzhonglv = (TextView) games.findViewById(R.id.gott_03);
		mingzhonglv.setText(""+MingZhong+"%");
		
		// Accuracy from 95 to 100 scales a percentage linearly from 3 to 60. For example, with 97,
		// 100 coins and difficulty 0: temp = 60 - 3*57/5 = 26, 100*26/100 = 26, and 26/3 = 8.
		if(MingZhong>=95){
			int temp = 60 - (100 - MingZhong) * (60-3) / 5;
			huodejinbi = needDownCoins * temp / 100;
			huodejinbi /= COINS[SPTools.gameDifficulty];
		}
		// A max combo of 150 or more adds 20% of the coins and turns the combo text red. In the
		// example above this gives 8 + 20 = 28.
		if(LianJiMax>=150){
			int huode = needDownCoins * 20 / 100;
			huodejinbi += huode;
			zuidalianjie.setTextColor(Color.RED);
		}
		 // Keeps two thirds, rounding in the player's favor. Continuing the example, 28 - 28/3 =
		 // 28 - 9 = 19 coins are credited.
		 huodejinbi -= huodejinbi / 3;
		SPTools.user.CoinsJia(huodejinbi);
		
		TextView _huodejinbi = (TextView) games.findViewById(R.id.textView6);

		
		_huodejinbi.setText(""+huodejinbi);
		TextView Leijiningfengdui = (TextView) games.findViewById(R.id.gott_011);
		Leijiningfengdui.setText(""+reconis);
		
		but.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DianJiType=1;
				// The flag lets only the first tap start a relaunch thread. Later taps just set
				// DianJiType.
				if(isClickAG==false){
					isClickAG=true;
					new Thread(){
						public void run() {
							// Polls every 100 ms until the game surface has cleared its static
							// context, so the new MusicTap starts only after the old surface is
							// gone.
							while(AngleSurfaceView.mContext!=null){
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							Intent intent = new Intent(gameOverActivity.this,MusicTap.class);
							intent.putExtra("json", jsonMsg);
							gameOverActivity.this.startActivity(intent);
							gameOverActivity.this.finish();
						};
					}.start();
				}
			}
		});

		return games;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the song list and closes this screen. Returning false for every key does not
		// mark the event as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(this,musicListActivity.class);
			this.startActivity(intent);
			finish();
		}
		return false;
	}
	
	
}
