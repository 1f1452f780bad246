/*
 * Runs the app's main screen: onCreate fits the screen size to one of three layouts, loads saved
 * settings into SPTools, and posts to handler, which builds the home menu, the help and about
 * dialogs and the settings view, and starts the music-list and store activities. Each screen
 * change is a message to handler, and the int gameState records the current screen so that menu
 * clicks count only on the menu and onKeyDown can send back to the screen above. After the home
 * page is built, a Version runnable on its own thread fetches the server's version and song count,
 * uploads saved play counts and may post -10000 or -10001 back to handler for a prompt. IsVersion
 * decides whether those prompts appear: onStop clears it, and onCreate and onRestart set it.
 */
package com.dorverel.music_eng;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.client.Client;
import com.google.ads.AdView;
import com.store.D;
import com.store.Store;
import com.ui.SPTools;
import com.ui.SPgameSet;
import com.ui.musicListActivity;
import com.ui.myDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.youmi.android.appoffers.YoumiOffersManager;

import org.json.JSONException;
import org.json.JSONObject;

public class midlet extends Activity {
	/**
	 * Set to this activity in onCreate and shared statically, so it holds the most recently
	 * created instance.
	 */
	public static Context con;
	/**
	 * Gates the update and new-song prompts: true from onCreate and onRestart, false after onStop,
	 * so a server reply that arrives while the activity is stopped shows nothing.
	 */
	static boolean IsVersion = false;
	ViewGroup mainViewGroup, OtherViewGroup;
	RelativeLayout[] StoreSongSort;
	LayoutInflater linf;
	// 广告
	public AdView admobView;
	/**
	 * Wrap-content params centred in the parent; onCreate builds them and each loading ProgressBar
	 * reuses them, and onDestroy sets them to null.
	 */
	RelativeLayout.LayoutParams RelaLayoutCenter = null;
	SPgameSet sp_gameSet;
	public int DianJiType = 0;

	/**
	 * Screen-state codes kept in gameState and only compared for equality, so each must differ
	 * from every other CTS_ code and from the starting value 0.
	 */
	private static final int CTS_Logo = 0xffff5000, CTS_Meun = 0xffff4ffe;
	private static final int CTS_initMeun = 0xffff4fff,
			CTS_initMusicList = 0xffff4ffd, CTS_music_list = 0xffff4ffc;
	private static final int CTS_MusicListToUserMessage = 0xffff4ff7;
	private static final int CTS_MeunToUserMessage = 0xffff4ff9,
			CTS_help = 0xffff4ff6, CTS_initSet = 0xffff4ffb,
			CTS_Set = 0xffff4ffa, CTS_SetToUserMessage = 0xffff4ff8;
	private static final int CTS_Load_GAME_Message = 0xffff4ff5;
	private static final int CTS_GAME_RUN = 0xffff4ff4, CTS_GameOver = 0xffff4ff3;
	private static final int CTS_SongListItem = 0xffff4fef;
	private static final int CTS_about = 0xffff4ff2, CTS_SongList = 0xffff4ff1;
	/**
	 * What-codes for handler messages; they share the handler with the version codes -10000 and
	 * -10001, so new codes must not collide with those.
	 */
	private static final int M_init_music_local_search_interface = 0x00A00000,
			M_init_game_HomePage = 0x00A00003, M_add__game_HomePage = 0x00A00004,
			M_add_game_set = 0x00A00006, M_init_game_set = 0x00A00005;
	private static final int M_GameHelp = 0x00A00008, M_load_game_message = 0x00A00009,
			M_gameAbout = 0x00A0000e, M_SongList = 0x00A00010,
			M_initSongList = 0x00A0000f;

	String youmi_id = "YOUR_YOUMI_APP_ID";
	String youmi_key = "YOUR_YOUMI_APP_SECRET";

