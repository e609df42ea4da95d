package com.qualeza.enbeginer;

import android.app.Activity;
import android.view.ViewGroup;

import adstub.BannerView;

/**
 * Base of the screens that carry a banner ad in their layout's bannerContainer.
 */
public class AdActivity extends Activity {

	/**
	 * Puts a new banner into bannerContainer; showClose tells the banner whether to offer its close
	 * button. Call after setContentView.
	 */
	protected void AddAdView(boolean showClose) {
		BannerView aBannerView = new BannerView(this, MainActivity.APPID, MainActivity.BannerPosID);
		aBannerView.setShowClose(showClose);
		((ViewGroup) findViewById(R.id.bannerContainer)).addView(aBannerView);
	}
}
