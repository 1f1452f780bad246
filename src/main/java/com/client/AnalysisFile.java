/*
 * Unpacks a length-prefixed bundle file into a directory: a UTF directory name, an entry count,
 * then for each entry a UTF file name, an int byte length and the raw bytes. Every name read from
 * the bundle goes through resolveInside, so written files stay under the target folder. For song
 * bundles, the extracted song.c is then read for its url and offset, merged with fields of the
 * passed JSON into info.in, and deleted.
 */
package com.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @usage 主题,歌曲文件解析类
 */
public class AnalysisFile {
	public final static int SongC = 0;
	public final static int SongTheme = 1;

	public AnalysisFile(int type, File file, File ParentPath, JSONObject json)
			throws JSONException, IOException {
		// An IOException is printed and then rethrown, so the caller still sees the failure.
		try {
			Analysis(type, file, ParentPath, json);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void Analysis(int type, File file, File ParentPath, JSONObject json)
			throws IOException, JSONException {

		DataInputStream is;

		is = new DataInputStream(new FileInputStream(file));
		String name = is.readUTF();
		// Theme bundles ignore the stored name and use the JSON Theme number instead, so Theme 3
		// gives folder "3". The UTF is still read first so the stream advances past it.
		if (type == SongTheme)
			name = String.valueOf(json.getInt("Theme"));

		int size = is.readInt();
		File newFile = resolveInside(ParentPath, name);
		newFile.mkdirs();
		for (int i = 0; i < size; i++) {
			String KeyName = is.readUTF();

			File tFile = resolveInside(newFile, KeyName);
			tFile.createNewFile();

			int lenght = is.readInt();

			FileOutputStream fos = new FileOutputStream(tFile);
			// Each entry is buffered whole in memory; readFully throws EOFException if the bundle
			// ends before the given length.
			byte[] tempByte = new byte[lenght];
			is.readFully(tempByte, 0, tempByte.length);
			fos.write(tempByte, 0, tempByte.length);
			fos.flush();
			fos.close();
		}
		is.close();
		if (type == SongC) {
			File[] listF = (new File(ParentPath, name))
					.listFiles(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String filename) {
							return filename.equals("song.c");
						}
					});
			if (listF.length > 0) {
				// 打开文件，并取出数据
				is = new DataInputStream(new FileInputStream(listF[0]));
				// Only the first UTF and the second int of song.c are kept; the other reads just
				// skip fields in their fixed order.
				String songPath = is.readUTF();// url
				is.readUTF();
				is.readInt();
				int vOffset = is.readInt();
				is.readUTF();
				is.readUTF();
				is.close();

				listF[0].delete();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("Url", songPath);
				jsonObject.put("vOffset", vOffset);
				jsonObject.put("Singer", json.getString("Singer"));
				jsonObject.put("Type", json.getString("Type"));
				jsonObject.put("Theme",
						String.valueOf(json.getInt("Theme")));
				jsonObject.put("Time", json.getString("Time"));
				jsonObject.put("Name", json.getString("Name"));
				jsonObject.put("Icon", json.getInt("Icon"));
				jsonObject.put("Id", json.getInt("Id"));
				jsonObject.put("Coins", json.get("Coins"));

				String ReturnS = jsonObject.toString();
				File FileIn = new File(newFile, "info.in");
				FileOutputStream fos = new FileOutputStream(FileIn);
				DataOutputStream os = new DataOutputStream(fos);
				// writeUTF stores a two-byte length before the modified UTF-8 text, so a JSON
				// string that encodes to more than 65535 bytes throws UTFDataFormatException.
				os.writeUTF(ReturnS);
				os.flush();
				fos.flush();
				os.close();
				fos.close();
			}
		}

	}

	private static File resolveInside(File base, String child)
			throws IOException {
		File target = new File(base, child);
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// Canonical paths are compared with a separator appended, so a sibling such as target
		// "/x/ab" is not taken as inside base "/x/a". The child "../b" under "/x/a" resolves to
		// "/x/b" and is rejected.
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Invalid entry name: " + child);
		}
		return target;
	}

}
