/*
 * A music-chart editor surface that scrolls a vertical timeline of notes past a centre line while
 * a song plays, with three tracks. start() runs a background loop once every sleepTime ms. While
 * playing, the loop derives the scroll position from elapsed wall time. While paused, it nudges
 * the selected note when a key is held, seeks the player after Play(), or applies fling inertia.
 * Each pass then draws the frame. Times and pixels convert through TotalLength/TotalTime, so
 * setMusic() must set TotalTime, and Init() must load the bitmaps, before the loop draws.
 */
package com.brinelin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorverel.music_eng.R;
import com.dorverel.music_eng.SoundClass;
import com.dorverel.music_eng.Zhen;
import com.ui.SPTools;

import java.util.Vector;

public class MyCanvas extends SurfaceView implements SurfaceHolder.Callback {

	public static int TotalTime = 0;// 歌曲时间总长度
	/**
	 * Current scroll offset in pixels along the timeline; a time of t ms sits at TotalLength * t /
	 * TotalTime.
	 */
	public static float StartY;
	/**
	 * Pixel length of the whole song, recomputed whenever speed or TotalTime changes.
	 */
	public static float TotalLength;
	/**
	 * Pixels the timeline advances per loop frame of sleepTime ms.
	 */
	public static float speed;
	public EditActivity mActivity;

	public final int NONE = 0;
	public final int MODSPEED = 2;
	public final int CHANGE = 3;
	public final int MOD = 4;
	public final int TEXIAO = 5;
	public final int TIME = 6;

	static Bitmap[] UI;
	static Bitmap[] noteBmp;
	static int[] noteW;
	static int[] noteH;
	SoundClass Sound;
	static Bitmap[] texiao;
	SurfaceHolder mSurfaceHolder;
	Canvas canvas;
	public static Paint paint;
	int offsetX;
	/**
	 * Vertical screen centre, where the track discs sit and where the current time is drawn.
	 */
	public static final int OY = SPTools.SH / 2;

	Vector<Note> noteV;

	public boolean isStop;
	public boolean isDraw;
	/**
	 * Frame period of the loop in ms; it also divides TotalTime to give the number of frames in
	 * TotalLength.
	 */
	public long sleepTime = 35;
	public long fore;
	public long startTime;
	public long time;
	public static boolean isPause;
	public boolean isPlaying;
	/**
	 * Media time in ms the player seeks to when playback resumes.
	 */
	int WillPos;

	/**
	 * Smallest allowed StartY, the pixel equivalent of yuliu ms.
	 */
	float UpLimit;// 最小值
	static int curMediaTime;
	/**
	 * Previous frame's media time, so a tap note fires only on the frame where time crosses it.
	 */
	int saveMediaTime;
	/** 光点分布之类的点 */
	static int[] pointO;
	Bitmap[] numBmp;

	/**
	 * Fling velocity and deceleration in pixels per frame, applied by the loop only while paused
	 * and not playing.
	 */
	float speedOfMove;
	float accOfMove;
	public Note selectedNote;
	ShuZi mSZ;
	float touchY;
	int touchX;
	int TouchIndex;

	private Note tempNOfGameTd;
	/**
	 * Two whole-second marks bracketing the current time, e.g. 3400 ms gives 3000 and 4000;
	 * MarkerDrawPos holds their pixel positions.
	 */
	int[] MarkerMediaPos;
	int[] MarkerDrawPos;

	float touchSaveY;
	int mode;
	float tempY;
	Zhen zhenDong;
	int[] effectCount;// 线路被点击产生效果
	Bitmap clickEffectBmp;

	public final int MAX_TOUCHPOINTS = 3;// 伪多点接触
	/**
	 * Per-touch-point frame countdown; when one reaches 0 during play, the loop calls
	 * changeOther(-1) on the matching newNote entry.
	 */
	int[] LongClickCount;// 长按计数
	int MusicEndsWithTYPE = 0;// 歌曲文件后缀，mp3类，ogg类
	Note[] newNote;

	public MyCanvas(EditActivity activity) {
		super(activity);
		MarkerMediaPos = new int[2];
		MarkerDrawPos = new int[2];
		LongClickCount = new int[MAX_TOUCHPOINTS];
		newNote = new Note[MAX_TOUCHPOINTS];
		mActivity = activity;
		Sound = new SoundClass(activity);
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		// Track centres at 1/4, 1/2 and 3/4 of screen width, indexed by trackID.
		pointO = new int[] { SPTools.SW / 4, SPTools.SW / 2, SPTools.SW * 3 / 4 };
	}

