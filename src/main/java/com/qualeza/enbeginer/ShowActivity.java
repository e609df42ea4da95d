package com.qualeza.enbeginer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import zsz.com.commonlib.model.BaseItem;

/**
 * Shows the whole picture of the BaseItem it is started with (extra "com.qualeza.baseitem").
 */
public class ShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showbitmap);
		BaseItem aBaseItem = (BaseItem) getIntent().getSerializableExtra("com.qualeza.baseitem");
		ImageView imgBitmap = (ImageView) findViewById(R.id.imgBitmap);
		imgBitmap.setImageResource(aBaseItem.getPicId());
	}
}
