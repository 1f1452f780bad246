/*
 * Runs a pooled particle emitter configured from a Hash of settings keyed by string resource IDs.
 * The constructor calls init, which reads the spawn, start, die and emission settings, builds one
 * lzData per particle type and fills the free list with emt_num Lz sprites. On each frame, run
 * switches the emitter on or off and emits a burst at the set interval by moving sprites from the
 * free list to the live list. It then advances every live particle and returns finished ones to
 * the free list, and paint draws the live list. Timing comes from MyCanvas.curMediaTime and
 * MyCanvas.step.
 */
package com.peldanex;

import android.graphics.RectF;

import com.dorverel.music_eng.R;
import com.game.angle.AngleSprite;
import com.game.angle.AngleSpriteLayout;
import com.game.angle.AngleVector;
import com.game.rpg90.MyCanvas;
import com.game.rpg90.Tools;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

//发射源
class Emitter {


	/**
	 * Spawn modes: a fixed point, a random point in the rectangle for each particle, or one random
	 * point in the rectangle picked by relive and shared until the next relive.
	 */
	static final int eExitPosTypeDian =1;	//单个点
	static final int eExitPosTypeRect =2;	//矩形
	static final int eExitPosTypeSuiJiDian =3;	//矩形内随即一个点
	
	/**
	 * With any other value, neither mExitVector nor mRectF is filled and addLZ leaves particle
	 * positions as they were.
	 */
	public int emitter_ExitPosType = 0;						//发射位置类型
	public AngleVector mExitVector ;		//发射坐标
	public RectF mRectF;						//发射范围

	
	
	
	static final int eStartTime =1;	//表示动画刚开始时  启动第一个发射源要运行的时间。
	static final int eStartQiu =2;	//表示动画刚开始时  启动第一个发射源的几率。
	static final int eStartChuFa =3;	//第一个发射源的启动依赖于其它索引发射源被限！
	static final int eStartWaiBu =4;	//由外部指定哪个发射源启动！
	
	public int emt_startType = 0;	//启动类型
	/**
	 * Its meaning follows the start path taken in run: a media time for eStartTime, or a stage
	 * number compared with MyCanvas.jieduan, where -1 matches any stage.
	 */
	public long es_StartZhi = 0;	//对应的启动值
	
	
	static final int eDecayLife = 1;	//存活时间减法类型。（整个发射源死掉的情况为存活时间到）。
	
	static final int eDecayChuFa = 2;		//引发！另一个发射源的发射类型。
	static final int eDecayOther = 3;		//适用于子类扩展
	static final int eDecayJieDuan = 4;		//另一个发射源在指定章节下消失时。（本发射源跟着消失！）
	
	/**
	 * Only eShiJianJianGe makes run emit; with any other emission type no particles are released.
	 */
	static final int eShiJianJianGe =1;		//按时间间隔释放LZ
	static final int eOther = 2;
	
	
	
//--------------------
	public int emt_FaSheType = 0;					//发射类型. 发射类型为eShiJianJianGe 时：释放LZ时间由此决定。
	/**
	 * Minimum media-time gap between bursts; 0 emits a burst on every run.
	 */
	public long es_DisOfExit = 0;					//释放LZ时间由此决定！
	
	//end_ 开头的，是指定发射器的结束字段，包括类型和对应的值。
	public int	emt_DieType=0;				//在某章节消失的字段。死掉类型
	/**
	 * Restored into end_life by relive, so each activation gets the full life again.
	 */
	public long end_LifeMax = 0;			//最大存活。
	public long  end_life = 0;				//发射器生命值
	/**
	 * Stages during which an eDecayJieDuan emitter stays on.
	 */
	public int [] end_data;             //生命值对应的章节

//--------------
	public int emt_moveType ;							//移动方式
	public int []  emt_moveData;		//数据视移动类型而定。
	
	static final int eMoveLin = 1;
	static final int eMoveYuan = 2;
	static final int eMoveJingZhi = -1;
	