	static float[][] timeSegment = { { 0.0f, 0.75f, 0.4f }, { 0.75f, 1, 0 } };

	/**
	 * Recycles every loaded bitmap and nulls the static arrays, so the next Init() loads them
	 * again.
	 */
	public void release() {
		Log.v("M", "");
		if (UI != null) {
			for (int i = 0; i < UI.length; i++)
				if (UI[i] != null)
					UI[i].recycle();
			UI = null;
		}
		if (noteBmp != null) {
			for (int i = 0; i < noteBmp.length; i++)
				if (noteBmp[i] != null)
					noteBmp[i].recycle();
			noteBmp = null;
		}
		if (texiao != null) {
			for (int i = 0; i < texiao.length; i++)
				if (texiao[i] != null)
					texiao[i].recycle();
			texiao = null;
		}
		if (clickEffectBmp != null)
			clickEffectBmp.recycle();
		if (numBmp != null) {
			for (int i = 0; i < numBmp.length; i++)
				if (numBmp[i] != null)
					numBmp[i].recycle();
			numBmp = null;
		}
	}

	/**
	 * A null argument keeps the current list, or creates an empty one if none exists; a non-null
	 * argument replaces it after clearing the old list.
	 */
	public void setNoteV(Vector<Note> v) {
		if (v == null) {
			if (noteV == null) {
				noteV = new Vector<Note>();
			}
		} else {
			if (noteV == null) {
				noteV = v;
			} else {
				noteV.removeAllElements();
				noteV = v;
			}
		}
	}

	/**
	 * Loads each resource only when it is null, because the static arrays outlive a single
	 * instance; isStop is set so surfaceCreated() will start the loop.
	 */
	public void Init() {

		isStop = true;

		if (zhenDong == null) {
			zhenDong = new Zhen(mActivity, 240);
		}
		if (paint == null) {
			paint = new Paint();
		}
		if (UI == null) {
			UI = new Bitmap[4];
			UI[1] = Tools.loadPNG(getContext(), "edit/yuanpan2.png");
		}

		if (noteBmp == null) {
			noteBmp = new Bitmap[] { Tools.loadPNG(getContext(), R.drawable.edit_note),
					Tools.loadPNG(getContext(), R.drawable.edit_note3),
					Tools.loadPNG(getContext(), R.drawable.edit_note_),
					Tools.loadPNG(getContext(), R.drawable.edit_note3_) };

			// Sizes come only from the first two bitmaps, so drawing guide lines needs note types
			// 0 or 1.
			noteW = new int[] { noteBmp[0].getWidth(), noteBmp[1].getWidth() };
			noteH = new int[] { noteBmp[0].getHeight(), noteBmp[1].getHeight() };
		}
		if (texiao == null) {
			texiao = new Bitmap[] { Tools.loadPNG(getContext(), R.drawable.edit_texiao_1),
					Tools.loadPNG(getContext(), R.drawable.edit_texiao_2) };
		}
		if (numBmp == null) {
			numBmp = new Bitmap[11];
			for (int i = 0; i < numBmp.length; i++) {
				numBmp[i] = Tools.loadPNG(getContext(), "edit/num" + i + ".png");
			}
		}
		if (mSZ == null) {
			mSZ = new ShuZi(numBmp);
		}
		effectCount = new int[3];
		if (clickEffectBmp == null) {
			clickEffectBmp = Tools.loadPNG(getContext(), "edit/effect.png");
		}

	}

	/**
	 * With a 120000 ms song, sleepTime 35 and speed 12, TotalLength = 120000 / 35 * 12 ≈ 41142.9
	 * px.
	 */
	public void setMusic(String path) {
		Sound.setMusic(mActivity, path, SPTools.FROM_SD);
		TotalTime = Sound.player.getDuration();
		speed = 12;
		String[] fileEndings = mActivity.getResources().getStringArray(R.array.fileEndingAudio);
		// The first matching ending wins, and its index decides whether resuming seeks slightly
		// earlier.
		for (int i = 0; i < fileEndings.length; i++) {
			if (path.endsWith(fileEndings[i])) {
				MusicEndsWithTYPE = i;
				break;
			}
		}

		TotalLength = (float) TotalTime / sleepTime * speed;
		UpLimit = TotalLength * yuliu / TotalTime;
	}

	int yuliu = 0;