	/**
	 * Does all view work on the main thread; the worker threads in this class only set state and
	 * post a what-code here.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message m) {
			// Posted by Version.run when the server reports a higher version code than the
			// installed one; the left button opens the returned download link and the right one
			// finishes the activity.
			if (m.what == -10000) {
				if (IsVersion) {
					new myDialog(midlet.this).creat(false)
							.setMessage(SPTools.getARS(R.array.b_gx))
							.addButtonDialog(myDialog.but_Left,
									SPTools.getARS(R.array.b_gengxin1),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											startActivity(new Intent(
													Intent.ACTION_VIEW, Uri
															.parse(version_downUrl)));
										}
									})
							.addButtonDialog(myDialog.but_Right,
									SPTools.getARS(R.array.b_cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											finish();
										}
									}).showMyAlertDialog();
				}

			} else if (m.what == -10001) {
				// Posted when the server's song count is above the stored songcounter; saving
				// SongCount here stops the same count from prompting again, and GO opens the store
				// through M_initSongList.
				if (IsVersion) {
					Pref.loadInt(midlet.this, "songcounter", 0);
					Pref.SaveInt(midlet.this, "songcounter", SongCount);
					new myDialog(midlet.this)
							.creat(false)
							.setMessage(SPTools.getARS(R.array.b_yinyue))
							.addButtonDialog(myDialog.but_Left, "GO",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											handler.sendEmptyMessage(M_initSongList);
										}
									}).showMyAlertDialog();
				}
			}
			if (m.what == M_load_game_message) {

			} else if (m.what == M_init_music_local_search_interface) {
				// Starts musicListActivity on top and leaves gameState as it was.
				Intent it = new Intent(midlet.this, musicListActivity.class);
				midlet.this.startActivity(it);
			} else if (m.what == M_init_game_HomePage) {
				// Shows a centred spinner while a worker thread sets gameState back to the menu
				// and posts M_add__game_HomePage, which builds the page on the main thread.
				mainViewGroup.removeAllViews();
				ProgressBar propBar = new ProgressBar(midlet.this);
				propBar.setLayoutParams(RelaLayoutCenter);
				mainViewGroup.addView(propBar);
				new Thread() {
					public void run() {
						gameState = CTS_Meun;
						handler.sendEmptyMessage(M_add__game_HomePage);
					}
				}.start();
			} else if (m.what == M_add__game_HomePage) {
				try {
					// A failure to load coins is printed and ignored, so the home page is still
					// built.
					SPTools.user.InitCoins();
				} catch (Exception e) {
					System.out.println("错误！！错误！！错误！！错误！！错误！！");
				}
				mainViewGroup.removeAllViews();
				View HomePage = initHomePage();
				mainViewGroup.addView(HomePage);
				HomePage.startAnimation(AnimationUtils.loadAnimation(
						midlet.this, R.anim.alphain));
				// -1 means no language has been saved: English is stored as the default and a
				// chooser is shown, and the version check starts when the chooser is left by skip,
				// by releasing back, or by a selection; with a saved language the check starts
				// right away.
				if (SPTools.languageV == -1) {
					SPTools.languageV = SPTools.ENGLISH;
					Pref.saveLanguageVersion(SPTools.languageV);
					RelativeLayout rel = (RelativeLayout) linf.inflate(
							R.layout.chioce_language, null);
					Spinner spinner = (Spinner) rel
							.findViewById(R.id.spinner1);
					ArrayAdapter<CharSequence> adapter=ArrayAdapter.createFromResource(midlet.this, R.array.languageVersion, R.layout.simple_spinner_item);
					adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
					spinner.setAdapter(adapter);
					// Spinner positions are used directly as language values, so the order of the
					// languageVersion array must follow SPTools' language codes.
					spinner.setSelection(SPTools.languageV);
					final myDialog my =new myDialog(
							midlet.this, R.style.dialog).creat(false)
							.setMessage("Please choose your language,you can modify it in setting interface.")
							.setView(rel)
							.addButtonDialog(myDialog.but_Center,"skip",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											new Version(midlet.this).start();
										}
									}).showMyAlertDialog();
					my.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								// onKey sees the key's down and its up: one check, on the up.
								if (event.getAction() == KeyEvent.ACTION_UP)
									new Version(midlet.this).start();
								return false;
							}

							// Keys other than back are consumed, so the chooser can be left only
							// by back, by skip or by a selection.
							return true;
						}
					});
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						// The Spinner reports its initial selection once when shown; counter skips
						// that first call, so only a later choice saves the language, updates the
						// title image and closes the dialog.
						int counter=0;
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							if((counter++)!=0){
							SPTools.languageV = position;
							Pref.saveLanguageVersion(SPTools.languageV);
							if (SPTools.languageV == SPTools.CHINA) {
								((ImageView) HomePage
										.findViewById(R.id.imageView3)).setImageResource(R.drawable.y020_0);
							}  else if (SPTools.languageV == SPTools.ENGLISH) {
								((ImageView) HomePage
										.findViewById(R.id.imageView3))
										.setImageResource(R.drawable.y020_1);
							} else if (SPTools.languageV == SPTools.BIG5) {
								((ImageView) HomePage
										.findViewById(R.id.imageView3))
										.setImageResource(R.drawable.y020_2);
							}
							my.dismiss();
							new Version(midlet.this).start();}
						}
	
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				} else {
					new Version(midlet.this).start();
				}
			} else if (m.what == M_init_game_set) {
				// Same loading pattern as the home page: SPgameSet is built on a worker thread,
				// and M_add_game_set then attaches its view rlv.
				mainViewGroup.removeAllViews();
				ProgressBar propBar = new ProgressBar(midlet.this);
				propBar.setLayoutParams(RelaLayoutCenter);
				mainViewGroup.addView(propBar);
				new Thread() {
					public void run() {
						sp_gameSet = new SPgameSet(midlet.this, linf);
						gameState = CTS_Set;
						handler.sendEmptyMessage(M_add_game_set);
					}
				}.start();
			} else if (m.what == M_add_game_set) {
				mainViewGroup.removeAllViews();
				mainViewGroup.addView(sp_gameSet.rlv);
				mainViewGroup.startAnimation(AnimationUtils.loadAnimation(
						midlet.this, R.anim.alphain));
			} else if (m.what == M_GameHelp) {
				// languageV indexes these rows directly, so it must be 0, 1 or 2; row 0 holds the
				// message arrays and row 1 the title arrays, one per language.
				int sid[][] = { {R.array.game_help_0, R.array.game_help_1,R.array.game_help_2},
						{R.array.game_help_tile_0, R.array.game_help_tile_1,R.array.game_help_tile_2} };
				String helpMsgs[] = getResources().getStringArray(
						sid[0][SPTools.languageV]);
				String helpTitles[] = getResources().getStringArray(
						sid[1][SPTools.languageV]);
				// The three entries of list_adapter_key name the title, message and icon columns,
				// which the SimpleAdapter matches in order to help_title, help_msg and help_icon.
				String[] key = getResources().getStringArray(
						R.array.list_adapter_key);
				final int tipsIcon[] = new int[] { R.drawable.help_00,
						R.drawable.help_01, R.drawable.help_02,
						R.drawable.help_03, R.drawable.help_04,
						R.drawable.help_05 };
				ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
				// helpMsgs sets the row count, so helpTitles needs at least as many entries, and so does
				// tipsIcon, which has 6.
				for (int i = 0; i < helpMsgs.length; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(key[0], helpTitles[i]);
					map.put(key[1], helpMsgs[i]);
					map.put(key[2], tipsIcon[i]);
					data.add(map);
				}
				SimpleAdapter adapter = new SimpleAdapter(
						midlet.this,
						data,
						R.layout.help_item,
						key,
						new int[] { R.id.help_title, R.id.help_msg,
								R.id.help_icon });
				ListView lv = new ListView(midlet.this);

				// A cache colour hint of 0 keeps the list transparent while it scrolls, and the
				// none colour removes the highlight on press.
				lv.setCacheColorHint(0);
				lv.setSelector(R.color.none);

				lv.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_INSET);
				lv.setAdapter(adapter);
				final myDialog myd = new myDialog(midlet.this, R.style.dialog)
						.creat(true);
				// Only the three known language codes set a title; any other value leaves the
				// title unset here.
				if (SPTools.languageV == SPTools.CHINA) {
					myd.setTitleText(R.string.help_title_0);
				}  else if (SPTools.languageV == SPTools.ENGLISH) {
					myd.setTitleText(R.string.help_title_1);
				} else if (SPTools.languageV == SPTools.BIG5) {
					myd.setTitleText(R.string.help_title_2);
				}
				myd.setIconBackgroundResource(R.drawable.y006);
				myd.setView(lv);
				myd.showMyAlertDialog();
				// The help screen is a dialog, so back reaches this listener and not onKeyDown; it
				// puts gameState back to the menu so that menu clicks work again, and returning
				// false leaves the key to the dialog's own handling.
				myd.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							android.view.KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							gameState = CTS_Meun;
						}
						return false;
					}
				});
			} else if (m.what == M_gameAbout) {
				// Same pattern as help: title and message chosen by language, and back restores
				// the menu state.
				final myDialog myd = new myDialog(midlet.this, R.style.dialog)
						.creat(true);
				if (SPTools.languageV == SPTools.CHINA) {
					myd.setTitleText(R.string.about_title_0);
					myd.setMessage(R.string.about_msg_0);
				}  else if (SPTools.languageV == SPTools.ENGLISH) {
					myd.setTitleText(R.string.about_title_1);
					myd.setMessage(R.string.about_msg_1);
				} else if (SPTools.languageV == SPTools.BIG5) {
					myd.setTitleText(R.string.about_title_2);
					myd.setMessage(R.string.about_msg_2);
				}
				myd.setIconBackgroundResource(R.drawable.y004);
				myd.showMyAlertDialog();
				myd.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							android.view.KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							gameState = CTS_Meun;
						}
						return false;
					}
				});
			} else if (m.what == M_initSongList) {
				// Opens the Store activity; both the menu's store button and the new-songs prompt
				// lead here.
				Intent it=new Intent(midlet.this, Store.class);
				midlet.this.startActivity(it);
			}
		}
	};

	int SongListChoiceId = 0;
	private int gameState = 0x00000000;

	/**
	 * Must run before setContentView in onCreate, because window features cannot be requested once
	 * content is set.
	 */
	private void setFullSrceen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullSrceen();
		Display display = getWindowManager().getDefaultDisplay();
		SPTools.languageV = Pref.loadLanguageVersion(this);
		// The width is read and then fixed at 320, the design width that initHomePage also uses.
		SPTools.SW = display.getWidth();
		SPTools.SH = display.getHeight();
		SPTools.SW = 320;
		SPTools.CHA = 0;
		// Snaps the height to one of three layout heights: below 533 becomes 480, 534 to 568
		// becomes 533, and above 569 becomes 569; for example 800 gives 569 and 500 gives 480.
		if (SPTools.SH == 480 || SPTools.SH == 533 || SPTools.SH == 569) {

		} else {
			if (SPTools.SH < 533) {
				SPTools.SH = 480;
			} else if (SPTools.SH < 569) {
				SPTools.SH = 533;
			} else {
				SPTools.SH = 569;
			}
		}

