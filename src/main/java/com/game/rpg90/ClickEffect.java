/*
 * Restarts an effect's animations in one of four ways, chosen by the kind given to the
 * constructor. Animations move between the inherited AliveAnimList and DeadAnimList. ActivateAnim
 * restarts an animation by setting its startTime to MyCanvas.curMediaTime and moving it to the
 * alive list.
 */
package com.game.rpg90;

import com.peldanex.AnimTrans;
import com.peldanex.Effect;
import com.game.angle.AngleSpriteLayout;

public class ClickEffect extends Effect {
	public static final int DJ = 1;//点击
	public static final int MISS = 2;//MISS
	public static final int BeiShu = 3;//背景倍速
	public static final int _16x = 4;//连击16+的规则变换提示
	int EFT_TYPE = 0;

	public ClickEffect(AngleSpriteLayout mAS, int[] startData, int Type) {
		super(mAS, startData);
		EFT_TYPE = Type;
	}

	@Override
	public boolean ActivateAnim(int lvl, int PointID) {// 对症下药，针对不同特效不同策略
		// Everything alive is sent back to the dead list first. Then only animations whose
		// startData holds lvl are started, so one layer plays at a time.
		if (DJ == EFT_TYPE) {// 点击背景可以分为三层，每层各不干涉
			// 先把其他层清除
			for (int e = AliveAnimList.size() - 1; e >= 0; e--) {
				DeadAnimList.add(AliveAnimList.get(e));
			}
			AliveAnimList.clear();
			// 再把该层启动
			for (int i = DeadAnimList.size() - 1; i >= 0; i--) {
				tempAnim = DeadAnimList.get(i);
				for (int u = 0; u < tempAnim.startData.length; u++) {
					if (tempAnim.startData[u] == lvl) {
						tempAnim.startTime = MyCanvas.curMediaTime;
						AliveAnimList.add(DeadAnimList.remove(i));
					}
				}
			}
		} else if (MISS == EFT_TYPE) {// miss比点击背景多了一个移动的效果
			for (int i = DeadAnimList.size() - 1; i >= 0; i--) {
				tempAnim = DeadAnimList.get(i);
				// Only Type 1 animations get a move: from touch point pointO[PointID] straight to
				// a y that is 80 smaller.
				if (tempAnim.Type == 1) {
					// 增加移动
					((AnimTrans) tempAnim).fromX = MyCanvas.pointO[PointID].mX;
					((AnimTrans) tempAnim).toX = MyCanvas.pointO[PointID].mX;
					((AnimTrans) tempAnim).fromY = MyCanvas.pointO[PointID].mY;
					((AnimTrans) tempAnim).toY = MyCanvas.pointO[PointID].mY - 80;
				}
				tempAnim.startTime = MyCanvas.curMediaTime;
				AliveAnimList.add(DeadAnimList.remove(i));
			}
		} else if (BeiShu == EFT_TYPE) {
			for (int i = DeadAnimList.size() - 1; i >= 0; i--) {
				tempAnim = DeadAnimList.get(i);
				tempAnim.startTime = MyCanvas.curMediaTime;
				AliveAnimList.add(DeadAnimList.remove(i));
			}
		} else if (_16x == EFT_TYPE) {
			// 先把其他层清除
			for (int e = AliveAnimList.size() - 1; e >= 0; e--) {
				tempAnim = AliveAnimList.get(e);
				DeadAnimList.add(tempAnim);
				// Unlike DJ, each alive animation is reset with OverReset, and then every dead one
				// restarts whatever lvl is.
				tempAnim.OverReset();
			}
			AliveAnimList.clear();
			// 再把该层启动
			for (int i = DeadAnimList.size() - 1; i >= 0; i--) {
				tempAnim = DeadAnimList.get(i);
				tempAnim.startTime = MyCanvas.curMediaTime;
				AliveAnimList.add(DeadAnimList.remove(i));
			}
		}

		// The result is false for every effect kind.
		return false;
	}
}
