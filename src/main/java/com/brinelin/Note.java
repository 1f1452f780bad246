/*
 * Holds one editable note on one of three tracks and draws it on a scrolling chart. A note's time
 * and its chart y are tied by one linear mapping through MyCanvas's TotalLength, TotalTime and OY:
 * modifyY goes from time to y and modifyMediaTime goes back. The drawn position is y plus the
 * current scroll MyCanvas.StartY, and Paint returns false once the note is off screen. CheckColl
 * maps a touch to a track and to the note's head or end and sets SelectedIndex, which
 * modifyMediaTime then uses to choose the part to move.
 */
package com.brinelin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ui.SPTools;

public class Note {

	static final int TeXiao1 = 1;
	static final int TeXiao2 = 2;

	public int trackID;
	public float x, y;
	public int type;
	public boolean extraIsOn;
	/**
	 * Scratch values shared by every Note, so they only hold the positions from the latest Paint
	 * call.
	 */
	static float tempY;static float tempEndY; // 存储临时y
	public int other;
	public float endy;
	static int curMediaTime;// 存储临时curMediaTime
	public int MediaTime;
	public int startMediaTime;
	public int endMediaTime;
	
	/**
	 * 0 means unselected, 1 the head, 2 the end of a note whose other is 1; Paint draws the
	 * selected part with noteBmp[type+2].
	 */
	public int SelectedIndex;
	public float offsetOrOther;
	/**
	 * Ratio of remaining time to offset, saved by the last Paint step whose segment factor was
	 * nonzero and reused by steps whose factor is zero.
	 */
	public float bili;
	static float tempType2;
	public int effID;

	public Note(int _trackID, int _MediaTime) {
		trackID = _trackID;
		type = 0;
		MediaTime = -_MediaTime;
		x = MyCanvas.pointO[trackID]+4;
		// Example: TotalLength 1000, TotalTime 10000 and _MediaTime 2000 give MediaTime -2000 and
		// y = 200 + OY - noteH/2.
		y = -MyCanvas.TotalLength * MediaTime / MyCanvas.TotalTime + MyCanvas.OY - MyCanvas.noteH[type] / 2;

	}

	public Note() {
	}

	public Note(int _trackID) {
		this.trackID = _trackID;
		type = 0;
		x = MyCanvas.pointO[trackID]+4;
		// Places the note at the current scroll position: StartY + y then equals OY - noteH/2, so
		// it is drawn centered on the OY line.
		y = -MyCanvas.StartY + MyCanvas.OY - MyCanvas.noteH[type] / 2;
		MediaTime = -MyCanvas.curMediaTime;
	}