	/**
	 * Every key is optional; missing counts become 0, so an emitter without the pool size key has
	 * no sprites and never shows anything.
	 */
	public void init(Hash hash, AngleSpriteLayout layout) {

		//发射位置类型！
		if(hash.containsKey(R.string.et_ex_PosType)){
			emitter_ExitPosType = hash.readInt(R.string.et_ex_PosType);
		}else{
			emitter_ExitPosType = eExitPosTypeDian;
		}
		
		
		
		//发射坐标！
		if(hash.containsKey(R.string.et_ex_PosData)){
			// Point mode reads two values (x, y); both rectangle modes read four, as left, top,
			// right, bottom.
			float [] tempFo = hash.readFloat1Array(R.string.et_ex_PosData);
			if(emitter_ExitPosType == eExitPosTypeDian){
				mExitVector = new AngleVector( tempFo[0], tempFo[1]);	
			}else if(emitter_ExitPosType ==eExitPosTypeRect){
				mRectF = new RectF( tempFo[0], tempFo[1], tempFo[2], tempFo[3]);
			}else if(emitter_ExitPosType == eExitPosTypeSuiJiDian){
				mRectF = new RectF( tempFo[0], tempFo[1], tempFo[2], tempFo[3]);
			}	
		}
		
		//启动类型！
		if(hash.containsKey(R.string.et_ex_startType)){
			emt_startType = hash.readInt(R.string.et_ex_startType);
		}else{
			emt_startType =  eStartTime ;
		}

		
		//启动值！
		if(hash.containsKey( R.string.et_ex_StartZhi)){
			es_StartZhi = hash.readLong( R.string.et_ex_StartZhi);
		}
		
		//发射类型
		if(hash.containsKey(R.string.et_ex_FaSheType)){
			emt_FaSheType = hash.readInt(R.string.et_ex_FaSheType);
		}else{
			emt_FaSheType =  eShiJianJianGe ;
		}
		
		//时间间隔！
		if(hash.containsKey(R.string.et_ex_DisOfExit)){
			es_DisOfExit = hash.readLong( R.string.et_ex_DisOfExit);
		}else{
			es_DisOfExit = 0;
		}
		
		//-----------------死亡字段：
		if(hash.containsKey(R.string.et_ex_dieType)){
			emt_DieType = hash.readInt(R.string.et_ex_dieType);
		}else{
			emt_DieType =  eDecayLife;
		}
		
		
		// Without this key end_LifeMax stays 0, so with a positive step a life-limited emitter
		// stops in the same run it is relived and never emits.
		if(hash.containsKey(R.string.et_ex_dieData)){
			if(emt_DieType != eDecayJieDuan){
				
				end_life = hash.readInt(R.string.et_ex_dieData);	
				end_LifeMax=end_life;
			}else{
				end_data = hash.readInt1Array(R.string.et_ex_dieData);
			}
			
			
		}
		
		//-------------------移动
		if(hash.containsKey(R.string.et_ex_moveType)){
			emt_moveType = hash.readInt(R.string.et_ex_moveType);
		}else{
			emt_moveType = eMoveJingZhi;
		}
		if(hash.containsKey(R.string.et_ex_moveData)){
		}
		
		
		
		
		
		// emt_num is the pool size and so caps live particles; emt_fsNum is the burst size;
		// emt_countOfLzNum is the number of particle types.
		if(hash.containsKey(R.string.et_ex_num)){
			emt_num = hash.readInt(R.string.et_ex_num);
		}else{
			emt_num = 0;
		}
		
		if(hash.containsKey(R.string.et_ex_fsNum)){
			emt_fsNum = hash.readInt(R.string.et_ex_fsNum);
		}else{
			emt_fsNum = 0;
		}
		
		if(hash.containsKey(R.string.et_ex_countOfLzNum)){
			emt_countOfLzNum = hash.readInt(R.string.et_ex_countOfLzNum);
		}else{
			emt_countOfLzNum = 0;
		}
		
		//----------粒子字段包！ 
		emt_LzTypeData = new lzData[emt_countOfLzNum];
		// Each type comes from an indexed sub-hash; missing fields keep their lzData default of 0.
		for(int tempI=0; tempI < emt_countOfLzNum ; tempI++){
			 Hash hsh = hash.readHash(R.string.ha_lzType, tempI);
			 emt_LzTypeData[tempI] = new lzData();
			 //lz_FrameType
			 if(hsh.containsKey( R.string.et_lz_FrameType)){
				 emt_LzTypeData[tempI].lz_FrameID = hsh.readInt(R.string.et_lz_FrameType);
			 }else{
				 emt_LzTypeData[tempI].lz_FrameID =  0;
			 }
			 
			//lz_ moveType
			 if(hsh.containsKey( R.string.et_lz_moveType)){
				 emt_LzTypeData[tempI].lz_moveType = hsh.readInt(R.string.et_lz_moveType);
			 }
			 //lz_vMin
			 if(hsh.containsKey( R.string.et_lz_vMin)){
				 emt_LzTypeData[tempI].lz_vMin = hsh.readFloat(R.string.et_lz_vMin);
			 }
			 //lz_vMax
			 if(hsh.containsKey( R.string.et_lz_vMax)){
				 emt_LzTypeData[tempI].lz_vMax = hsh.readFloat(R.string.et_lz_vMax);
			 }
			 //lz_accMin
			 if(hsh.containsKey( R.string.et_lz_accMin)){
				 emt_LzTypeData[tempI].lz_accMin = hsh.readFloat(R.string.et_lz_accMin);
			 }
			 //lz_accMax
			 if(hsh.containsKey( R.string.et_lz_accMax)){
				 emt_LzTypeData[tempI].lz_accMax = hsh.readFloat(R.string.et_lz_accMax);
			 }
			 //lz_alphaMin
			 if(hsh.containsKey( R.string.et_lz_alphaMin)){
				 emt_LzTypeData[tempI].lz_alphaMin = hsh.readFloat(R.string.et_lz_alphaMin);
			 }
			 //lz_alphaMax
			 if(hsh.containsKey( R.string.et_lz_alphaMax)){
				 emt_LzTypeData[tempI].lz_alphaMax = hsh.readFloat(R.string.et_lz_alphaMax);
			 }
			 
			 //lz_angleMin
			 if(hsh.containsKey( R.string.et_lz_angleMin)){
				 emt_LzTypeData[tempI].lz_angleMin = hsh.readFloat(R.string.et_lz_angleMin);
			 }else{
				 emt_LzTypeData[tempI].lz_angleMin = 0;
			 }
			 //lz_angleMax		
			 if(hsh.containsKey( R.string.et_lz_angleMax)){
				 emt_LzTypeData[tempI].lz_angleMax = hsh.readFloat(R.string.et_lz_angleMax);
			 }else{
				 emt_LzTypeData[tempI].lz_angleMax = 0;
			 }
			 //lz_alphaDecayMin
			 if(hsh.containsKey( R.string.et_lz_alphaDecayMin)){
				 emt_LzTypeData[tempI].lz_alphaDecayMin = hsh.readFloat(R.string.et_lz_alphaDecayMin);
			 }
			 //lz_alphaDecayMax
			 if(hsh.containsKey( R.string.et_lz_alphaDecayMax)){
				 emt_LzTypeData[tempI].lz_alphaDecayMax = hsh.readFloat(R.string.et_lz_alphaDecayMax);
			 }
			 //LZ 死亡字段
			 if(hsh.containsKey( R.string.et_lz_deadType)){
				 emt_LzTypeData[tempI].lz_deadType = hsh.readInt(R.string.et_lz_deadType);
			 }
			 // The die data layout follows the type: a life range, an alpha range, or a four-value
			 // rectangle; other types read nothing, and Lz.run never ends their particles.
			 if(emt_LzTypeData[tempI].lz_deadType == lDieLife){
				 long [] tempLo =  hsh.readLong1Array(R.string.et_lz_deadData);
				 emt_LzTypeData[tempI].life =  new long[] {tempLo[0],tempLo[1]}; 
			 }else if(emt_LzTypeData[tempI].lz_deadType ==lDieAlpha){
				 float[] tempfo =   hsh.readFloat1Array(R.string.et_lz_deadData);
				 emt_LzTypeData[tempI].dieAlpha = new float[] {tempfo[0],tempfo[1]};
			 }else if(emt_LzTypeData[tempI].lz_deadType ==lDieRect){
				 float[] tempfo =   hsh.readFloat1Array(R.string.et_lz_deadData);
				 emt_LzTypeData[tempI].rectf = new RectF(tempfo[0],tempfo[1],tempfo[2],tempfo[3]);
			 }
			 
			 
			 
		}
		
		// All sprites are created here into death, the free list, so the pool never grows past
		// emt_num.
		death = new Vector<Lz>(emt_num, 50);
		alive = new Vector<Lz>(emt_num,50);
		for (int v = 0; v < emt_num; v++) {
			death.add(new Lz(layout));
		}
	}
	
	
	/**
	 * Removes from the end so each removal leaves the indexes still to visit unchanged; reused
	 * sprites are set up again by addLZ.
	 */
	public void reset(){
		stop();
		if (alive.size() > 0) {

			for (int v = alive.size()-1; v >=0 ; v--) {
				death.add(alive.remove(v));
			}
		}
	}
	
