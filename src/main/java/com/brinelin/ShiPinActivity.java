/*
 * Plays one bundled video full screen and closes itself when it ends. The caller passes an index 0
 * to 5 in the videoID extra, which picks one of six raw resources. The position is saved in
 * onPause and restored in onResume.
 */
package com.brinelin;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dorverel.music_eng.R;

public class ShiPinActivity extends Activity implements OnErrorListener {
	/* VideoView对象 */
	VideoView video;
	/* MediaController对象 */
	MediaController mMediaCont;
	/* 播放位置 */
	private int mPositionWhenPaused = 0;
	private int videoID;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.videolayout);
		
		video = (VideoView) findViewById(R.id.videoView);
		
		Intent in=getIntent();
		videoID=in.getIntExtra("videoID", -1);
		int[] videores={R.raw.a1,R.raw.a2,R.raw.a3,R.raw.a4,R.raw.a5,R.raw.a6};
		// Builds an android.resource URI from the package name and resource id; for example
		// videoID 2 selects R.raw.a3.
		String uri = "android.resource://" + getPackageName() + "/"+ videores[videoID];
		video.setVideoURI(Uri.parse(uri));

		mMediaCont = new MediaController(this);
		video.setMediaController(mMediaCont);

		mMediaCont.setVisibility(View.INVISIBLE);
	}

	public void onDestroy() {
		video.stopPlayback();
		video.pause();
		video = null;
		mMediaCont = null;
		super.onDestroy();
	}

	@Override
	public void onStart() {
		// Starts playback on each onStart and registers the listener that finishes the activity on
		// completion.
		video.start();
		video.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				ShiPinActivity.this.finish();
			}
		});
		super.onStart();
	}

	public void onPause() {
		super.onPause();
		// Saves the position and pauses; the player is kept for onResume (onDestroy releases it).
		mPositionWhenPaused = video.getCurrentPosition();
		video.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// -1 marks a saved position as used, so a resume seeks only after onPause has stored a new
		// one; the first resume seeks to the initial 0.
		if (mPositionWhenPaused >= 0) {
			video.seekTo(mPositionWhenPaused);
			mPositionWhenPaused = -1;
		}
		video.start();
	}

	public void onStop() {
		super.onStop();
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

}
