/*
 * Holds one section of parsed configuration as string keys mapped to string values or nested Hash
 * tables, and reads those values back as typed data. Most reads come in pairs: one takes the key
 * directly, the other takes an Android string resource id whose text, resolved through the stored
 * Context, is used as the key. Values are parsed on every read rather than cached, and list values
 * are split with a separator pattern taken from a string resource. A missing key yields null for
 * objects and arrays, and 0 or false for scalars.
 */
package com.peldanex;

import android.content.Context;

import com.dorverel.music_eng.R;

import java.util.Enumeration;
import java.util.Hashtable;

public class Hash extends Hashtable<String, Object> {

	private static final long serialVersionUID = 3305134657662829513L;
	/**
	 * Used only to turn resource ids into key text, so every int-keyed method needs it to be
	 * non-null.
	 */
	Context con;

	public Hash(Context con, int initialCapacity) {
		super(initialCapacity);
		this.con = con;
	}

	public Hash(Context con) {
		this.con = con;
	}

	/**
	 * The int load factor is widened to float. With the (30, 30) pair the parser passes, the table
	 * grows only past roughly 900 entries rather than at 75% of capacity.
	 */
	public Hash(Context con, int initialCapacity, int loadFactor) {
		super(initialCapacity, loadFactor);
		this.con = con;
	}

	// ///////////////////////////////////////////////////////////////////////
	// No.1 句柄操作
	// HashTable<String, Hash>
	// ///////////////////////////////////////////////////////////////////////
	public Hash readHash(String key) {
		// The cast assumes the entry is a nested Hash, so a String value stored under this key
		// throws ClassCastException.
		if (containsKey(key)) {
			return (Hash) this.get(key);
		}
		return null;
	}

	/**
	 * Builds the key from the resource text followed by the decimal id. Text "anim" with id 2
	 * looks up "anim2", the naming ReadEffectTxt gives to repeated sections and children.
	 */
	public Hash readHash(int key, int id) {

		if (containsKey(getString(key) + id)) {
			return readHash(getString(key) + id);
		}
		return null;

	}

	// ///////////////////////////////////////////////////////////////////////
	// No2.String操作 HashTable<String, String>
	// ///////////////////////////////////////////////////////////////////////

	public String getString(int id) {
		
		// Throws Resources.NotFoundException for an id with no string resource, so every int
		// overload fails the same way on a bad id.
		return con.getResources().getString(id);
	}

	public String readString(String key) {
		if (containsKey(key)) {
			return (String) this.get(key);
		}
		return null;
	}

	public String readString(int id) {
		// The int overload of containsKey resolves the same resource text that is then passed to
		// get, so the check and the read agree on the key.
		if (containsKey(id)) {
			return (String) get(getString(id));
		}
		return null;
	}

	/**
	 * Overloads rather than overrides Hashtable.containsKey(Object), so the form is chosen at
	 * compile time. An int argument goes to the resource lookup, never to a boxed Integer key.
	 */
	public boolean containsKey(String key) {
		return super.containsKey(key);
	}

	public boolean containsKey(int key) {
		return super.containsKey(getString(key));
	}

	// ///////////////////////////////////////////////////////////////////////
	// No3.int操作
	// ///////////////////////////////////////////////////////////////////////
	public int readInt(String key) {
		if (containsKey(key)) {
			// Stored values are Strings, so this parses on each call. A non-numeric value throws
			// NumberFormatException instead of returning 0.
			return Integer.parseInt((String) get(key));
		}
		return 0;
	}

	public int readInt(int id) {
		if (containsKey(id)) {
			return Integer.parseInt((String) get(getString(id)));
		}
		return 0;
	}

	public String[] readString1Array(String key) {
		if (containsKey(key)) {
			// The separator regex is read from the ha_regex string resource on each call, and
			// split drops trailing empty strings.
			return ((String) get(key)).split(getString(R.string.ha_regex));
		}
		return null;
	}

	public String[] readString1Array(int id) {
		if (containsKey(id)) {
			return ((String) get(getString(id))).split(getString(R.string.ha_regex));
		}
		return null;
	}