	/**
	 * Keeps the same moment at the centre line. It saves the media time, maps progress 0..100 to
	 * speed 4..20 (50 gives 12), rescales StartY, then lets each note recompute its y.
	 */
	public void modifySpeed(int progress) {
		int curMediaTime = (int) (TotalTime * StartY / TotalLength);// 元时间
		speed = 4 + 16 * progress / 100f;
		TotalLength = (float) TotalTime / sleepTime * speed;
		UpLimit = TotalLength * yuliu / TotalTime;

		StartY = TotalLength * curMediaTime / TotalTime;

		for (int i = 0; i < noteV.size(); i++)
			noteV.elementAt(i).modifyY();
	}

	/**
	 * Maps progress 0..100 linearly from UpLimit to TotalLength. With UpLimit 0 and TotalLength
	 * 41142.9 for a 120000 ms song, progress 25 gives about 10285.7 px, which is 30000 ms, so the
	 * markers become 30000 and 31000.
	 */
	public void modifySeek(int progress) {
		StartY = (progress * (TotalLength - UpLimit) / 100)
				+ UpLimit;

		MarkerMediaPos[0] = (int) (TotalTime * StartY / TotalLength) / 1000 * 1000;
		MarkerMediaPos[1] = MarkerMediaPos[0] + 1000;
	}

	/**
	 * Inverse of modifySeek, truncated to an int.
	 */
	public int getSeek() {
		return (int) (100 * (StartY - UpLimit) / (TotalLength - UpLimit));
	}

	/**
	 * Resets to the top in the paused state and spawns the loop thread, which runs until isStop is
	 * set.
	 */
	public void start() {
		StartY = UpLimit;
		startTime = System.currentTimeMillis();
		isStop = false;
		isPause = true;
		isPlaying = false;

		MarkerMediaPos[0] = 0;
		MarkerMediaPos[1] = 1000;

		new Thread() {
			public void run() {

				int temp;
				while (!isStop) {
					fore = System.currentTimeMillis();
					if (!isPause) {
						for (int i = 0; i < LongClickCount.length; i++) {// 计数器归零
							if (LongClickCount[i] > 0) {
								LongClickCount[i]--;
								if (LongClickCount[i] == 0) {
									newNote[i].changeOther(-1);
								}
							}
						}

						// Media time comes from the wall clock since startTime, which the resume
						// branch backdates, not from the player.
						curMediaTime = (int) (fore - startTime);
						StartY = TotalLength * curMediaTime / TotalTime;// 在时间轴中的位置
						// At the end of the song, the loop clamps and pauses. Long notes still
						// being held (other == -1) are closed with changeOther(1), and the touch
						// slots are cleared.
						if (StartY >= TotalLength) {
							StartY = TotalLength;
							isPause = true;
							isPlaying = false;
							if (NoteEdit.VERSION_2 >= 8) {
								for (int i = 0; i < newNote.length; i++) {
									if (newNote[i] != null) {

										if (newNote[i].other == -1) {
											newNote[i].changeOther(1);
										}
									}
									newNote[i] = null;
									LongClickCount[i] = 0;// 归零
								}
							} else {
								if (noteV.size() > 0) {
									if (noteV.firstElement().other == -1) {
										noteV.firstElement().changeOther(1);
									}
								}
							}
							Pause();
							mActivity.mHL.sendEmptyMessage(0);
						}
						MarkerMediaPos[0] = curMediaTime / 1000 * 1000;
						MarkerMediaPos[1] = MarkerMediaPos[0] + 1000;
					} else {

						// While paused, a held up or down button first burns down
						// LongClickedCount. Once it reaches 0, the button shifts the selected
						// note's time by 1 each frame.
						if (mActivity.btn_Down_DownKey) {
							if (mActivity.LongClickedCount > 0)
								mActivity.LongClickedCount--;
							else if (mActivity.LongClickedCount == 0) {
								selectedNote.modifyMediaTime(1);
							}
						} else if (mActivity.btn_up_DownKey) {
							if (mActivity.LongClickedCount > 0)
								mActivity.LongClickedCount--;
							else if (mActivity.LongClickedCount == 0)
								selectedNote.modifyMediaTime(-1);
						}

						// Play() set isPlaying, so the loop seeks the player to the time at
						// StartY. For ending type 0 it seeks 0.5% earlier, e.g. 60000 becomes
						// 59700.
						if (isPlaying) {
							WillPos = (int) (TotalTime * StartY / TotalLength);// 时间
							if (MusicEndsWithTYPE == 0) {
								// 此类音频的播放位置向前回退 0.5%
								temp = WillPos - WillPos / 200;
							} else {
								temp = WillPos;
							}
							if (temp < 0) {
								temp = 0;
							}
							Sound.playMusic(temp);
							// Backdating startTime by WillPos makes the playing branch continue
							// counting from WillPos.
							startTime = System.currentTimeMillis() - WillPos;
							curMediaTime = WillPos;
							saveMediaTime = WillPos;

							isPause = false;
						} else {
							if (speedOfMove != 0 && accOfMove != 0) {
								// If the acceleration would flip the velocity's sign, the motion
								// stops instead of reversing; speed 3 with acc -4 gives (-1)*3 <
								// 0, so speed becomes 0.
								if ((speedOfMove + accOfMove) * speedOfMove < 0) {
									speedOfMove = 0;
								} else
									speedOfMove += accOfMove;

								StartY += speedOfMove;
								if (StartY <= UpLimit) {
									StartY = UpLimit;
									speedOfMove = 0;
									accOfMove = 0;
								} else if (StartY >= TotalLength) {
									StartY = TotalLength;
									speedOfMove = 0;
									accOfMove = 0;
								}
								MarkerMediaPos[0] = (int) (TotalTime * StartY / TotalLength) / 1000 * 1000;
								MarkerMediaPos[1] = MarkerMediaPos[0] + 1000;

								mActivity.mHL.sendEmptyMessage(3);
							}
						}
					}
					if (isDraw) {
						synchronized (mSurfaceHolder) {
							Draw();
						}
					}

					time = System.currentTimeMillis();
					// Sleeps for the rest of the frame period; a 10 ms frame sleeps 25 ms.
					if (time - fore < sleepTime) {
						try {
							Thread.sleep(sleepTime - time + fore);
						} catch (Exception e) {
						}
					}
				}
				// After the loop ends, the sound and bitmaps are released, so Init() must run
				// again before another start().
				Sound.Release();
				release();
			}
		}.start();
	}

