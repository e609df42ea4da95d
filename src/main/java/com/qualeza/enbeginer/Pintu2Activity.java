/*
 * Runs a level-based sliding picture puzzle over the items LetterDAO returns, letting the player
 * move only between levels already unlocked. onCreate reads the saved progress for the current
 * passType from the "data" preferences and opens that level. changeDataItem then loads the level's
 * picture into PintuView2 as a 3x3 grid. When the view reports a finished puzzle, the move-finish
 * listener plays the item's voice, may raise and store the unlocked level, and refreshes Prev/Next
 * through changePassButton. nCurrent, nPassNo and nCount are shared by all the navigation code and
 * index into mlistItem.
 */
package com.qualeza.enbeginer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.qualeza.enbeginer.dao.LetterDAO;
import com.qualeza.enbeginer.dao.PintuDAO;

import java.util.List;

import zsz.com.commonlib.ShareTools;
import zsz.com.commonlib.model.BaseItem;
import zsz.com.commonlib.util.Coordinate;

public class Pintu2Activity extends AdActivity {

	Resources resources;
	List<BaseItem> mlistItem;
	BaseItem mBaseItem;
	PintuDAO mPintuDAO;
	PintuView2 pintuView;
	Bitmap mBitmap;
	MediaPlayer	enPlayer;
	Button btnRead;
	Button btnReset;
	Button btnNext;
	Button btnPrev;
	Button btnShow;
	BaseItem mSelectItem;
	private int nCount;
	private int nCurrent;
	private int nPassNo;
	/**
	 * Gates the drop sounds and the automatic voice after a finish; the Read button plays the
	 * voice regardless of this flag.
	 */
	Boolean mSound_On;
	ImageView imgVoice;
	TextView tvPageNumber;
	TextView txtShow;
	/**
	 * 1 selects the "passno" progress key and hides the Show button; any other value uses
	 * "pass2no". It is also passed to the view with each bitmap.
	 */
	private int passType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes ahead of the
		// layout choice.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		if(ShareTools.isTablet(this))
			setContentView(R.layout.pintu2pad);
		else
			setContentView(R.layout.pintu2);
		