	public int[] readInt1Array(String key) {
		int temp_int[];
		// Each piece is parsed as it stands, so any whitespace the separator leaves around a
		// number makes parseInt throw.
		if (containsKey(key)) {
			String temp_String[] = this.readString1Array(key);
			temp_int = new int[temp_String.length];
			for (int i = 0; i < temp_String.length; i++) {
				temp_int[i] = Integer.parseInt(temp_String[i]);
			}
			return temp_int;
		}
		return null;
	}

	public int[] readInt1Array(int id) {
		int temp_int[];
		if (containsKey(id)) {
			String temp_String[] = this.readString1Array(id);
			temp_int = new int[temp_String.length];
			for (int i = 0; i < temp_String.length; i++) {
				temp_int[i] = Integer.parseInt(temp_String[i]);
			}
			return temp_int;
		}
		return null;
	}

	// The first value is the column count, the rest are the rows' values
	public int[][] readInt2Array(String key) {
		if (containsKey(key)) {
			int[] temp_int = readInt1Array(key);
			// Example: values 3,1,2,3,4,5,6 give num 3 and len (7-1)/3 = 2, so the rows are
			// {1,2,3} and {4,5,6}. Integer division drops an incomplete last row, and a count of 0
			// throws ArithmeticException.
			int num = temp_int[0];
			int len = (temp_int.length - 1) / num;
			int temp_2_int[][] = new int[len][num];
			for (int i = 0; i < len; i++) {
				for (int c = 0; c < num; c++) {
					// Element c of row i sits at offset 1 + i*num + c, which skips the leading
					// count.
					temp_2_int[i][c] = temp_int[(i * num + 1) + c];
				}
			}
			return temp_2_int;
		}
		return null;
	}

	public int[][] readInt2Array(int id) {
		if (containsKey(id)) {
			int[] temp_int = readInt1Array(id);
			int num = temp_int[0];
			int len = (temp_int.length - 1) / num;
			int temp_2_int[][] = new int[len][num];
			for (int i = 0; i < len; i++) {
				for (int c = 0; c < num; c++) {
					temp_2_int[i][c] = temp_int[(i * num + 1) + c];
				}
			}
			return temp_2_int;
		}
		return null;
	}

	// ///////////////////////////////////////////////////////////////////////
	// No4.boolean属
	// ///////////////////////////////////////////////////////////////////////
	public boolean[] readBoolean1Array(String key) {
		if (containsKey(key)) {
			String temp_String[] = this.readString1Array(key);
			boolean[] temp_boolean = new boolean[temp_String.length];
			for (int i = 0; i < temp_String.length; i++) {
				// Only the exact strings "false" and "0" are false; "False", "no" or an empty
				// piece read as true.
				if (temp_String[i].equals("false") || temp_String[i].equals("0")) {
					temp_boolean[i] = false;
				}else {
					temp_boolean[i] = true;
				}
			}
			return temp_boolean;
		}
		return null;
	}

	public boolean[] readBoolean1Array(int id) {
		if (containsKey(id)) {
			String temp_String[] = this.readString1Array(id);
			boolean[] temp_boolean = new boolean[temp_String.length];
			for (int i = 0; i < temp_String.length; i++) {
				if (temp_String[i].equals("false") || temp_String[i].equals("0")) {
					temp_boolean[i] = false;
				}else {
					temp_boolean[i] = true;
				}
			}
			return temp_boolean;
		}
		return null;
	}

	// ///////////////////////////////////////////////////////////////////////
	// No5.float属
	// ///////////////////////////////////////////////////////////////////////
	public float[] readFloat1Array(String key) {
		float temp_float[];
		if (containsKey(key)) {
			String temp_String[] = this.readString1Array(key);
			temp_float = new float[temp_String.length];
			for (int i = 0; i < temp_String.length; i++) {
				temp_float[i] = Float.parseFloat(temp_String[i]);
			}
			return temp_float;
		}
		return null;
	}

	public float[] readFloat1Array(int id) {
		float temp_float[];
		if (containsKey(id)) {
			String temp_String[] = this.readString1Array(id);
			temp_float = new float[temp_String.length];
			for (int i = 0; i < temp_String.length; i++) {
				temp_float[i] = Float.parseFloat(temp_String[i]);
			}
			return temp_float;
		}
		return null;
	}

