/*
 * Runs an endless listening quiz over the CardItemDAO cards. Each question plays one card's audio
 * and offers four buttons whose tags hold card indices, one of them the answer. The typeid extra
 * picks the mode: 1 uses getContent text and getChVoiceId audio, and any other value uses getEn
 * and getEnVoiceId. setSubject builds the question for index num, the click listener scores
 * answers and calls goNext, and goNext advances num, reshuffling with reArrange after each full
 * pass. The counters num, nAllCount, nRightCount and bFirst are shared by these methods, and the
 * sound players made in onCreate are released in onDestroy.
 */
package com.qualeza.enbeginer;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.qualeza.enbeginer.babycards.CardItem;
import com.qualeza.enbeginer.dao.CardItemDAO;

import java.util.List;
import java.util.Random;

import zsz.com.commonlib.ShareTools;

public class ExamActivity extends AdActivity
{

	private List<CardItem> dataItemList;
	private CardItem mCardItem;
	Button btnSelect1;
	Button btnSelect2;
	Button btnSelect3;
	Button btnSelect4;
	Button btnSkip;
	private MediaPlayer chPlayer;
	/**
	 * Indices of the three wrong choices for the current question, each different from num and
	 * from one another.
	 */
	private int nselect1, nselect2, nselect3;
	/**
	 * Button slot 0..3 that holds the correct answer; its previous value also sets how many Random
	 * objects setSubject creates before drawing the next slot.
	 */
	private int ncorrect;
	private int num;
	private CardItemDAO dataItemDAO;
	TextView txtPageNumber;
	/**
	 * Counts questions answered correctly, including ones passed only after a wrong try.
	 */
	private int nRightCount;
	/**
	 * Number of completed passes through the list, used to keep the question number running.
	 */
	private int nAllCount;
	/**
	 * True until a wrong button is pressed on the current question; decides whether one of the
	 * first-try praise sounds plays.
	 */
	private Boolean bFirst;
	ImageView imgPicture;
	Bitmap mBitmap;
	private int mTypeID;
	private MediaPlayer mediaRight;
	private MediaPlayer mediaWrong;
	private MediaPlayer mediaExamGood;
	private MediaPlayer mediaExamBest;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (ShareTools.isTablet(this))
		{
			this.setContentView(R.layout.exampad);
		} else
		{
			setContentView(R.layout.exam);
		}
		// Defaults to 2, so a missing extra gives the getEn/getEnVoiceId mode.
		mTypeID = this.getIntent().getIntExtra("typeid", 2);
		btnSelect1 = (Button) this.findViewById(R.id.btnSelect1);
		btnSelect2 = (Button) this.findViewById(R.id.btnSelect2);
		btnSelect3 = (Button) this.findViewById(R.id.btnSelect3);
		btnSelect4 = (Button) this.findViewById(R.id.btnSelect4);
		btnSkip = (Button) this.findViewById(R.id.btnSkip);
		txtPageNumber = (TextView) this.findViewById(R.id.txtPageNumber);
		imgPicture = (ImageView) this.findViewById(R.id.imgPicture);
		btnSelect1.setOnClickListener(listener);
		btnSelect2.setOnClickListener(listener);
		btnSelect3.setOnClickListener(listener);
		btnSelect4.setOnClickListener(listener);
		btnSkip.setOnClickListener(listener);
		imgPicture.setOnClickListener(listener);
		mediaRight = MediaPlayer.create(this, R.raw.right);
		mediaWrong = MediaPlayer.create(this, R.raw.wrong);
		mediaExamGood = MediaPlayer.create(this, R.raw.examgood);
		mediaExamBest = MediaPlayer.create(this, R.raw.exambest);

		ncorrect = 0;
		nRightCount = 0;
		num = 0;
		nAllCount = 0;

