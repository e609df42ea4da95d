/*
 * Runs a free-play sliding picture puzzle over the same LetterDAO items, starting at the first one
 * with no level locking. The launching intent must carry a BaseItem under "com.qualeza.baseitem",
 * which is passed on to BitmapsSelectActivity; the position that activity returns jumps straight
 * to that item. Each changeDataItem disables Prev and Next and loads the picture into PintuView.
 * The move-finish listener re-enables them and plays the voice, so a puzzle must be finished
 * before moving on. The pass image opens the level-based Pintu2Activity.
 */
package com.qualeza.enbeginer;

import android.content.Intent;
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

import com.umeng.analytics.MobclickAgent;
import com.qualeza.enbeginer.dao.LetterDAO;
import com.qualeza.enbeginer.dao.PintuDAO;

import java.util.List;

import zsz.com.commonlib.ShareTools;
import zsz.com.commonlib.model.BaseItem;
import zsz.com.commonlib.util.Coordinate;

public class PintuActivity extends AdActivity {

	Resources resources;
	List<BaseItem> mlistItem;
	BaseItem mBaseItem;
	PintuDAO mPintuDAO;
	PintuView pintuView;
	Bitmap mBitmap;
	MediaPlayer enPlayer;
	Button btnRead;
	Button btnSelect;
	Button btnNext;
	Button btnPrev;
	Button btnShow;
	ImageView imgPass;
	BaseItem mSelectItem;
	private int nCount;
	private int nCurrent;
	int nType;
	Boolean mSound_On;
	ImageView imgVoice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		if(ShareTools.isTablet(this))
			setContentView(R.layout.pintupad);
		else
			setContentView(R.layout.pintu);		
		AddAdView(true);
		// getSerializableExtra yields null when the extra is missing, and getId would then throw,
		// so callers must supply it.
		mBaseItem = (BaseItem)getIntent().getSerializableExtra("com.qualeza.baseitem");
		nType = mBaseItem.getId();
		init();
		mPintuDAO = new LetterDAO();
		mlistItem = mPintuDAO.getDataItems();
		nCount = mlistItem.size(); 
		// Always starts on the first item, whatever the launching item was.
		nCurrent = 0;
		mSound_On = true;
		changeDataItem(mlistItem.get(nCurrent));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply with a position other than -1 changes the item, and -1 is what a
		// reply without "position" gives. requestCode is not checked because this screen starts
		// just one activity for a result.
		if (resultCode == RESULT_OK) {
			int nPosition = data.getIntExtra("position", -1);
			if(nPosition!=-1)
			{
				nCurrent = nPosition;
				changeDataItem(mlistItem.get(nCurrent));
			}
		}		
	}
	@Override
	protected void onDestroy() {
		freeMediaPlayer(enPlayer);
		super.onDestroy();
	}
	private void freeMediaPlayer(MediaPlayer aMediaPlayer)
	{
		if(aMediaPlayer!=null)
		{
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
		// Ignores taps while the voice is playing; otherwise it swaps in a fresh player for the
		// current item.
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
		// Wraps from the last item to the first; goPrev wraps the other way.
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
	/**
	 * Prev and Next always share one state: off while a puzzle is unsolved, on once it is
	 * finished.
	 */
	private void changeButtonState(Boolean bValue)
	{
		btnPrev.setEnabled(bValue);
		btnNext.setEnabled(bValue);
	}
	private void init()
	{
		resources = getResources();
		pintuView = (PintuView)findViewById(R.id.pintuView1);
		btnNext = (Button)findViewById(R.id.btnNext);
		btnPrev = (Button)findViewById(R.id.btnPrev);
		btnSelect = (Button)findViewById(R.id.btnSelect);
		btnShow = (Button)findViewById(R.id.btnShow);
		btnRead = (Button)findViewById(R.id.btnRead);
		imgVoice = (ImageView)findViewById(R.id.imgVoice);
		imgPass = (ImageView)findViewById(R.id.imgPass);
		
		btnNext.setOnClickListener(listener);
		btnPrev.setOnClickListener(listener);
		btnSelect.setOnClickListener(listener);
		btnShow.setOnClickListener(listener);
		btnRead.setOnClickListener(listener);
		imgVoice.setOnClickListener(listener);
		imgPass.setOnClickListener(listener);

		pintuView.setActionUpListener(new PintuView.ActionUpListener(){
			@Override
			public void onActionUpListener(Coordinate aCoordinate) {
				if(mSound_On)
					MainActivity.mediaSelect.start();
			}});
		pintuView.setMoveFinishListener(new PintuView.MoveFinishListener(){
			@Override
			public void onMoveFinishListener() {
				if(mSound_On)
					playerEn();
				// Navigation opens only after the puzzle is solved; the next changeDataItem closes
				// it again.
				changeButtonState(true);
			}});
	}
	/**
	 * As an instance field, this is built when the activity is constructed, before onCreate calls
	 * init to attach it.
	 */
	private View.OnClickListener listener = new View.OnClickListener(){
		// Shared across clicks, but each branch creates fresh instances before use, so nothing
		// carries over between clicks.
		Intent intent = null;
		Bundle bundle = null;
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.btnSelect:
				{
					bundle = new Bundle();
					bundle.putSerializable("com.qualeza.baseitem",mBaseItem);
					intent = new Intent();
					intent.setClass(PintuActivity.this, BitmapsSelectActivity.class);
					intent.putExtras(bundle);
					// Request code 1; the reply arrives in onActivityResult.
					startActivityForResult(intent, 1);
				}break;
			case R.id.btnNext:
				goNext();break;
			case R.id.btnPrev:
				goPrev();break;
			case R.id.btnShow:
				{
					bundle = new Bundle();
					bundle.putSerializable("com.qualeza.baseitem",mlistItem.get(nCurrent));
					intent = new Intent();
					intent.setClass(PintuActivity.this, ShowActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}break;
			case R.id.btnRead:
				playerEn();break;
			case R.id.imgVoice:
				goSetVoice();break;
			case R.id.imgPass:
				{
					// No passType extra is added, so Pintu2Activity falls back to 1.
					intent = new Intent();
					intent.setClass(PintuActivity.this, Pintu2Activity.class);
					startActivity(intent);
				}break;
			default:break;
			}
		}
	};
	
	private void changeDataItem(BaseItem aBaseItem)
	{
		// Disabled before the new picture loads so the player cannot skip an unsolved puzzle.
		changeButtonState(false);
		Drawable aDrawable = resources.getDrawable(aBaseItem.getPicId());
		mBitmap = ((BitmapDrawable)aDrawable).getBitmap();
		pintuView.setmBitmap(mBitmap);
		pintuView.invalidate();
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
