/*
 * Builds the local song list screen and its touch handling. initSPLocalMusicList inflates the
 * expandable list into a new horizontal LinearLayout and creates the SPmusicExpandListView holding
 * the song data. setEcpandListViewListener needs both, so it must run after the init method. A tap
 * opens a difficulty picker, and a long press on a song not bundled in assets offers to delete it.
 */
package com.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorverel.music_eng.R;

import java.io.File;
import java.util.Vector;

public class SPLocalMusicList {
	musicListActivity mid;
	public LinearLayout linLayout;
	SPmusicExpandListView spv;

	ExpandableListView explist;
	LayoutInflater linf;

	View music_list;

	Vector<String> _ProfileStr;

	/**
	 * Lets go of the data and list helper. Afterwards the init method must run again before the
	 * listeners are set.
	 */
	public void clear() {
		if (_ProfileStr != null)
			_ProfileStr.removeAllElements();
		_ProfileStr = null;
		if (spv != null)
			spv.clear();
		spv = null;
		explist = null;
		this.music_list = null;

	}

	public SPLocalMusicList(musicListActivity mid, LayoutInflater linf) {
		this.mid = mid;
		this.linf = linf;
		// Starts with zero capacity and grows by one element at a time.
		this._ProfileStr = new Vector<String>(0, 1);
	}

	public void initSPLocalMusicList() {
		linLayout = new LinearLayout(mid);
		linLayout.setOrientation(LinearLayout.HORIZONTAL);
		linLayout.removeAllViews();
		music_list = linf.inflate(R.layout.sp_expand_music_list, null);
		explist = (ExpandableListView) music_list
				.findViewById(R.id.music_list_expand);
		spv = new SPmusicExpandListView(mid, explist);
		spv.initMusicListView();
		linLayout.addView(music_list);
	}

	public void setEcpandListViewListener() {
		explist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id is unpacked as a packed list position. A child of -1 means a group header
				// was pressed, which offers nothing.
				int groupPosition = ExpandableListView
						.getPackedPositionGroup(id);
				final int childPosition = ExpandableListView
						.getPackedPositionChild(id);
				if (childPosition != -1) {
					final SPprojectMessage spmm = spv.getExpandableAdapterChild(
							groupPosition, childPosition);
					if (spmm.From != SPTools.FROM_ASSETS) {
						// Rows are the title, cancel and confirm texts; columns are picked by
						// SPTools.languageV, so it must be 0, 1 or 2.
						int sid[][] = { { R.string.tips_0x00a0_0,
								R.string.tips_0x00a0_1, R.string.tips_0x00a0_2 },
								{ R.string.tips_0x00a2_0, R.string.tips_0x00a2_1,
										R.string.tips_0x00a2_2 },
								{ R.string.tips_0x00a1_0, R.string.tips_0x00a1_1,
										R.string.tips_0x00a1_2 } };
						new AlertDialog.Builder(mid)
								.setTitle(sid[0][SPTools.languageV])
								.setNegativeButton(sid[1][SPTools.languageV],
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										})
								.setPositiveButton(sid[2][SPTools.languageV],
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// The child goes first, then its group and group
												// bitmap once the group is empty, so both group
												// lists stay aligned by index. After the list
												// refreshes, the song is removed from its source
												// list and its folder is deleted.
												spv.child_MusicMessage_Array
														.get(groupPosition).remove(childPosition);
												if (spv.child_MusicMessage_Array
														.get(groupPosition).size() == 0) {
													spv.child_MusicMessage_Array
															.remove(groupPosition);
													spv.group_Bitmap_Array
															.remove(groupPosition);
												}
												spv.notifyDataSetChanged();
												spv.myMusicList[spmm.index]
														.remove(spmm);
												SPTools.deleterDir(new File(
														spmm.ParentPath));
												// Downloaded songs also own a theme folder, removed
												// only if it exists as a directory.
												if (spmm.From == SPTools.FROM_DOWN) {
													File fs = new File(
															SPTools.getDownLoadThemePath(),
															spmm.themePath);
													if (fs.exists()
															&& fs.isDirectory()) {
														SPTools.deleterDir(fs);
													}
												}
											}
										}).show();

					}
				}
				// Returning false leaves the long press unconsumed.
				return false;
			};
		});
		explist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				SPprojectMessage spMusicMsg = spv.getExpandableAdapterChild(
						groupPosition, childPosition);
				choice_difficulty(spMusicMsg);
				return false;
			}

		});
	}

	/**
	 * The three difficulty buttons are labelled in the current language. A button is disabled and
	 * greyed when the song has no data for that level.
	 */
	private void choice_difficulty(final SPprojectMessage spmm) {
		RelativeLayout relay = (RelativeLayout) linf.inflate(R.layout.sp_choice_music_nandu, null);
		final AlertDialog mAlertDialog = new AlertDialog.Builder(mid).create();
		mAlertDialog.show();
		mAlertDialog.setContentView(relay);
		final Button spBtn0 = (Button) relay.findViewById(R.id.btn_0);
		final Button spBtn1 = (Button) relay.findViewById(R.id.btn_1);
		final Button spBtn2 = (Button) relay.findViewById(R.id.btn_2);
		if (SPTools.languageV == SPTools.CHINA) {
			spBtn0.setText(R.string.al_jiandan_0);
			spBtn1.setText(R.string.al_kunnan_0);
			spBtn2.setText(R.string.al_zhuanjia_0);
		} else if (SPTools.languageV == SPTools.BIG5) {
			spBtn0.setText(R.string.al_jiandan_2);
			spBtn1.setText(R.string.al_kunnan_2);
			spBtn2.setText(R.string.al_zhuanjia_2);
		} else {
			spBtn0.setText(R.string.al_jiandan_1);
			spBtn1.setText(R.string.al_kunnan_1);
			spBtn2.setText(R.string.al_zhuanjia_1);
		}
		// Reset so a dialog closed without a choice leaves difficulty 0.
		SPTools.gameDifficulty = 0;
		if (!spmm.IsHaveDIF[0]) {
			spBtn0.setEnabled(false);
			spBtn0.setTextColor(0xff6e6b6b);
		}
		if (!spmm.IsHaveDIF[1]) {
			spBtn1.setEnabled(false);
			spBtn1.setTextColor(0xff6e6b6b);
		}
		if (!spmm.IsHaveDIF[2]) {
			spBtn2.setEnabled(false);
			spBtn2.setTextColor(0xff6e6b6b);
		}

		// Stores the song on the activity and sets gameDifficulty to 0, 1 or 2 from the button
		// pressed. It then sends message 2 to the activity handler and closes the dialog.
		View.OnClickListener ocl = new View.OnClickListener() {
			public void onClick(View v) {
				mid.nowPlayMusic = spmm;
				if (v == spBtn0) {
					SPTools.gameDifficulty = 0;
				} else if (v == spBtn1) {
					SPTools.gameDifficulty = 1;
				} else if (v == spBtn2) {
					SPTools.gameDifficulty = 2;
				}
				mid.handler.sendEmptyMessage(2);
				mAlertDialog.dismiss();
			}
		};
		spBtn0.setOnClickListener(ocl);
		spBtn1.setOnClickListener(ocl);
		spBtn2.setOnClickListener(ocl);
	}
}
