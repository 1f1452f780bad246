/*
 * Runs a set of particle emitters that are configured from Hash records. Each Emitter waits for
 * its start condition. While alive, it releases batches of pooled Lz particles at a fixed
 * interval, and it retires itself once it is stopped and has no live particles. The owner calls
 * run once per tick to advance timers and particles, and draw to render them. Active starts
 * emitters whose start type waits on an outside signal. Lz objects are only created in init, one
 * pool per particle type. Timing comes from shared MyCanvas values such as curMediaTime, step and
 * jieduan.
 */
package com.peldanex;

import android.graphics.RectF;

import com.dorverel.music_eng.R;
import com.game.angle.AngleSprite;
import com.game.angle.AngleSpriteLayout;
import com.game.angle.AngleVector;
import com.game.rpg90.MyCanvas;
import com.game.rpg90.Tools;
import com.ui.SPTools;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Owns the emitter list; layout is handed to every emitter and particle sprite created through
 * addEmitter.
 */
public class EffectSnow {

	
	/**
	 * Emitters still being run and drawn. An emitter removes itself from here during its own run,
	 * so any loop over this list must tolerate removal of the current element.
	 */
	public Vector<Emitter> mEmitter;//发射器
	
	/** 已死亡的发射器 */
	public Vector<Emitter> mDieEmitter;
	
	public double PI = Math.PI;
	AngleSpriteLayout layout;
	
	/**
	 * Scratch reference reused by Active to avoid a local per iteration.
	 */
	Emitter tempEmitter;
	
	public EffectSnow(AngleSpriteLayout frameLayout)
	{
		layout = frameLayout;
		mEmitter = new Vector<EffectSnow.Emitter>(20);
		mDieEmitter = new Vector<Emitter>(20);
	}

	/**
	 * 发射器控制
	 * @param mode //发射器Animation 的emt_startType
	 * @param num //发射器Animation 的es_StartZhi[0]
	 */
	public void Active(int mode,int num)
	{
		// Both handled modes behave the same: any emitter whose start type equals mode and whose
		// es_StartZhi[0] equals num is relived. Any other mode changes nothing. Reliving an
		// emitter that is already alive restarts its lifetime and emission timer.
		for(int i=mEmitter.size()-1;i>=0;i--)
		{
			tempEmitter = mEmitter.elementAt(i);
			if(tempEmitter.emt_startType == mode)
			{
				switch(mode)
				{
				case Emitter.eStartQiu:
					if(num == tempEmitter.es_StartZhi[0])
					{//特效入口 特效编号
						tempEmitter.relive();
						
					}
					break;
				case Emitter.eStartChuFa://触发
					if(num == tempEmitter.es_StartZhi[0])
					{//特效入口 特效编号
						tempEmitter.relive();
					}
					break;
				}

			}

		}
	}
	
	/**
	 * After this mEmitter and layout are null, so run, draw, Active and addEmitter must not be
	 * called again on this instance.
	 */
	public void clear() {
		if(mEmitter != null)
		{
			for(int i = 0;i < mEmitter.size();i++)
			{
				mEmitter.elementAt(i).clear();
			}
			mEmitter.clear();
			mEmitter = null;
		}
		layout = null;
	}

	/**
	 * The emitter is armed immediately and is checked for its start condition on the next run.
	 */
	public void addEmitter(Hash hash,int emitterId)
	{
		Emitter em =  new Emitter(hash,layout,emitterId);
		mEmitter.add(em);
	}

	/**
	 * Draws every particle of every listed emitter. Emitters that are not alive still draw the
	 * particles they have left.
	 */
	public void draw(GL10 gl)
	{
		for(int i = mEmitter.size()-1;i>=0;i--)
		{
			mEmitter.elementAt(i).paint(gl);
		}
	}

	public void run()
	{
		// The loop walks backwards because Emitter.run may remove its own emitter from mEmitter;
		// going from the end keeps the indices of emitters not yet visited valid.
		for(int i = mEmitter.size()-1;i>=0;i--)
		{
			mEmitter.elementAt(i).run();
		}
	}
	

	/**
	 * A single emitter. Its fields are read once from a Hash in init, then run switches it between
	 * a waiting state and an alive state (emt_isalive), emitting particles from lzPool into alive
	 * while alive. IsActive governs retirement rather than emission.
	 */
	class Emitter 
	{

