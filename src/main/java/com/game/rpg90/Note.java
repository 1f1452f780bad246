/*
 * Moves, judges and draws one note on track trackID 0 to 2 as the play head advances. Step is
 * called each frame. It places the note through genPos, grades taps and holds from
 * MyCanvas.isClicked and isPressed against MediaTime, and returns a code. The other field selects
 * the note kind: 0 is a tap note, 1 is a hold note with a linked sprite, and -1 is a ghost left
 * over from a miss or a finished hold. A ghost only plays its fade-out until Step returns -1.
 */
package com.game.rpg90;

import com.game.angle.AngleRotatingSprite;
import com.game.angle.AngleSpriteLayout;
import com.ui.SPTools;

import javax.microedition.khronos.opengles.GL10;

public class Note extends AngleRotatingSprite {
	public static float startScale = 0.2f;// 默认
	public static float endScale = 1f;// 默认
	int trackID;// 0：左 1：中 2：右
	int type;// 0：普通 1：渐加速型
	int startMediaTime;// 播放头的绝对时间
	int endMediaTime;// 持续音符结束时间
	int MediaTime;// 播放头的绝对时间
	float progress;// from 0 to 1
	float scale;// from startScale to endScale
	int other;
	int state;// 状态,音符只存在一时，但是连音却不尽然，有了状态。
	/*
	 * 0--->没点中
	 * 
	 * 1--->只点中第一部分
	 */
	int effID;// 该渐变方块上对应的特效id，开新特效时起作用
	/**
	 * Shared by every Note and reset to 0 at the start of each Step, so it only holds the grade
	 * from the Step call that just ran.
	 */
	static int result;// Step函数返回的结果，这个要注意互斥的问题
	/*
	 * -1--->extra音按完了
	 * 
	 * 0--->既没MISS也没差能
	 * 
	 * 1--->PERFECT
	 * 
	 * 2--->GOOD
	 * 
	 * 3--->BAD
	 * 
	 * 4--->MISS
	 * 
	 * 10--->not3
	 */

	private float accel = 0;// 加速度
	/**
	 * When acceleration starts, factTime is the real time left until MediaTime, and ghostTTS is
	 * the distance still to cover.
	 */
	private int factTime;// 比如s=9/2*(t-1)^2,实际时间就是1
	private int ghostTTS;// 比如s=9/2*(t-1)^2,幽灵时间就是3
	static float tempType2;
	private boolean extraIsOn;
	AngleRotatingSprite linkSprite;

	int count = 0;

	public Note(AngleSpriteLayout mASL) {
		super(mASL);
	}

	@Override
	public void draw(GL10 gl) {
		// Tap notes and ghosts draw only themselves. For hold notes, the link sprite is drawn
		// first, then the head.
		if (other == 0 || other == -1)
			super.draw(gl);
		else if (other == 1) {
			// 为了控制显示范围，不能超过保持时间的，不能超过判定线的，毁掉的快停止，没毁掉的只看中间，严格限定上下边界呗
			if (linkSprite != null) {
				gl.glEnable(GL10.GL_SCISSOR_TEST);
				// glScissor counts y from the bottom of the screen, so SH - mY converts the head's
				// y. The band spans from the head to pointS's y, which clips the link to that
				// stretch.
				gl.glScissor(0, SPTools.SH - (int) (mPosition.mY), SPTools.SW,
						(int) (mPosition.mY - MyCanvas.pointS[trackID].mY));
				linkSprite.draw(gl);
				gl.glDisable(GL10.GL_SCISSOR_TEST);// 关闭裁剪测试
			}
			super.draw(gl);
		}
	}

