/*
 * Shows the picture of every item from LetterDAO in a Gallery and, when one is tapped, returns its
 * index to the caller as the int extra "position" with RESULT_OK, then closes. The caller must
 * therefore start it for a result and read that extra.
 */
package com.qualeza.enbeginer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.umeng.analytics.MobclickAgent;
import com.qualeza.enbeginer.dao.LetterDAO;
import com.qualeza.enbeginer.dao.PintuDAO;

import java.util.List;

import zsz.com.commonlib.ImageAdapter;
import zsz.com.commonlib.model.BaseItem;

public class BitmapsSelectActivity extends Activity
{

	List<BaseItem> mlistItem;
	PintuDAO mPintuDAO;
	int nType;
	BaseItem mBaseItem;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bitmaps_select);

		// The starting intent must carry a BaseItem under "com.qualeza.baseitem"; without it mBaseItem
		// is null and the next line throws.
		mBaseItem = (BaseItem) this.getIntent().getSerializableExtra(
				"com.qualeza.baseitem");
		nType = mBaseItem.getId();
		mPintuDAO = new LetterDAO();
		mlistItem = mPintuDAO.getDataItems();

		int nCount = mlistItem.size();
		// Slot i holds the picture of item i in mlistItem, so a gallery position maps straight
		// back to an item.
		Integer m_image_ids[] = new Integer[nCount];
		for (int i = 0; i < nCount; i++)
		{

			m_image_ids[i] = mlistItem.get(i).getPicId();
		}

		Gallery aGallery = (Gallery) BitmapsSelectActivity.this
				.findViewById(R.id.Gallery01);

		ImageAdapter aImageAdapter = new ImageAdapter(this);
		aImageAdapter.setmImageIds(m_image_ids);
		aGallery.setAdapter(aImageAdapter);

		try
		{
			aGallery.setBackgroundResource(R.drawable.bg1);
		} catch (Exception e)
		{

		}

		aGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				Intent in = new Intent();
				// The modulo keeps the result within 0..size-1 for any non-negative position; e.g.
				// with 26 items, position 27 gives 1.
				in.putExtra("position", position % mlistItem.size());
				setResult(RESULT_OK, in);
				finish();
			}
		});

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// This call and MobclickAgent.onResume below are kept paired for each activity.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The title is rebuilt from app_name on each resume, so the hint is never added twice.
		String strTitle = getString(R.string.app_name);
		String strNewTitle = strTitle + "-请-滑动-点击-选择图片";
		this.getWindow().setTitle(strNewTitle);

		MobclickAgent.onResume(this);
	}

}
