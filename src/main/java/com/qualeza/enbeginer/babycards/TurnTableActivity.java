/*
 * Runs a spinning wheel game over eight randomly chosen cards and plays the English sound of the
 * card it stops on. randomData picks eight distinct card indices into mlistRandom and hands the
 * matching English words and pictures to the wheel view. The start/stop button picks a target slot
 * and stores its card index in mIndex, and the view's rotation-finished callback then plays that
 * card through playerEn.
 */
package com.qualeza.enbeginer.babycards;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.qualeza.enbeginer.AdActivity;
import com.qualeza.enbeginer.R;
import com.qualeza.enbeginer.dao.CardItemDAO;

import java.util.ArrayList;
import java.util.List;

import zsz.com.commonlib.MathTool;
import zsz.com.commonlib.TurntableSurfaceView;

public class TurnTableActivity extends AdActivity {

	TurntableSurfaceView mTurntableSurfaceView;
    CardItemDAO cardItemDAO;
	ImageView imgClick;
	/**
	 * Parallel to mlistRandom: slot i holds the English word and picture id of card
	 * mlistRandom.get(i).
	 */
	String [] mNewStrs;
	int [] mImgs;
	List<Integer> mlistRandom;
	int mItemCount=8;
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.turn_table);
		mTurntableSurfaceView=(TurntableSurfaceView)findViewById(R.id.idTurntable);
		mTurntableSurfaceView.setOnRotatingFinishedListerner(new TurntableSurfaceView.OnRotatingFinishedListerner(){
			@Override
			public void OnRotatingFinished(){
				// mIndex is set when the spin starts, so this plays the card of the slot chosen at
				// that moment.
				playerEn();
			}
		});
		
        
		cardItemDAO=new CardItemDAO();
		mNewStrs=new String[mItemCount];
		mImgs=new int [mItemCount];
		mlistRandom=new ArrayList<Integer>();
		randomData();
        mTurntableSurfaceView.setmPicturePart(5);
        
        imgClick=(ImageView) findViewById(R.id.imgChick);
        imgClick.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		if(mTurntableSurfaceView.isRotating())
				{
					// A second tap while the wheel is already ending does nothing.
					if(mTurntableSurfaceView.isShouldEnd())
					{
						return;
					}
					mTurntableSurfaceView.RotatingEnd();
					imgClick.setImageResource(R.drawable.start);
					
				}else
				{
					// Only the last of these draws is kept, and reducing it modulo 8 gives the
					// slot, e.g. 437 becomes slot 5 and mIndex becomes mlistRandom.get(5).
					int nPos=MathTool.getRandom(1,1000);
					for (int i = 0; i < 3; i++) {
						nPos=MathTool.getRandom(1,1000);
					}
					nPos=nPos%mItemCount;
					mIndex=mlistRandom.get(nPos);
					mTurntableSurfaceView.RotatingStart(nPos);
					imgClick.setImageResource(R.drawable.stop);
					

				}
			}
        });
        AddAdView(false);
    }

	private Boolean isExist(int nValue){
		for (int j = 0; j < mlistRandom.size(); j++) {
			if (  mlistRandom.get(j).intValue() == nValue){				
					return true;
				}
		}
		return false;
	}
	
	private void randomData(){
		mlistRandom.clear();
		int nCount=cardItemDAO.size();
		int nRandomValue;
		for (int i = 0; i < mItemCount; i++) {
			nRandomValue=MathTool.getRandom(0,nCount-1);
			// Redraws until the index is not already taken, so the eight slots show distinct
			// cards; this needs at least eight cards to finish.
			while(isExist(nRandomValue)){
				nRandomValue=MathTool.getRandom(0, nCount-1);
			}
			mlistRandom.add(nRandomValue);
			mNewStrs[i]=cardItemDAO.getCardItems().get(nRandomValue).getEn();
			mImgs[i]=cardItemDAO.getCardItems().get(nRandomValue).getPicId();
		}
		mTurntableSurfaceView.setmStrs(mNewStrs);
		mTurntableSurfaceView.setmImgs(mImgs);
		mTurntableSurfaceView.setmItemCount(mItemCount);
	}
	
	private MediaPlayer enPlayer;
	private int mIndex=0;
	private void playerEn(){
		if ( (enPlayer == null )||(! enPlayer.isPlaying()) ){
			freeMediaPlayer(enPlayer);
			// mIndex is an index into the card list, not a slot number.
			enPlayer=MediaPlayer.create(TurnTableActivity.this, cardItemDAO.getCardItems().get(mIndex).getEnVoiceId());
			enPlayer.start();
		}
	}
	
	
	private void freeMediaPlayer(MediaPlayer aMediaPlayer) {
		if ( aMediaPlayer != null){
			try {
				while(aMediaPlayer.isPlaying()){
					aMediaPlayer.stop();
				}
			} catch (Exception e) {}
			
			aMediaPlayer.release();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The player is released before super.onDestroy runs.
		if ( enPlayer!=null ){
			try {
				while( enPlayer.isPlaying() ){
					enPlayer.stop();
				}	
			} catch (Exception e) {}
			
			enPlayer.release();
			enPlayer=null;
		}
		super.onDestroy();
	}
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
    
}
