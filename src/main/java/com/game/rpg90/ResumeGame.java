/*
 * Shows a loading screen, then relaunches the game once the old game view has gone. A background
 * thread checks AngleSurfaceView.mContext every 100 ms. When it finds null, it messages a handler
 * on the main thread. The handler starts MusicTap with the saved JSON and index false, then closes
 * this screen.
 */
package com.game.rpg90;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorverel.music_eng.R;
import com.game.angle.AngleSurfaceView;
import com.ui.SPTools;

public class ResumeGame extends Activity {
	public String jsonMsg;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SPTools.setFullSrceen(this);
		// The JSON is kept so the handler can pass it on as the "json" extra.
		jsonMsg = getIntent().getStringExtra("jsonMsg");
        
		// 获取并装载布局XML文件
       RelativeLayout rela = new RelativeLayout(this);
       RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
       LayoutParams.FILL_PARENT);
       rela.setLayoutParams(rl);
       LinearLayout llt = (LinearLayout) ((LayoutInflater) this
       .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
       R.layout.sp_load_store, null);
       TextView loading = (TextView) llt.findViewById(R.id.textView1);
       loading.setText("重启游戏引擎...");
       RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
       LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
       llp.addRule(RelativeLayout.CENTER_IN_PARENT);

       rela.addView(llt, llp); 
       setContentView(rela); 
       // This polling has no time limit: while mContext stays non-null, the thread keeps sleeping.
       // An interrupt is only printed, and the loop goes on.
       new Thread(){
    	   @Override
    	   public void run() {
    		   // 等待旧的游戏界面释放后再重启
    		   while(true){
    			   if(AngleSurfaceView.mContext!=null){
    				   try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
    			   }else{
    				   // The activity is started through the handler rather than from this worker
    				   // thread.
    				   handler.sendEmptyMessage(0);
    				   break;
    			   }
    			   
    		   }
    	   }
       }.start();
	}
	
	 /**
	  * Built with no Looper argument during construction on the main thread, so handleMessage runs
	  * on that thread.
	  */
	 Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					Intent mIntent = new Intent(ResumeGame.this, MusicTap.class);
					mIntent.putExtra("json", jsonMsg);
					mIntent.putExtra("index", false);
					startActivity(mIntent);
					ResumeGame.this.finish();
				}
			}

			
		};
    public void onket(){
    	
    }
	
}
