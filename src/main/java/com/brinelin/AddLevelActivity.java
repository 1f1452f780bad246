/*
 * Shows the difficulty levels saved in one project folder and lets the user open one, delete one
 * after confirmation, or add a missing one, each path ending in EditActivity or in a rebuilt list.
 * All screen changes go through one Handler keyed by message code: 3 rebuilds the screen, 0 lists
 * missing levels, 1 asks which existing level to copy from, and 2 confirms a deletion. The `have`
 * flags, refreshed by initListView, and the field Level are shared by these steps, so message 3
 * must run before 0, 1 or 2.
 */
package com.brinelin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorverel.music_eng.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ui.SPTools;
import com.ui.myDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddLevelActivity extends Activity {
	/**
	 * Level index recovered from a tapped row's text; message 1 passes it as "Level" and message 2
	 * uses it to pick the file suffix.
	 */
	int Level;
	String projectName;
	/**
	 * Launch mode from the "type" extra, default 0; only value 1 changes what Back does.
	 */
	int TYPE;
	RelativeLayout main;
	myDialog myDialogCreatMsg;
	myDialog myDialogXinJian;
	public AdView admobView1;
	/**
	 * One flag per level, at the same index as the levels arrays; message 1 reads the creatMsg
	 * arrays at index i + 1 for flag i.
	 */
	boolean[] have;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		TYPE = intent.getIntExtra("type", 0);
		projectName = intent.getStringExtra("NewOrOpen");

		main = new RelativeLayout(this);
		main.setBackgroundResource(R.drawable.ui_background);

		// --------AD管理-------
		admobView1 = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		/*
		 * Publisher ID
		 */
		admobView1.loadAd(new AdRequest());
		// A new ad view has no layout params yet; these are set before the view is added to main
		// in message 3.
		RelativeLayout.LayoutParams adlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		admobView1.setLayoutParams(adlp);
		setContentView(main);
		// The screen is filled by message 3 rather than built here, so first display and later
		// refreshes share one path.
		handler.sendEmptyMessage(3);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// bR stays true only for Back with type 1; every other key or type returns whatever the
		// default handling returns.
		boolean bR = true;
		// With type 1, Back starts NoteEdit with CLEAR_TOP, and true is returned so the system
		// does not also handle it.
		if (TYPE == 0) {
			bR = super.onKeyDown(keyCode, event);
		} else if (TYPE == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, NoteEdit.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else
			bR = super.onKeyDown(keyCode, event);
		return bR;
	}

	@Override
	public void onDestroy() {
		admobView1.destroy();
		super.onDestroy();
	}

	/**
	 * Builds the project name label, a title in the current language, the list of existing levels
	 * and, if room remains, an add button; it also reloads `have` from the project folder on every
	 * call.
	 */
	public LinearLayout initListView() {
		LinearLayout linear = new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);

		TextView tv1 = new TextView(this);
		tv1.setPadding(5, 5, 0, 5);
		tv1.setTextSize(11);
		tv1.setText(projectName);
		linear.addView(tv1);

		TextView tv = new TextView(this);
		tv.setPadding(20, 20, 0, 10);
		tv.setTextSize(18);
		// Only 0 and 2 get their own title; any other languageV falls back to the _1 string.
		if(SPTools.languageV==0){
			tv.setText(R.string.title_had_level_0);
		}else if(SPTools.languageV ==2){
			tv.setText(R.string.title_had_level_2);
		}else{
			tv.setText(R.string.title_had_level_1);
		}
		
		linear.addView(tv);

		ListView levelView = new ListView(this);
		levelView.setSelector(R.drawable.edit_listview_selector);
		levelView.setPadding(0, 5, 0, 5);

		// 从SDCard找到该项目
		File file = new File(NoteEdit.savePath + "/" + projectName);
		have = SPTools.getMusicDIF(file);
		List<String> levelList = new ArrayList<String>();
		
		// languageV indexes a three-entry array here, so it must be 0, 1 or 2.
		final String[] levelNames = getResources().getStringArray(new int[]{R.array.levels_0,R.array.levels_1,R.array.levels_2}[SPTools.languageV]);

		// Only existing levels are listed, e.g. have = {true, false, true} shows levelNames[0] and
		// levelNames[2] as rows 0 and 1.
		for (int i = 0; i < have.length; i++) {
			if (have[i]) {
				levelList.add(levelNames[i]);
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				AddLevelActivity.this, android.R.layout.simple_list_item_1,
				levelList);
		levelView.setAdapter(adapter);

		// 长按某个难度时询问是否删除
		levelView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						String rowText = (String) parent.getAdapter()
								.getItem(position);
						// Rows skip missing levels, so the row position is not the level index;
						// matching the row text recovers it, e.g. row 1 in the example above gives
						// Level 2.
						for (int i = 0; i < levelNames.length; i++) {
							if (levelNames[i].equals(rowText)) {

								Level = i;

								break;
							}
						}
						// Message 2 reads Level, so it must be set before this is sent.
						handler.sendEmptyMessage(2);

						return true;
					}
				});

		levelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String rowText = (String) parent.getAdapter().getItem(
						position);

				for (int i = 0; i < levelNames.length; i++) {
					if (rowText.equals(levelNames[i])) {
						Intent intent = new Intent();
						intent.setClass(AddLevelActivity.this,
								EditActivity.class);

						// --传送数据
						intent.putExtra("type", 1);
						intent.putExtra("Level", i);
						intent.putExtra("ProjectName", projectName);
						// Started without a request code, so returning from this edit does not
						// trigger the rebuild in onActivityResult.
						AddLevelActivity.this.startActivity(intent);
						break;
					}
				}

			}
		});

		linear.addView(levelView);

		// The add button appears only while fewer than three levels are listed; its click goes
		// through message 0.
		if (levelList.size() < 3) {
			// --添加一个界面
			Button btn = new Button(this);
			btn.setBackgroundResource(R.drawable.edit_btn_back_one);
			// Unlike the title there is no fallback here, so a languageV outside 0 to 2 leaves the
			// button without text.
			if (SPTools.languageV == 0) {
				btn.setText(R.string.btnText_add_0);
			} else if (SPTools.languageV == 1) {
				btn.setText(R.string.btnText_add_1);
			} else if (SPTools.languageV == 2) {
				btn.setText(R.string.btnText_add_2);
			}
			btn.setTextColor(0xfff9f9f9);
			linear.addView(btn);
			// The button has layout params only after addView, so the margins are set after adding
			// it.
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) btn
					.getLayoutParams();
			layout.setMargins(0, 5, 0, 5);
			btn.setLayoutParams(layout);

			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(0);
				}
			});
		}

		return linear;
	}

	// ------------------------------Creat
	// Activity的处理-------------------------------------------------
	Handler handler = new Handler() {
		// Message 0 offers the missing levels; choosing one either moves to message 1 (copy
		// source) or opens the editor directly. Message 1 starts the editor with the chosen copy
		// source. Message 2 deletes the level file at Level after confirmation. Message 3 clears
		// and rebuilds the whole screen.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 我们在主界面上点击创建项目后的第一步,显示创建的项目选择列表
				myDialogXinJian = new myDialog(AddLevelActivity.this,
						R.style.dialog).creat(true);
				final ListView lv = new ListView(AddLevelActivity.this);
				lv.setSelector(R.drawable.edit_listview_selector);

				List<String> levelList = new ArrayList<String>();
				if(SPTools.languageV ==0){
					myDialogXinJian.setTitleText(R.string.btnText_add_0);
				}else if(SPTools.languageV ==1){
					myDialogXinJian.setTitleText(R.string.btnText_add_1);
				}else if(SPTools.languageV ==2){
					myDialogXinJian.setTitleText(R.string.btnText_add_2);
				}
				final String[] levelNames = getResources().getStringArray(new int[]{R.array.levels_0,R.array.levels_1,R.array.levels_2}[SPTools.languageV]);

				// The complement of the main list, e.g. have = {true, false, true} lists only
				// levelNames[1].
				for (int i = 0; i < have.length; i++) {
					if (!have[i]) {
						levelList.add(levelNames[i]);
					}
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						AddLevelActivity.this,
						android.R.layout.simple_list_item_1, levelList);
				lv.setAdapter(adapter);
				myDialogXinJian.setView(lv);
				myDialogXinJian.showMyAlertDialog();

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String rowText = (String) parent.getAdapter()
								.getItem(position);

						for (int i = 0; i < levelNames.length; i++) {
							if (levelNames[i].equals(rowText)) {
								Level = i;
								break;
							}
						}

						// hasLevel is true when at least one level already exists,
						// which is what lets the next dialog offer copying from it.
						boolean hasLevel = false;
						// 这里继续判断是否自定义存在
						for (int j = 0; j < have.length; j++) {
							if (have[j]) {
								hasLevel = true;
								break;
							}
						}
						// With no level saved yet there is nothing to copy, so the editor opens
						// with type 0 and no "readLv" extra.
						if (hasLevel) {
							handler.sendEmptyMessage(1);
						} else {
							Intent intent = new Intent(
									AddLevelActivity.this,
									EditActivity.class);
							// --传送数据
							intent.putExtra("type", 0);
							intent.putExtra("Level", Level);
							intent.putExtra("ProjectName", projectName);
							// Request code 10 makes onActivityResult rebuild the list when the
							// editor returns.
							startActivityForResult(intent, 10);
						}
						myDialogXinJian.dismiss();
					}
				});
			} else if (msg.what == 1) {
				// 选择创建项目对话框
				myDialogCreatMsg = new myDialog(AddLevelActivity.this,
						R.style.dialog).creat(true);
				final ListView lv = new ListView(AddLevelActivity.this);
				lv.setSelector(R.drawable.edit_listview_selector);
				List<String> Data = new ArrayList<String>();
				final String[] temp = getResources()
						.getStringArray(new int[]{R.array.creatMsg_0,R.array.creatMsg_1,R.array.creatMsg_2}[SPTools.languageV]);
				// Row 0 is the option that copies nothing; each existing level i adds the entry at
				// i + 1.
				Data.add(temp[0]);
				for (int i = 0; i < have.length; i++) {
					if (have[i]) {
						Data.add(temp[i + 1]);
					}
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						AddLevelActivity.this,
						android.R.layout.simple_list_item_1, Data);
				lv.setAdapter(adapter);
				myDialogCreatMsg.setView(lv);
				myDialogCreatMsg.showMyAlertDialog();
				myDialogCreatMsg
						.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								// Back returns to the level picker rather than just closing.
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									handler.sendEmptyMessage(0);
									myDialogCreatMsg.dismiss();
								}
								// Returning false lets the dialog's own key handling run as well.
								return false;
							}
						});

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(AddLevelActivity.this,
								EditActivity.class);

						// --传送数据
						intent.putExtra("type", 0);
						intent.putExtra("Level", Level);

						// 模仿前者
						String rowText = (String) parent.getAdapter()
								.getItem(position);

						// The matching index maps back to the source level: temp[0] gives readLv
						// -1, temp[k] gives k - 1. For have = {true, false, true} the rows are
						// temp[0], temp[1], temp[3], and tapping temp[3] sends readLv 2 together
						// with the Level chosen in message 0.
						for (int i = 0; i < temp.length; i++) {
							if (temp[i].equals(rowText)) {

								if (i == 0) {
									intent.putExtra("readLv", -1);
								} else {
									intent.putExtra("readLv", i - 1);
								}
							}
						}

						intent.putExtra("ProjectName", projectName);
						AddLevelActivity.this.startActivityForResult(intent, 10);

						myDialogCreatMsg.dismiss();
					}
				});

			} else if (msg.what == 2) {
				myDialog myTemp = new myDialog(AddLevelActivity.this,
						R.style.dialog).creat(true);

				myTemp.setMessage(new int[]{
						 R.string.tips_0x00a0_0,R.string.tips_0x00a0_1,R.string.tips_0x00a0_2}[SPTools.languageV]).addButtonDialog(myDialog.but_Left,
						new int[]{ R.string.tips_0x00a1_0,
								R.string.tips_0x00a1_1,
								R.string.tips_0x00a1_2}[SPTools.languageV],
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 这里需要清除资源.
								File tFile = new File(NoteEdit.savePath + "/"
										+ projectName + "/" + projectName
										+ getResources().getStringArray(R.array.suffix)[Level]);
								if (tFile.exists()) {
									tFile.delete();
								}
								// Rebuilding reloads `have`, so the deleted level leaves the list
								// and becomes addable again.
								handler.sendEmptyMessage(3);
							}
						}).addButtonDialog(
						myDialog.but_Right,//取消
						new int[]{
								R.string.tips_0x00a2_0,R.string.tips_0x00a2_1,R.string.tips_0x00a2_2
						}[SPTools.languageV], null).showMyAlertDialog();
			} else if (msg.what == 3) {
				// Clearing first stops repeated rebuilds from stacking, and it detaches
				// admobView1, which could not be added again while it still had a parent.
				main.removeAllViews();
				LinearLayout view = initListView();
				main.addView(view, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

				// --AD广告
				main.addView(admobView1);
				// Replaces the params given at addView just above, to add a 5-pixel top margin.
				RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				layout.topMargin = 5;
				view.setLayoutParams(layout);

				ImageButton b = new ImageButton(AddLevelActivity.this);
				b.setBackgroundResource(R.color.none);
				b.setImageResource(R.drawable.ic_menu_help);
				main.addView(b);
				// main.addView gave the button RelativeLayout params, which are edited in place to
				// pin it 50 pixels above the bottom-right corner.
				layout = (RelativeLayout.LayoutParams) b.getLayoutParams();
				layout.bottomMargin = 50;
				layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog myTemp;
						myTemp = new myDialog(AddLevelActivity.this,
								R.style.dialog).creat(true);
						myTemp.setMessage(new int[]{R.string.tips_0x00a3_0,R.string.tips_0x00a3_1,	R.string.tips_0x00a3_2}[SPTools.languageV]).showMyAlertDialog();
					}
				});
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the create paths use code 10; the result code is ignored and the list is always
		// rebuilt from disk.
		if (requestCode == 10) {
			handler.sendEmptyMessage(3);
		}
	}
}