		/**
		 * emitterId becomes the emitter's id; a new emitter is armed but not alive until
		 * relive.
		 */
		public Emitter(Hash hash,AngleSpriteLayout layout,int emitterId)
		{
			id = emitterId;
			init(hash,layout);
			// Set only after init so a freshly built emitter can later be retired when stopped and
			// empty.
			IsActive = true;
		}

		// 退出点的类型 <暂时只记录有一个退出点的情况-不多点>
		/** 点 */
		static final int eExitPosTypeDian = 1;
		/** 区域矩阵 */
		static final int eExitPosTypeRect = 2;
		/** 矩形内随机刷点方向向下 */
		static final int eExitPosTypeSuiJiDian = 3;
		/** 窗口下方 */
		static final int eExitPosWindowDown = 4;
		/** 点击点产生 */
		static final int eExitPosClickPoint = 5;

		/**
		 * Chooses how mExitVector or mRectF is filled in init and how addLZ places new particles.
		 */
		public int emitter_ExitPosType;// 以下会关联变量

		/** 点类型 以此pos点为发射源 */
		public AngleVector mExitVector;
		/** 区域类型 用该区域内为矩形初始刷点生成区域 */
		public RectF mRectF;

		// 发射器出现类型
		/** 时间间隔产生 */
		static final int eStartTime = 1;
		/** 刷球 存活 影响正常刷取 */
		static final int eStartQiu =2;
		/** 被敌人行为触发 */
		static final int eStartChuFa =3;
		/** 被外部触发 */
		static final int eStartWaiBu =4;
		/** 被特效触发 */
		static final int eStartEff =5;
		/** 出现类型 */
		public int emt_startType ;

		/** 出现类型 对应 出现值 */
		public long[] es_StartZhi;

		// 发射类型
		/** 时间间隔发射 */
		static final int eShiJianJianGe = 1;
		/** 其他发射 */
		static final int eOther = 2;

		// emt_FaSheType == 1 的值
		/** 时间间隔 毫秒 */
		public long es_DisOfExit;

		/** 发射类型 */
		public int emt_FaSheType;

		/** 上次发射时间 */
		public long tm_TimeBefore;

		public long e_startTime;

		/** 死亡时类型 */
		static final int eDecayLife = 1;//时间
		/** 发射类型 */
		static final int eDecayChuFa = 2;//发射
		/** 其他引发死亡 */
		static final int eDecayOther = 3;
		/** 剧情连接 */
		static final int eDecayJieDuan = 4;
		/** 其他对应死亡 */
		static final int eDecayEff = 5;
		/**
		 * Selects how an alive emitter stops in run. eDecayChuFa and eDecayOther are never stopped
		 * by run itself and rely on outside calls to stop.
		 */
		public int emt_DieType ;

		/** 存活毫秒 */
		public long end_LifeMax ;
		/** 存活毫秒 */
		public long end_life;
		/** 死亡 剧情值 */
		public int[] end_data;

		/** 最大个数 */
		public int emt_num;

		/** 每x毫秒 发x个 */
		public int emt_fsNum;

		/** 线性 - */
		static final int eMoveLin = 1;
		/** 旋转 - */
		static final int eMoveYuan = 2;
		/** <跟踪运动类型> */
		static final int eMoveJingZhi = -1;

		// 粒子死亡类型
		/** 时间 */
		static final int lDieLife = 1;
		/** 透明度 */
		static final int lDieAlpha = 2;
		/** 离开区域 */
		static final int lDieRect = 3;

		// 粒子运动类型
		static final int lMoveLin = 1;
		static final int lMoveYuan = 2;
		static final int lMoveJingZhi = -1;

		/** 运动类型 */
		public int emt_moveType;

		/** 运动数据 */
		public int[] emt_moveData;

		// 初始参数
		
		public lzData[] emt_LzTypeData;
		
		public int emt_startData[]; //粒子发射数据

		/** 粒子存放数据及比例 */
		private int[][] emt_ratioData;

		/** 粒子类型个数 */
		public int emt_countOfLzNum;

		/**
		 * Sum of all type ratios; getLzType draws from 1 to this value.
		 */
		private int ratioSum = 0;

		/** 活粒子 */
		private Vector<Lz> alive;// 对象池 不为对象

		/**
		 * True between relive and stop; only while true does run emit new particles.
		 */
		public boolean emt_isalive;

		/**
		 * Particle currently being handled by addLZ or the particle loop in run; Lz.run reads it
		 * as well.
		 */
		Lz tempLz;

		/**
		 * One pool per particle type, indexed like emt_LzTypeData. Dead particles return to the
		 * pool of their own LzStyleType.
		 */
		public Vector<Lz>[] lzPool;

