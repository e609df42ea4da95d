/*
 * Shows one flash card at a time, with Chinese text, English text, a picture and a page counter,
 * and plays its English sound. The card list is loaded once in onCreate and indexed by nCurrent,
 * and cardItem mirrors the card at nCurrent. The buttons, horizontal flings and the result from
 * CardPicSelectActivity all change nCurrent, refresh cardItem and then call changeCardItem. Taps
 * play the English clip through a player that is rebuilt for each clip and released in onDestroy.
 */
package com.qualeza.enbeginer.babycards;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.qualeza.enbeginer.AdActivity;
import com.qualeza.enbeginer.R;
import com.qualeza.enbeginer.dao.CardItemDAO;

import java.util.List;

import zsz.com.commonlib.ShareTools;

public class DetailActivity extends  AdActivity  implements GestureDetector.OnGestureListener{
	
	/**
	 * Shared across instances and filled on the first onCreate where any of the three values is
	 * still zero.
	 */
	public static int screenWidth=0;
	public static int screenHeight=0;
	public static float screenDensity=0;
	
	private Button btnNext,btnPrev;
	
	/**
	 * Minimum horizontal travel in pixels for a fling to count as a page turn.
	 */
	private static final float FLING_MIN_DISTANCE = 50;  
    private GestureDetector mGestureDetector; 
    private Button btnSelect;
	private TextView txtch,txten,txtPageNumber;
	private ImageView imgPicture;
	private int nCurrent,nCount;
	
