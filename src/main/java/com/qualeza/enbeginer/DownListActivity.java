/*
 * Lists the locked data items as downloadable videos, marking each with whether a complete copy
 * already sits in the enbeginer subfolder of the external download folder. The adapter's three
 * callbacks drive the rest: delete removes the local file, download fetches it from
 * FileDownLoad.BASEURL, and play opens VideoPlayActivity with the item and its readiness flag.
 * After a delete or a finished download, the item's show flag is recomputed with isDownReady and
 * the list is refreshed. mDownlist is shared by all callbacks, and their nIndex values are used as
 * positions in it.
 */
package com.qualeza.enbeginer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.qualeza.enbeginer.dao.DataItemDAO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zsz.com.commonlib.DownPlayListAdapter;
import zsz.com.commonlib.dao.DownFileItem;
import zsz.com.commonlib.dao.DownFiles;
import zsz.com.commonlib.dao.FileDownLoad;
import zsz.com.commonlib.model.BaseItem;

public class DownListActivity extends Activity
{

	private ListView appList;
	private TextView txtTitle;
	DownPlayListAdapter adapter;
	List<BaseItem> mDownlist;
	DataItemDAO dataItemDAO;
	String downFilePath;
	private ImageButton btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.down_list);
		// Ends with a slash; every file path below appends "enbeginer/" and the file name to it,
		// and isDownReady expects this same form.
		downFilePath = Environment.getExternalStorageDirectory() + "/download/";
		appList = (ListView) this.findViewById(R.id.appList);
		txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		dataItemDAO = new DataItemDAO(DownListActivity.this);
		// Only items whose getIsLock() is true are kept; e.g. with 20 items of which 14 are
		// locked, the title reads 14.
		mDownlist = new ArrayList<BaseItem>();
		for (int i = 0; i < dataItemDAO.getDataItems().size(); i++)
		{
			if (dataItemDAO.getDataItems().get(i).getIsLock())
			{
				mDownlist.add(dataItemDAO.getDataItems().get(i));
			}

		}

		txtTitle.setText("下载管理:" + String.valueOf(mDownlist.size()) + "个视频");

		// Each item's isShow starts out as its on-disk readiness and is recomputed after every
		// delete or finished download, so it follows the file rather than the last user action.
		for (int i = 0; i < mDownlist.size(); i++)
		{
			Boolean isDown = DownListActivity.isDownReady(downFilePath,
					mDownlist.get(i));
			mDownlist.get(i).setIsShow(isDown);

		}

		adapter = new DownPlayListAdapter(mDownlist, DownListActivity.this);
		adapter.setDeleteClickListerner(new DownPlayListAdapter.DeleteClickListerner()
		{

			@Override
			public void onDeleteClickListerner(final int nIndex)
			{

				AlertDialog.Builder builder = new AlertDialog.Builder(DownListActivity.this);
				builder.setTitle("删除提示");
				builder.setPositiveButton("删除", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The dialog keeps the final nIndex, so it relies on mDownlist keeping its
						// order while the dialog is open; the item stays in the list and only its
						// file and flag change.
						BaseItem aBaseItem = mDownlist.get(nIndex);
						// 删除文件
						DownFiles.deleteFile(downFilePath + "enbeginer/"
								+ aBaseItem.getPicFilename());
						// Readiness is recomputed instead of being set to false, so the flag
						// matches whatever is left on disk after the delete.
						Boolean isDown = DownListActivity.isDownReady(
								downFilePath, aBaseItem);
						aBaseItem.setIsShow(isDown);
						adapter.notifyDataSetChanged();

					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();

					}
				});

				Dialog noticeDialog = builder.create();
				noticeDialog.show();

			}
		});

		adapter.setDownClickListerner(new DownPlayListAdapter.DownClickListerner()
		{

			@Override
			public void onDownClickListerner(final int nIndex)
			{

				BaseItem aBaseItem = mDownlist.get(nIndex);
				DownFileItem aDownFileItem = new DownFileItem();
				aDownFileItem.setDownTitle("《" + aBaseItem.getContent()
						+ "》下载");
				aDownFileItem.setDownFileName(aBaseItem.getPicFilename());
				aDownFileItem.setDownMsg("下载后，播放更流畅。");
				// Path and URL both end in enbeginer/ plus getPicFilename(), matching what
				// isDownReady and the delete handler look up.
				aDownFileItem.setDownPath(downFilePath + "enbeginer/");
				aDownFileItem.setDownUrl(FileDownLoad.BASEURL + "/find/music/"
						+ "enbeginer/" + aBaseItem.getPicFilename());
				FileDownLoad aFileDownLoad = new FileDownLoad(
						DownListActivity.this);
				aFileDownLoad.downLoad(aDownFileItem);
				aFileDownLoad
						.setDownFinishListerner(new FileDownLoad.OnDownFinishListerner()
						{

							@Override
							public void onDownFinish()
							{
								// Checked again when the download finishes, since a file shorter
								// than its minimum size still fails isDownReady and leaves the
								// item unmarked.
								Boolean isDown = DownListActivity
										.isDownReady(downFilePath,
												mDownlist.get(nIndex));
								mDownlist.get(nIndex).setIsShow(isDown);
								adapter.notifyDataSetChanged();
							}
						});
			}
		});
		adapter.setPlayClickListerner(new DownPlayListAdapter.PlayClickListerner()
		{

			@Override
			public void onPlayClickListerner(int nIndex)
			{
				// Plays the downloaded file when it is ready, else streams, as a menu video cell.
				BaseItem aBaseItem = mDownlist.get(nIndex);
				Intent intentPlay = new Intent(DownListActivity.this, VideoPlayActivity.class);
				intentPlay.putExtra("com.qualeza.baseitem", aBaseItem);
				// The flag is computed at tap time rather than read from isShow, so it reflects
				// the file as it is now.
				intentPlay.putExtra("isdown", DownListActivity.isDownReady(downFilePath, aBaseItem));
				startActivity(intentPlay);
			}
		});
		appList.setAdapter(adapter);

		btnBack = (ImageButton) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				DownListActivity.this.finish();
			}
		});

	}

	/**
	 * 判断下载的文件是否存在且大小足够
	 */
	public static Boolean isDownReady(String strDownPath, BaseItem aBaseItem)
	{
		// Starts true, so an existing file whose id has no case below counts as ready at any size,
		// while a missing file always gives false.
		Boolean isDown = true;
		File myFromFiles = new File(strDownPath + "enbeginer/",
				aBaseItem.getPicFilename());

		if (myFromFiles.exists())
		{

			// Each listed id has its own minimum byte count; e.g. id 600 with a 4,000,000-byte
			// file fails the 4369400 check and returns false, while 4,369,400 bytes or more
			// returns true.
			switch (aBaseItem.getId())
			{
			case 600:
				if (!(myFromFiles.length() >= 4369400))
				{
					isDown = false;
				}

				break;

			case 700:
				if (!(myFromFiles.length() >= 5669000))
				{
					isDown = false;
				}
				break;

			case 800:
				if (!(myFromFiles.length() >= 8271000))
				{
					isDown = false;
				}
				break;

			case 900:
				if (!(myFromFiles.length() >= 8507700))
				{
					isDown = false;
				}
				break;
			case 1000:
				if (!(myFromFiles.length() >= 2317900))
				{
					isDown = false;
				}
				break;
			case 1020:
				if (!(myFromFiles.length() >= 2875150))
				{
					isDown = false;
				}
				break;

			case 1030:
				if (!(myFromFiles.length() >= 2413490))
				{
					isDown = false;
				}
				break;

			case 1040:
				if (!(myFromFiles.length() >= 3019640))
				{
					isDown = false;
				}
				break;

			case 1050:

				if (!(myFromFiles.length() >= 2977640))
				{
					isDown = false;
				}
				break;

			case 1060:
				if (!(myFromFiles.length() >= 2412760))
				{
					isDown = false;
				}
				break;

			case 1070:
				if (!(myFromFiles.length() >= 2246959))
				{
					isDown = false;
				}
				break;

			case 1080:
				if (!(myFromFiles.length() >= 2978110))
				{
					isDown = false;
				}
				break;

			case 1090:
				if (!(myFromFiles.length() >= 2754149))
				{
					isDown = false;
				}
				break;

			case 1100:
				if (!(myFromFiles.length() >= 3514928))
				{
					isDown = false;
				}
				break;

			}

		} else
		{
			isDown = false;
		}

		return isDown;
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