		long tempLong;
		
		/**
		 * Emits up to emt_fsNum particles, each of a type drawn by ratio, moving it from its pool
		 * to alive and giving it random motion, alpha, fade and death values from that type's
		 * lzData.
		 */
		public void addLZ()
		{
			for(int i = 0;i<emt_fsNum;i++)
			{
				lzType = getLzType();
				
				// An empty pool ends the whole batch, so live particles can never exceed the pool
				// sizes made in init.
				if (lzPool[lzType].size() > 0)
				{
					tempLz = lzPool[lzType].firstElement();
					lzPool[lzType].removeElementAt(0);
					alive.addElement(tempLz);
				}else{
					break;
				}

				frameIndex = Tools.GetRandom(0, emt_LzTypeData[lzType].lz_FrameID.length - 1);
								
				angle = Tools.GetRandom(emt_LzTypeData[lzType].lz_angleMin,
						emt_LzTypeData[lzType].lz_angleMax);
				speed = Tools.GetRandom(emt_LzTypeData[lzType].lz_vMin,
										emt_LzTypeData[lzType].lz_vMax);
				// Angles are in multiples of π: angle 0.5 with speed 3 gives cos(0.5π)=0 and
				// sin(0.5π)=1, so velocity (0, 3).
				tempLz.lzV.mX = (float) (speed * Math.cos(angle * Math.PI));
				tempLz.lzV.mY = (float) (speed * Math.sin(angle * Math.PI));
				
				speed = Tools.GetRandom(emt_LzTypeData[lzType].lz_accMin,
										emt_LzTypeData[lzType].lz_accMax);
				// Acceleration uses the same angle as the velocity, so it only speeds up or slows
				// down along the launch direction.
				tempLz.acc.mX = (float) (speed * Math.cos(angle * Math.PI));
				tempLz.acc.mY = (float) (speed * Math.sin(angle * Math.PI));
				// ------渐隐------->//渐隐参数赋值
				tempLz.Alpha = Tools.GetRandom(emt_LzTypeData[lzType].lz_alphaMin,
										       emt_LzTypeData[lzType].lz_alphaMax);
						
				tempLz.DecayOffset = Tools.GetRandom(emt_LzTypeData[lzType].lz_alphaDecayMin,
										             emt_LzTypeData[lzType].lz_alphaDecayMax);
						
				// -------随机死亡(删除)------->//随机删除值赋值
				tempLz.deadType = emt_LzTypeData[lzType].lz_deadType;
						
				// Only the death value matching the type's death kind is set; the others keep
				// whatever a previous use of this pooled particle left.
				if (emt_LzTypeData[lzType].lz_deadType == lDieLife) {
					tempLz.dieLife = (long) Tools.GetRandom(emt_LzTypeData[lzType].life[0],
									   		   emt_LzTypeData[lzType].life[1]);
				} else if (emt_LzTypeData[lzType].lz_deadType == lDieAlpha) {
					tempLz.dieAlpha = Tools.GetRandom(emt_LzTypeData[lzType].dieAlpha[0],
					  								  emt_LzTypeData[lzType].dieAlpha[1]);
				} else if (emt_LzTypeData[lzType].lz_deadType == lDieRect) {
					// The particle holds the type's own RectF, not a copy.
					tempLz.dieRecf = emt_LzTypeData[lzType].rectf;
				}
				// -------设置出生坐标------->
				if (emitter_ExitPosType == eExitPosTypeDian
					|| emitter_ExitPosType == eExitPosWindowDown
					|| emitter_ExitPosType == eExitPosTypeSuiJiDian) {
					// Point, window-bottom and random-point types all start at mExitVector; for
					// the random-point type relive has already moved that vector inside mRectF.
					tempLz.mPosition.mX = mExitVector.mX;
					tempLz.mPosition.mY = mExitVector.mY;
				} else if (emitter_ExitPosType == eExitPosTypeRect) {
					// The rect type gives each particle its own random spot inside mRectF.
					tempLz.mPosition.mX = Tools.GetRandom(mRectF.left,
												    mRectF.right);
					tempLz.mPosition.mY = Tools.GetRandom(mRectF.top,
													mRectF.bottom);
				} else if (emitter_ExitPosType == eExitPosClickPoint) {
					// Click-point particles take both coordinates from pointO[mExitVector.mX], read
					// as an index.
					tempLz.mPosition.mX = MyCanvas.pointO[(int) mExitVector.mX].mX;
					tempLz.mPosition.mY = MyCanvas.pointO[(int) mExitVector.mX].mY;
				}
			}
		}
		