	/**
	 * Timing windows use d = curMediaTime - MediaTime. The result is 1 for -50<d<80, 2 for
	 * -100<d<=-50 or 80<=d<130, 3 for -150<d<=-100 or 130<=d<210, and 4 (miss) once d>=210. For
	 * example, a tap at d=-120 grades 3. A tap earlier than -150 grades nothing.
	 */
	public int Step() {// 返回1：摇杆成立；返回-1：extra完成,可以投入ghost;返回3:差；返回4：miss

		result = 0;// 始终是出问题后只能miss死。所以不会乱
		// 先移动一下
		if (type == 1) {// 这里要分类和speed不同，不然类型1就变成速度0没得移动了,现在速度0只是为了形变，因为过了这个坎再移动。
			// A type 1 note enters its acceleration phase once the time left drops to
			// preTime*acc[curIndexOfAcc][0], while the note is still not due. startMediaTime
			// records the moment it enters, once.
			if (MediaTime - MyCanvas.curMediaTime <= MyCanvas.preTime
					* MyCanvas.acc[MyCanvas.curIndexOfAcc][0]
					&& MediaTime > MyCanvas.curMediaTime) {
				// 处于特型判定时间起初
				if (!extraIsOn) {
					extraIsOn = true;
					startMediaTime = MyCanvas.curMediaTime;
				}
			} else {
				// 超出或不到特型判定时间
				if (extraIsOn)// 即如果曾经处于过特型判定区域
					extraIsOn = false;
			}

			if (extraIsOn) {// 这里的放大系数是为了保证质量，位移必须是100%除尽的情况下才不乱！
				// 处于特型判定时间
				tempType2 = (float) (MyCanvas.curMediaTime - startMediaTime)
						/ (MediaTime - startMediaTime);
				if (tempType2 >= MyCanvas.acc[MyCanvas.curIndexOfAcc][1]) {// 过了最大加速点，采用最大加速度。

					// accel is only computed while it is 0. It is never reset here, so later
					// frames reuse it.
					if (accel == 0) {
						// 先计算一把先
						if (MyCanvas.acc[MyCanvas.curIndexOfAcc][1] == 0) {// 一开始就处于加速。
							// With a threshold of 0, the slow branch below never ran to fill
							// factTime and ghostTTS, so they are taken from the current time.
							factTime = MediaTime - MyCanvas.curMediaTime;
							ghostTTS = MediaTime - startMediaTime;
						}
						// This is chosen so the note starts at rest and covers ghostTTS in exactly
						// factTime. For example, ghostTTS=300 and factTime=100 give accel=0.06.
						// Halfway (t=50) the distance is 300-0.06*2500/2=225, and at t=100 it is
						// 0, reaching the line at MediaTime.
						accel = 2.0f * ghostTTS / (factTime * factTime);// 以马上要到达终点的加速度为没一次的加速度
					}
					// 为了让中途暂停后能更好的处理异常（防止其转正并且乱套）则需要单独进行迭代赋值
					tempType2 = factTime - MediaTime + MyCanvas.curMediaTime;// 实现减速，在0s时为0，在1s时为1
					genPos(ghostTTS
							- (int) (accel * tempType2 * tempType2 / 2));
				} else {
					// Before the threshold, the note moves on a virtual clock running at
					// acc[curIndexOfAcc][2] times real speed. For example, start=1000, now=1100
					// and a speed of 0.5 give 1050. The last factTime and ghostTTS set here seed
					// the accelerating part.
					tempType2 = startMediaTime
							+ (MyCanvas.curMediaTime - startMediaTime)
							* MyCanvas.acc[MyCanvas.curIndexOfAcc][2];
					factTime = MediaTime - MyCanvas.curMediaTime;
					ghostTTS = MediaTime - (int) (tempType2);
					genPos(ghostTTS);
				}
			} else// 非特型部分就是匀速
			genPos(MediaTime - MyCanvas.curMediaTime);
		} else
			genPos(MediaTime - MyCanvas.curMediaTime);

		if (other == 0) {// 正常音符，随着播放头运动
			// 如果过了线一段时间还没回判定的
			if (MyCanvas.curMediaTime >= MediaTime + 210) {// 超出判定范围
				miss();
				return 4;
			} else {// 完全处于判定范围之内的未判定的
					// 到达判定
				if (MyCanvas.isClicked[trackID] >= 0) {// 敲击

					if (MyCanvas.curMediaTime > MediaTime - 50
							&& MyCanvas.curMediaTime < MediaTime + 80) {
						// 处于good或者更好范围内，直接返回1
						return 1;
					} else if ((MyCanvas.curMediaTime <= MediaTime - 50
							&& MyCanvas.curMediaTime > MediaTime - 100)
							|| (MyCanvas.curMediaTime >= MediaTime + 80
									&& MyCanvas.curMediaTime < MediaTime + 130)) {// 大好
						// 处于大好范围内，返回2，
						return 2;
					} else if ((MyCanvas.curMediaTime <= MediaTime - 100
							&& MyCanvas.curMediaTime > MediaTime - 150)
							|| (MyCanvas.curMediaTime >= MediaTime + 130
									&& MyCanvas.curMediaTime < MediaTime + 210)) {// 不好（炸音）
						// 处于差范围内，返回3
						return 3;
					}
				}
			}
		} else if (other == 1) {// 摇杆音符
			// 先看看在不在判定范围内
			if (state == 0) {// 开头还没被默认
				if (MyCanvas.curMediaTime >= MediaTime + 210) {// 超出判定范围
					miss();
					return 4;
				}
			}
			// 再看看被没被点上
			if (MyCanvas.isClicked[trackID] >= 0) {// 点了
				if (MyCanvas.curMediaTime > MediaTime - 50
						&& MyCanvas.curMediaTime < MediaTime + 80) {
					// 处于good或者更好范围内，顺利过人,返回1
					linkSprite.setFrame(1);
					// A hold counts as caught when its head is tapped within any graded window.
					// state 1 and frame 1 of the link sprite mark the hold as held.
					state = 1;
					result = 1;
				} else if ((MyCanvas.curMediaTime <= MediaTime - 50
						&& MyCanvas.curMediaTime > MediaTime - 100)
						|| (MyCanvas.curMediaTime >= MediaTime + 80
								&& MyCanvas.curMediaTime < MediaTime + 130)) {// 大好
					// 处于大好范围内，返回2,过人分叉不影响得分
					linkSprite.setFrame(1);
					state = 1;
					result = 2;
				} else if ((MyCanvas.curMediaTime <= MediaTime - 100
						&& MyCanvas.curMediaTime > MediaTime - 150)
						|| (MyCanvas.curMediaTime >= MediaTime + 130
								&& MyCanvas.curMediaTime < MediaTime + 210)) {// 不好（炸音）
					// 处于差范围内，返回3
					linkSprite.setFrame(1);
					state = 1;
					result = 3;
				}
			}
			// While the hold is pressed and before endMediaTime, Step returns the head's grade on
			// the tap frame and 10 on later frames. These returns skip the scale update below.
			// Past endMediaTime it returns -1.
			if (state == 1) {// 刚点先按了一下，还没放手
				if (MyCanvas.isPressed[trackID] >= 0) {// 还按着
					if (MyCanvas.curMediaTime <= endMediaTime) {
						// 还没到终点
						// 长摇杆往判定线移动显示
						if (linkSprite != null) {
							progress = (MediaTime - MyCanvas.curMediaTime + 0f)
									/ MyCanvas.preTime;
							// Clamped to at most 0 so the link never sits on the pointS side of
							// the line.
							if (progress > 0)
								progress = 0;// 始终保持结束位置在判定线上
							linkSprite.mPosition.mX = MyCanvas.pointO[trackID].mX
									- progress
									* (MyCanvas.pointO[trackID].mX - MyCanvas.pointS[trackID].mX);
							linkSprite.mPosition.mY = MyCanvas.pointO[trackID].mY
									- progress
									* (MyCanvas.pointO[trackID].mY - MyCanvas.pointS[trackID].mY);
							linkSprite.mScale.mX = 1;
						}

						return result != 0 ? result : 10;
					} else
						// 已经没了
						return -1;
				} else {// 还剩下头
					// After an early release, with disappearType 1 the note fades as a ghost from
					// the current time. Otherwise it is missed and 0 is returned.
					if (MyCanvas.disappearType == 1) {// 自动消失
						MediaTime = MyCanvas.curMediaTime;
						other = -1;// 这里需要设置为消失了投入ghost
					} else {
						miss();
						MediaTime = MyCanvas.curMediaTime;
						return 0;// 不该用1
					}
				}
			}
		} else if (other == -1) {// 决定在后面finish了，所以不会直接销毁
			// A ghost still in state 0 is finished once its y passes the screen height SH.
			if (mPosition.mY > SPTools.SH && state == 0) {
				return -1;// ghost消失了，方块可以销毁了
			}
		}
		// Scale runs from startScale at progress 1 to endScale at progress 0. Near the line it
		// gets a bump: 0.4-8*progress over [0,0.05], which is +0.2 at progress 0.025.
		scale = startScale + (endScale - startScale) * (1 - progress);// 大小渐变动画
		if (progress >= 0 && progress <= 0.05f) {// 开始一小会儿的动画
			scale += (0.4f - 40 * progress / 5);
		} else if (progress < 0 && progress >= -0.05f
				&& MyCanvas.disappearType == 0) {
			scale += (0.4f + 40 * progress / 5);
		}
		// 重点要限制一下长摇完成之后的消失动画
		else if (progress < 0 && progress >= -0.15f
				&& MyCanvas.disappearType == 1) {
			// With disappearType 1, the fade runs over progress 0 to -0.15: alpha goes from 1 to
			// 0, and is 0.5 at -0.075.
			scale += (0.4f + 40 * progress / 15);
			mAlpha = 1 - progress / (-0.15f);// 从0到1开始消失
		} else if (progress < -0.15f && MyCanvas.disappearType == 1) {
			// 透明度到达1，完全透明了
			mAlpha = 0;
			if (other == -1)// ghost消失了，应该销毁
				return -1;
		}

		// 更新位置信息
		mScale.set(scale, scale);
		// 为了优化
		if (other == 1 && linkSprite != null) {
			// 尴尬的音符位置。尴尬的凌乱。
			linkSprite.mPosition.mX = mPosition.mX;
			linkSprite.mPosition.mY = mPosition.mY;
			linkSprite.mScale.mX = scale;
		}

		return result;
	}