		AddAdView(false);
		mSound_On = true;
		// Defaults to 1 when the intent has no "passType" extra, as when PintuActivity opens this
		// screen without extras.
		passType = getIntent().getIntExtra("passType",1);
		init();
		mPintuDAO = new LetterDAO();
		mlistItem = mPintuDAO.getDataItems();
		nCount = mlistItem.size(); 
		// Progress must be read before nCurrent is set, so the screen opens on the highest
		// unlocked level; a saved value of 3 opens the fourth item.
		getPassNo();
		nCurrent = nPassNo;
		changeDataItem(mlistItem.get(nCurrent));
	}
	private void freeMediaPlayer(MediaPlayer aMediaPlayer)
	{
		if(aMediaPlayer!=null)
		{
			// Any exception from isPlaying or stop is swallowed so that release still runs.
			try
			{
				while(aMediaPlayer.isPlaying())
				{
					aMediaPlayer.stop();
				}
			}
			catch(Exception e){ }
			aMediaPlayer.release();
		}
	}
	private void playerEn()
	{
		// A tap while the voice is still playing is ignored; otherwise the old player is released
		// and a new one is built for the current item's voice resource.
		if(enPlayer==null || enPlayer.isPlaying()==false)
		{
			freeMediaPlayer(enPlayer);
			enPlayer = MediaPlayer.create(this,mlistItem.get(nCurrent).getVoiceId());
			enPlayer.start();
		}
	}
	private void goSetVoice()
	{
		if(mSound_On==true)
		{
			imgVoice.setImageResource(R.drawable.sound_off);
			mSound_On = false;
		}
		else{
			imgVoice.setImageResource(R.drawable.sound_on);
			mSound_On = true;
		}
	}
	private void goNext()
	{
		// Wraps from the last index to 0, but changePassButton disables Next and Prev at the edges
		// until every level is unlocked, so the wrap is only reachable then.
		if(nCurrent<nCount-1)
		{
			nCurrent++;
		}
		else{
			nCurrent = 0;
		}
		changeDataItem(mlistItem.get(nCurrent));
	}
	private void goPrev()
	{
		if(nCurrent>0)
		{
			nCurrent--;
		}
		else{
			nCurrent = nCount - 1;
		}
		changeDataItem(mlistItem.get(nCurrent));
	}
	private void getPassNo()
	{
		SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		if(passType==1)
			nPassNo = sharedata.getInt("passno", 0);
		else
			nPassNo = sharedata.getInt("pass2no", 0);
	}
	private void init()
	{
		resources = getResources();
		pintuView = (PintuView2)findViewById(R.id.pintuView1);
		btnReset = (Button)findViewById(R.id.btnReset);
		btnNext = (Button)findViewById(R.id.btnNext);
		btnPrev = (Button)findViewById(R.id.btnPrev);
		btnShow = (Button)findViewById(R.id.btnShow);
		btnRead = (Button)findViewById(R.id.btnRead);
		txtShow = (TextView)findViewById(R.id.txtShow);
		imgVoice = (ImageView)findViewById(R.id.imgVoice);
		
		btnRead.setOnClickListener(listener);
		btnReset.setOnClickListener(listener);
		btnNext.setOnClickListener(listener);
		btnPrev.setOnClickListener(listener);
		btnShow.setOnClickListener(listener);
		imgVoice.setOnClickListener(listener);
		if(passType==1)
			btnShow.setVisibility(View.GONE);
		else
			btnShow.setVisibility(View.VISIBLE);
		tvPageNumber = (TextView)findViewById(R.id.tvPageNumber);
		pintuView.setActionUpYesListener(new PintuView2.ActionUpYesListener(){
			@Override
			public void onActionUpYesListener(Coordinate aCoordinate) {
				if(mSound_On)
					MainActivity.mediaSelect.start();
			}});
		pintuView.setActionUpNoListener(new PintuView2.ActionUpNoListener(){
			@Override
			public void onActionUpNoListener(Coordinate aCoordinate) {
				if(mSound_On)
					MainActivity.mediaBad.start();
			}});
		pintuView.setMoveFinishListener(new PintuView2.MoveFinishListener(){
			@Override
			public void onMoveFinishListener() {
				if(mSound_On)
					playerEn();
				// solving the highest unlocked level unlocks the next, but never beyond the last one
				if(nCurrent+1>nPassNo && nPassNo<nCount-1){
					SharedPreferences.Editor sharedata = 
							getSharedPreferences("data", MODE_PRIVATE).edit();
					nPassNo = nPassNo+1;
					if(passType==1)
						sharedata.putInt("passno", nPassNo);
					else
						sharedata.putInt("pass2no", nPassNo);
					// commit writes synchronously, so the new level is stored before the buttons
					// change.
					sharedata.commit();
					// Refreshes the buttons without reloading the item, so Next becomes available
					// on the level just solved.
					changePassButton();
				}
			}});
	}
	private View.OnClickListener listener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.btnReset:
				pintuView.Reset();break;
			case R.id.btnNext:
				goNext();break;
			case R.id.btnPrev:
				goPrev();break;
			case R.id.btnShow:
				{
					Bundle bundle = new Bundle();
					bundle.putSerializable("com.qualeza.baseitem",mlistItem.get(nCurrent));
					Intent intent = new Intent();
					intent.setClass(Pintu2Activity.this, ShowActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}break;
			case R.id.btnRead:
				playerEn();break;
			case R.id.imgVoice:
				goSetVoice();break;
			default:break;
			}
		}
	};
	private void changePassButton()
	{
		// Take nCount 5 and nPassNo 2: at index 0 Next is on and Prev off, at 1 both are on, and
		// at 2 Next is off until that level is solved.
		if(nPassNo==nCount-1)
		{
			btnNext.setEnabled(true);
			btnPrev.setEnabled(true);
		}
		else{
			if(nCurrent == 0){
				if(nPassNo>0)
					btnNext.setEnabled(true);
				else
					btnNext.setEnabled(false);
				btnPrev.setEnabled(false);
			}
			else{
				if(nCurrent>=nPassNo)
					btnNext.setEnabled(false);
				else
					btnNext.setEnabled(true);
				btnPrev.setEnabled(true);
			}
		}
	}
	private void changeDataItem(BaseItem aBaseItem)
	{
		// Button state is computed from nCurrent, so callers must update nCurrent before calling
		// this.
		changePassButton();
		int nDrawCount = 3;
		txtShow.setVisibility(View.GONE);
		pintuView.setmXDrawCount(nDrawCount);
		pintuView.setmYDrawCount(nDrawCount);
		// With 5 items at index 0 this shows 共5关（第1关）, the total level count followed by the
		// 1-based current level.
		String strNum = "共"+String.valueOf(nCount)+"关（第"+String.valueOf(nCurrent+1)+"关）";
		tvPageNumber.setText(strNum);
		Drawable aDrawable = resources.getDrawable(aBaseItem.getPicId());
		// The cast requires the picture resource to decode to a BitmapDrawable.
		mBitmap = ((BitmapDrawable)aDrawable).getBitmap();
		pintuView.setmBitmap(mBitmap,passType);
		pintuView.invalidate();
	}
	@Override
	protected void onDestroy() {
		// Releases the voice player when the screen is destroyed.
		freeMediaPlayer(enPlayer);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Opens the analytics session that onPause closes.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