	public void Draw() {
		canvas = mSurfaceHolder.lockCanvas();

		if (canvas != null) {
			canvas.drawColor(Color.BLACK);
			paint.setColor(Color.WHITE);

			offsetX = UI[1].getWidth() / 2;

			// Uses tempY as set at the end of the previous frame.
			canvas.drawBitmap(UI[1], pointO[0] - offsetX, tempY, null);
			canvas.drawBitmap(UI[1], pointO[1] - offsetX, tempY, null);
			canvas.drawBitmap(UI[1], pointO[2] - offsetX, tempY, null);

			if (isPause) {
				canvas.drawColor(0x99000000);
			}

			int i;
			for (i = 0; i < effectCount.length; i++) {
				if (effectCount[i] > 0) {
					paint.setAlpha((effectCount[i] * 25));
					canvas.drawBitmap(clickEffectBmp, pointO[i] - clickEffectBmp.getWidth() / 2,
							OY - clickEffectBmp.getHeight() / 2, paint);
					effectCount[i]--;
				}
			}
			// A marker is drawn at StartY + OY minus its pixel position, so a mark at the current
			// time lands on OY.
			MarkerDrawPos[0] = (int) (TotalLength * MarkerMediaPos[0] / TotalTime);
			MarkerDrawPos[1] = (int) (TotalLength * MarkerMediaPos[1] / TotalTime);
			mSZ.Paint(canvas, MarkerMediaPos[0] / 1000, SPTools.SW - 25,
					-MarkerDrawPos[0] + StartY + OY);
			mSZ.Paint(canvas, MarkerMediaPos[1] / 1000, SPTools.SW - 25,
					-MarkerDrawPos[1] + StartY + OY);
			tempY = OY - UI[1].getHeight() / 2;

			// While playing, a tap note (other == 0) lights its track and vibrates once, when time
			// crosses MediaTime. A long note repeats this every frame while time lies within
			// MediaTime..endMediaTime. Notes are only checked when their Paint returns true.
			if (!isPause) {

				for (i = noteV.size() - 1; i >= 0; i--) {
					tempNOfGameTd = noteV.elementAt(i);
					if (tempNOfGameTd.Paint(canvas)) {
						if (tempNOfGameTd.other == 0) {
							if (curMediaTime >= tempNOfGameTd.MediaTime
									&& saveMediaTime < tempNOfGameTd.MediaTime) {
								// Alpha is count * 25, so 10 fades from 250 down over ten frames.
								effectCount[tempNOfGameTd.trackID] = 10;
								zhenDong.playVibrate();
							}
						} else {
							if (curMediaTime >= tempNOfGameTd.MediaTime
									&& curMediaTime <= tempNOfGameTd.endMediaTime) {
								effectCount[tempNOfGameTd.trackID] = 10;
								zhenDong.playVibrate();
							}
						}
					}
				}
				saveMediaTime = curMediaTime;
			} else {

				for (i = noteV.size() - 1; i >= 0; i--) {
					noteV.elementAt(i).Paint(canvas);
				}
				// In MOD mode, guide lines link the selected note's start edge (SelectedIndex 1)
				// or end edge (2) to any note whose start or end lies within 10 px. Each line is
				// offset by half the note height.
				if (mode == MOD && selectedNote != null) {

					for (i = noteV.size() - 1; i >= 0; i--) {
						if (selectedNote.SelectedIndex == 1) {
							if (Math.abs((noteV.elementAt(i).y - selectedNote.y)) <= 10)
							{
								canvas.drawLine(selectedNote.x,
										selectedNote.y + StartY + noteH[selectedNote.type] / 2,
										noteV.elementAt(i).x,
										noteV.elementAt(i).y + StartY + noteH[noteV.elementAt(i).type] / 2,
										paint);
							} else if (Math.abs((noteV.elementAt(i).endy - selectedNote.y)) <= 10)
							{
								canvas.drawLine(selectedNote.x,
										selectedNote.y + StartY + noteH[selectedNote.type] / 2,
										noteV.elementAt(i).x,
										noteV.elementAt(i).endy + StartY + noteH[noteV.elementAt(i).type] / 2,
										paint);
							}
						} else if (selectedNote.SelectedIndex == 2) {
							if (Math.abs((noteV.elementAt(i).y - selectedNote.endy)) <= 10)
							{
								canvas.drawLine(selectedNote.x,
										selectedNote.endy + StartY + noteH[selectedNote.type] / 2,
										noteV.elementAt(i).x,
										noteV.elementAt(i).y + StartY + noteH[noteV.elementAt(i).type] / 2,
										paint);
							} else if (Math.abs((noteV.elementAt(i).endy - selectedNote.endy)) <= 10)
							{
								canvas.drawLine(selectedNote.x,
										selectedNote.endy + StartY + noteH[selectedNote.type] / 2,
										noteV.elementAt(i).x,
										noteV.elementAt(i).endy + StartY + noteH[noteV.elementAt(i).type] / 2,
										paint);
							}
						}
					}
				}
			}
			mSurfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	public void Destroy() {
		isStop = true;
	}

	public void modSelectedNote(int tp) {// tp为2时删除选中音符，否则更换类型
		if (selectedNote != null)
			if (tp == 2) {
				// Removing the note also clears the selection so later edits do not touch it.
				noteV.removeElement(selectedNote);
				selectedNote = null;
			} else
				selectedNote.changeType(tp);
	}

	public void ChangeTeXiao(int tp) {// 更换特效
		if (selectedNote != null)
			selectedNote.changeEffID(tp);
	}

	/**
	 * Stops any fling and clears effects; the loop then performs the seek and unpauses.
	 */
	public void Play() {
		accOfMove = 0;
		speedOfMove = 0;
		for (int i = 0; i < effectCount.length; i++) {
			effectCount[i] = 0;
		}
		isPlaying = true;
	}

	/**
	 * Also called from the loop thread when the song reaches its end.
	 */
	public void Pause() {
		isPlaying = false;
		isPause = true;
		Sound.pauseMusic();

		// 把取负的媒体时间恢复为正值
		Note tempN;
		for (int i = noteV.size() - 1; i >= 0; i--) {
			tempN = noteV.elementAt(i);
			if (tempN.MediaTime < 0) {
				tempN.MediaTime = -tempN.MediaTime;
			}
			if (tempN.endMediaTime < 0) {
				tempN.endMediaTime = -tempN.endMediaTime;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Starts the loop only if it is not running, so a recreated surface reuses the existing
		// thread; isDraw gates drawing only.
		if (isStop) {
			start();
		}
		isDraw = true;
	}

	public void defaultNotes() {// 创建默认谱面，按每分钟130拍排布
		Note tempN;
		// Notes fall at 2000 ms plus i * 60000 / 130 in integer ms, i.e. 2000, 2461, 2923 and so
		// on, up to TotalTime. Each is inserted at index 0, so the vector ends up latest-first.
		int ttime =2000;
		int i = 0;
		noteV = new Vector(200, 200);
		while (ttime <= TotalTime) {
			tempN = new Note(1, -ttime - 180);
			noteV.insertElementAt(tempN, 0);
			i++;
			ttime = i * 60 * 1000 / 130 + 2000;
		}
		mActivity.isModify = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops drawing only; the loop keeps running until Destroy() sets isStop.
		isDraw = false;
	}

}