		/**
		 * Advances one tick: checks the start or stop condition, emits on schedule, ages and
		 * recycles particles, then retires the emitter from mEmitter once it is inactive and has
		 * no particles.
		 */
		public void run() {
			if (!emt_isalive)//死亡状态 - 开启状态
			{
				if (emt_startType == eStartTime)//时间刷新
				{
					// IsActive is cleared when a timed emitter's life runs out, so a timed emitter
					// starts at most once even though curMediaTime stays past its start time.
					if(IsActive && MyCanvas.curMediaTime >= es_StartZhi[0]) 
					{
						relive();
					}
				} else if(emt_startType == eStartEff)
				{
					if(MyCanvas.e_keyDown[(int)es_StartZhi[0]] != -1)
					{
						relive();
						// Back-dating by one interval makes the emission check pass on the first
						// alive tick, so particles appear at once instead of after es_DisOfExit.
						tm_TimeBefore = MyCanvas.curMediaTime - es_DisOfExit; 
					}
				}else if (emt_DieType != eDecayChuFa && emt_DieType != eDecayOther) {
					if (emt_DieType == eDecayJieDuan)
						//  对应剧情 == 现存剧情 || 对应剧情 -1 时 触发
					{
						// An es_StartZhi[0] of -1 starts the emitter whatever the current jieduan
						// is.
						if (MyCanvas.jieduan == es_StartZhi[0]
								|| es_StartZhi[0] == -1) {
							relive();
						}
					}
				}
			} else// 存活状态
			{
				if (emt_DieType == eDecayLife)
				{// 存活时间
					// Each tick takes step*1000 from end_life. With end_life at Integer.MAX_VALUE
					// (a dieData of -1) it practically never reaches 0.
					end_life -= MyCanvas.step*1000;
					if (end_life <= 0)
					{
						stop();
						if(emt_startType == eStartTime)
						{
							// Only a timed start is disarmed; other start types stay active and
							// can start again.
							IsActive = false;
						}
					}
				} else if (emt_DieType != eDecayChuFa && emt_DieType != eDecayOther) {
					if (emt_DieType == eDecayJieDuan) {
						// 剧情检测
						found = false;
						// The emitter stays alive only while the current jieduan is one of the
						// end_data values.
						for (int i = 0; i < end_data.length; i++) {
							if (end_data[i] == MyCanvas.jieduan) {
								found = true;
								break;
							}
						}

						if (!found) {
							stop();
						}
					}
				}
				
				// With the default interval 0 this emits a batch on every alive tick.
				if(emt_FaSheType == eShiJianJianGe 
						&& MyCanvas.curMediaTime - tm_TimeBefore >= es_DisOfExit )
				{
					tm_TimeBefore = MyCanvas.curMediaTime;
					addLZ();
				}
			}
			
			// Particles keep updating after the emitter stops, so existing ones finish their
			// course.
			for(int i = 0;i< alive.size();i++)
			{
				tempLz = alive.elementAt(i);
				if(!tempLz.run())
				{
					lzPool[tempLz.LzStyleType].add(tempLz);
					alive.removeElementAt(i);
					// Step back so the element shifted into slot i is not skipped.
					i--;
				}
			}
			
			// Retirement needs both a stop that cleared IsActive and an empty alive list.
			if(IsActive == false && alive.size()<=0)
			{
				mDieEmitter.add(this);
				mEmitter.remove(this);
				// IsActive flips back to true, but the emitter is no longer in mEmitter and so is
				// no longer run.
				IsActive = !IsActive;
			}
			
		}

		/**
		 * Frees the particles. After this alive and lzPool are null, so run and paint must not be
		 * called again.
		 */
		public void clear() {
			stop();
			if(alive != null)
			{
				alive.clear();
			}
			alive = null;
			if(lzPool != null)
			{
				for(int i = 0;i < lzPool.length;i++)
				{
					lzPool[i].removeAllElements();
				}
				lzPool = null;
			}
			tempLz = null;
		}

		
		/**发射器是否处于工作状态*/
		boolean IsActive;
		
		/**
		 * Scratch flag for the jieduan search in run.
		 */
		boolean found;

		/**
		 * Only stops emission; live particles keep running until they die.
		 */
		public void stop() {
			emt_isalive = false;
		}

		/**
		 * Scratch values shared by addLZ, getLzType, init and relive; relive also uses angle and
		 * speed to hold an x, y pair.
		 */
		int lzType;
		int frameIndex;
		float angle;
		float speed;