	private CardItem cardItem;
	private CardItemDAO cardItemDAO;
	List<CardItem> mlistItem;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework rejects the
		// request.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		if ( ShareTools.isTablet(this) ){
			setContentView(R.layout.card_detailpad);	
		}else{
			setContentView(R.layout.card_detail);
		}
		
		// The activity is its own gesture listener, and onTouchEvent feeds it every touch.
		mGestureDetector=new GestureDetector(this);
		
		txtch=(TextView) findViewById(R.id.txtch);
		txten=(TextView) findViewById(R.id.txten);
		txtPageNumber=(TextView)findViewById(R.id.txtPageNumber);
		
		btnNext=(Button) findViewById(R.id.btnNext);
		btnPrev=(Button) findViewById(R.id.btnPrev);
		btnSelect=(Button) findViewById(R.id.btnSelect);
		
		imgPicture=(ImageView) findViewById(R.id.imgPicture);	
		
		cardItemDAO=new CardItemDAO();
		mlistItem=cardItemDAO.getCardItems();
		nCount=cardItemDAO.size();
		// Starts at the first card, so the list must be non-empty or get(0) throws.
		nCurrent=0;
		cardItem=mlistItem.get(nCurrent);
		changeCardItem(cardItem);
		
		txtch.setOnClickListener(listener);
		txten.setOnClickListener(listener);
		btnNext.setOnClickListener(listener);
		btnPrev.setOnClickListener(listener);
		btnSelect.setOnClickListener(listener);
		
		if ( (DetailActivity.screenDensity == 0 )||(DetailActivity.screenWidth == 0 )|| ( DetailActivity.screenHeight == 0 ) ){
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

	        screenDensity = dm.density;
	        screenHeight=dm.heightPixels;
	        screenWidth=dm.widthPixels;
		}
		
        AddAdView(true);
	}
	
	
	
	private void changeCardItem(CardItem aCardItem){
		txtch.setText(aCardItem.getCh());
		txten.setText(aCardItem.getEn());
		imgPicture.setImageResource(aCardItem.getPicId());
		// The counter is one-based, e.g. nCurrent 2 with 10 cards shows "3/10".
		txtPageNumber.setText(String.valueOf(nCurrent+1)+"/"+String.valueOf(nCount));
	}
	private View.OnClickListener listener = new View.OnClickListener() {
		Intent intent=null;
		Bundle bundle=null;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txtch:
				playerEn();
				break;
			case R.id.imgPicture:
				playerEn();
				break;
			case R.id.txten:
				playerEn();
				break;
			case R.id.btnPrev:
				goPrev();
				break;
			case R.id.btnSelect:
				// Passes the current card because the picker reads it from its intent; the
				// picker's answer arrives in onActivityResult.
				bundle=new Bundle();
		        bundle.putSerializable("com.qualeza.carditem", cardItem);  
		        intent=new Intent();
				intent.setClass(DetailActivity.this, CardPicSelectActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent,1);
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
	protected void onDestroy() {
		super.onDestroy();
		// Stops any playing clip before release, and exceptions from stop are ignored so release
		// still runs.
		if ( chPlayer!=null ){
			try {
				while( chPlayer.isPlaying() ){
					chPlayer.stop();
				}	
			} catch (Exception e) {}
			
			chPlayer.release();
			chPlayer=null;
		}
		if ( enPlayer!=null ){
			try {
				while( enPlayer.isPlaying() ){
					enPlayer.stop();
				}	
			} catch (Exception e) {}
			
			enPlayer.release();
			enPlayer=null;
		}
	}



	private void goNext(){
		// Wraps around at the end: with 10 cards, index 9 moves to 0.
		if ( nCurrent < nCount-1)
			nCurrent++;
		else
			nCurrent=0;
		cardItem=mlistItem.get(nCurrent);
		changeCardItem(cardItem);
	}
	
	private void goPrev(){
		if ( nCurrent > 0 )
			nCurrent--;
		else{
			// Wraps from the first card to the last, e.g. index 0 becomes 9 with 10 cards.
			nCurrent=nCount-1;
		}
		cardItem=mlistItem.get(nCurrent);
		changeCardItem(cardItem);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only the result code is checked, so any activity returning RESULT_OK with a position
	    // changes the card.
	    switch (resultCode) {
	    case RESULT_OK:
		    	int nPosition=data.getIntExtra("position", -1);
		    	// -1 is the default when the extra is absent, and in that case the current card
		    	// stays unchanged.
		    	if ( nPosition != -1 ){
		    		nCurrent=nPosition;
		    		cardItem=mlistItem.get(nCurrent);
		    		changeCardItem(cardItem);	    		
		    	}
	    	}
	}
	
	
	
	private MediaPlayer enPlayer;
	private MediaPlayer chPlayer;
	private void playerEn(){
		// A tap while the clip is still playing is ignored. Otherwise the old player is released
		// and a new one is built for the current card's English clip.
		if ( (enPlayer == null )||(! enPlayer.isPlaying()) ){
			freeMediaPlayer(enPlayer);
			enPlayer=MediaPlayer.create(DetailActivity.this, cardItem.getEnVoiceId());
			enPlayer.start();
		}
	}
	
	private void playerCn(){
		if ( (chPlayer == null )||(! chPlayer.isPlaying()) ){
			freeMediaPlayer(chPlayer);
			chPlayer=MediaPlayer.create(DetailActivity.this, cardItem.getChVoiceId());
			chPlayer.start();
		}
	}
	
	/**
	 * Releases the player but leaves the caller's field pointing at it, so callers reassign that
	 * field right after.
	 */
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
	public boolean onTouchEvent(MotionEvent event){
		// Routes all activity touches to the gesture detector, which then calls back onSingleTapUp
		// and onFling.
		return mGestureDetector.onTouchEvent(event);
	}



	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}



	@Override
	public void onShowPress(MotionEvent e) {
		
	}



	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		playerEn();
		return false;
	}



	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}



	@Override
	public void onLongPress(MotionEvent e) {
		
	}



	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A right-to-left swipe longer than 50 px shows the next card and a left-to-right one
		// shows the previous; vertical motion is ignored.
		if(e1.getX()-e2.getX()>FLING_MIN_DISTANCE){  
            goNext();
            return true;  
        }  
        else if(e2.getX()-e1.getX()>FLING_MIN_DISTANCE){  
            goPrev();  
            return true;  
        }
        return false;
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
