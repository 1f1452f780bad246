/*
 * Builds a rhythm-game theme from an info file in the app assets or a downloaded theme folder,
 * then draws and updates it each frame. The constructor calls initTheme, which chooses the source
 * and load mode, sets shared static layout values on MyCanvas, and fills six layer lists, the
 * three click effects and the ball and tail sprite layouts. It then calls loadNotes, which hands
 * those layouts to note loading. Per frame, run() passes pending ball and condition IDs from
 * gameCanvas to every layer and then advances them, and draw() renders in a fixed order with notes
 * and click effects placed between layers. After clear() the lists are null, so draw() and run()
 * must not be called again.
 */
package com.game.rpg90;

import android.content.res.Resources;
import android.text.TextUtils;

import com.peldanex.Effect;
import com.peldanex.EffectSnow;
import com.peldanex.Hash;
import com.peldanex.ReadEffectTxt;
import com.dorverel.music_eng.R;
import com.game.angle.AngleSpriteLayout;
import com.game.angle.AngleVector;
import com.ui.SPTools;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class ThemeLayout
{
	MyCanvas gameCanvas;
	/**
	 * 背景层
	 * 地图层
	 * 轨迹层
	 * 上层
	 * 按钮
	 * 通过特效
	 */
	Vector<EffectLayer[]>[] layerLists;
	public EffectLayer tLayout;

	int TYPE;
	/**
	 * Public and reused by run() as the loop bound, so its value is whatever list was counted
	 * last.
	 */
	public int listSize;
	int tempSize;
	/**
	 * 1 reads from assets, 2 reads from the file system through loadSDK. Set once in initTheme and
	 * reused by every later read.
	 */
	int loadMode;
	String infoName = "info.txt";
	AngleSpriteLayout ballLayout = null;
	AngleSpriteLayout tailLayout = null;
	/**
	 * The lists must exist before initTheme, because initTheme adds to them. Each Vector starts
	 * with room for 10 and grows by 2.
	 */
	public ThemeLayout(MyCanvas gameCanvas1)
	{
		gameCanvas = gameCanvas1;
		layerLists = new Vector[6];
		for (int i = 0; i < layerLists.length; i++)
			layerLists[i] = new Vector<EffectLayer[]>(10, 2);
		initTheme(gameCanvas.spriteList);
	}

	/**
	 * Clears every non-null layer and then nulls the lists and layouts; draw() or run() after this
	 * would throw a NullPointerException.
	 */
	public void clear()
	{
		for (int i = 0; i < layerLists.length; i++)
		{
			for (int k = 0; k < layerLists[i].size(); k++)
			{
				EffectLayer xg[] = layerLists[i].elementAt(k);
				for (int t = 0; t < xg.length; t++)
					if (xg[t] != null)
						xg[t].clear();
			}
			layerLists[i].clear();
			layerLists[i] = null;
		}
		layerLists = null;
		ballLayout = null;
		tailLayout = null;
	}

	public void draw(GL10 gl)
	{
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		// glScissor uses a lower-left origin, so this keeps the top clipH rows. With SH=800 and
		// clipH=600, drawing is limited to y 200..800.
		gl.glScissor(0, SPTools.SH - MyCanvas.clipH,SPTools.SW, MyCanvas.clipH);
		// 背景层
		tempSize = layerLists[0].size();
		for (int k = 0; k < tempSize; k++)
		{
			// Layers 0–4 are drawn with no null check, so every entry in them must be a built
			// layer.
			for (int t = 0; t < layerLists[0].elementAt(k).length; t++)
				layerLists[0].elementAt(k)[t].draw(gl);
		}
		// 地图层
		tempSize = layerLists[1].size();
		for (int k = 0; k < tempSize; k++)
		{
			for (int t = 0; t < layerLists[1].elementAt(k).length; t++)
				layerLists[1].elementAt(k)[t].draw(gl);
		}
		// 轨迹层
		tempSize = layerLists[2].size();
		for (int k = 0; k < tempSize; k++)
		{
			for (int t = 0; t < layerLists[2].elementAt(k).length; t++)
				layerLists[2].elementAt(k)[t].draw(gl);
		}
		// 上层
		tempSize = layerLists[3].size();
		for (int k = 0; k < tempSize; k++)
		{
			for (int t = 0; t < layerLists[3].elementAt(k).length; t++)
				layerLists[3].elementAt(k)[t].draw(gl);
		}
		// 音符
		tempSize = gameCanvas.aliveNoteV.size();
		for (int k = 0; k < tempSize; k++)
		{
			gameCanvas.aliveNoteV.elementAt(k).draw(gl);
		}
		// 按钮
		tempSize = layerLists[4].size();
		for (int k = 0; k < tempSize; k++)
		{
			for (int t = 0; t < layerLists[4].elementAt(k).length; t++)
				layerLists[4].elementAt(k)[t].draw(gl);
		}
		// 按钮特效
		for (int i = 0; i < 3; i++)
			gameCanvas.spriteClickEffect[i].draw(gl);
		// 通过特效层
		tempSize = layerLists[5].size();
		for (int k = 0; k < tempSize; k++)
		{
			for (int t = 0; t < layerLists[5].elementAt(k).length; t++)
			{
				// Only this list checks for null entries.
				if (layerLists[5].elementAt(k)[t] != null)
					layerLists[5].elementAt(k)[t].draw(gl);
			}
		}
		gl.glDisable(GL10.GL_SCISSOR_TEST);
	}

	public void run()
	{
		// 处理球事件
		for (int i = 0; i < gameCanvas.QiuID.length; i++)
		{
			// Each nonzero ball ID is offered once (kind 2) to every layer and then reset to 0, so
			// it is handled in a single frame.
			if (gameCanvas.QiuID[i] != 0)
			{
				for (int k = 0; k < layerLists.length; k++)
				{
					listSize = layerLists[k].size();
					for (int t = 0; t < listSize; t++)
					{
						for (int l = 0; l < layerLists[k].elementAt(t).length; l++)
						{
							// The break only leaves the current array. In a ten-copy array from
							// type 103, the first copy whose Activate returns true takes the event
							// and the rest are skipped. Snow layers always return false.
							if (layerLists[k].elementAt(t)[l].Activate(
									2, gameCanvas.QiuID[i]))
								break;
						}
					}
				}
				gameCanvas.QiuID[i] = 0;
			}
		}
		// 处理条件event
		if (gameCanvas.TiaoJianID != 0)
		{
			for (int k = 0; k < layerLists.length; k++)
			{
				listSize = layerLists[k].size();
				for (int t = 0; t < listSize; t++)
				{
					for (int l = 0; l < layerLists[k].elementAt(t).length; l++)
					{
						if (layerLists[k].elementAt(t)[l].Activate(
								3, gameCanvas.TiaoJianID))
							break;
					}
				}
			}
			gameCanvas.TiaoJianID = 0;
		}
		// Every layer advances each frame, whether or not it received an event.
		for (int i = 0; i < layerLists.length; i++)
		{
			listSize = layerLists[i].size();
			for (int k = 0; k < listSize; k++)
				for (int t = 0; t < layerLists[i].elementAt(k).length; t++)
					layerLists[i].elementAt(k)[t].run();
		}
	}

	private void initTheme(List<Effect> spriteList)
	{
		// 确定主题路径
		Resources source = gameCanvas.MTactivity.getResources();
		String parentUrl;
		File tempfile = new File(SPTools.getDownLoadThemePath(),
				gameCanvas.MTactivity.SPMM.themePath);
		parentUrl = tempfile.toString();
		// From assets, a themePath ending in "NULL" (any case) falls back to the built-in theme:
		// the theme_name string plus musicType. Otherwise themePath is read from assets as given.
		if (gameCanvas.MTactivity.SPMM.From == SPTools.FROM_ASSETS)
		{
			if (gameCanvas.MTactivity.SPMM.themePath.toUpperCase().endsWith(
					"NULL"))
			{
				parentUrl = source.getString(R.string.theme_name)
						+ gameCanvas.MTactivity.SPMM.musicType;
				loadMode = 1;
			} else
			{
				parentUrl = gameCanvas.MTactivity.SPMM.themePath;
				loadMode = 1;
			}
		} else
		{
			// The downloaded folder is used only if it exists and themePath is non-empty.
			// Otherwise the built-in asset theme is used.
			if (tempfile.exists()
					&& (gameCanvas.MTactivity.SPMM.themePath != null && !TextUtils
							.isEmpty(gameCanvas.MTactivity.SPMM.themePath)))
			{
				loadMode = 2;
			} else
			{
				parentUrl = source.getString(R.string.theme_name)
						+ gameCanvas.MTactivity.SPMM.musicType;
				loadMode = 1;
			}
		}
		// Layer file names are appended directly, so the folder path needs this trailing slash.
		parentUrl = parentUrl + "/";

		Hash hash;
		float tempData[];
		ReadEffectTxt info = get(loadMode, parentUrl + infoName);
		hash = info.getChild(R.string.ha_head);
		// PointXY is static, so only the first theme loaded sets the origin and clip height; later
		// themes keep them. Screen height picks the key: up to 500 uses "320_480", 550 and above
		// uses "480_854", and 501–549 uses "480_800".
		if (MyCanvas.PointXY == null)
		{
			// 取出分辨率的数据
			if (SPTools.SH <= 500)
			{
				tempData = hash.readFloat1Array("320_480");
				MyCanvas.PointXY = new AngleVector(tempData[0], tempData[1]);
				// An optional third value sets clipH. A value of -1, or no third value, means the
				// full screen height.
				if (tempData.length == 3)
				{
					MyCanvas.clipH = (int) tempData[2];
					if (MyCanvas.clipH == -1)
					{
						MyCanvas.clipH = SPTools.SH;
					}
				}else{
					MyCanvas.clipH = SPTools.SH;
				}
			} else if (SPTools.SH >= 550)
			{
				tempData = hash.readFloat1Array("480_854");
				MyCanvas.PointXY = new AngleVector(tempData[0], tempData[1]);
				if (tempData.length == 3)
				{
					MyCanvas.clipH = (int) tempData[2];
					if (MyCanvas.clipH == -1)
					{
						MyCanvas.clipH = SPTools.SH;
					}
				}else{
					MyCanvas.clipH = SPTools.SH;
				}
			} else
			{

				tempData = hash.readFloat1Array("480_800");
				MyCanvas.PointXY = new AngleVector(tempData[0], tempData[1]);
				if (tempData.length == 3)
				{
					MyCanvas.clipH = (int) tempData[2];
					if (MyCanvas.clipH == -1)
					{
						MyCanvas.clipH = SPTools.SH;
					}
				}else{
					MyCanvas.clipH = SPTools.SH;
				}
			}
		}
		// Three points are read as six floats in x,y pairs, each offset from PointXY. With PointXY
		// (100,50) and data 10,20,… the first point is (110,70). They are set only while the field
		// is null.
		tempData = hash.readFloat1Array("pointO");
		if (MyCanvas.pointO == null)
			MyCanvas.pointO = new AngleVector[] {
					new AngleVector(MyCanvas.PointXY.mX + tempData[0],
							MyCanvas.PointXY.mY + tempData[1]),
					new AngleVector(MyCanvas.PointXY.mX + tempData[2],
							MyCanvas.PointXY.mY + tempData[3]),
					new AngleVector(MyCanvas.PointXY.mX + tempData[4],
							MyCanvas.PointXY.mY + tempData[5]), };
		tempData = hash.readFloat1Array("pointS");
		if (MyCanvas.pointS == null)
			MyCanvas.pointS = new AngleVector[] {
					new AngleVector(MyCanvas.PointXY.mX + tempData[0],
							MyCanvas.PointXY.mY + tempData[1]),
					new AngleVector(MyCanvas.PointXY.mX + tempData[2],
							MyCanvas.PointXY.mY + tempData[3]),
					new AngleVector(MyCanvas.PointXY.mX + tempData[4],
							MyCanvas.PointXY.mY + tempData[5]), };
		// [0] picks the track colour type and [1] the track Z type; the ball parsing below depends
		// on both.
		tempData = hash.readFloat1Array("data");
		MyCanvas.trackColorType = (int) tempData[0];
		MyCanvas.trackZType = (int) tempData[1];
		// 清空基础数据
		hash.clear();
		int sizeinfo = info.getSize();
		// Child 0 is the header, so sets run from 1. type[0] is the layer kind passed to
		// EffectLayer, type[1] chooses the case below, and type[2] is a click slot for 104.
		for (int i = 1; i < sizeinfo; i++)
		{
			hash = info.getChild(R.string.ha_set, i - 1);
			int hashsize = hash.size();
			for (int k = 0; k < hashsize; k++)
			{
				Hash h = hash.readHash(info.getString(R.string.ha_item, k));
				int[] type = h.readInt1Array(h
						.getString(R.string.re_set_type));
				String name = h.readString(R.string.re_set_name);
				// Entries flagged re_set_effect load only while SPTools.IsTeXiao is true.
				if (SPTools.IsTeXiao || !h.readBoolean(R.string.re_set_effect))
				{
					if (type[1] == 10)
					{
						EffectLayer lay = new EffectLayer(parentUrl, name,
								type[0], spriteList);
						// Stores a reference to PointXY itself, so the layer shares that vector
						// object.
						lay.effect.mPosition = MyCanvas.PointXY;
						layerLists[i - 1].add(new EffectLayer[] { lay });
					} else if (type[1] == 100)
					{
						// Builds all three click effects from one file, each at the pointO point
						// of the same index. This replaces any array filled earlier by 104
						// entries.
						gameCanvas.spriteClickEffect = new ClickEffect[3];
						for (int t = 0; t < gameCanvas.spriteClickEffect.length; t++)
						{
							gameCanvas.spriteClickEffect[t] = readClickEffect(
									parentUrl, name, ClickEffect.DJ);
							gameCanvas.spriteClickEffect[t].mPosition.mX = MyCanvas.pointO[t].mX;
							gameCanvas.spriteClickEffect[t].mPosition.mY = MyCanvas.pointO[t].mY;
						}
					} else if (type[1] == 101)
					{
						ReadEffectTxt data = get(loadMode, parentUrl + name);
						Hash hs = data.getChild(R.string.ha_head);
						ballLayout = getAngleSpriteLayout(hs, loadMode,
								parentUrl);
						String str;
						// QQiuid is set to id only after all of qiudata parses. On a JSONException
						// it stays 0, though Qjiasu, Qid or Qtime may already be partly written.
						// Example: {"id":1,"js":5,"data":[[100,1]]} with danSe gives Qjiasu
						// {5,5,5}, Qtime {100}, Qid {{1}} and QQiuid 1.
						MyCanvas.QQiuid = 0; // 获取球数据,以及缩放
						if (hs.containsKey("qiudata"))
						{
							str = hs.readString("qiudata");
							try
							{
								JSONObject json = new JSONObject(str);
								int id = json.getInt("id");
								if (id == 1 || id == 2)
								{
									MyCanvas.Qjiasu = new int[3];
									if (id == 1)
									{
										MyCanvas.Qjiasu = new int[] {
												json.getInt("js"),
												json.getInt("js"),
												json.getInt("js") };
									} else if (id == 2)
									{
										JSONArray ja = json.getJSONArray("js");
										MyCanvas.Qjiasu = new int[] {
												ja.getInt(0), ja.getInt(1),
												ja.getInt(2) };
									}
									JSONArray JA = json.getJSONArray("data");
									MyCanvas.Qid = new int[JA.length()][];
									MyCanvas.Qtime = new int[JA.length()];
									for (int u = 0; u < JA.length(); u++)
									{
										JSONArray jj = JA.getJSONArray(u);
										MyCanvas.Qtime[u] = jj.getInt(0);
										// Row width follows the colour type: three IDs for duoSe,
										// one for danSe. Any other type leaves the row null.
										if (MyCanvas.trackColorType == MyCanvas.track_duoSe)
										{
											MyCanvas.Qid[u] = new int[3];
											MyCanvas.Qid[u][0] = jj.getInt(1);
											MyCanvas.Qid[u][1] = jj.getInt(2);
											MyCanvas.Qid[u][2] = jj.getInt(3);
										} else if (MyCanvas.trackColorType == MyCanvas.track_danSe)
										{
											MyCanvas.Qid[u] = new int[1];
											MyCanvas.Qid[u][0] = jj.getInt(1);
										}
									}
									MyCanvas.QQiuid = id;
								}
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
						// Default scales: chuizhi keeps notes at 1, other types grow them from 0.2
						// to 1. The "Qiu" JSON can override disappearType and both scales.
						if (MyCanvas.trackZType == MyCanvas.track_chuizhi)
						{
							Note.startScale = 1;
							Note.endScale = 1;
						} else
						{
							Note.startScale = 0.2f;
							Note.endScale = 1;
						}
						MyCanvas.disappearType = 0;
						if (hs.containsKey("Qiu"))
						{
							str = hs.readString("Qiu");
							try
							{
								JSONObject json = new JSONObject(str);
								if (!json.isNull("disappearType"))
									MyCanvas.disappearType = (json
											.getInt("disappearType"));
								if (!json.isNull("data"))
								{
									JSONArray ja = json.getJSONArray("data");
									Note.startScale = (float) ja.getDouble(0);
									Note.endScale = (float) ja.getDouble(1);
								}

							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
						data.clear();
					} else if (type[1] == 102)
					{
						ReadEffectTxt data = get(loadMode, parentUrl + name);
						tailLayout = getAngleSpriteLayout(
								data.getChild(R.string.ha_head), loadMode,
								parentUrl);
						data.clear();
					} else if (type[1] == 103)
					{
						// Ten independent copies in one array let run()'s break route each event
						// to only one copy.
						EffectLayer xg[] = new EffectLayer[10];
						for (int t = 0; t < xg.length; t++)
							xg[t] = new EffectLayer(parentUrl, name, type[0],
									spriteList);
						layerLists[i - 1].add(xg);
						xg = null;
					} else if (type[1] == 104)
					{
						// Fills only slot type[2], which must be 0–2 to match pointO. The array is
						// created here if no earlier entry made it.
						if (gameCanvas.spriteClickEffect == null)
						{
							gameCanvas.spriteClickEffect = new ClickEffect[3];
						}
						int id = type[2];
						gameCanvas.spriteClickEffect[id] = readClickEffect(
								parentUrl, name, ClickEffect.DJ);
						gameCanvas.spriteClickEffect[id].mPosition.mX = MyCanvas.pointO[id].mX;
						gameCanvas.spriteClickEffect[id].mPosition.mY = MyCanvas.pointO[id].mY;
					} else
						layerLists[i - 1]
								.add(new EffectLayer[] { new EffectLayer(
										parentUrl, name, type[0], spriteList) });
				}
			}
			hash.clear();
		}
		info.clear();
		// Must run after the ball and tail layouts are set, since loadNotes passes them on.
		loadNotes();
		System.gc();
	}

	public void loadNotes()
	{
		Note[] notes = gameCanvas.MTactivity.loadFile(
				gameCanvas.MTactivity.SPMM, ballLayout, tailLayout);
		gameCanvas.setNoteV(notes);
		notes = null;
	}

	/**
	 * Wraps an Effect when type is 1 or an EffectSnow when type is 2. Any other type leaves both
	 * null, so draw and run do nothing and Activate returns false.
	 */
	class EffectLayer
	{
		Effect effect;
		EffectSnow snow;
		int type;

		public void clear()
		{
			if (snow != null)
			{
				snow.clear();
				snow = null;
			}
			if (effect != null)
			{
				effect.clear();
				effect = null;
			}
		}

		public void set(String str)
		{
			// For effects, the name becomes the full path, url plus file name.
			if (type == 1)
				effect.name = str;
		}

		public boolean Activate(int kind, int value)
		{
			if (type == 1)
			{
				return effect.ActivateAnim(kind, value);
			} else if (type == 2)
			{
				snow.Active(kind, value);
			}
			return false;
		}

		public EffectLayer(String url, String name, int type,
				List<Effect> spriteList)
		{
			this.type = type;
			if (type == 1)
			{
				effect = readEffect(url, name, spriteList);
				set(url + name);
			} else if (type == 2)
			{
				snow = readEffectSnow(url, name);
			}
		}

		public void draw(GL10 gl)
		{
			if (type == 1)
				effect.draw(gl);
			else if (type == 2)
				snow.draw(gl);

		}

		public void run()
		{
			if (type == 1)
				effect.run();
			else if (type == 2)
				snow.run();
		}
	}

	private ReadEffectTxt get(int loadMode, String path)
	{
		ReadEffectTxt tempRET = new ReadEffectTxt(gameCanvas.MTactivity);
		// Any loadMode other than 1, 2 or 3 returns a reader with nothing loaded.
		if (loadMode == 1)
		{
			tempRET.loadAssets(path);
		} else if (loadMode == 2 || loadMode == 3)
		{
			tempRET.loadSDK(path);
		}
		return tempRET;
	}

	/**
	 * The header child gives the sprite layout and the re_jieduan int array. The remaining size-1
	 * children become animations numbered from 0. The effect is also added to the shared
	 * spriteList.
	 */
	private Effect readEffect(String url, String name, List<Effect> spriteList)
	{
		ReadEffectTxt ret = get(loadMode, url + name);
		Hash hash = ret.getChild(R.string.ha_head);
		AngleSpriteLayout tempS = getAngleSpriteLayout(hash, loadMode, url);
		Effect eff = new Effect(tempS, hash
				.readInt1Array(R.string.re_jieduan));
		for (int i = 0; i < ret.getSize() - 1; i++)
		{
			Hash h = ret.getChild(R.string.ha_anim, i);
			eff.addAnim(h, i);
			h.clear();
		}
		spriteList.add(eff);
		hash.clear();
		ret.clear();
		return eff;
	}

	/**
	 * Built like readEffect, but the non-header children become emitters, and nothing is added to
	 * spriteList.
	 */
	private EffectSnow readEffectSnow(String url, String name)
	{
		ReadEffectTxt ret = get(loadMode, url + name);
		AngleSpriteLayout tempS = getAngleSpriteLayout(ret.getChild(R.string.ha_head),
				loadMode, url);
		EffectSnow eff = new EffectSnow(tempS);
		for (int i = 0; i < ret.getSize() - 1; i++)
		{
			eff.addEmitter(ret.getChild(R.string.ha_emitter, i), i);
		}
		ret.clear();
		return eff;
	}

	/**
	 * Built like readEffect, with the extra type, and not added to spriteList.
	 */
	private ClickEffect readClickEffect(String url, String name, int type)
	{
		ReadEffectTxt ret = get(loadMode, url + name);
		Hash tHash = ret.getChild(R.string.ha_head);
		AngleSpriteLayout tempS = getAngleSpriteLayout(tHash, loadMode, url);
		ClickEffect cEff = new ClickEffect(tempS, tHash
				.readInt1Array(R.string.re_jieduan), type);
		for (int t = 0; t < ret.getSize() - 1; t++)
			cEff.addAnim(ret.getChild(R.string.ha_anim, t), t);
		tHash.clear();
		ret.clear();
		return cEff;
	}

	/**
	 * Returns null unless the header has both the bitmap name and bitmap data keys. The data must
	 * hold at least ten ints: [0],[1] go before the path, [2]–[7] after loadMode, and [8],[9] set
	 * the pivot.
	 */
	private AngleSpriteLayout getAngleSpriteLayout(Hash hs, int loadMode,
			String parentPath)
	{
		String map;
		AngleSpriteLayout layout = null;
		if (hs.containsKey(hs.getString(R.string.hd_bitmapname)))
		{
			map = hs.readString(R.string.hd_bitmapname);
			if (hs.containsKey(hs.getString(R.string.hd_bitmapdata)))
			{

				int[] data = hs.readInt1Array(R.string.hd_bitmapdata);

				if (parentPath != null)
				{
					map = parentPath + map;
				}
				layout = new AngleSpriteLayout(gameCanvas.MTactivity.mGLSurfaceView, data[0],
						data[1], map, loadMode, data[2], data[3],
						data[4], data[5], data[6], data[7]);
				layout.setPivot(data[8], data[9]);
				data = null;
			}
		}
		return layout;
	}
}
