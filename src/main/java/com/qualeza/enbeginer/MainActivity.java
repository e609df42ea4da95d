/*
 * Home screen built on MenuActivity. init binds the inherited fields behind the paged menu grids
 * of eight items each, with the page count rounded up (17 items give 3 pages), and clickMenuItem
 * opens a screen chosen by the tapped item's id. A single click listener serves the bottom bar,
 * where each button and its text label share a case. After the delayed RefreshHandler callback,
 * afterRefreshHandler starts an update check. Three short sound players are created in init, kept
 * in public static fields and released in onDestroy.
 */
package com.qualeza.enbeginer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.qualeza.enbeginer.babycards.DetailActivity;
import com.qualeza.enbeginer.babycards.TurnTableActivity;
import com.qualeza.enbeginer.dao.DataItemDAO;

import java.io.IOException;
import java.util.ArrayList;

import zsz.com.commonlib.AppListActivity;
import zsz.com.commonlib.MenuActivity;
import zsz.com.commonlib.MsgBox;
import zsz.com.commonlib.UpdateManager;
import zsz.com.commonlib.dao.FileDownLoad;
import zsz.com.commonlib.model.BaseItem;
import zsz.com.commonlib.util.Configure;
import zsz.com.commonlib.util.ScrollLayout;

public class MainActivity extends MenuActivity {
	private ImageButton btnMore;
	private TextView tvMore;
	private ImageButton btnDown;
	private TextView tvDown;
	private UpdateManager mUpdateManager;
	/**
	 * Set only on the video branch of clickMenuItem: true when the item's file is already in the
	 * download folder.
	 */
	Boolean mIsDown;
	
	public static MediaPlayer mediaExamBest;
	public static MediaPlayer mediaSelect;
	public static MediaPlayer mediaBad;
	public final static String APPID = "YOUR_APP_ID";
	public static final String BannerPosID = "YOUR_BANNER_POS_ID"; //BANNER广告
	
