package zsz.com.commonlib.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: every child is a page as wide as this view. A swipe (fast, or longer than a
 * quarter of the width) moves to the next or previous page, otherwise the page snaps back.
 */
public class ScrollLayout extends ViewGroup {
	private static final int SNAP_VELOCITY = 600;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mDownX;
	private boolean mIsDragging;
	private OnScreenChangeListener mOnScreenChangeListener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener aOnScreenChangeListener) {
		this.mOnScreenChangeListener = aOnScreenChangeListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
			childLeft += child.getMeasuredWidth();
		}
		// A new width moves the pages, so the current page is put back in view.
		if (changed) {
			scrollTo(mCurScreen * (r - l), 0);
		}
	}

	/**
	 * Shows page whichScreen at once, without animation.
	 */
	public void setToScreen(int whichScreen) {
		mScroller.abortAnimation();
		scrollTo(whichScreen * getWidth(), 0);
		changeScreen(whichScreen);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		invalidate();
		changeScreen(whichScreen);
	}

	private void changeScreen(int whichScreen) {
		mCurScreen = whichScreen;
		if (mOnScreenChangeListener != null) {
			mOnScreenChangeListener.onScreenChange(whichScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A horizontal move past the touch slop takes the gesture from the page's grid.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mIsDragging = true;
			}
			break;
		default:
			mIsDragging = false;
			break;
		}
		return mIsDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mDownX = mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			float distance = mDownX - x;
			if (velocityX > SNAP_VELOCITY || distance < -getWidth() / 4) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY || distance > getWidth() / 4) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToScreen(mCurScreen);
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mIsDragging = false;
			break;
		}
		return true;
	}

	/**
	 * Told the page index (0-based) shown after each swipe and each setToScreen.
	 */
	public interface OnScreenChangeListener {
		public void onScreenChange(int currentIndex);
	}
}