	/**
	 * After this, run, paint, reset and addLZ would dereference null lists, so the emitter must
	 * not be used again.
	 */
	public void clear() {
		this.stop();
		if(alive != null)alive.clear();
		alive  = null;
		
		if(death != null)death.clear();
		death = null;
		
		tempLz = null;
		
		
	}

	private Vector<Lz> death, alive;

	public Emitter(Hash hash, AngleSpriteLayout layout,int p_id) {
		id = p_id; //唯一ID。
		init(hash, layout);
	}
	
	private int id =0 ; //各精灵不同ID号。

		/**
		 * Scratch fields shared by addLZ, run and relive; they carry no meaning between calls.
		 */
		Lz tempLz;
		
		int tempInt;
		
		long tempLong;
		
		float tempFloat0,tempFloat1;
	/**
	 * Takes each particle from the front of the free list; once it is empty, the rest of the burst
	 * is skipped.
	 */
	public void addLZ() {
		
		for (int ti=0; ti < emt_fsNum; ti++) {
			if(death.size() > 0){
				tempLz = death.firstElement();
				death.removeElementAt(0);
				alive.addElement(tempLz);
				// 随机出本次姿态。
				tempInt = Tools.GetRandom(0, emt_countOfLzNum -1);
				// The configured frame ID is lowered by one before being passed to setFrame.
				tempLz.setFrame(emt_LzTypeData[tempInt].lz_FrameID-1);
				//速度都角度：
				tempFloat0 = Tools.GetRandom(emt_LzTypeData[tempInt].lz_angleMin , emt_LzTypeData[tempInt].lz_angleMax);
				tempFloat1 = Tools.GetRandom(emt_LzTypeData[tempInt].lz_vMin, emt_LzTypeData[tempInt].lz_vMax );
				tempLz.lzV.mX = (float) (tempFloat1 * Math.cos( tempFloat0 *Math.PI));
				tempLz.lzV.mY = (float) (tempFloat1 * Math.sin( tempFloat0 *Math.PI));
				//加速都角度
				tempFloat1 = Tools.GetRandom(emt_LzTypeData[tempInt].lz_accMin , emt_LzTypeData[tempInt].lz_accMax);
				tempLz.acc.mX = (float) (tempFloat1 * Math.cos( tempFloat0 *Math.PI));
				tempLz.acc.mY = (float) (tempFloat1 * Math.sin( tempFloat0 *Math.PI));
				//alpha值
				tempLz.Alpha = Tools.GetRandom(emt_LzTypeData[tempInt].lz_alphaMin , emt_LzTypeData[tempInt].lz_alphaMax);
				//递增递减值
				tempLz.DecayOffset = Tools.GetRandom(emt_LzTypeData[tempInt].lz_alphaDecayMin , emt_LzTypeData[tempInt].lz_alphaDecayMax);
				//死亡字段
				
				tempLz.deadType = emt_LzTypeData[tempInt].lz_deadType;
				
				if(emt_LzTypeData[tempInt].lz_deadType == lDieLife){
					tempLz.dieLife = (long) Tools.GetRandom(emt_LzTypeData[tempInt].life[0], emt_LzTypeData[tempInt].life[1]);
				}else if(emt_LzTypeData[tempInt].lz_deadType ==lDieAlpha){
					tempLz.dieAlpha = Tools.GetRandom(emt_LzTypeData[tempInt].dieAlpha[0], emt_LzTypeData[tempInt].dieAlpha[1]);
				}else if(emt_LzTypeData[tempInt].lz_deadType ==lDieRect){
					// The lzData rectangle object itself is stored, so all particles of that type
					// share it.
					tempLz.dieRecf = emt_LzTypeData[tempInt].rectf;
				}
				
				//位置！
				if(emitter_ExitPosType == eExitPosTypeDian){
					tempLz.mPosition.mX =  mExitVector.mX;
					tempLz.mPosition.mY = mExitVector.mY;
				}else if(emitter_ExitPosType ==eExitPosTypeRect){
					tempLz.mPosition.mX = Tools.GetRandom(mRectF.left,mRectF.right);
					tempLz.mPosition.mY = Tools.GetRandom(mRectF.top,mRectF.bottom);
				}else if(emitter_ExitPosType == eExitPosTypeSuiJiDian){
					tempLz.mPosition.mX =  mExitVector.mX;
					tempLz.mPosition.mY = mExitVector.mY;
				}
				
			}
			
		}
	}
	