	private View.OnClickListener listener = new View.OnClickListener() {
		// Reused across clicks; each branch that opens a screen builds a new Intent first.
		Intent intent = null;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnHome:
			case R.id.tvHome:
				// Home jumps the menu pager back to its first screen.
				scrollLayouts.setToScreen(0);
				break;
			case R.id.btnShare:
			case R.id.tvShare:
				intent = new Intent();
				intent.setClass(MainActivity.this, TurnTableActivity.class);
				startActivity(intent);
				break;
			case R.id.btnDown:
			case R.id.tvDown:
				intent = new Intent();
				intent.setClass(MainActivity.this, DownListActivity.class);
				startActivity(intent);
				break;
			case R.id.btnHelp:
			case R.id.tvHelp:
				// Shows the "gamerule" asset text in an alert whose OK button only dismisses it; a
				// read failure is logged and no dialog appears.
				try {
					String msg = MsgBox.readFile(getAssets().open("gamerule"));
					AlertDialog.Builder builder = MsgBox.showAlert(R.string.prompt, msg, R.drawable.message, R.drawable.alert, MainActivity.this);
					AlertDialog alert = builder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								}
							}).create();
					alert.show();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case R.id.btnMore:
			case R.id.tvMore:
				intent = new Intent();
				intent.setClass(MainActivity.this, AppListActivity.class);
				intent.putExtra("selfTitle", "趣味启蒙英语");
				startActivity(intent);
				break;
			case R.id.btnExit:
			case R.id.tvExit:
				doExit();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main);
		init();
		
		RefreshHandler refreshHandler = new RefreshHandler();
		refreshHandler.Sleep(100);			//延时100毫秒执行
	}

	//数据获取后，执行此方法
	@Override
	protected void afterRefreshHandler()	{
		//程序版本更新
		mUpdateManager = new UpdateManager(this);
		// Checks for a newer build of this package using the version XML under
		// FileDownLoad.BASEURL.
		mUpdateManager.setPackageName("com.qualeza.enbeginer");
		mUpdateManager.setVersionXml(FileDownLoad.BASEURL + "/find/apk/enbeginer_version.xml");
		mUpdateManager.checkUpdateInfo();
	}
	
	void init() {
		//获取配置
		Configure.init(this);
		
		// These fields come from MenuActivity, not this class.
		tvInfo = (TextView)findViewById(R.id.tvInfo);
		progressBarWait = (ProgressBar) findViewById(R.id.progressBarWait);
		relateRight = (RelativeLayout) findViewById(R.id.relateRight);
		
		btnHome = (ImageButton) findViewById(R.id.btnHome);
		btnHelp = (ImageButton) findViewById(R.id.btnHelp);
		btnExit = (ImageButton) findViewById(R.id.btnExit);
		btnShare = (ImageButton) findViewById(R.id.btnShare);
		tvHome = (TextView) findViewById(R.id.tvHome);
		tvHelp = (TextView) findViewById(R.id.tvHelp);
		tvExit = (TextView) findViewById(R.id.tvExit);
		tvShare = (TextView) findViewById(R.id.tvShare);
		
		btnMore = (ImageButton) findViewById(R.id.btnMore);
		tvMore = (TextView) findViewById(R.id.tvMore);
		btnDown = (ImageButton) findViewById(R.id.btnDown);
		tvDown = (TextView) findViewById(R.id.tvDown);
		
		btnDown.setOnClickListener(listener);
		tvDown.setOnClickListener(listener);
		btnHome.setOnClickListener(listener);
		btnHelp.setOnClickListener(listener);
		btnExit.setOnClickListener(listener);
		btnShare.setOnClickListener(listener);
		tvHome.setOnClickListener(listener);
		tvShare.setOnClickListener(listener);
		tvExit.setOnClickListener(listener);
		tvHelp.setOnClickListener(listener);
		btnMore.setOnClickListener(listener);
		tvMore.setOnClickListener(listener);
		
		dataItemDAO = new DataItemDAO(this);
		dragGridViews = new ArrayList<>();
		lstEveryPageDataItems = new ArrayList<>();
		
		scrollLayouts = (ScrollLayout) findViewById(R.id.scrollLayouts);
		tv_page = (TextView) findViewById(R.id.tv_page);
		tv_page.setText("1");

		// 屏幕间距计算
		param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Margins scale with screen width in three bands. For a 720 px screen (above 490), right =
		// 720*65/320 = 146 and left = 720*15/320 = 33 after integer division; a 360 px screen uses
		// 75 and 20, giving 84 and 22.
		if (Configure.screenWidth > 490) { // 540
			param.rightMargin = Configure.screenWidth * 65 / 320;
			param.leftMargin = Configure.screenWidth * 15 / 320;
		} else if (Configure.screenWidth > 330) { // 360
			param.rightMargin = Configure.screenWidth * 75 / 320;
			param.leftMargin = Configure.screenWidth * 20 / 320;
		} else {
			param.rightMargin = Configure.screenWidth * 80 / 320;
			param.leftMargin = Configure.screenWidth * 25 / 320;
		}
		
		// 每页8项
		Configure.countPages = (int)Math.ceil(dataItemDAO.size()/8.0F);
		
		// Created once per MainActivity; MediaPlayer.create returns null on failure, which the
		// null checks in onDestroy allow for.
		mediaExamBest = MediaPlayer.create(this, R.raw.exambest);
		mediaSelect = MediaPlayer.create(this, R.raw.select);
		mediaBad = MediaPlayer.create(this, R.raw.bad);
	}

	//点击菜单项时，执行此方法
	@Override
	protected void clickMenuItem(int gridIndex, int position)	{
		// gridIndex selects the inner list in lstEveryPageDataItems and position selects the item
		// in it; the item goes to the next screen serialized under "com.qualeza.baseitem".
		BaseItem baseItem = lstEveryPageDataItems.get(gridIndex).get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.qualeza.baseitem", baseItem);
		Intent intentDetail = new Intent();
		int idValue = baseItem.getId();
		// Fixed ids 100 to 500 and 2000 open dedicated screens, some with extras; any other id is
		// treated as a video.
		switch (idValue) {	//根据标识进入不同的界面
		case 2000:
			intentDetail.putExtra("typeid", 2);
			intentDetail.setClass(this, ExamActivity.class);
			break;
		case 300:
			intentDetail.setClass(this, Pintu2Activity.class);
			intentDetail.putExtra("passType", 1);
			break;
		case 200:
			intentDetail.setClass(this, PintuActivity.class);
			break;
		case 100:
			intentDetail.setClass(this, LetterSongActivity.class);
			break;
		case 400:
			intentDetail.setClass(this, DetailActivity.class);
			break;
		case 500:
			intentDetail.setClass(this, GifSessionActivity.class);
			break;
		default:	//视频播放
			// Without a downloaded copy the video must stream, so with no network an alert is
			// shown and nothing starts.
			mIsDown = DownListActivity.isDownReady(Environment.getExternalStorageDirectory() + "/download/", baseItem);
			if (!mIsDown)	{
				if (!UpdateManager.CheckNetWork(this)) {
					String msg = "请检查上网是否正常？";
					AlertDialog.Builder builder = MsgBox.showAlert(R.string.opinfo, msg, R.drawable.info, this);
					AlertDialog alert = builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {}
					}).create();
					alert.show();
					return;
				}
			}
			// A fresh Intent; the downloaded flag is passed to VideoPlayActivity as "isdown".
			intentDetail = new Intent();
			intentDetail.setClass(this, VideoPlayActivity.class);
			intentDetail.putExtra("isdown", mIsDown);
			break;
		}
		
		// Every branch that reaches here attaches the item bundle.
		intentDetail.putExtras(bundle);
		startActivity(intentDetail);
	}
	
	@Override
	protected void onDestroy() {
		if (mediaExamBest != null)	{
			// Each shared sound is stopped until it no longer plays, then released.
			while (mediaExamBest.isPlaying())
				mediaExamBest.stop();
			mediaExamBest.release();
		}
		if (mediaSelect != null)	{
			while (mediaSelect.isPlaying())
				mediaSelect.stop();
			mediaSelect.release();
		}
		if (mediaBad != null)	{
			while (mediaBad.isPlaying())
				mediaBad.stop();
			mediaBad.release();
		}
		super.onDestroy();
	}
	
	/**
	 * Reports this screen's resume and pause to Umeng analytics.
	 */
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
}
