/*
 * Shows every card picture in a horizontal gallery and returns the index of the tapped card to the
 * caller. onCreate reads the card passed in the intent, loads the card list and copies each card's
 * picture id into the adapter. The click listener then sends that index back as a "position" extra
 * with RESULT_OK and closes the screen.
 */
package com.qualeza.enbeginer.babycards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.umeng.analytics.MobclickAgent;
import com.qualeza.enbeginer.R;
import com.qualeza.enbeginer.dao.CardItemDAO;

import java.util.List;

import zsz.com.commonlib.ImageAdapter;

public class CardPicSelectActivity extends Activity {

	int nType;
	CardItem cardItem;
	CardItemDAO cardItemDAO;
	List<CardItem> mlistItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bitmaps_select);
		// The caller must put a CardItem under this key, and nType is taken from its id.
		cardItem=(CardItem) getIntent().getSerializableExtra("com.qualeza.carditem");
		nType=cardItem.getId();
		cardItemDAO=new CardItemDAO();
		mlistItem=cardItemDAO.getCardItems();
		int nCount=mlistItem.size();
		Integer[] bitmapIds=new Integer[nCount];
		for (int i = 0; i < nCount; i++) {
			bitmapIds[i]=mlistItem.get(i).getPicId();
		}
	    Gallery g = (Gallery) findViewById(R.id.Gallery01);  
	    ImageAdapter imImageadapter= new ImageAdapter(this);
	    imImageadapter.setmImageIds(bitmapIds);
	    
	    g.setAdapter(imImageadapter);  

	    try {
			g.setBackgroundResource(R.drawable.bg1);
		} catch (Exception e) {
			
		}
	    
	    g.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i=new Intent();
				// Reduces the gallery position modulo the card count so the result is a valid list
				// index, e.g. position 25 with 20 cards returns 5.
				i.putExtra("position", position%mlistItem.size());
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Appends a fixed on-screen prompt to the app name and sets it as the window title each
		// time the screen is shown.
		String str = CardPicSelectActivity.this.getString(R.string.app_name)+"-请-滑动-点击-选择图片";
		CardPicSelectActivity.this.getWindow().setTitle(str);
		MobclickAgent.onResume(this);
	}
}