		private int id = 0;

		/**
		 * 根据分配的比例, 丢出粒子的类型号<br>
		 * 根据粒子区域判断 生成的粒子类型号
		 */
		private int getLzType() {
			// Picks a number from 1 to ratioSum and returns the particle type whose inclusive band
			// holds it; with ratios {3,1} the bands are 1-3 and 4, so type 0 comes out about three
			// times in four.
			lzType = Tools.GetRandom(1, ratioSum);
			for (int i = 0; i < emt_ratioData.length; i++) {
				if (lzType >= emt_ratioData[i][0]
						&& lzType <= emt_ratioData[i][1]) {
					return i;
				}
			}
			// Reached only when no band matches, for example when ratioSum exceeds the sum of the
			// bands; type 0 is then used.
			return 0;
		}
		
		/**
		 * Switches to alive and resets the lifetime and the emission clock, so the first batch
		 * comes one interval after this call.
		 */
		public void relive() 
		{
			emt_isalive = true;

			if(emitter_ExitPosType == eExitPosTypeSuiJiDian)
			{
				// For the random-point type, each relive picks a new emission point inside mRectF
				// and all particles of this run start there.
				angle = Tools.GetRandom(mRectF.left,mRectF.right);
				speed = Tools.GetRandom(mRectF.top,mRectF.bottom);
				mExitVector = new AngleVector(angle,speed);
			}
			
			
			end_life = end_LifeMax;
			// A configured life of -1 means the emitter does not expire by time.
			if(end_life == -1)
			{
				end_life = Integer.MAX_VALUE;
			}
			
			tm_TimeBefore = MyCanvas.curMediaTime;
		}
		

