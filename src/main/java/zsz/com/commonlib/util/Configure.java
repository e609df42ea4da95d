package zsz.com.commonlib.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen settings shared by the menu: screen width and the number of menu pages.
 */
public class Configure {
	public static int screenWidth;
	public static int countPages;

	public static void init(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}
}