	public boolean Paint(Canvas _canvas) {
		if(other==0){
			// Only type 1 notes get the extra offset, and only while not paused; when paused the
			// offset is neither recomputed nor added.
			if(type==1){
				tempY=MyCanvas.StartY+y;
				if(!MyCanvas.isPause){
					// The offset applies while the note's top is between -noteH and OY - noteH/2;
					// entering this band resets the offset and records the scroll time as
					// startMediaTime, and leaving it ends the offset.
					if(tempY>=-MyCanvas.noteH[type]&&tempY<MyCanvas.OY-MyCanvas.noteH[type]/2){
						if(!extraIsOn){
							extraIsOn=true;
							offsetOrOther=0;
							startMediaTime=(int) (MyCanvas.TotalTime*MyCanvas.StartY/MyCanvas.TotalLength);
						}
					}else if(extraIsOn){
						extraIsOn=false; // 到拐点处立马停止
					}
					if(extraIsOn){
						curMediaTime = (int) (MyCanvas.TotalTime*MyCanvas.StartY/MyCanvas.TotalLength);
						if(curMediaTime!=startMediaTime){
							// Fraction of the way from startMediaTime to the note's time; the
							// timeSegment row whose [0] to [1] range holds it supplies a factor in
							// [2], and if no row matches the previous offset is kept.
							tempType2=(float)(curMediaTime-startMediaTime)/(MediaTime-startMediaTime);
							for(int i=0;i<MyCanvas.timeSegment.length;i++){
								if(tempType2>=MyCanvas.timeSegment[i][0]&&tempType2<MyCanvas.timeSegment[i][1]){
									if(MyCanvas.timeSegment[i][2]==0){
										offsetOrOther=(float)(MediaTime-curMediaTime)/bili;
									}else{
										// With factor f the note is pulled back by (1 - f) of the
										// distance scrolled since startMediaTime, so it moves at f
										// times the scroll speed; f 0.5 after 100 pixels gives
										// -50.
										offsetOrOther=-(curMediaTime-startMediaTime)*MyCanvas.TotalLength/MyCanvas.TotalTime*(1-MyCanvas.timeSegment[i][2]);
										bili=(float)(MediaTime-curMediaTime)/offsetOrOther;
									}
									break;
								}
							}
							tempY+=offsetOrOther;
						}
					}
				}
			}else{
				tempY=MyCanvas.StartY+y;
			}

			if (tempY > SPTools.SH || tempY + MyCanvas.noteH[type] < 0) // 判断是否已经不在屏幕上了
					return false;
			if(SelectedIndex==1)	_canvas.drawBitmap(MyCanvas.noteBmp[type+2],x - MyCanvas.noteW[type]/ 2, tempY, null);
			else	_canvas.drawBitmap(MyCanvas.noteBmp[type],x - MyCanvas.noteW[type]/ 2, tempY, null);
		}else if(other==1){
			if(type==1){
				tempY=MyCanvas.StartY+y;
				tempEndY=MyCanvas.StartY+endy;
				if(!MyCanvas.isPause){
					if(tempY>=-MyCanvas.noteH[type]&&tempY<MyCanvas.OY-MyCanvas.noteH[type]/2){
						if(!extraIsOn){
							extraIsOn=true;
							offsetOrOther=0;
							startMediaTime=(int) (MyCanvas.TotalTime*MyCanvas.StartY/MyCanvas.TotalLength);
						}
					}else if(extraIsOn){
						extraIsOn=false; // 到拐点处立马停止
					}
					if(extraIsOn){
						curMediaTime = (int) (MyCanvas.TotalTime*MyCanvas.StartY/MyCanvas.TotalLength);
						if(curMediaTime!=startMediaTime){
							tempType2=(float)(curMediaTime-startMediaTime)/(MediaTime-startMediaTime);
							for(int i=0;i<MyCanvas.timeSegment.length;i++){
								if(tempType2>=MyCanvas.timeSegment[i][0]&&tempType2<MyCanvas.timeSegment[i][1]){
									if(MyCanvas.timeSegment[i][2]==0){
										offsetOrOther=(float)(MediaTime-curMediaTime)/bili;
									}else{
										offsetOrOther=-(curMediaTime-startMediaTime)*MyCanvas.TotalLength/MyCanvas.TotalTime*(1-MyCanvas.timeSegment[i][2]);
										bili=(float)(MediaTime-curMediaTime)/offsetOrOther;
									}
									break;
								}
							}
							tempY+=offsetOrOther;
							tempEndY+=offsetOrOther;
						}
					}
				}
			}else{
				tempY=MyCanvas.StartY+y;
				tempEndY=MyCanvas.StartY+endy;
			}

			
			// The white bar joins the centers of head and end; the note is skipped when the end is
			// below the screen or the head is wholly above it.
			if (tempEndY > SPTools.SH || tempY + MyCanvas.noteH[type] < 0) // 判断是否已经不在屏幕上了
					return false;
			MyCanvas.paint.setColor(Color.WHITE); // 画白色竖线
			_canvas.drawRect(x-10, tempEndY+MyCanvas.noteH[type]/2, x+10, tempY+MyCanvas.noteH[type]/2, MyCanvas.paint);
			if(SelectedIndex==1)	_canvas.drawBitmap(MyCanvas.noteBmp[type+2],x - MyCanvas.noteW[type]/2, tempY, null);
			else	_canvas.drawBitmap(MyCanvas.noteBmp[type],x - MyCanvas.noteW[type]/2, tempY, null);
			if(SelectedIndex==2)	_canvas.drawBitmap(MyCanvas.noteBmp[type+2],x - MyCanvas.noteW[type]/2, tempEndY, null);
			else	_canvas.drawBitmap(MyCanvas.noteBmp[type],x - MyCanvas.noteW[type]/2, tempEndY, null);
		}else if(other==-1){
			tempY=MyCanvas.StartY+y;
			// The end is pinned to the OY line, and neither the offset nor the selection bitmap is
			// used here.
			tempEndY=MyCanvas.OY -MyCanvas.noteH[type]/2;
			if (tempEndY > SPTools.SH || tempY + MyCanvas.noteH[type] < 0) // 判断是否已经不在屏幕上了
				return false;
			Paint paint=new Paint();
			paint.setColor(Color.WHITE); // 画白色竖线
			_canvas.drawRect(x-10, tempEndY+MyCanvas.noteH[type]/2, x+10, tempY+MyCanvas.noteH[type]/2, paint);
			_canvas.drawBitmap(MyCanvas.noteBmp[type],x - MyCanvas.noteW[type]/2, tempY, null);
			_canvas.drawBitmap(MyCanvas.noteBmp[type],x - MyCanvas.noteW[type]/2, tempEndY, null);
		}
		// effID 0 means no overlay; otherwise texiao[effID - 1] is drawn at tempY.
		if(effID!=0){
			_canvas.drawBitmap(MyCanvas.texiao[effID-1],x - MyCanvas.noteW[type]/2, tempY, null);
		}
		return true;
	}