		/**
		 * Reads every setting from hash, using the defaults in the else branches when a key is
		 * absent, then builds one lzData, one ratio band and one prefilled pool per particle type.
		 * Must run once per emitter, since ratioSum only grows.
		 */
		public void init(Hash hash,AngleSpriteLayout layout) 
		{

			if (hash.containsKey(R.string.et_ex_PosType)) 
			{
				emitter_ExitPosType = hash.readInt(R.string.et_ex_PosType);
			} else
			{
				emitter_ExitPosType = eExitPosTypeDian;
			}

			if (hash.containsKey(R.string.et_ex_PosData))
			{

				float[] tempData = hash.readFloat1Array(R.string.et_ex_PosData);
				if (emitter_ExitPosType == eExitPosTypeDian)
				{
					mExitVector = new AngleVector( tempData[0], tempData[1]);
				} else if (emitter_ExitPosType == eExitPosTypeRect)
				{
					mRectF = new RectF(tempData[0], tempData[1], tempData[2],
							tempData[3]);
				} else if (emitter_ExitPosType == eExitPosTypeSuiJiDian)
				{
					mRectF = new RectF(tempData[0], tempData[1], tempData[2],
							tempData[3]);
				} else if (emitter_ExitPosType == eExitPosWindowDown) 
				{
					// Window-bottom positions are shifted down by SPTools.SH - SPTools.CHA from
					// the configured y.
					mExitVector = new AngleVector(tempData[0],tempData[1]+SPTools.SH - SPTools.CHA);
				} else if (emitter_ExitPosType == eExitPosClickPoint)
				{
					// For the click-point type, X holds an index into MyCanvas.pointO and Y is
					// always 0.
					mExitVector = new AngleVector(tempData[0],0.0f);
				}
			}

			if (hash.containsKey(R.string.et_ex_startType)) {
				emt_startType = hash.readInt(R.string.et_ex_startType);
			} else {
				emt_startType = eStartTime;
			}

			if (hash.containsKey(R.string.et_ex_StartZhi)) {
				es_StartZhi = hash.readLong1Array(R.string.et_ex_StartZhi);
			} else {
				// Without start values, es_StartZhi[0] is 0, so a timed emitter starts as soon as
				// curMediaTime reaches 0.
				es_StartZhi = new long[10];
			}

			// <发射类型> <默认用时间间隔>
			if (hash.containsKey(R.string.et_ex_FaSheType))
			{
				emt_FaSheType = hash.readInt(R.string.et_ex_FaSheType);
			} else {
				emt_FaSheType = eShiJianJianGe;
			}

			// <发射间隔>
			if (hash.containsKey(R.string.et_ex_DisOfExit)) {
				es_DisOfExit = hash.readLong(R.string.et_ex_DisOfExit);
			} else {
				// A zero interval means a batch on every alive tick.
				es_DisOfExit = 0;
			}

			if (hash.containsKey(R.string.et_ex_dieType)) {
				emt_DieType = hash.readInt(R.string.et_ex_dieType);
			} else {
				emt_DieType = eDecayLife;
			}

			if (hash.containsKey(R.string.et_ex_dieData)) {
				if (emt_DieType != eDecayJieDuan) {
					// Without dieData end_LifeMax stays 0; a life-limited emitter then stops on
					// its first alive tick.
					end_LifeMax = hash.readInt(R.string.et_ex_dieData);
					end_life = end_LifeMax;
					
					// -1 永久存在

				} else {
					// For stage-bound death the data is the list of jieduan values during which
					// the emitter stays alive.
					end_data = hash.readInt1Array(R.string.et_ex_dieData);
				}
			}

			if (hash.containsKey(R.string.et_ex_moveType)) {
				emt_moveType = hash.readInt(R.string.et_ex_moveType);
			} else {
				emt_moveType = eMoveJingZhi;
			}

			if (hash.containsKey(R.string.et_ex_moveData)) {
				// emt_moveData
			}

			if (hash.containsKey(R.string.et_ex_num)) {
				emt_num = hash.readInt(R.string.et_ex_num);
			} else {
				emt_num = 0;
			}

			if (hash.containsKey(R.string.et_ex_fsNum)) {
				emt_fsNum = hash.readInt(R.string.et_ex_fsNum);
			} else {
				// With zero particles per batch, addLZ emits nothing.
				emt_fsNum = 0;
			}

			if (hash.containsKey(R.string.et_ex_countOfLzNum)) {
				emt_countOfLzNum = hash.readInt(R.string.et_ex_countOfLzNum);
			} else {
				emt_countOfLzNum = 0;
			}

			// All three arrays are sized by the type count; if it is 0 there are no types and
			// ratioSum stays 0.
			emt_LzTypeData = new lzData[emt_countOfLzNum];
			lzPool = new Vector[emt_countOfLzNum];
			emt_ratioData = new int[emt_countOfLzNum][2];

			int[] ratios;

			// 默认生成比例
			if (hash.containsKey(R.string.et_ex_ratio)) {
				// A ratio array from hash is used as is; it should have one entry per particle
				// type.
				ratios = hash.readInt1Array(R.string.et_ex_ratio);
			} else {
				// Without ratios every type gets weight 1, so types are equally likely.
				ratios = new int[emt_countOfLzNum];
				for (int i = 0; i < ratios.length; i++) {
					ratios[i] = 1;
				}
			}

			// ratioSum accumulates the ratio total and is never reset, so init must run only once
			// per emitter.
			for (int i = 0; i < ratios.length; i++) {
				ratioSum = ratioSum + ratios[i];
			}

			int preIndex = 0;

			for (int i = 0; i < emt_countOfLzNum; i++)
			{

				// Each type's settings come from the i-th nested Hash under ha_lzType.
				Hash hsh = hash.readHash(R.string.ha_lzType, i);
				emt_LzTypeData[i] = new lzData();

				// Bands are consecutive and inclusive: ratio {2,3} gives type 0 the band 1-2 and
				// type 1 the band 3-5, ending at ratioSum.
				emt_ratioData[i][0] = preIndex + 1;
				preIndex = preIndex + ratios[i];
				emt_ratioData[i][1] = preIndex;

				if (hsh.containsKey(R.string.et_lz_FrameType))
				{
					emt_LzTypeData[i].lz_FrameID = hsh.readInt1Array(R.string.et_lz_FrameType);
				} else {
					// Without frame ids every particle of this type uses frame 1.
					emt_LzTypeData[i].lz_FrameID = new int[] { 1 };
				}

				if (hsh.containsKey(R.string.et_lz_moveType))
				{
					emt_LzTypeData[i].lz_moveType = hsh.readInt(R.string.et_lz_moveType);
				}

				if (hsh.containsKey(R.string.et_lz_vMin))
				{
					emt_LzTypeData[i].lz_vMin = hsh.readFloat(R.string.et_lz_vMin);
				}

				if (hsh.containsKey(R.string.et_lz_vMax))
				{
					emt_LzTypeData[i].lz_vMax = hsh.readFloat(R.string.et_lz_vMax);
				}

				if (hsh.containsKey(R.string.et_lz_accMin))
				{
					emt_LzTypeData[i].lz_accMin = hsh.readFloat(R.string.et_lz_accMin);
				}

				if (hsh.containsKey(R.string.et_lz_accMax))
				{
					emt_LzTypeData[i].lz_accMax = hsh.readFloat(R.string.et_lz_accMax);
				}

				if (hsh.containsKey(R.string.et_lz_alphaMin))
				{
					emt_LzTypeData[i].lz_alphaMin = hsh.readFloat(R.string.et_lz_alphaMin);
				}

				if (hsh.containsKey(R.string.et_lz_alphaMax))
				{
					emt_LzTypeData[i].lz_alphaMax = hsh.readFloat(R.string.et_lz_alphaMax);
				}

				if (hsh.containsKey(R.string.et_lz_angleMin))
				{
					emt_LzTypeData[i].lz_angleMin = hsh.readFloat(R.string.et_lz_angleMin);
				} else {
					// With both angle bounds at 0 particles launch along +x.
					emt_LzTypeData[i].lz_angleMin = 0.0f;
				}

				if (hsh.containsKey(R.string.et_lz_angleMax))
				{
					emt_LzTypeData[i].lz_angleMax = hsh.readFloat(R.string.et_lz_angleMax);
				}else{
					emt_LzTypeData[i].lz_angleMax = 0.0f;
				}

				if (hsh.containsKey(R.string.et_lz_alphaDecayMin))
				{
					emt_LzTypeData[i].lz_alphaDecayMin = hsh.readFloat(R.string.et_lz_alphaDecayMin);
				}

				if (hsh.containsKey(R.string.et_lz_alphaDecayMax))
				{
					emt_LzTypeData[i].lz_alphaDecayMax = hsh.readFloat(R.string.et_lz_alphaDecayMax);
				}

				if (hsh.containsKey(R.string.et_lz_deadType))
				{
					emt_LzTypeData[i].lz_deadType = hsh.readInt(R.string.et_lz_deadType);
				}
				
				long[] lldata;
				float[] fldata;

				if (emt_LzTypeData[i].lz_deadType == lDieLife)
				{
					// Life death reads a [min, max] pair; each particle gets a random life between
					// them.
					lldata = hsh.readLong1Array(R.string.et_lz_deadData);
					emt_LzTypeData[i].life = new long[2];
					emt_LzTypeData[i].life[0] = lldata[0];
					emt_LzTypeData[i].life[1] = lldata[1];
				}
				else if (emt_LzTypeData[i].lz_deadType == lDieAlpha)
				{
					fldata = hsh.readFloat1Array(R.string.et_lz_deadData);
					emt_LzTypeData[i].dieAlpha = new float[2];
					emt_LzTypeData[i].dieAlpha[0] = fldata[0];
					emt_LzTypeData[i].dieAlpha[1] = fldata[1];
				}
				else if (emt_LzTypeData[i].lz_deadType == lDieRect)
				{
					fldata = hsh.readFloat1Array(R.string.et_lz_deadData);
					// Rect death reads left, top, right, bottom.
					emt_LzTypeData[i].rectf = new RectF(
							fldata[0], fldata[1], fldata[2], fldata[3]);
				}
				
				
				lzPool[i] = new Vector<EffectSnow.Emitter.Lz>();
				// Pools are sized by share of emt_num plus 10: emt_num 100 and ratios {3,1} give
				// 300/4=75+10=85 and 100/4=25+10=35, using integer division.
				int poolSize = ratios[i]*emt_num / ratioSum;
				poolSize = poolSize+10;

				for (int j = 0; j < poolSize; j++) 
				{
					Lz lz = new Lz(layout, i);
					
					frameIndex = Tools.GetRandom(0,emt_LzTypeData[i].lz_FrameID.length - 1);
					// Pool creation is where setFrame is called, so each pooled particle keeps the
					// random frame picked here.
					lz.setFrame(emt_LzTypeData[i].lz_FrameID[frameIndex]);
					lzPool[i].add(lz);
				}
			}
			// Initial capacity emt_num, growing by 50 elements at a time.
			alive = new Vector<EffectSnow.Emitter.Lz>(emt_num, 50);
		}