	public float[][] readFloat2Array(String key) {
		if (containsKey(key)) {
			float[] temp_float = readFloat1Array(key);
			// The column count is stored as a float and truncated, so 2.5 is read as 2 columns.
			int num = (int) temp_float[0];
			int len = (temp_float.length - 1) / num;
			float temp_2_float[][] = new float[len][num];
			for (int i = 0; i < len; i++) {
				for (int c = 0; c < num; c++) {
					temp_2_float[i][c] = temp_float[(i * num + 1) + c];
				}
			}
			return temp_2_float;
		}
		return null;
	}

	public float[][] readFloat2Array(int id) {
		if (containsKey(id)) {
			float[] temp_float = readFloat1Array(id);
			int num = (int) temp_float[0];
			int len = (temp_float.length - 1) / num;
			float temp_2_float[][] = new float[len][num];
			for (int i = 0; i < len; i++) {
				for (int c = 0; c < num; c++) {
					temp_2_float[i][c] = temp_float[(i * num + 1) + c];
				}
			}
			return temp_2_float;
		}
		return null;
	}

	// ///////////////////////////////////////////////////////////////////////
	// No6.long属
	// ///////////////////////////////////////////////////////////////////////
	public long[] readLong1Array(String key) {
		long temp_long[];
		if (containsKey(key)) {
			String temp_String[] = this.readString1Array(key);
			temp_long = new long[temp_String.length];
			for (int i = 0; i < temp_String.length; i++) {
				temp_long[i] = Long.parseLong(temp_String[i]);
			}
			return temp_long;
		}
		return null;
	}

	public long[] readLong1Array(int id) {
		long temp_long[];
		if (containsKey(id)) {
			String temp_String[] = this.readString1Array(id);
			temp_long = new long[temp_String.length];
			for (int i = 0; i < temp_String.length; i++) {
				temp_long[i] = Long.parseLong(temp_String[i]);
			}
			return temp_long;
		}
		return null;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Nox.Other属
	// ///////////////////////////////////////////////////////////////////////
	public boolean readBoolean(String key) {
		if (containsKey(key)) {
			String out = (String) this.get(key);
			// A missing key also returns false, so callers cannot tell an absent flag from one set
			// to false.
			if (out.equals("false") || out.equals("0")) {
				return false;
			}
			return true;
		}
		return false;
	}

	public boolean readBoolean(int id) {
		if (containsKey(id)) {
			String out = (String) this.get(getString(id));
			if (out.equals("false") || out.equals("0")) {
				return false;
			}
			return true;
		}
		return false;
	}

	public short readShort(String key) {
		if (containsKey(key)) {
			// readString returns the value just confirmed present, and Short.parseShort throws on
			// text outside -32768..32767.
			return Short.parseShort(readString(key));
		}
		return 0;
	}

	public short readShort(int id) {
		if (containsKey(id)) {
			return Short.parseShort(readString(id));
		}
		return 0;
	}

	public float readFloat(String key) {
		if (containsKey(key)) {
			return Float.parseFloat(readString(key));
		}
		return 0;
	}

	public float readFloat(int id) {
		if (containsKey(id)) {
			return Float.parseFloat(readString(id));
		}
		return 0;
	}

	public long readLong(String key) {
		if (containsKey(key)) {
			return Long.parseLong(readString(key));
		}
		return 0;
	}

	public long readLong(int id) {
		if (containsKey(id)) {
			return Long.parseLong(readString(id));
		}
		return 0;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Other
	// ///////////////////////////////////////////////////////////////////////
	public int Size() {
		return size();
	}

	/**
	 * Overloads Hashtable.putAll(Map) for String-to-String tables. Each entry is copied with put,
	 * so keys already present are overwritten.
	 */
	public void putAll(Hashtable<String, String> map) {
		String key;
		String value;
		Enumeration<String> e = map.keys();
		while (e.hasMoreElements()) {
			key = e.nextElement();
			value = map.get(key);
			this.put(key, value);
		}
	}

}
