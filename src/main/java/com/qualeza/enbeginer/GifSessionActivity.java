/*
 * Plays illustrated spoken-dialogue scenes. Each SessionItem from SessionItemDAO pairs a GIF with
 * a list of audio clips, and when the GifView moves to frame N, the Nth clip is started. The Prev
 * and Next buttons move a wrapping index through the DAO's items and pass the new item to
 * changeSessionItem. That method stops the animation, releases the old players, creates one
 * MediaPlayer per clip and restarts the GIF. The sessionPlayers array is shared by that loader,
 * the frame callback and freeMediaPlayers, which onDestroy also calls.
 */
package com.qualeza.enbeginer;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualeza.enbeginer.dao.SessionItem;
import com.qualeza.enbeginer.dao.SessionItemDAO;

import zsz.com.commonlib.ShareTools;
import zsz.com.commonlib.gif.GifView;

public class GifSessionActivity extends AdActivity {
	private int nCurrent;
	private int nCount;
	private Button btnNext;
	private Button btnPrev;
	TextView txtIntroduce;
	SessionItem mCurrSessionItem;
	SessionItemDAO mSessionItemDAO;
	GifView gf1;
	/**
	 * Indexed by GIF frame: slot i holds the clip for frame i, or null when unused or when
	 * MediaPlayer.create returned null.
	 */
	MediaPlayer[] sessionPlayers;
	final static int TOTALCOUNT = 4;
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnPrev:
				goPrev();
				break;
			case R.id.btnNext:
				goNext();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (ShareTools.isTablet(this))
			setContentView(R.layout.gifsessionpad);
		else
			setContentView(R.layout.gifsession);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnPrev = (Button) findViewById(R.id.btnPrev);
		txtIntroduce = (TextView)findViewById(R.id.txtIntroduce);
		btnNext.setOnClickListener(listener);
		btnPrev.setOnClickListener(listener);
		
		sessionPlayers = new MediaPlayer[TOTALCOUNT];
		
		mSessionItemDAO = new SessionItemDAO();
		nCount = mSessionItemDAO.size();
		nCurrent = 0;
		mCurrSessionItem = mSessionItemDAO.getDataItems().get(nCurrent);
		
		gf1 = (GifView) findViewById(R.id.gif1);
		gf1.setGifImageType(GifView.GifImageType.COVER);
		gf1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)	{
				gf1.playAnimation();
			}
		});

		// 每播放到一帧，播放对应的语音
		gf1.setFrameNextListener(new GifView.FrameNextListener() {
			@Override
			public void onFrameNextListener(int frameIndex) {
				// Frames past the end of the playlist have no clip; the empty catch also absorbs a
				// null slot.
				if (frameIndex < mCurrSessionItem.getSessionPlaylist().size()) {
					try {
						sessionPlayers[frameIndex].start();
					} catch (Exception e) {}
				}
			}
		});

		changeSessionItem(mCurrSessionItem);
		
		AddAdView(true);	//显示广告
	}

	//显示下一条
	private void goNext() {
		// The index wraps: with 5 items, Next from index 4 goes to 0, and Prev from 0 goes to 4.
		if (nCurrent < nCount -1)
			nCurrent++;
		else
			nCurrent = 0;
		mCurrSessionItem = mSessionItemDAO.getDataItems().get(nCurrent);
		changeSessionItem(mCurrSessionItem);
	}
	
	//显示上一条
	private void goPrev() {
		if (nCurrent > 0)
			nCurrent--;
		else
			nCurrent = nCount - 1;
		mCurrSessionItem = mSessionItemDAO.getDataItems().get(nCurrent);
		changeSessionItem(mCurrSessionItem);
	}
	
	private void changeSessionItem( SessionItem sessionItem)	{
		String strIntroduce = "说明：点图发音   ---- 常用口语场景（" + sessionItem.getId() + "）";
		txtIntroduce.setText(strIntroduce);

		// Stopping the animation and freeing the old players first keeps clips of the previous
		// scene from sounding over the new one.
		gf1.stopAnimation();
		freeMediaPlayers();
		// A fresh array of length TOTALCOUNT, so an item's playlist must hold at most that many
		// clips.
		sessionPlayers = new MediaPlayer[TOTALCOUNT];
		for (int i=0, j=sessionItem.getSessionPlaylist().size(); i<j; i++)	{
			sessionPlayers[i] = MediaPlayer.create(this, sessionItem.getSessionPlaylist().get(i));
		}
		gf1.setGifImage(sessionItem.getGifId());
		// The drawable is decoded only to read its size for sizing the view.
		Drawable aDrawable = getResources().getDrawable(sessionItem.getGifId());
		gf1.setShowDimensionAutoAdjust( aDrawable.getIntrinsicWidth(), aDrawable.getIntrinsicHeight());
		gf1.playAnimation();
	}
	
	@Override
	protected void onDestroy() {
		gf1.stopAnimate();
		freeMediaPlayers();
		super.onDestroy();
	}
	
	private void freeMediaPlayers()	{
		for (int i=0; i<TOTALCOUNT; i++)	{
			if (sessionPlayers[i] != null)	{
				// Calls stop until isPlaying turns false, then releases the player and nulls the
				// slot, so a later call (for example from onDestroy after a scene change) skips
				// it.
				while (sessionPlayers[i].isPlaying())
					sessionPlayers[i].stop();
				sessionPlayers[i].release();
				sessionPlayers[i] = null;
			}
		}
	}
}
