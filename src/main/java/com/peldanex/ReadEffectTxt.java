/*
 * Parses a line-based effect description into named sections and exposes each one as a Hash. A
 * load method opens a stream from a raw resource, an asset, a file or a caller's stream and hands
 * it to read, which fills the shared Data table. getChild and getChildSize then fetch sections by
 * name or by resource-string name. Section counters restart in each read, so a later load replaces
 * same-named sections unless clear is called first.
 */
package com.peldanex;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class ReadEffectTxt {

	protected String defineGo = "<define";
	protected String defineEnd = "end/>";
	protected String headGo = "<head";
	protected String headEnd = "head/>";
	protected String AnimGO = "<anim";
	protected String AnimEnd = "anim/>";
	protected String emtGo = "<Emitter";
	protected String emtEnd = "Emitter/>";
	protected String lztGo = "<lzType";
	protected String lztEnd = "lzType/>";
	protected String setGo = "<set";
	protected String setEnd = "set/>";
	protected String itemGo = "<item";
	protected String itemEnd = "item/>";
	/**
	 * Line terminator: read ends a line only at this char, and trim later strips a preceding '\r'.
	 */
	protected char kong = '\n';
	protected char deng = '=';
	/**
	 * Maps section name to Hash. Every section holds key=value Strings, and Emitter and set
	 * sections also hold nested lzType or item Hash children.
	 */
	private Hashtable<String, Hash> Data = new Hashtable<String, Hash>(100);
	Context con;
	private Hash hash;

	public ReadEffectTxt(Context con) {
		this.con = con;
		// Kept only so getString can resolve resource ids.
		this.hash = new Hash(con);
	}

	public void clear() {
		if (Data != null) {
			Data.clear();
		}
	}

	// Read from a raw resource
	public void loadRes(int id) {
		read(con.getResources().openRawResource(id));
	}

	// Read from assets
	public void loadAssets(String url) {
		try {
			read(con.getAssets().open(url));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	// Read from a file path
	public void loadSDK(String url) {
		// A missing file is skipped silently and leaves Data unchanged.
		File file = new File(url);
		if (file.exists()) {
			try {
				read(new FileInputStream(file));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public void loadSDK(File file) {
			try {
				read(new FileInputStream(file));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	}
	public void loadInputStream(InputStream in){
		read(in);
	}

	// Parses lines of UTF-16 chars: blocks between "<define" and "end/>" hold
	// key=value pairs grouped into head/anim/Emitter/set sections and their
	// nested lzType/item sections
	private void read(InputStream in) {
		DataInputStream dis = new DataInputStream(in);
		char temp;
		boolean isRead = false;
		boolean isLock = false;
		boolean isLocklzType = false;
		String sectionKey = "";
		String childKey = "";
		int counterAnim = 0;
		int counterEmitter = 0;
		int counterlzType = 0;
		try {

			while (true) {
				int counter = 0;
				char[] word_uni_b_e = new char[512];
				// readChar consumes two bytes big-endian per char, so input must be UTF-16BE. End
				// of stream throws EOFException, which the catch below absorbs to end parsing. A
				// line over 512 chars throws ArrayIndexOutOfBoundsException, which is not caught.
				while ((temp = dis.readChar()) != kong) {
					word_uni_b_e[counter++] = temp;
				}
				String line = String.valueOf(word_uni_b_e, 0, counter).trim();

				if (line.equals(defineGo)) {
					isRead = true;
				}

				if (line.equals(defineEnd)) {
					break;
				}

				// Every marker check runs on each line in order. An end marker therefore clears
				// the lock before the key=value step, and a start marker has no '=' so it stores
				// nothing.
				if (isRead) {
					// .head
					if (line.equals(headGo) && !isLock) {
						// The key is fixed, so a second head block replaces the first.
						sectionKey = "head";
						Data.put(sectionKey, new Hash(con, 30));
						isLock = true;
					}
					if (isLock && line.equals(headEnd)) {
						isLock = false;
					}
					// .anim
					if (line.equals(AnimGO) && !isLock) {
						sectionKey = "anim" + counterAnim;
						Data.put(sectionKey, new Hash(con, 30));
						counterAnim++;
						isLock = true;
					}
					if (isLock && line.equals(AnimEnd)) {
						isLock = false;
					}
					// .Emitter
					if (!isLock && line.equals(emtGo) && !isLocklzType) {
						// Emitter and set share counterEmitter, so an Emitter, a set, then an
						// Emitter become Emitter0, set1 and Emitter2.
						sectionKey = "Emitter" + counterEmitter;
						Data.put(sectionKey, new Hash(con, 30, 30));
						counterEmitter++;
						isLock = true;
					}
					if (isLock && line.equals(emtEnd) && !isLocklzType) {
						// Children are numbered per parent, and lzType and item share
						// counterlzType.
						counterlzType = 0;
						isLock = false;
					}
					// .lzType
					if (isLock && line.equals(lztGo) && !isLocklzType) {
						childKey = "lzType" + counterlzType;
						// Children live inside the parent's Hash beside its own pairs and are read
						// back with Hash.readHash.
						Data.get(sectionKey).put(childKey, new Hash(con, 30, 30));
						counterlzType++;
						isLocklzType = true;
					}
					if (isLock && line.equals(lztEnd) && isLocklzType) {
						isLocklzType = false;
					}
					// .set
					if (!isLock && line.equals(setGo) && !isLocklzType) {
						sectionKey = "set" + counterEmitter;
						Data.put(sectionKey, new Hash(con, 30, 30));
						counterEmitter++;
						isLock = true;
					}
					if (isLock && line.equals(setEnd) && !isLocklzType) {
						counterlzType = 0;
						isLock = false;
					}
					// .item
					if (isLock && line.equals(itemGo) && !isLocklzType) {
						childKey = "item" + counterlzType;
						Data.get(sectionKey).put(childKey, new Hash(con, 30, 30));
						counterlzType++;
						isLocklzType = true;
					}
					if (isLock && line.equals(itemEnd) && isLocklzType) {
						isLocklzType = false;
					}
					// key=value pairs
					if (isLock) {
						// Splits at the first '=', so "a=b=c" gives key "a" and value "b=c". Lines
						// without '=' are skipped.
						int index = line.indexOf(deng);
						if (isLocklzType) {
							if (index != -1) {
								String key = (line.substring(0, index)).trim();
								String value = line.substring(index + 1, line.length()).trim();
								((Hash) Data.get(sectionKey).get(childKey)).put(key, value);
							}
						} else {
							if (index != -1) {
								String key = (line.substring(0, index)).trim();
								String value = line.substring(index + 1, line.length()).trim();
								Data.get(sectionKey).put(key, value);

							}
						}
					}

				}
			}
		} catch (IOException e) {

		} finally {

			try {
				// Runs whether parsing ended at end/>, at end of stream or on a read error.
				dis.close();
				in.close();
				System.gc();
			} catch (IOException e) {
			}

		}
	}
	

	public Hash getChild(String key) {
		if (Data.containsKey(key)) {
			return Data.get(key);
		}
		return null;
	}

	public Hash getChild(int key) {
		if (Data.containsKey(getString(key))) {
			return Data.get(getString(key));
		}
		return null;
	}

	public Hash getChild(int key, int id) {
		// Looks up the resource text followed by id, so text "Emitter" with id 0 gives "Emitter0".
		if (Data.containsKey(getString(key, id))) {
			return Data.get(getString(key, id));
		}
		return null;
	}

	public int getSize() {
		return Data.size();
	}

	// ======================================================
	// Other
	// ======================================================
	public String getString(int key) {
		return hash.getString(key);
	}

	public String getString(int key, int id) {
		return (getString(key) + id);
	}

	public int getChildSize(String key) {

		// Counts the section's entries, pairs and children alike. An unknown key makes getChild
		// return null, and this then throws NullPointerException.
		return getChild(key).size();
	}

	public int getChildSize(int key) {

		return getChild(key).size();
	}
}
