package adstub;

import android.app.Activity;
import android.view.View;

/**
 * Plain stand-in for an ad service's banner view, built like the real one (activity, app id,
 * placement id). It shows nothing and fetches nothing.
 */
public class BannerView extends View {

	private boolean mShowClose;

	public BannerView(Activity activity, String appId, String posId) {
		super(activity);
	}

	/**
	 * Whether the real banner would offer a close button; kept only.
	 */
	public void setShowClose(boolean showClose) {
		mShowClose = showClose;
	}

	/** Shows nothing, so takes no height (a plain View would fill all the height it is offered). */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}
}
