/*
 * Holds end-of-game result values as public integer fields, each starting at zero.
 */
package com.ui;

//游戏结算类；
public class SPgameOverView {

	public  int score=0;
	public  int mingzhonglv=0;
	public  int zuidalianji=0;
	public  int exp=0;
	public  int jinbi=0;
	public  int zuigaofen=0;
	
	
	public SPgameOverView(int[] array){
	}

}