	public boolean CheckColl(int _x, float _y) {
		// Integer division splits the width into three tracks: with SW 320, x 0 to 106 is track 0,
		// 107 to 213 track 1 and 214 to 319 track 2. Notes with other -1 never report a hit.
		if ((_x * 3 / SPTools.SW) == trackID) {
			if(other==0){
				if (_y >= (MyCanvas.StartY+y) && _y <= (MyCanvas.StartY+y + MyCanvas.noteH[type])) { //当前模式是点击音符
					select();
					return true;
				}
			}else if(other==1){
				if (_y >= (MyCanvas.StartY+y) && _y <= (MyCanvas.StartY+y + MyCanvas.noteH[type])) { //当前模式是点击开始音符
					SelectedIndex=1;
					return true;
				}else if (_y >= (MyCanvas.StartY+endy) && _y <= (MyCanvas.StartY+endy + MyCanvas.noteH[type])) { //当前模式是点击结束音符
					SelectedIndex=2;
					return true;
				}
			}
		}
		return false;
	}

	private void select() {
		SelectedIndex = 1;
	}
	public void unSelect(){
		SelectedIndex=0;
	}

	public void modifyY() {
		if(other==1){
			y = -MyCanvas.TotalLength * MediaTime / MyCanvas.TotalTime + MyCanvas.OY - MyCanvas.noteH[type] / 2;
			endy = -MyCanvas.TotalLength * endMediaTime / MyCanvas.TotalTime + MyCanvas.OY - MyCanvas.noteH[type] / 2;
		}else{
			y = -MyCanvas.TotalLength * MediaTime / MyCanvas.TotalTime + MyCanvas.OY - MyCanvas.noteH[type] / 2;
		}
	}

	/**
	 * Moves the selected part by y2 pixels and recomputes its time with the inverse mapping; with
	 * TotalLength 1000 and TotalTime 10000, y2 = -100 adds 1000 to the stored time.
	 */
	public void modifyMediaTime(float y2) {
		if(other==0){
			y += y2;
			MediaTime = (int) (-(y-MyCanvas.OY+MyCanvas.noteH[type]/2)*MyCanvas.TotalTime/MyCanvas.TotalLength);
		}else if(other==1){
			if(SelectedIndex==1){
				y += y2;
				MediaTime = (int) (-(y-MyCanvas.OY+MyCanvas.noteH[type]/2)*MyCanvas.TotalTime/MyCanvas.TotalLength);
			}else if(SelectedIndex==2){
				endy+=y2;
				endMediaTime = (int) (-(endy-MyCanvas.OY+MyCanvas.noteH[type]/2)*MyCanvas.TotalTime/MyCanvas.TotalLength);
			}
		}
	}

	public void changeTrack(int _step) { // 移动轨道，限制在0~2之间
		trackID += _step;
		if (trackID > 2)
			trackID = 2;
		else if (trackID < 0)
			trackID = 0;
		x = MyCanvas.pointO[trackID]+4;
	}

	public void changeType(int _type) {
		type = _type;
	}
	public void changeEffID(int _effID) {
		effID = _effID;
	}
	public void changeOther(int _other) {
		other = _other;
		if(other==1){
			// Sets the end to the current scroll position, the same way Note(int) places a new
			// head.
			endMediaTime=-(int) (MyCanvas.TotalTime*MyCanvas.StartY/MyCanvas.TotalLength);
			endy=-MyCanvas.StartY+MyCanvas.OY-MyCanvas.noteH[type]/2;
		}
	}

}