		dataItemDAO = new CardItemDAO();
		// The list must hold at least four cards, or the distractor loops in setSubject can never
		// find three distinct indices.
		dataItemList = dataItemDAO.reArrange();
		this.setSubject(num);
		AddAdView(false);

	}

	// 设置题目
	private void setSubject(int nNum)
	{
		bFirst = true;
		// The question number runs across passes; e.g. with 20 cards, the fifth card (nNum 4) of
		// the second pass (nAllCount 1) shows 1*20+4+1 = 25.
		String strMsg = "第" + String.valueOf(nAllCount * dataItemList.size()
				+ nNum + 1) + "题   【答对：" + String.valueOf(nRightCount)
				+ "题】";
		txtPageNumber.setText(strMsg);
		mCardItem = dataItemList.get(nNum);
		// 等待音频播放结束
		 if (mediaRight != null)
		 {
		 // Waits here until each feedback sound has finished before the new question's audio is
		 // played.
		 while (mediaRight.isPlaying())
		 {
		 }
		 }
		 if (mediaWrong != null)
		 {
	
		 while (mediaWrong.isPlaying())
		 {
		 }
		 }
		if (mediaExamGood != null)
		{
			while (mediaExamGood.isPlaying())
			{
			}
		}
		if (mediaExamBest != null)
		{
			while (mediaExamBest.isPlaying())
			{
			}
		}
		 playerCn();
		
		
		imgPicture.setImageResource(R.drawable.play);
		Random random = new Random();
		// Redraws until the picks are distinct, so four different cards appear; the checks use the
		// field num, which equals nNum on every call in this class.
		nselect1 = random.nextInt(dataItemList.size());

		while (nselect1 == num)
		{
			nselect1 = random.nextInt(dataItemList.size());
		}

		nselect2 = random.nextInt(dataItemList.size());
		while (nselect2 == num || nselect2 == nselect1)
		{
			nselect2 = random.nextInt(dataItemList.size());
		}

		nselect3 = random.nextInt(dataItemList.size());
		while (nselect3 == num || nselect3 == nselect1 || nselect3 == nselect2)
		{
			nselect3 = random.nextInt(dataItemList.size());
		}

		// 随机次数
		for (int i = 0; i < ncorrect; i++)
		{
			random = new Random();
		}

		// nextInt(1000) % 4 gives the answer slot 0..3; slot k gets num, and the other buttons
		// take nselect1..3 in order.
		ncorrect = random.nextInt(1000);
		ncorrect = ncorrect % 4;

		if (ncorrect == 0)
		{
			btnSelect1.setTag(num);
			btnSelect2.setTag(nselect1);
			btnSelect3.setTag(nselect2);
			btnSelect4.setTag(nselect3);
		} else if (ncorrect == 1)
		{
			btnSelect2.setTag(num);
			btnSelect1.setTag(nselect1);
			btnSelect3.setTag(nselect2);
			btnSelect4.setTag(nselect3);
		} else if (ncorrect == 2)
		{
			btnSelect3.setTag(num);
			btnSelect1.setTag(nselect1);
			btnSelect2.setTag(nselect2);
			btnSelect4.setTag(nselect3);
		} else if (ncorrect == 3)
		{
			btnSelect4.setTag(num);
			btnSelect1.setTag(nselect1);
			btnSelect2.setTag(nselect2);
			btnSelect3.setTag(nselect3);
		}

		// Each tag is read back as an index into dataItemList to label the button in the current
		// mode.
		int nTag = Integer.parseInt(btnSelect1.getTag().toString());

		if (mTypeID == 1)
		{
			btnSelect1.setText(dataItemList.get(nTag).getContent());

		} else
		{
			btnSelect1.setText(dataItemList.get(nTag).getEn());
		}

		nTag = Integer.parseInt(btnSelect2.getTag().toString());

		if (mTypeID == 1)
		{
			btnSelect2.setText(dataItemList.get(nTag).getContent());

		} else
		{
			btnSelect2.setText(dataItemList.get(nTag).getEn());
		}

		nTag = Integer.parseInt(btnSelect3.getTag().toString());

		btnSelect3.setText(dataItemList.get(nTag).getContent());
		if (mTypeID == 1)
		{
			btnSelect3.setText(dataItemList.get(nTag).getContent());
		} else
		{
			btnSelect3.setText(dataItemList.get(nTag).getEn());
		}

		nTag = Integer.parseInt(btnSelect4.getTag().toString());
		if (mTypeID == 1)
		{
			btnSelect4.setText(dataItemList.get(nTag).getContent());
		} else
		{
			btnSelect4.setText(dataItemList.get(nTag).getEn());
		}
	}

	private View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.imgPicture:
				playerCn();
				break;
			case R.id.btnSelect1:
			case R.id.btnSelect2:
			case R.id.btnSelect3:
			case R.id.btnSelect4:

				// btn is the clicked button; its tag is the card index it shows, and that index is
				// compared with num to judge the answer.
				Button btn = (Button) ExamActivity.this.findViewById(v.getId());
				int nValue = Integer.parseInt(btn.getTag().toString());
				// 确定有没有第一次就过
				if (bFirst && nValue == num)
				{
					// A correct first try counts a point and plays one of three sounds chosen by
					// getRandom(1, 3).
					nRightCount = nRightCount + 1;
					// 打个对号
					int random = getRandom(1, 3);

					if (random == 1)
					{
						mediaExamGood.start();
					} else if (random == 2)
					{
						mediaExamBest.start();
					} else
					{
						mediaRight.start();
					}

					goNext();
					return;

				} else if (nValue == num)
				{
					// A correct answer after a wrong try still counts a point but always plays
					// mediaRight.
					nRightCount = nRightCount + 1;
					// 打个对号
					mediaRight.start();
					goNext();

				} else
				{
					// 打个错号
					bFirst = false;
					// A wrong choice stays on the same question; clearing bFirst rules out the
					// first-try praise for it.
					mediaWrong.start();
				}
				break;

			case R.id.btnSkip:
				goNext();
				break;
			}
		}
	};

	private void goNext()
	{
		num = num + 1;

		// After the last index, num wraps to 0, a pass is counted and the list is reshuffled, so
		// each pass steps through every index once.
		if (num > dataItemList.size() - 1)
		{
			num = 0;
			nAllCount++;
			dataItemList = dataItemDAO.reArrange();
		}

		this.setSubject(num);

	}

	private void playerCn()
	{

		// A new clip starts only when nothing is playing, so repeated taps on the picture do not
		// stack or restart audio; the old player is released before it is replaced.
		if (chPlayer == null || (!chPlayer.isPlaying()))
		{
			freeMediaPlayer(chPlayer);
			if (mTypeID == 1)
			{
				chPlayer = MediaPlayer.create(ExamActivity.this,
						mCardItem.getChVoiceId());
			} else
			{
				chPlayer = MediaPlayer.create(ExamActivity.this,
						mCardItem.getEnVoiceId());
			}

			chPlayer.start();
		}
	}

	/**
	 * The passed player is released and must not be used again; playerCn reassigns chPlayer right
	 * after calling this.
	 */
	private void freeMediaPlayer(MediaPlayer aMediaPlayer)
	{

		if (aMediaPlayer != null)
		{

			try
			{
				// Exceptions from isPlaying or stop are swallowed so that release still runs.
				while (aMediaPlayer.isPlaying())
				{
					aMediaPlayer.stop();
				}
			} catch (Exception e)
			{

			}

			aMediaPlayer.release();

		}

	}

	protected int getRandom(int min, int max)
	{
		// The result lies in min..max inclusive; for (1, 3) the scaled value falls in [0.5, 2.5),
		// giving 1 with chance 1/4, 2 with 1/2 and 3 with 1/4.
		return (int) (Math.random() * (max - min) + 0.5) + min;
	}

	@Override
	protected void onDestroy()
	{
		// 释放mediaRight
		if (mediaRight != null)
		{
			while (mediaRight.isPlaying())
			{
				mediaRight.stop();
			}
			mediaRight.release();
		}
		// 释放mediaWrong
		if (mediaWrong != null)
		{
			while (mediaWrong.isPlaying())
			{
				mediaWrong.stop();
			}
			mediaWrong.release();
		}
		// 释放mediaExamGood
		if (mediaExamGood != null)
		{
			while (mediaExamGood.isPlaying())
			{
				mediaExamGood.stop();
			}
			mediaExamGood.release();
		}
		// 释放mediaExamBest
		if (mediaExamBest != null)
		{
			while (mediaExamBest.isPlaying())
			{
				mediaExamBest.stop();
			}
			mediaExamBest.release();
		}
		// 释放chPlayer
		if (chPlayer != null)
		{
			try
			{
				while (chPlayer.isPlaying())
					chPlayer.stop();
			} catch (Exception e)
			{
			}
			chPlayer.release();
			chPlayer = null;
		}

		if (mBitmap != null)
		{
			mBitmap.recycle();
			mBitmap = null;
		}
		super.onDestroy();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause for each activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
