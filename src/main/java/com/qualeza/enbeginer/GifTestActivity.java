/*
 * Test screen that shows GIFs two ways: a WebView renders an inline HTML page pointing at a
 * drawable resource, and a GifView shows another drawable scaled to the full screen width and
 * calls showAnimation when tapped.
 */
package com.qualeza.enbeginer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import zsz.com.commonlib.gif.GifView;

public class GifTestActivity extends Activity {
	GifView gf1;
	private WebView runWebView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gif_test);
		
		runWebView = (WebView)findViewById(R.id.runWebView);
		runWebView.loadDataWithBaseURL(null, "<HTML><body bgcolor='#f3f3f3'><div align=center><IMG src='file:///android_res/drawable/anim.gif'/></div></body></html>", "text/html", "UTF-8", null);
		
		gf1 = (GifView) findViewById(R.id.gif1);
		gf1.setGifImage(R.drawable.session1);
		// Decoded only to read its intrinsic size for the sizing below.
		Drawable aDrawable = getResources().getDrawable(R.drawable.session1);
		gf1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)	{
				gf1.showAnimation();
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Fills the screen width and keeps the aspect ratio. For example, a 400x300 picture on a
		// 720 px wide screen gives 720 * 300 / 400 = 540. Multiplying before dividing keeps
		// integer precision.
		gf1.setShowDimension(
				dm.widthPixels, dm.widthPixels * aDrawable.getIntrinsicHeight() / aDrawable.getIntrinsicWidth());
		gf1.setGifImageType(GifView.GifImageType.COVER);
		gf1.setAutoPlay(false);
	}
}