	public long tm_TimeBefore;
		boolean tempBoolean;
	/**
	 * Activation comes before the die checks, which come before emission, so a stop in this run
	 * already suppresses this run's burst, while live particles keep moving either way.
	 */
	public void run() {
		if(emt_isalive == false ){
			//开启
			if(emt_startType == eStartTime){
				if(MyCanvas.curMediaTime >= es_StartZhi){
					relive();	
				}
			}else if(emt_DieType ==eDecayChuFa){
				
			}else if(emt_DieType ==eDecayOther){
				
			}else if(emt_DieType ==eDecayJieDuan ){
				// Reached when the start type is not eStartTime and the die type is eDecayJieDuan.
				if(MyCanvas.jieduan == es_StartZhi || es_StartZhi == -1)relive();
			}
		}
		// Example: end_LifeMax 1000 and step 16 leave 8 after 62 runs, so the 63rd run stops the
		// emitter at -8.
		if(emt_DieType == eDecayLife){
			end_life -= MyCanvas.step;
			if(end_life<= 0){
				stop();//死亡！
			}
		}else  if(emt_DieType ==eDecayChuFa){
			
		}else if(emt_DieType ==eDecayOther){
			
		}else if(emt_DieType ==eDecayJieDuan && emt_isalive){
			int temp=0;
			tempBoolean = false;
			while(temp < end_data.length){
				if(end_data[temp] == MyCanvas.jieduan){
					tempBoolean = true;
					break;
				}
				temp++;
			}
			if(tempBoolean == false){
				stop();
			}else{
				tempBoolean = false;
			}
		}
		
		if(emt_isalive){
			
			if(emt_FaSheType == eShiJianJianGe ){
				// Example: with es_DisOfExit 200 and relive at time 1000, the first burst comes on
				// the first run at or after 1200.
				if(MyCanvas.curMediaTime-tm_TimeBefore >= es_DisOfExit   ){
					tm_TimeBefore = MyCanvas.curMediaTime;
					addLZ();
				}
					
			}
		}
		

		// Freed sprites go to the back of the free list while addLZ takes from the front; i is
		// stepped back after a removal so the shifted element is not skipped.
		for (int i = 0; i < alive.size(); i++) {
			tempLz = alive.elementAt(i);
			//passOrDeath
			if(tempLz.run()==false){
				death.addElement(tempLz);
				alive.removeElementAt(i);
				i--;
			}
			
		}
	}
	
