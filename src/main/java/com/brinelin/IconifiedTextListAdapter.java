/*
 * Adapts a list of IconifiedText rows for a list view. The caller hands in a list with
 * setListItems, and the count, item and view calls all read that same list. Each row is built in
 * code as a horizontal layout: a 48 by 48 icon beside a vertical stack with the white name and,
 * when info is non-null, a grey second line.
 */
package com.brinelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows IconifiedText rows: icon, name and, for files, the size below the name.
 */
public class IconifiedTextListAdapter extends BaseAdapter {
	private Context mContext;
	private List<IconifiedText> mItems = new ArrayList<IconifiedText>();

	public IconifiedTextListAdapter(Context context) {
		mContext = context;
	}

	// 保持同一个列表对象，调用者清空重填后只需notifyDataSetChanged
	public void setListItems(List<IconifiedText> lit) {
		// Only the reference is stored, so the adapter and the caller share one list object.
		mItems = lit;
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to a place in the list rather than
		// to an item.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		IconifiedText it = mItems.get(position);
		// convertView is not reused, so a fresh row is built on every call.
		LinearLayout row = new LinearLayout(mContext);
		row.setPadding(5, 5, 5, 5);
		ImageView icon = new ImageView(mContext);
		icon.setImageDrawable(it.mIcon);
		row.addView(icon, 48, 48);
		LinearLayout texts = new LinearLayout(mContext);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(10, 0, 0, 0);
		TextView name = new TextView(mContext);
		name.setText(it.mText);
		name.setTextSize(18);
		name.setTextColor(0xffffffff);
		texts.addView(name);
		// Only rows with non-null info get the second line.
		if (it.mInfo != null) {
			TextView info = new TextView(mContext);
			info.setText(it.mInfo);
			info.setTextColor(0xffcccccc);
			texts.addView(info);
		}
		row.addView(texts);
		return row;
	}
}