		// Only the tallest layout gets the offset of 33 in CHA; the other two keep 0.
		if (SPTools.SH == 569) {
			SPTools.CHA = 33;
		}
		SPTools.IsZhenDong = Pref.loadBoolean(this, "_zhen_dong");
		SPTools.IsTeXiao = Pref.loadBoolean(this, "_texiao");

		// The stored speed is capped at 60 and written back, so the saved value stays in range.
		SPTools.GameSpeed = Pref.loadFloat(this, "_game_speed");
		if (SPTools.GameSpeed > 60) {
			SPTools.GameSpeed = 60;
		}
		Pref.saveFloat(this, "_game_speed", SPTools.GameSpeed);
		setContentView(R.layout.main);
		con = this;
		mainViewGroup = ((ViewGroup) findViewById(R.id.relativeLayout1));
		OtherViewGroup = ((ViewGroup) findViewById(R.id.relativeLayout2));
		linf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The ad goes into the second container, apart from mainViewGroup, which the handler
		// clears on every screen change.
		admobView = SPTools.getAdView(this);

		OtherViewGroup.addView(admobView);
		RelaLayoutCenter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelaLayoutCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
		YoumiOffersManager.init(this, youmi_id, youmi_key);
		// The menu state is set directly and the page is posted without the loading spinner; the
		// handler builds it after onCreate returns.
		gameState = CTS_Meun;
		SPTools.user = new User(this);
		handler.sendEmptyMessage(M_add__game_HomePage);
		// Set after posting; Version starts only from the handler, after onCreate returns, so its
		// prompts find this true.
		IsVersion = true;
	}

	@Override
	public void onStop() {
		IsVersion = false;

		super.onStop();

	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Visible again: the prompts that onStop held back may show.
		IsVersion = true;
	}

	/**
	 * Written by the Version thread from the server reply and saved as songcounter when the -10001
	 * prompt is shown.
	 */
	int SongCount = 0;
	/**
	 * Static flag that onKeyDown reads in the game-over state.
	 */
	public static boolean isClickAG = false;

	/**
	 * Clears references and syncs user data, clearing SPTools.user in finally even after an
	 * IOException, then closes each Client in Client.arrayList from last to first, destroys the ad
	 * view and kills the process.
	 */
	public void onDestroy() {
		linf = null;
		mainViewGroup = null;
		RelaLayoutCenter = null;
		try {
			if (SPTools.user != null) {
				SPTools.user.TongBuPrefAndInfo();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			SPTools.user = null;
		}
		sp_gameSet = null;
		for (int i = Client.arrayList.size() - 1; i >= 0; i--) {
			Client.arrayList.get(i).close();
		}
		if (admobView != null) {
			admobView.destroy();
		}
		admobView = null;
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}


	/**
	 * Builds the menu page at a fixed 320x569, centred in mainViewGroup; the inner 320x480 block
	 * is pushed down 40 for height 533 and 60 for height 569, and at 480 it keeps its XML layout.
	 */
	private RelativeLayout initHomePage() {
		RelativeLayout rl1 = (RelativeLayout) linf.inflate(R.layout.sp_menu,
				null);
		RelativeLayout.LayoutParams rLayout = new RelativeLayout.LayoutParams(
				320, 569);
		rLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		rl1.setLayoutParams(rLayout);
		// Unlike the chooser's listener, any language other than Chinese or Big5 falls back to the
		// English title image.
		if (SPTools.languageV == SPTools.CHINA) {
			((ImageView) rl1.findViewById(R.id.imageView3))
					.setImageResource(R.drawable.y020_0);
		}  else if (SPTools.languageV == SPTools.BIG5) {
			((ImageView) rl1.findViewById(R.id.imageView3))
					.setImageResource(R.drawable.y020_2);
		} else {
			((ImageView) rl1.findViewById(R.id.imageView3))
					.setImageResource(R.drawable.y020_1);
		}
		initMeun(rl1);
		RelativeLayout rl2 = (RelativeLayout) rl1
				.findViewById(R.id.relativeLayout1);
		RelativeLayout.LayoutParams rLayout1 = new RelativeLayout.LayoutParams(
				320, 480);
		if (SPTools.SH == 533) {
			rLayout1.topMargin = 40;
			rl2.setLayoutParams(rLayout1);
		} else if (SPTools.SH == 569) {
			rLayout1.topMargin = 60;
			rl2.setLayoutParams(rLayout1);
		}
		return rl1;
	}

	private void initMeun(final RelativeLayout rlv) {

		final ImageButton _player = (ImageButton) rlv
				.findViewById(R.id.btn_0_player);
		final ImageButton _help = (ImageButton) rlv
				.findViewById(R.id.btn_2_music);
		final ImageButton  _store=(ImageButton) rlv
				.findViewById(R.id.btn_3_edit);
		final ImageButton _set = (ImageButton) rlv
				.findViewById(R.id.btn_4_set);
		final ImageButton _about=(ImageButton) rlv
				.findViewById(R.id.btn_5_stroe);
		
		final ImageView _zhuanquan=(ImageView) rlv
				.findViewById(R.id.imageView2);
		// Starts the edit animation on imageView2 each time the page is built.
		_zhuanquan.startAnimation(AnimationUtils.loadAnimation(
				midlet.this, R.anim.edit));
		
		// One listener serves all five buttons and acts only while gameState is the menu state, so
		// taps during the help or about dialog or while settings load are ignored; help and about
		// set their state after posting, which still comes before the handler runs, since the
		// message is handled after this click returns.
		View.OnClickListener ocl = new View.OnClickListener() {
			public void onClick(View v) {
				if (gameState == CTS_Meun) {
					if (v == _player) {
						handler.sendEmptyMessage(M_init_music_local_search_interface);
					} else if (v == _help) {
						handler.sendEmptyMessage(M_GameHelp);
						gameState = CTS_help;
					} else if (v == _store) {
						handler.sendEmptyMessage(M_initSongList);
					} else if (v == _set) {
						gameState = CTS_initSet;
						handler.sendEmptyMessage(M_init_game_set);
					} else if (v == _about) {
						handler.sendEmptyMessage(M_gameAbout);
						gameState = CTS_about;
					}
				}
			}
		};
		_player.setOnClickListener(ocl);
		_help.setOnClickListener(ocl);
		_store.setOnClickListener(ocl);
		_set.setOnClickListener(ocl);
		_about.setOnClickListener(ocl);
	}

	/**
	 * Back moves one screen up by gameState: the settings and list states rebuild the home page,
	 * the menu and logo states finish the activity, and states without a case do nothing; the
	 * result is false in every case.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (gameState) {
			case CTS_SongList:
				gameState = CTS_initMeun;
				handler.sendEmptyMessage(M_init_game_HomePage);
				break;
			case CTS_SongListItem:
				gameState = CTS_SongList;
				handler.sendEmptyMessage(M_SongList);
				break;
			case CTS_Meun:
				finish();
				break;
			case CTS_Logo:
				finish();
				break;
			case CTS_music_list:
				gameState = CTS_initMeun;
				handler.sendEmptyMessage(M_init_game_HomePage);
				break;
			case CTS_MusicListToUserMessage:
				gameState = CTS_initMusicList;
				handler.sendEmptyMessage(M_init_music_local_search_interface);
				break;
			case CTS_MeunToUserMessage:
				gameState = CTS_initMeun;
				handler.sendEmptyMessage(M_init_game_HomePage);
				break;
			case CTS_Set:
				gameState = CTS_initMeun;
				handler.sendEmptyMessage(M_init_game_HomePage);
				break;
			case CTS_SetToUserMessage:
				gameState = CTS_initSet;
				handler.sendEmptyMessage(M_init_game_set);
				break;
			case CTS_GameOver:
				// After game over, back returns to the music list only when isClickAG is false.
				if (!isClickAG) {
					gameState = CTS_initMusicList;
					handler.sendEmptyMessage(M_init_music_local_search_interface);
				}
				break;
			default:
				break;
			}
		}
		return false;
	}

	// version
	String version_downUrl;

	/**
	 * Does the server round trips on its own thread; use start(), since calling run() directly
	 * would block the main thread with network I/O.
	 */
	class Version implements Runnable {
		Activity activity;
		boolean IsRun;

		public Version(Activity activity) {
			this.activity = activity;
		}

		public void start() {
			new Thread(this).start();
		}

		@Override
		public void run() {

			// Everything is skipped when no network is available.
			if (Client.isNetworkAvailable(activity)) {

				Client client = new Client(activity);

				// Version exchange: sends CMD VERSION_CODE with vId General and reads one reply.
				if (client.init(activity)) {
					try {
						SPTools.user.InitUserId();
						JSONObject json = new JSONObject();
						json.put("CMD", D.CMD.VERSION_CODE);
						json.put("vId", "General");
						client.send(json.toString());
						String msg = client.getMsg();
						if (msg != null) {
							JSONObject jsonObject = new JSONObject(msg);
							if (jsonObject.getInt("CMD") == D.CMD.VERSION_CODE) {
								// A reply with SQL_CLOSE is ignored, and the update prompt comes
								// first: server Code 5 against installed 4 posts -10000; Code 4
								// with SongCount 120 and a stored songcounter of 100 posts -10001;
								// a stored 120 posts nothing.
								if (jsonObject.isNull("SQL_CLOSE")) {
									int version_id = jsonObject.getInt("Code");
									SongCount = jsonObject.getInt("SongCount");
									version_downUrl = jsonObject
											.getString("Url");
									System.out.println("version_id="
											+ version_id);
									System.out.println("version_id11="
											+ getAppVersionCode(midlet.this));
									System.out.println("url=" + version_downUrl);
									if (version_id > getAppVersionCode(midlet.this)) {
										handler.sendEmptyMessage(-10000);
									} else if (SongCount > Pref.loadInt(
											midlet.this, "songcounter", 0)) {
										handler.sendEmptyMessage(-10001);
									}
								}
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					client.close();
				}
				// Play counts saved under savePlayCount are uploaded over a fresh init of the same
				// client, tried even when the version exchange did not connect; the key is cleared
				// only after send returns, so a failed send keeps it for the next run.
				String tempString = Pref.loadString(midlet.this,
						"savePlayCount");
				if (tempString != null) {
					if (client.init(midlet.this)) {
						try {
							JSONObject Json = new JSONObject();
							Json.put("CMD", D.CMD._SongPlayCount);
							Json.put("MSG", tempString);

							client.send(Json.toString());
							Pref.saveString(midlet.this, "savePlayCount", null);
						} catch (Exception e) {
						}
						client.close();
					}
				}
				try {
					// Uploads pending downloads or edits; any failure is ignored.
					SPTools.user.SendDownsOrEditsToServer();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Reads the installed versionCode from PackageManager; on any exception it returns 0, so any
	 * positive server Code counts as newer.
	 */
	public static int getAppVersionCode(Context context) {
		int versionCode = 0;
		try {
			// 获取packagemanager的实例
			PackageManager pm = context.getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}
}