	/**
	 * Only ends emission; live particles keep updating and drawing until they end.
	 */
	public void stop(){
		emt_isalive = false;
	}

	class Lz extends AngleSprite {
		AngleVector acc,lzV;
		float DecayOffset;//递增递减
		float Alpha;//当前alpha alphaMin- alphaMax;
		AngleVector offsetVector ;
		
//LZ 死亡字段
		int deadType; //死亡类型
		long dieLife;//生命值。
		float dieAlpha;
		RectF dieRecf;//消亡范围！
		int trackType;//跟随类型!

		public Lz(AngleSpriteLayout layout) {
			super(layout);
			offsetVector  = new  AngleVector( (float)0.0,(float)0.0);
			acc = new  AngleVector( (float)0.0,(float)0.0);
			lzV = new  AngleVector( (float)0.0,(float)0.0);

		}

		/**
		 * Death is checked before moving, so a particle that crosses its alpha limit is still
		 * drawn once. Example: Alpha 1.0, DecayOffset -0.001 and step 16 lose 0.016 per run, and
		 * with dieAlpha 0.2 the particle ends after about 50 runs.
		 */
		public boolean run() {
			//死亡问题！
			
			if(deadType == lDieLife){
				dieLife -= MyCanvas.step;
				if(dieLife <=0)return false;
			}else if(deadType ==lDieAlpha ){
				// The sign of DecayOffset chooses the direction; with DecayOffset 0 this type
				// never ends.
				if((DecayOffset <  0 && Alpha < dieAlpha) ||   (DecayOffset > 0 &&  Alpha > dieAlpha))return false;
			}else if(deadType ==lDieRect ){
				// The box is the position minus the frame pivot, sized by the layout width and
				// height and truncated to ints; the particle ends as soon as it overlaps dieRecf.
				if(dieRecf.intersects((int)(mPosition.mX - roLayout.getPivot(roFrame).mX),(int)(mPosition.mY - roLayout.getPivot(roFrame).mY),(int)(mPosition.mX - roLayout.getPivot(roFrame).mX)+roLayout.roWidth,(int)(mPosition.mY - roLayout.getPivot(roFrame).mY)+roLayout.roHeight)){
					return false;	
				}
				
			}
			
			// offsetVector goes to Acc.Motion with acc and lzV, and is then added to the position.
			Acc.Motion(offsetVector,acc,lzV);
			mPosition.add(offsetVector);
			// Alpha changes in proportion to the frame step, and the drawn alpha follows it.
			Alpha += DecayOffset * MyCanvas.step;
			mAlpha = Alpha;
			
			return true;
		}
	}

