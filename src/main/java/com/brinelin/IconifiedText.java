package com.brinelin;

import android.graphics.drawable.Drawable;

/**
 * One row of the file list: type 0 is the "up" entry, 1 a folder or project, 2 an audio file with
 * its size in info.
 */
public class IconifiedText implements Comparable<IconifiedText> {
	/** 0 sorts by text, 1 by type */
	static int compareType = 0;

	String mText;
	Drawable mIcon;
	String mInfo;
	int mType;

	public IconifiedText(String text, Drawable icon, String info, int type) {
		mText = text;
		mIcon = icon;
		mInfo = info;
		mType = type;
	}

	public String getText() {
		return mText;
	}

	/**
	 * compareType is static, so one setting fixes the order for every sort that follows.
	 */
	@Override
	public int compareTo(IconifiedText other) {
		if (compareType == 1)
			return mType - other.mType;
		return mText.compareTo(other.mText);
	}
}
