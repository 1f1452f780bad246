/*
 * A Hashtable of text settings loaded from a raw resource, an asset or a file, with typed getters.
 * Every loader passes its stream to read, which parses lines into key and value strings and then
 * closes the stream. The read* methods fetch a stored value and convert it, splitting on commas
 * for arrays.
 */
package com.ui;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class SPProperties extends Hashtable<Object, Object> {
	private static final long serialVersionUID = 1L;
	String regex = ",";

	public void loadRes(Context _con, int id) {
		InputStream is = _con.getResources().openRawResource(id);
		read(is);
	}

	public void loadAssets(Context _con, String url) {
		try {
			InputStream is = _con.getAssets().open(url);
			read(is);
		} catch (IOException e) {
			// A missing asset leaves the table unchanged.
			e.printStackTrace();
		}
	}

	public void loadSDK(Context _con, String url) {
		File f = new File(url);
		// A missing file is skipped, and the table stays as it was.
		if (f.exists()) {
			try {
				FileInputStream fis = new FileInputStream(f);
				read(fis);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public void loadSDK(Context _con, File f) {
		try {
			FileInputStream fis = new FileInputStream(f);
			read(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * readChar takes two bytes per character, up to 512 per line ending in '\n'. Only lines after
	 * a trimmed "#define" are stored. A trimmed "#end" stops reading, and end of stream stops it
	 * through the EOFException caught below. The key is the text before the first '=', and the
	 * value is the rest minus the line's last character: "speed=5\r" stores "speed" → "5".
	 */
	private void read(InputStream is) {
		DataInputStream dis = new DataInputStream(is);
		char[] buf = new char[512];
		boolean isRead = false;
		String temp;
		try {
			while (true) {
				int counter = 0;
				while (true) {
					char c = dis.readChar();
					if (c == '\n') {
						break;
					}
					buf[counter++] = c;
				}
				temp = String.valueOf(buf, 0, counter);
				if (temp.trim().equals("#define")) {
					isRead = true;
				}
				if (temp.trim().equals("#end")) {
					break;
				}
				if (isRead) {
					int i = temp.indexOf('=');
					if (i != -1) {
						put(temp.substring(0, i), temp.substring(i + 1,
								temp.length() - 1));
					}
				}
			}
		} catch (IOException e) {
		} finally {
			try {
				dis.close();
				is.close();
				System.gc();
			} catch (IOException e) {
			}
		}
	}

	public String readString(Object msg) {
		return (String) this.get(msg);
	}

	/**
	 * The key must be present; parseInt on the null from a missing key throws
	 * NumberFormatException.
	 */
	public int readInt(Object msg) {
		return Integer.parseInt((String) this.get(msg));
	}

	public String[] readStringArray(Object msg) {
		String temp[] = ((String) this.get(msg)).split(regex);
		return temp;
	}

	public int[] readIntArray(Object msg) {
		String temp[] = readStringArray(msg);
		int n[] = new int[temp.length];
		for (int i = 0; i < temp.length; i++) {
			n[i] = Integer.parseInt(temp[i]);
		}
		return n;
	}

	/**
	 * "false" and "0" give false and any other item gives true, so "1,0,yes" yields true, false,
	 * true.
	 */
	public boolean[] readBooleanArray(Object msg) {
		String temp[] = readStringArray(msg);
		boolean n[] = new boolean[temp.length];
		for (int i = 0; i < temp.length; i++) {
			if (temp[i].equals("false") || temp[i].equals("0")) {
				n[i] = false;
			} else {
				n[i] = true;
			}
		}
		return n;
	}

	public float[] readFloatArray(Object msg) {
		String temp[] = readStringArray(msg);
		float n[] = new float[temp.length];
		for (int i = 0; i < temp.length; i++) {
			n[i] = Float.parseFloat(temp[i]);
		}
		return n;
	}

	public long[] readLongArray(Object msg) {
		String temp[] = readStringArray(msg);
		long n[] = new long[temp.length];
		for (int i = 0; i < temp.length; i++) {
			n[i] = Long.parseLong(temp[i]);
		}
		return n;
	}

	public boolean readBoolean(Object msg) {
		String temp = (String) this.get(msg);
		if (temp.equals("false") || temp.equals("0")) {
			return false;
		}
		return true;
	}

	public short readShort(Object msg) {
		return (short) readInt(msg);
	}

	public float readFloat(Object msg) {
		return Float.parseFloat(readString(msg));
	}

	public long readLong(Object msg) {
		return Long.parseLong((String) this.get(msg));
	}

	public int Size() {
		return this.size();
	}

	public void putAll(Hashtable<Object, Object> Map) {
		Enumeration<Object> e = Map.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			Object value = Map.get(key);
			this.put(key, value);
		}
	}
}