	public void paint( GL10 gl) {
		for (int i = 0; i < alive.size(); i++) {
			alive.elementAt(i).draw( gl);
		}
	}
	
	/**
	 * Unlike relive, this resets neither end_life, tm_TimeBefore nor the random spawn point.
	 */
	public void start(){
		emt_isalive = true;
	}
	
	//复活！
	public void relive(){
		// In the random-point mode this picks the spawn point used by every burst until the next
		// relive.
		emt_isalive = true;
		if(emitter_ExitPosType == eExitPosTypeSuiJiDian ){
			tempFloat0 = Tools.GetRandom(mRectF.left,mRectF.right);
			tempFloat1 =Tools.GetRandom(mRectF.top,mRectF.bottom);
			mExitVector = new AngleVector(tempFloat0,tempFloat1);
		}
//添加死亡字段初始化。
		end_life = end_LifeMax;
		// Restarting the interval clock here makes the first burst wait a full es_DisOfExit.
		tm_TimeBefore= MyCanvas.curMediaTime;
	}
	
//粒子类型数据
	class lzData{
		
//粒子开始字段		
		public int lz_FrameID = 0;
		public int lz_moveType = 0;
		/**
		 * addLZ draws one value per particle from each min/max pair with Tools.GetRandom.
		 */
		public float lz_vMin = 0; //速度
		public float lz_vMax = 0; //速度
		public float lz_accMin = 0;//加速度
		public float lz_accMax = 0;
		public float lz_alphaMin = 0; //alpha
		public float lz_alphaMax = 0;
		public float lz_angleMin = 0;
		public float lz_angleMax = 0;
		public float lz_alphaDecayMin = 0;
		public float lz_alphaDecayMax = 0;
//死亡字段
		public int lz_deadType = 0;
		/**
		 * Only the array or rectangle matching lz_deadType is filled; the others stay null.
		 */
		public long [] life;//生命
		public float [] dieAlpha;//alpha到达值死亡
		public RectF rectf;//矩形值决定值
	}
	
	
	public int emt_fsNum ;
	public  int emt_countOfLzNum ;
	public lzData [] emt_LzTypeData;

	public  boolean emt_isalive;//是否是活的。
	public int emt_num;	//粒子数量。（最多）。用完就没有！要回收！
	static final int lDieLife = 1; //存活生命死亡。
	static final int lDieAlpha = 2;//alpha 死亡。
	static final int lDieRect = 3;//超出Rect死亡。


//移动方式！
static final int  lMoveLin =1;//直线
static final int  lMoveYuan =2;//以一个圆点为原点追踪。
static final int  lMoveJingZhi =-1;//静止

public long e_startTime;
}
