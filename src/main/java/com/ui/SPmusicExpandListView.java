/*
 * Builds the local song list for an ExpandableListView from three sources: folders under assets
 * music, editor projects on the SD card, and downloaded songs. The last two are loaded only when
 * SPTools reports a card. addMusic files each song into myMusicList by its music type.
 * initMusicListView then turns each non-empty type into one group, keeping
 * child_MusicMessage_Array and group_Bitmap_Array index-aligned so that group i's icon is
 * group_Bitmap_Array.get(i). MusicAdapter reads only those two lists.
 */
package com.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorverel.music_eng.Pref;
import com.dorverel.music_eng.R;
import com.dorverel.music_eng.gameBitmap;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 本地歌曲列表：按歌曲类型分组，列出内置歌曲（assets）、编辑器工程和下载的歌曲。
 */
public class SPmusicExpandListView {
	musicListActivity mid;
	ExpandableListView explist;
	LayoutInflater linf;
	MusicAdapter adapter;

	/** 每种类型的歌曲，下标为 SPprojectMessage.index（即歌曲类型） */
	public Vector<SPprojectMessage> myMusicList[];
	/** 显示的每一组的歌曲 */
	public ArrayList<ArrayList<SPprojectMessage>> child_MusicMessage_Array;
	/** 显示的每一组的类型图标 */
	public ArrayList<Bitmap> group_Bitmap_Array;

	public SPmusicExpandListView(musicListActivity mid, ExpandableListView explist) {
		this.mid = mid;
		this.explist = explist;
		this.linf = mid.getLayoutInflater();
	}

	/**
	 * 在工作线程里读出所有歌曲并设置适配器；列表此时还没有加到界面上。
	 */
	@SuppressWarnings("unchecked")
	public void initMusicListView() {
		// There is one bucket per icon_path entry, so a musicType outside 0 to icon_path.length -
		// 1 makes addMusic throw.
		myMusicList = new Vector[SPTools.icon_path.length];
		for (int i = 0; i < myMusicList.length; i++) {
			myMusicList[i] = new Vector<SPprojectMessage>();
		}
		loadAssetsMusic();
		if (SPTools.HaveSDCard(mid)) {
			loadSDMusic();
			loadDownMusic();
		}
		child_MusicMessage_Array = new ArrayList<ArrayList<SPprojectMessage>>();
		group_Bitmap_Array = new ArrayList<Bitmap>();
		for (int i = 0; i < myMusicList.length; i++) {
			if (myMusicList[i].size() > 0) {
				// Each group gets a copy of its bucket. Empty types are skipped, so a group
				// position can differ from its type: if only types 0 and 2 have songs, type 2
				// becomes group 1.
				child_MusicMessage_Array.add(new ArrayList<SPprojectMessage>(myMusicList[i]));
				group_Bitmap_Array.add(gameBitmap.loadBitmap(mid, SPTools.icon_path[i]));
			}
		}
		adapter = new MusicAdapter();
		explist.setAdapter(adapter);
		for (int i = 0; i < child_MusicMessage_Array.size(); i++) {
			// Every group starts expanded.
			explist.expandGroup(i);
		}
	}

	private void addMusic(SPprojectMessage spmm) {
		// index is set from musicType here, so the two are always equal for listed songs.
		spmm.index = spmm.musicType;
		myMusicList[spmm.index].add(spmm);
	}