	public void genPos(int dis) {
		// progress is 1 at the spawn distance preTime, 0 on the judgment line and negative past
		// it. For example, preTime=1000 and dis=250 give 0.25, a quarter of the way from pointO
		// toward pointS.
		progress = (dis + 0f) / MyCanvas.preTime;// 这个是速度型渐变进度
		if (progress < 0) {// 过线之后
			if (MyCanvas.disappearType == 1) {// 自动消失
				if (other == 0 || other == -1) {// 普通音符部分，过线自动消失
					// With disappearType 1, notes past the line are pinned on pointO.
					mPosition.mX = MyCanvas.pointO[trackID].mX;
					mPosition.mY = MyCanvas.pointO[trackID].mY;
				} else if (other == 1) {// 摇杆音符
					mPosition.mX = MyCanvas.pointO[trackID].mX;
					mPosition.mY = MyCanvas.pointO[trackID].mY;
				}
			} else {
				if (other == 0 || other == -1) {// 普通音符,过线不减速
					mPosition.mX = MyCanvas.pointO[trackID].mX
							- progress
							* (MyCanvas.pointO[trackID].mX - MyCanvas.pointS[trackID].mX);
					mPosition.mY = MyCanvas.pointO[trackID].mY
							- progress
							* (MyCanvas.pointO[trackID].mY - MyCanvas.pointS[trackID].mY);
				} else if (other == 1) {// 摇杆音符
					// A held hold note clamps to 0, so its head stays on the judgment line.
					if (state == 1 && progress < 0)
						// 已点下了长摇杆，开始摇杆过线部分的移动
						progress = 0;
					mPosition.mX = MyCanvas.pointO[trackID].mX
							- progress
							* (MyCanvas.pointO[trackID].mX - MyCanvas.pointS[trackID].mX);
					mPosition.mY = MyCanvas.pointO[trackID].mY
							- progress
							* (MyCanvas.pointO[trackID].mY - MyCanvas.pointS[trackID].mY);
				}
			}
		} else {// 过线之前
			if (other == 0 || other == -1) {// 普通音符,过线不减速
				mPosition.mX = MyCanvas.pointO[trackID].mX
						- progress
						* (MyCanvas.pointO[trackID].mX - MyCanvas.pointS[trackID].mX);
				mPosition.mY = MyCanvas.pointO[trackID].mY
						- progress
						* (MyCanvas.pointO[trackID].mY - MyCanvas.pointS[trackID].mY);
			} else if (other == 1) {// 摇杆音符
				if (state == 1 && progress < 0)
					// 已点下了长摇杆，开始摇杆过线部分的移动
					progress = 0;
				mPosition.mX = MyCanvas.pointO[trackID].mX
						- progress
						* (MyCanvas.pointO[trackID].mX - MyCanvas.pointS[trackID].mX);
				mPosition.mY = MyCanvas.pointO[trackID].mY
						- progress
						* (MyCanvas.pointO[trackID].mY - MyCanvas.pointS[trackID].mY);
			}
		}
	}

	private void miss() {
		// Turns the note into a ghost and applies the same entry and exit scale bump as Step,
		// whatever disappearType is.
		other = -1;// 开始销毁流程,退化成ghost
		// 放个动画的样子
		scale = startScale + (endScale - startScale) * (1 - progress);// 大小渐变动画
		if (progress >= 0 && progress <= 0.05f) {// 开始一小会儿的动画
			scale += (0.4f - 40 * progress / 5);
		} else if (progress < 0 && progress >= -0.05f) {
			scale += (0.4f + 40 * progress / 5);
		}

		mScale.set(scale, scale);
	}
}
