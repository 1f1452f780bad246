/*
 * Runs the song store screen. It fetches song categories, shows one tab and one list per category,
 * and lets the player download a song or start playing it. The flow starts when onCreate posts
 * message 0 to handler. Its reply handler builds the tabs and lists, then posts message 2, which
 * loads the first category's songs through loadMusicType. tabListener swaps lists inside
 * viewFlipper and loads each category on demand. Row clicks go to ListViewOnCL, which either opens
 * a difficulty picker that starts MusicTap or asks to download the song through HttpDownSong.
 */
package com.store;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorverel.music_eng.R;
import com.client.AsyncImageLoader;
import com.client.HttpDownSong;
import com.game.rpg90.MusicTap;
import com.google.ads.AdView;
import com.ui.SPTools;
import com.ui.SPprojectMessage;
import com.ui.myDialog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store extends Activity{
	/**
	 * Shared by every ListAdapter row to fetch song icons; onDestroy clears it.
	 */
	AsyncImageLoader imageLoader;
	ClientMsg clientMsg;
	/**
	 * Each entry is an array: element 0 is the tab label, element 1 is the list id sent when the
	 * category's songs are requested.
	 */
	JSONArray songTypeList;//点歌时显示的标签
	LayoutInflater linf;
	RadioGroup radioGroup;
	/**
	 * One slot per category, indexed like listV. A slot stays null until the server returns a
	 * non-empty song array for it.
	 */
	JSONArray[] songLists;
	TextView userCoinsText;//个人金币
	ViewFlipper viewFlipper;// 主控件所有的列表存放在此
	ListView[] listV;//当前分页的列表数据
	Animation animLeftIn;
	Animation animLeftOut;
	Animation animRightIn;
	Animation animRightOut;
	public AdView adView;
	//多动画切换
	int viewFlipperIndex;
	/**
	 * Set to true while a switch animation is being set up and back to false once the old list is
	 * removed. The shown code never reads it.
	 */
	boolean isOver;
	/*当按钮被点击的时候触发该方法设置一个分页*/
	RadioGroup.OnCheckedChangeListener tabListener=new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup rg, int checkedId) {
			// RadioGroup reports a view id, so the loop turns it into a child position first.
			// Example: viewFlipperIndex is 2 and the first tab is tapped, so checkedId becomes 0.
			// The right-side animations are used, list 0 is added and loaded, and showNext moves
			// to it. removeViewAt(0) then drops the old list, so the flipper holds only one list
			// once a switch ends. An id that matches no child and is larger than the last index
			// fails the range check, and nothing happens.
			synchronized (viewFlipper) {
				for (int i = 0; i < rg.getChildCount(); i++) {
					if (rg.getChildAt(i).getId() == checkedId) {
						checkedId = i;
						break;
					}
				}
				if (checkedId <= listV.length - 1) {
					if (viewFlipperIndex > checkedId) {
						viewFlipper.setInAnimation(animRightIn);
						viewFlipper.setOutAnimation(animRightOut);
						viewFlipper.addView(listV[checkedId]);
						loadMusicType(checkedId);
						viewFlipper.showNext();
						isOver = true;
					} else if (viewFlipperIndex < checkedId) {
						viewFlipper.setInAnimation(animLeftIn);
						viewFlipper.setOutAnimation(animLeftOut);
						viewFlipper.addView(listV[checkedId]);
						loadMusicType(checkedId);
						viewFlipper.showNext();
						isOver = true;
					}
					if (viewFlipperIndex != checkedId) {
						viewFlipper.removeViewAt(0);
						viewFlipper.invalidate();
						isOver = false;
					}
					viewFlipperIndex = checkedId;
				}
			}
		}
	};
	/**
	 * Message 0 fetches the category list. Message 2 loads the songs of whichever tab is current.
	 * Message 2 is posted once the tabs exist and again when a download dialog is closed with its
	 * back button.
	 */
	public Handler handler=new Handler (){
		@Override
		public void handleMessage(Message msg) {
			// The exception from InitUserId is swallowed, so the category request is still sent if
			// it fails.
			if (msg.what==0) {
				clientMsg.Commandler(Store.this, new ClientMsg.SendMsg() {
					@Override
					public String SendMessage() throws JSONException {
						try {
							SPTools.user.InitUserId();
						} catch (IOException e) {
						}
						JSONObject js=new JSONObject();
						js.put("CMD", D.CMD.SongTypeList);
						js.put("vId",SPTools.getVerName());
						return js.toString();
					}
					@Override
					public boolean AnalysisMsg(JSONObject datajs) throws JSONException {
						// One RadioButton is added per category, with equal weight, so the tabs
						// share the bar width evenly.
						songTypeList=datajs.getJSONArray("msg");
						for (int i = 0; i < songTypeList.length(); i++) {
							RadioButton rr = new RadioButton(Store.this);
							rr.setTextSize(15f);
							rr.setTextColor(Color.WHITE);
							rr.setEllipsize(TextUtils.TruncateAt.MARQUEE);
							rr.setGravity(Gravity.CENTER_HORIZONTAL);
							rr.setBackgroundResource(R.drawable.home_btn_bg);
							rr.setPadding(0, 17, 0, 0);
							rr.setButtonDrawable(R.color.none);
							rr.setText(songTypeList.getJSONArray(i).getString(0));
							RadioGroup.LayoutParams lplp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT,
									RadioGroup.LayoutParams.WRAP_CONTENT, 1f);
							radioGroup.addView(rr, lplp);
						}
						// listV and songLists are sized from songTypeList. Both are indexed by tab
						// position from here on, so their lengths must match.
						listV = new ListView[songTypeList.length()];
						System.out.println("songle = "+songTypeList.length());
						// Each list gets a ListViewOnCL that holds its own index, so a click can
						// find the right adapter in listV.
						for (int i = 0; i < listV.length; i++) {
							listV[i] = new ListView(Store.this);
							listV[i].setCacheColorHint(0);
							listV[i].setSelector(R.drawable.listview_selector);
							listV[i].setDividerHeight(1);
							listV[i].setOnItemClickListener(new ListViewOnCL(i));
						}
						// songLists is created here, after the reply arrives. loadMusicType must
						// not run before this point.
						songLists = new JSONArray[listV.length];
						viewFlipperIndex = 0;
						System.out.println("listV "+listV);
						System.out.println("listV "+listV.length);
						System.out.println(viewFlipperIndex);
						viewFlipper.addView(listV[viewFlipperIndex]);
						((RadioButton) radioGroup.getChildAt(viewFlipperIndex)).setChecked(true);
						// Checking tab 0 fires tabListener with position 0. Because
						// viewFlipperIndex is already 0, neither switch branch runs, so the first
						// category is loaded through message 2 instead.
						handler.sendEmptyMessage(2);
						return true;
					}
					@Override
					public int getCommader() {
						return D.CMD.SongTypeList;
					}
				});
			} else if(msg.what==2){
				loadMusicType(viewFlipperIndex);
			}
		}
	};
	/**
	 * On return to the store, any offer-wall points are folded into the user's coins and the coin
	 * label is refreshed.
	 */
	@Override
	public void onRestart() {
		System.out.println("onRestart=onRestart");
		if (userCoinsText!=null) {
			 // queryPoints gives the points balance, and the same amount is passed to CoinsJia and
			 // then spent. Reading and spending the same value keeps points from being credited
			 // twice on a later restart. A negative coin total is shown as 0.
			 int jinbi=YoumiPointsManager.queryPoints(this);
             SPTools.user.CoinsJia(jinbi);
             YoumiPointsManager.spendPoints(this, jinbi);
             if (SPTools.user.Coins<0) {
 				userCoinsText.setText(String.valueOf(0));
 			}else {
 				userCoinsText.setText(String.valueOf(SPTools.user.Coins));
 			}
		}
		super.onRestart();
	}
	@Override
	public void onResume() {
		System.out.println("onRestart=onResume");
		super.onResume();
	}
	/**
	 * Releases the views, animations and the network and image helpers before the superclass call.
	 * clientMsg, imageLoader and adView are null-checked first because creation may not have
	 * reached them.
	 */
	@Override
	public void onDestroy() {
		linf = null;
		radioGroup = null;
		viewFlipper = null;
		songLists = null;
		if (clientMsg != null) {
			clientMsg.close();
		}
		clientMsg = null;
		listV = null;
		animLeftIn = null;
		animLeftOut = null;
		animRightIn = null;
		animRightOut = null;
		if (imageLoader != null) {
			imageLoader.clear();
		}
		imageLoader = null;
		if (adView!=null) {
			adView.destroy();
		}
		adView=null;
		super.onDestroy();
	}
	/**
	 * Builds the screen, sets up the ad and coin display, then starts the category fetch last.
	 * Message 0 uses clientMsg, radioGroup and viewFlipper, so they must already be set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, so the full-screen setup has to
		// come first.
		setFullSrceen();//设置全屏
		linf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);//获取系统Layout对象
		RelativeLayout Tab = (RelativeLayout) linf.inflate(R.layout.edit_store, null);
		setContentView(Tab);
	    radioGroup = (RadioGroup) Tab.findViewById(R.id.main_radio);
		viewFlipper = (ViewFlipper) Tab.findViewById(R.id.viewFlipper1);
		// The ad view from SPTools is placed in the layout's ad container, and onDestroy later
		// destroys it.
		adView =SPTools.getAdView(Store.this);
		((RelativeLayout)Tab.findViewById(R.id._guanggao)).addView(adView);
		userCoinsText=(TextView)Tab.findViewById(R.id.tv_coin_total);
		Button _tempBut=(Button)Tab.findViewById(R.id.button20);
		_tempBut.setText(SPTools.getARS(R.array.b_youmi_button));
		((Button)Tab.findViewById(R.id.button20)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YoumiOffersManager.showOffers(Store.this, 0);
			}
		});
		//获取金币并立即消费
		int jinbi=YoumiPointsManager.queryPoints(this);
		// Same points-to-coins transfer as in onRestart, run once at startup.
		SPTools.user.CoinsJia(jinbi);
        YoumiPointsManager.spendPoints(this, jinbi);
        if (SPTools.user.Coins<0) {
			userCoinsText.setText(String.valueOf(0));
		}else {
			userCoinsText.setText(String.valueOf(SPTools.user.Coins));
		}
		isOver = false;
		// The listener is attached before any tabs exist. The tabs are added later in the reply to
		// message 0.
		radioGroup.setOnCheckedChangeListener(tabListener);
		clientMsg = new ClientMsg();
		animLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		animLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		animRightIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		animRightOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		viewFlipperIndex = 0;
		imageLoader = new AsyncImageLoader();
		// The fetch is posted through the handler instead of being called directly, so it runs
		// after onCreate returns.
		handler.sendEmptyMessage(0);
	}

	/**
	 * Requests one category's song list, at most once per successful load. index is a tab position
	 * and must be below songLists.length.
	 */
	private void loadMusicType(final int index) {
		// A category is only requested while its slot in songLists is still null. Once a
		// non-empty list comes back, it is cached there and never fetched again.
		if (songLists[index] == null) {
			// The request carries the SongList command and the category's list id. If building the
			// JSON fails, SendMessage returns null.
			clientMsg.Commandler(Store.this,new ClientMsg.SendMsg() {
						@Override
						public String SendMessage() {
							JSONObject js=new JSONObject();
							try {
								js.put("CMD", D.CMD.SongList);
								// The list id sent to the server is element 1 of the category's
								// entry in songTypeList.
								js.put("listID",songTypeList.getJSONArray(index).getInt(1));
								return js.toString();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return null;
						}
						@Override
						public boolean AnalysisMsg(JSONObject datajs) throws JSONException {
							// getString throws if "msg" is absent. An empty value is skipped, and
							// the slot stays null, so the category is requested again the next
							// time it is shown.
							String msg=datajs.getString("msg");
							if (!TextUtils.isEmpty(msg)) {
								JSONArray ja=datajs.getJSONArray("msg");
								// Only a non-empty array is cached and bound to that tab's list.
								// An empty array leaves the list without an adapter.
								if (ja.length()>0) {
									songLists[index] = ja;
									listV[index].setAdapter(new ListAdapter(songLists[index]));
								}
							}
							return true;
						}
						@Override
						public int getCommader() {
							return D.CMD.SongList;
						}
					});
		}
	}
	/*全屏设置方法*/
	private void setFullSrceen() {
		// 去掉Activity上面的状态栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hides the status bar as well as the title bar removed above.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	/**
	 * Binds one category's song array to a list. Each element is a JSONObject with keys such as
	 * Name, Singer, Time, PlayCount, Coins and Iurl. getView also writes an ISDOWN flag into these
	 * objects.
	 */
	public class ListAdapter extends BaseAdapter {
		JSONArray jsArray;
		/**
		 * Maps row position to that row's download-status icon, so a finished download can hide
		 * it.
		 */
		Map<Integer,ImageView>viewMap=new HashMap<Integer, ImageView>();
		public ListAdapter(JSONArray json) {
			jsArray = json;
		}

		public ImageView getImageView(int position) {
			return viewMap.get(position);
		}

		@Override
		public int getCount() {
			return jsArray.length();
		}

		/**
		 * Returns the position itself, not the JSON object. Callers read the data through jsArray.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call, and the viewMap entry for the position is
			// replaced each time.
			View itemView = linf.inflate(R.layout.sp_ui_songlistitem, null);
			try {
				TextView songName = ((TextView) itemView.findViewById(R.id.textView1));
				JSONObject js = jsArray.getJSONObject(position);
				songName.setText(js.getString("Name"));
				// 是否已下载，根据本地目录判断
				ImageView downLoad = (ImageView) itemView.findViewById(R.id.imageView2);
				// ISDOWN is worked out once per song: true when a folder named after the song
				// exists in the download path. It is then stored in the JSON object, so later
				// calls and ListViewOnCL read the cached value without checking the disk.
				if (js.isNull("ISDOWN")) {
					String proName = js.getString("Name");
					File f = new File(SPTools.getDownLoadMusicPath(), proName);
					if (f.isDirectory()) {
						js.put("ISDOWN", true);
					} else {
						js.put("ISDOWN", false);
					}
				}
				if (js.getBoolean("ISDOWN")) {
					downLoad.setVisibility(View.GONE);
				} else {
					downLoad.setVisibility(View.VISIBLE);
				}

				ImageView News = (ImageView) itemView.findViewById(R.id.imageView3);
				// Only a news value of 0 shows the marker. A value of 1, any other number, or a
				// missing or null value hides it.
				if (!js.isNull("news")) {
					int newsFlag = js.getInt("news");
					if (newsFlag == 1) {
						News.setVisibility(View.GONE);
					} else if (newsFlag == 0) {
						News.setVisibility(View.VISIBLE);
					} else {
						News.setVisibility(View.GONE);
					}
				} else
					News.setVisibility(View.GONE);
				// 演唱者
				TextView text0 = (TextView) itemView.findViewById(R.id.textView2);
				String yanchang = js.getString("Singer");
				// org.json returns the text "null" for a JSON null, so that word in any letter
				// case is treated like an empty singer and shown as unknown.
				if (yanchang == null || TextUtils.isEmpty(yanchang) || yanchang.toUpperCase().equals("NULL")) {
					yanchang = SPTools.getARS(R.array.b_Unknown);
				}
				text0.setText(yanchang);
				// 时间
				TextView text1 = (TextView) itemView.findViewById(R.id.textView3);
				String time = js.getString("Time");
				if (time == null || TextUtils.isEmpty(time)) {
					time = SPTools.getARS(R.array.b_Unknown);
				}
				text1.setText(time);
				TextView Counter = (TextView) itemView.findViewById(R.id.textView4);
				Counter.setText(js.getString("PlayCount"));
				TextView coins = (TextView) itemView.findViewById(R.id.textView6);
				coins.setText(js.getString("Coins"));
				ImageView icon = (ImageView) itemView.findViewById(R.id.imageView1);
				// If any of the keys read above is missing, the JSONException is caught below and
				// the row keeps whatever fields were filled before the failure.
				String url = js.getString("Iurl");
				this.setViewImage(icon, url);
				// Only the download icon is recorded, and only when every key before this line was
				// read.
				viewMap.put(position, downLoad);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return itemView;
		}

		/**
		 * The bitmap arrives through a callback. It is applied only when it is non-null and has a
		 * positive width, so a failed load leaves the layout's default image.
		 */
		public void setViewImage(final ImageView v, String url) {
			imageLoader.load(Store.this, url, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Bitmap imageDrawable) {
					if (imageDrawable != null && imageDrawable.getWidth() > 0) {
						v.setImageBitmap(imageDrawable);
					}
				}
			});
		}
	}
	/**
	 * Each list gets its own listener. tabIndex is that list's tab position, used to find its adapter in
	 * listV.
	 */
	class ListViewOnCL implements AdapterView.OnItemClickListener {
		// 记录是第几个被点击列表
		int tabIndex = 0;

		public ListViewOnCL(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		/**
		 * Depends on the row having been drawn, because ISDOWN is put into the JSON object only by
		 * getView. getBoolean throws if it is missing, and the catch at the end then drops the
		 * click.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long rowId) {
			try {
				// 列表加载器，必须已经加载过了才会调用
				final ListAdapter listAdapter = (ListAdapter) listV[tabIndex].getAdapter();
				// 当前Index 所在的JSONObject
				JSONObject jsonObject = listAdapter.jsArray.getJSONObject(position);
				// 歌曲名
				final String SongName = jsonObject.getString("Name");
				// 是否下载这个资源文件
				boolean IsDown = jsonObject.getBoolean("ISDOWN");
				// A downloaded song opens a difficulty picker. A song that is not downloaded opens
				// a download prompt.
				if (IsDown) {// 如果已下载，则运行。。。。
					ViewGroup vg = (ViewGroup) linf.inflate(R.layout.sp_ui_down_jindu, null);
					// One dialog layout serves both the picker and the download progress view.
					// Here the progress section is hidden and the choice section is shown.
					final myDialog myDia = new myDialog(Store.this, R.style.dialog).creat(false).setView(vg, SPTools.SW - 80, ViewGroup.LayoutParams.WRAP_CONTENT).CloseKey()
							.showMyAlertDialog();
					vg.findViewById(R.id.linearLayout2).setVisibility(View.VISIBLE);
					// 隐藏进度条
					vg.findViewById(R.id.linearLayout1).setVisibility(View.GONE);
					((TextView) vg.findViewById(R.id.textView2)).setText(SPTools.getARS(R.array.s_0x07));//选择难度
					// The first three buttons are difficulties 0, 1 and 2. The last is the back
					// button, and the click handler below depends on that order.
					final Button but[] = { (Button) vg.findViewById(R.id.button1), (Button) vg.findViewById(R.id.button2), (Button) vg.findViewById(R.id.button3),
							(Button) vg.findViewById(R.id.button4) };
					//按语言设置难度按钮文字
					if (SPTools.languageV==SPTools.CHINA) {
						but[0].setText(R.string.al_jiandan_0);
						but[1].setText(R.string.al_kunnan_0);
						but[2].setText(R.string.al_zhuanjia_0);
					} else if (SPTools.languageV==SPTools.BIG5) {
						but[0].setText(R.string.al_jiandan_2);
						but[1].setText(R.string.al_kunnan_2);
						but[2].setText(R.string.al_zhuanjia_2);
					}else {
						but[0].setText(R.string.al_jiandan_1);
						but[1].setText(R.string.al_kunnan_1);
						but[2].setText(R.string.al_zhuanjia_1);
					}
					but[3].setText(SPTools.getARS(R.array.b_goback));
					// 未下载的难度对应按钮设为不可用
					for (int i = 0; i < 3; i++) {
						// Difficulty i is playable only when the song folder holds the file i.sav,
						// with i from 0 to 2. Missing files disable that button.
						File f = new File(SPTools.getDownLoadMusicPath(), jsonObject.getString("Name") + "/" + i + ".sav");
						// Example: if the song folder holds only 0.sav and 2.sav, only the middle
						// difficulty button is disabled.
						if (!f.exists()) {
							but[i].setEnabled(false);
						}
					}
					View.OnClickListener vocl = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The last button only closes the dialog. Any other button loads the
							// song and starts the game.
							if (v == but[but.length - 1]) {
								myDia.dismiss();
							} else {
								// The loop sets gameDifficulty to the index of the pressed button.
								SPprojectMessage nowPlayMusic = SPTools.LoadSong(Store.this, SPTools.FROM_DOWN, SongName);
								//判断选择的难度数据不等于退出
								for (int i = 0; i < but.length - 1; i++) {
									if (v == but[i]) {
										SPTools.gameDifficulty = i;
									} 
								}
								// The loaded song's fields are passed to MusicTap as one JSON
								// string under the "json" extra. If a put fails, the string holds
								// only the fields added before the failure.
								Intent intent = new Intent(Store.this, MusicTap.class);
								JSONObject jsm=new JSONObject();
								try {
									jsm.put("type", nowPlayMusic.From);
									jsm.put("peopleName", nowPlayMusic.peopleName);
									jsm.put("musicType", nowPlayMusic.musicType);
									jsm.put("songPath", nowPlayMusic.songPath);
									jsm.put("themePath", nowPlayMusic.themePath);
									jsm.put("vOffset", nowPlayMusic.vOffset);
									jsm.put("iconPath", nowPlayMusic.iconPath);
									jsm.put("totalTime", nowPlayMusic.totalTime);
									jsm.put("songName", nowPlayMusic.songName);
									jsm.put("ParentName", nowPlayMusic.projectName);
									jsm.put("songID", nowPlayMusic.songID);
									jsm.put("ParentNamePath", nowPlayMusic.ParentPath);
									
									jsm.put("dianjishu", nowPlayMusic.DianJiCounter);
									jsm.put("coins", nowPlayMusic.NeedDownCoins);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								intent.putExtra("json", jsm.toString());
								startActivity(intent);
								// The dialog and then the store close once the game starts.
								myDia.dismiss();
								Store.this.finish();
							}
						}
					};
					// The same listener handles all four buttons and tells them apart by
					// reference.
					for (int i = 0; i < but.length; i++) {
						but[i].setOnClickListener(vocl);
					}
				} else {
					// Confirm prompt whose text ends with the song name. Cancel passes a null
					// listener, so it only closes the prompt.
					new myDialog(Store.this, R.style.dialog).creat(false).setMessage(SPTools.getARS(R.array.s_0x08)+SongName)//是否下载歌曲
							.addButtonDialog(myDialog.but_Left, SPTools.getARS(R.array.b_down), new DialogInterface.OnClickListener() {//下载
								public void onClick(DialogInterface dialog, int which) {
									System.out.println("测试是这里被触发 调用了继续获得积分");
									ViewGroup vg = (ViewGroup) linf.inflate(R.layout.sp_ui_down_jindu, null);
									// After confirming, the progress dialog opens and HttpDownSong
									// gets the row's JSON, this layout, the dialog and the coin
									// label.
									final myDialog myDia = new myDialog(Store.this, R.style.dialog).creat(false).setView(vg, SPTools.SW - 80, ViewGroup.LayoutParams.WRAP_CONTENT)
											.CloseKey().showMyAlertDialog();
									Button but_1 = (Button) vg.findViewById(R.id.button1);
								    Button but_2 = (Button) vg.findViewById(R.id.button2);
									Button but_3 = (Button) vg.findViewById(R.id.button3);
									Button but_4 = (Button) vg.findViewById(R.id.button4);
									// Buttons 4 and 5 both get the back label and act the same
									// way.
									Button but_5 = (Button) vg.findViewById(R.id.button5);
									if (SPTools.languageV==SPTools.CHINA) {
										but_1.setText(R.string.al_jiandan_0);
										but_2.setText(R.string.al_kunnan_0);
										but_3.setText(R.string.al_zhuanjia_0);
									} else if (SPTools.languageV==SPTools.BIG5) {
										but_1.setText(R.string.al_jiandan_2);
										but_2.setText(R.string.al_kunnan_2);
										but_3.setText(R.string.al_zhuanjia_2);
									}else {
										but_1.setText(R.string.al_jiandan_1);
										but_2.setText(R.string.al_kunnan_1);
										but_3.setText(R.string.al_zhuanjia_1);
									}
									but_4.setText(SPTools.getARS(R.array.b_goback));
									but_5.setText(SPTools.getARS(R.array.b_goback));
									// 选择下载每种难度后，进入界面游戏画面
									View.OnClickListener vocl = new View.OnClickListener() {//点击事件
										@Override
										public void onClick(View v) {
											// Going back posts message 2. That reloads the current
											// tab only if its songLists slot is still null.
											if (v == but_4 || v == but_5) {
												myDia.dismiss();
												handler.sendEmptyMessage(2);//如果点击了退回的后，发送一个处理信号，加载下。。。
											} else {
												SPprojectMessage nowPlayMusic = SPTools.LoadSong(Store.this, SPTools.FROM_DOWN, SongName);
												// Buttons 1 to 3 set difficulty 0 to 2. Unlike the
												// downloaded branch, none of them is disabled here.
												if (v == but_1) {
													SPTools.gameDifficulty = 0;
												} else if (v == but_2) {
													SPTools.gameDifficulty = 1;
												} else if (v == but_3) {
													SPTools.gameDifficulty = 2;
												}
												Intent intent = new Intent(Store.this, MusicTap.class);
												JSONObject jsm=new JSONObject();
												try {
													jsm.put("type", nowPlayMusic.From);
													jsm.put("peopleName", nowPlayMusic.peopleName);
													jsm.put("musicType", nowPlayMusic.musicType);
													jsm.put("songPath", nowPlayMusic.songPath);
													jsm.put("themePath", nowPlayMusic.themePath);
													jsm.put("vOffset", nowPlayMusic.vOffset);
													jsm.put("iconPath", nowPlayMusic.iconPath);
													jsm.put("totalTime", nowPlayMusic.totalTime);
													jsm.put("songName", nowPlayMusic.songName);
													jsm.put("ParentName", nowPlayMusic.projectName);
													jsm.put("songID", nowPlayMusic.songID);
													jsm.put("ParentNamePath", nowPlayMusic.ParentPath);
													
													jsm.put("dianjishu", nowPlayMusic.DianJiCounter);
													jsm.put("coins", nowPlayMusic.NeedDownCoins);
												} catch (JSONException e) {
													System.out.println("xie chu cuo || ");
													e.printStackTrace();
												}
												intent.putExtra("json", jsm.toString());
												startActivity(intent);
												Store.this.finish();
											}
											// Runs on both paths, so the dialog is closed whether
											// the player went back or started a game.
											myDia.dismiss();
										}
									};
									but_1.setOnClickListener(vocl);
									but_2.setOnClickListener(vocl);
									but_3.setOnClickListener(vocl);
									but_4.setOnClickListener(vocl);
									but_5.setOnClickListener(vocl);
									// position and listAdapter are captured, so DownOver updates
									// the row that was clicked.
									new HttpDownSong(Store.this, new HttpDownSong.downOther() {
										@Override
										public void Downing(int playCount, Object[] downCount) {
										}
										@Override
										public void DownOver() {
											// Hides the clicked row's download icon, using the
											// viewMap entry set when that row was drawn, then
											// redraws the list.
											listAdapter.getImageView(position).setVisibility(View.GONE);
											//更新按钮数据显示
											listAdapter.notifyDataSetChanged();
										}
										@Override
										public void DownBegin() {
										}
									}, jsonObject, vg, myDia, userCoinsText);
								}
							}).addButtonDialog(myDialog.but_Right, SPTools.getARS(R.array.b_cancel), null).showMyAlertDialog();//取消
				}
			} catch (JSONException JSE) {
				JSE.printStackTrace();
			}
		}
	}
}