	/**
	 * 内置歌曲：assets/music/工程名/info.txt（SPProperties 格式），关卡为 0.sav ~ 2.sav。
	 */
	private void loadAssetsMusic() {
		String names[];
		try {
			names = mid.getAssets().list("music");
			for (int i = 0; i < names.length; i++) {
				String path = SPTools.LoaclPath + names[i];
				// 类型图标是文件，不是歌曲文件夹
				if (mid.getAssets().list(path).length == 0)
					continue;
				SPProperties sp = new SPProperties();
				sp.loadAssets(mid, path + "/info.txt");
				SPprojectMessage spmm = new SPprojectMessage(SPTools.FROM_ASSETS);
				spmm.projectName = names[i];
				spmm.ParentPath = path;
				spmm.songName = sp.readString("songName");
				spmm.peopleName = sp.readString("peopleName");
				spmm.musicType = sp.readInt("musicType");
				spmm.songPath = sp.readString("songPath");
				spmm.songPath = spmm.getLocSongPath();
				spmm.vOffset = sp.readInt("vOffset");
				spmm.totalTime = sp.readString("totalTime");
				spmm.themePath = sp.readString("themePath");
				spmm.IsHaveDIF = sp.readBooleanArray("IsHaveDIF");
				spmm.IsJson = sp.readBoolean("IsJson");
				spmm.IsIcon = sp.readBoolean("IsIcon");
				spmm.IsLoadMap = sp.readBoolean("IsLoadMap");
				spmm.icon = SPTools.loadSongIcon(mid, spmm.iconPath, spmm.musicType, spmm.From);
				// 内置歌曲的最高分和点击次数记在 Pref 里
				spmm.HighScore = Pref.loadSroce(mid, spmm.projectName, "_score");
				// For a project named "Foo", the keys read are "Foo_score" and "Foojishuqi".
				spmm.DianJiCounter = Pref.loadSroce(mid, spmm.projectName, "jishuqi");
				addMusic(spmm);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 编辑器工程：/NoteEdit/工程名/工程名.c，关卡为 工程名0.sav ~ 工程名2.sav。
	 */
	private void loadSDMusic() {
		File files[] = SPTools.getfiles(SPTools.getPath(), null);
		for (int i = 0; i < files.length; i++) {
			File c = new File(files[i], files[i].getName() + ".c");
			// Folders without a matching .c file are not projects and are skipped.
			if (!c.exists())
				continue;
			try {
				DataInputStream dis = new DataInputStream(new FileInputStream(c));
				SPprojectMessage spmm = new SPprojectMessage(SPTools.FROM_SD);
				// The fields are read in the order the .c file stores them: song path, person
				// name, type, offset, icon path, theme path.
				spmm.songPath = dis.readUTF();
				spmm.peopleName = dis.readUTF();
				spmm.musicType = dis.readInt();
				spmm.vOffset = dis.readInt();
				spmm.iconPath = dis.readUTF();
				spmm.themePath = dis.readUTF();
				dis.close();
				spmm.projectName = files[i].getName();
				// A project shows its folder name as the song name.
				spmm.songName = files[i].getName();
				spmm.ParentPath = files[i].getPath();
				spmm.IsHaveDIF = SPTools.getMusicDIF(files[i]);
				spmm.icon = SPTools.loadSongIcon(mid, spmm.iconPath, spmm.musicType, spmm.From);
				// time.t：总时间、点击次数、最高分（编辑器第一次保存时写出）
				File t = new File(files[i], "time.t");
				// Without time.t, totalTime, DianJiCounter and HighScore keep whatever
				// SPprojectMessage starts with.
				if (t.exists()) {
					dis = new DataInputStream(new FileInputStream(t));
					spmm.totalTime = dis.readUTF();
					spmm.DianJiCounter = dis.readInt();
					spmm.HighScore = dis.readInt();
					dis.close();
				}
				addMusic(spmm);
			} catch (IOException e) {
				// A read error drops only this project, and the loop goes on to the next folder.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 下载的歌曲：/NoteEdit/DOWNMUSIC/歌名/。
	 */
	private void loadDownMusic() {
		File files[] = SPTools.getfiles(SPTools.getDownLoadMusicPath(), null);
		for (int i = 0; i < files.length; i++) {
			SPprojectMessage spmm = SPTools.LoadSong(mid, SPTools.FROM_DOWN,
					files[i].getName());
			// 缺少 info.in 或 time.t 时只有类型，不是完整的歌曲
			if (spmm != null && spmm.projectName != null)
				addMusic(spmm);
		}
	}

	public SPprojectMessage getExpandableAdapterChild(int groupPosition,
			int childPosition) {
		// Positions follow group order, not music type.
		return child_MusicMessage_Array.get(groupPosition).get(childPosition);
	}

	public void notifyDataSetChanged() {
		// Works only after initMusicListView has created adapter.
		adapter.notifyDataSetChanged();
	}

	public void clear() {
		// Emptying the lists leaves the adapter reporting no groups. The activity and view
		// references are then dropped.
		if (child_MusicMessage_Array != null)
			child_MusicMessage_Array.clear();
		if (group_Bitmap_Array != null)
			group_Bitmap_Array.clear();
		myMusicList = null;
		explist = null;
		mid = null;
	}

	class MusicAdapter extends BaseExpandableListAdapter {

		public int getGroupCount() {
			return child_MusicMessage_Array.size();
		}

		public int getChildrenCount(int groupPosition) {
			return child_MusicMessage_Array.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) {
			return child_MusicMessage_Array.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return getExpandableAdapterChild(groupPosition, childPosition);
		}

		// id 就是位置，组合后正好是 ExpandableListView 的 packed position
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean hasStableIds() {
			// Ids are positions, which change whenever the lists are rebuilt.
			return false;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A passed-in view is reused, so every field below is set on each call.
			if (convertView == null)
				convertView = linf.inflate(R.layout.sp_music_list_index, parent, false);
			TextView index = (TextView) convertView.findViewById(R.id.mli_index);
			// A group's type comes from its first child. A group always has one, because
			// initMusicListView only adds non-empty types.
			int type = child_MusicMessage_Array.get(groupPosition).get(0).musicType;
			// languageV picks the string array for the language, 0 to 2, and type picks the entry.
			// For example, languageV 1 and type 2 read the third item of musictype_1.
			index.setText(mid.getResources().getStringArray(new int[] {
					R.array.musictype_0, R.array.musictype_1, R.array.musictype_2 }[SPTools.languageV])[type]);
			// Each call wraps the group's cached bitmap in a new BitmapDrawable and places it left
			// of the text.
			index.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(
					mid.getResources(), group_Bitmap_Array.get(groupPosition)), null, null, null);
			return convertView;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = linf.inflate(R.layout.sp_music_list_masterplate, parent, false);
			// Child views show the song's icon, song name, person name and total time.
			SPprojectMessage spmm = getExpandableAdapterChild(groupPosition, childPosition);
			((ImageView) convertView.findViewById(R.id.music_icon)).setImageBitmap(spmm.icon);
			((TextView) convertView.findViewById(R.id.music_name)).setText(spmm.songName);
			((TextView) convertView.findViewById(R.id.song_message)).setText(spmm.peopleName);
			((TextView) convertView.findViewById(R.id.song_other)).setText(spmm.totalTime);
			// 点击次数和最高分
			((TextView) convertView.findViewById(R.id.dianjishu)).setText(mid.getString(new int[] {
					R.string.dianjici_0, R.string.dianjici_1, R.string.dianjici_2 }[SPTools.languageV],
					spmm.DianJiCounter, spmm.HighScore));
			return convertView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Every song row can be clicked.
			return true;
		}
	}
}