		/**
		 * Draws only live particles; pooled ones are not drawn.
		 */
		public void paint(GL10 gl) 
		{
			for(int i = 0;i<alive.size();i++)
			{
				//长图不能批，避免浪费渲染周期
				alive.elementAt(i).draw(gl);
			}
		}

		/**
		 * One pooled particle sprite. It is reused: addLZ rewrites its motion, alpha and death
		 * values on each emission.
		 */
		class Lz extends AngleSprite {
			/**
			 * Filled by Acc.Motion each tick and added to the position.
			 */
			AngleVector offsetVector;//存储偏移量
			AngleVector acc;//加速度
			AngleVector lzV;//初始速度
			float Alpha;
			int deadType;
			
			/**
			 * Index of the type and pool this particle belongs to; fixed at construction.
			 */
			int LzStyleType;
			
			long dieLife;//销毁前所剩时间
			
			float dieAlpha;
			
			int trackType;
			
			/**
			 * Alpha change per unit of step; negative values fade the particle.
			 */
			float DecayOffset;
			
			RectF dieRecf;
			
			/**
			 * Vectors are allocated once here and overwritten in place on each reuse.
			 */
			public Lz(AngleSpriteLayout layout,int styleIndex)
			{
				super(layout);
				LzStyleType = styleIndex;
				offsetVector = new AngleVector(0,0);
				acc = new AngleVector(0,0);
				lzV = new AngleVector(0,0);
				
			}

