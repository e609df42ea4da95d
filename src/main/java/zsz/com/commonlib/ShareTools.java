package zsz.com.commonlib;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device helpers.
 */
public class ShareTools {
	/**
	 * True on large and xlarge screens, which use the ...pad layouts.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
