/*
 * Letter-song screen. It shows lyrics read from the "lettersong" asset in an EditText and streams
 * an MP3 from the FileDownLoad base URL in a PlayerToolView, finishing the activity when that
 * player reports exit. Resume and pause are reported to Umeng analytics, and the player is told to
 * exit before the activity is destroyed.
 */
package com.qualeza.enbeginer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import zsz.com.commonlib.MsgBox;
import zsz.com.commonlib.PlayerToolView;
import zsz.com.commonlib.dao.FileDownLoad;

public class LetterSongActivity extends AdActivity {
	PlayerToolView playerView;
	EditText tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.letter_song);
		init();
		
		AddAdView(false);	//显示广告
	}

	private void init() {
		tvContent = (EditText) findViewById(R.id.tvContent);
		try {
			String msg = MsgBox.readFile(getAssets().open("lettersong"));
			tvContent.setText(msg);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		playerView = (PlayerToolView) findViewById(R.id.playerView);
		playerView.StartPlay(FileDownLoad.BASEURL + "/find/music/enbeginer/cap26.mp3");
		playerView.setExitListener(new PlayerToolView.ExitListener() {
			@Override
			public void onExitListener() {
				LetterSongActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Called before super.onDestroy, so the player view is shut down while the activity is
		// still intact.
		playerView.ExitPlay();
		super.onDestroy();
	}
}