			/**
			 * 返回true为活着，false为死亡
			 */
			public boolean run()
			{
				// Life death subtracts step itself, unlike the emitter's step*1000.
				if(deadType==lDieLife)
				{//用时间
					dieLife -= MyCanvas.step;
					if(dieLife<=0)
					{
						return false;
					}
				}
				else if(deadType==lDieAlpha)
				{//用透明度
					// Alpha death applies only to fading particles; a particle whose alpha rises
					// never dies this way.
					if(DecayOffset<0)
					{
						if(Alpha<dieAlpha)
						{
							return false;
						}
					}
				}
				else if(deadType==lDieRect)
				{
					// Builds the sprite box from position minus the current frame's pivot, sized
					// roWidth by roHeight. The particle dies once that box no longer overlaps
					// dieRecf.
					if(!dieRecf.intersects((int)(mPosition.mX-roLayout.getPivot(roFrame).mX)
											,(int)(mPosition.mY-roLayout.getPivot(roFrame).mY)
											,(int)(mPosition.mX-roLayout.getPivot(roFrame).mX)+roLayout.roWidth
											,(int)(mPosition.mY-roLayout.getPivot(roFrame).mY)+roLayout.roHeight
											))
					{
						return false;
					}
				}
				// Alpha is updated after the death checks, so the death test sees the previous
				// tick's value.
				Alpha += DecayOffset*MyCanvas.step;
				mAlpha = Alpha;
				// Reads tempLz, not this. Run sets tempLz to this particle just before calling, so
				// this method must only be called that way.
				Acc.Motion(tempLz.offsetVector,tempLz.acc, tempLz.lzV);
				tempLz.mPosition.add(tempLz.offsetVector);
				return true;
			}
		}

		/**
		 * Per-type settings read once in init and sampled by addLZ for each emitted particle.
		 */
		class lzData {
			public int lz_moveType;

			public float lz_vMin;// 最小速度
			public float lz_vMax;// 最大速度

			public float lz_accMin;// 最小加速度
			public float lz_accMax;// 最大加速度

			public float lz_alphaMin;// 最小 透明度
			public float lz_alphaMax;// 最大 透明度

			/**
			 * Launch angle bounds in multiples of π, as used in addLZ.
			 */
			public float lz_angleMin;
			public float lz_angleMax;
			 //<一秒变化值>
			public float lz_alphaDecayMin;
			public float lz_alphaDecayMax;
			
			public int lz_deadType ;// 死亡类型

			public int[] lz_FrameID;

			public int minRatior;// 随机范围min
			public int maxRatior;// 随机范围max
			
			/**
			 * Used only for life death; holds the [min, max] life range.
			 */
			public long[] life;
			
			public float[] dieAlpha;
			public RectF rectf;

			public lzData() {
				lz_moveType = 0;

				// 运动预留
				lz_vMin = 0.0f;// 最小速度
				lz_vMax = 0.0f;// 最大速度

				lz_accMin = 0.0f;// 最小加速度
				lz_accMax = 0.0f;// 最大加速度

				lz_alphaMin = 0.0f;// 最小 透明度
				lz_alphaMax = 0.0f;// 最大 透明度

				lz_angleMin = 0.0f;
				lz_angleMax = 0.0f;
				// 渐隐 <一秒变化值>
				lz_alphaDecayMin = 0.0f;
				lz_alphaDecayMax = 0.0f;

				lz_deadType = 0;// 死亡类型

				// 死亡类型为 时间死亡 时 为死亡时间
				// 死亡类型为 透明度死亡时 为透明度所达到的值
				// 死亡类型为 离开有效Rect停止 时 为区域定义
			}
		}
	}

}
