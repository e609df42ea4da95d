package zsz.com.commonlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A wheel of mItemCount sectors, each with its word and picture, under a pointer at the top.
 * RotatingStart spins it at constant speed; after RotatingEnd it slows down and stops with the
 * chosen sector under the pointer, then tells the listener. Steps run every 30 ms on the main
 * Looper; each step is drawn when the surface is there, and advances all the same when not.
 */
public class TurntableSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private static final int STEP_MS = 30;
	/** Spinning speed, in degrees a step. */
	private static final float SPEED = 18;
	private static final int[] COLORS = { Color.rgb(255, 204, 102), Color.rgb(153, 204, 255),
			Color.rgb(255, 153, 153), Color.rgb(153, 230, 153) };

	private String[] mStrs;
	private Bitmap[] mBitmaps;
	private int mItemCount;
	private int mPicturePart = 5;
	/** Where sector 0 starts, in canvas degrees (0 = 3 o'clock, clockwise). */
	private float mAngle;
	private float mRemain;
	private float mBrakeDistance;
	private boolean mRotating;
	private boolean mShouldEnd;
	private int mPos;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private OnRotatingFinishedListerner mListener;

	public interface OnRotatingFinishedListerner {
		void OnRotatingFinished();
	}

	private Runnable mStep = new Runnable() {
		@Override
		public void run() {
			if (mShouldEnd) {
				// Speed falls with the square root of the distance left: an even deceleration
				// from SPEED to 0 over mBrakeDistance.
				float fMove = SPEED * (float) Math.sqrt(mRemain / mBrakeDistance);
				if (fMove >= mRemain) {
					mAngle = 270 - (mPos + 0.5f) * 360 / mItemCount;
					mRotating = false;
					mShouldEnd = false;
					drawWheel();
					if (mListener != null) {
						mListener.OnRotatingFinished();
					}
					return;
				}
				mRemain -= fMove;
				mAngle = (mAngle + fMove) % 360;
			} else {
				mAngle = (mAngle + SPEED) % 360;
			}
			drawWheel();
			mHandler.postDelayed(this, STEP_MS);
		}
	};

	public TurntableSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setmStrs(String[] aStrs) {
		mStrs = aStrs;
	}

	public void setmImgs(int[] aImgs) {
		mBitmaps = new Bitmap[aImgs.length];
		for (int i = 0; i < aImgs.length; i++) {
			mBitmaps[i] = BitmapFactory.decodeResource(getResources(), aImgs[i]);
		}
	}

	public void setmItemCount(int aItemCount) {
		mItemCount = aItemCount;
	}

	/**
	 * Each picture's centre lies at part/10 of the radius from the hub.
	 */
	public void setmPicturePart(int aPicturePart) {
		mPicturePart = aPicturePart;
	}

	public void setOnRotatingFinishedListerner(OnRotatingFinishedListerner aListener) {
		mListener = aListener;
	}

	/**
	 * Spins until RotatingEnd; the wheel will then stop on sector pos.
	 */
	public void RotatingStart(int pos) {
		mPos = pos;
		mRotating = true;
		mShouldEnd = false;
		mHandler.removeCallbacks(mStep);
		mHandler.post(mStep);
	}

	/**
	 * Starts slowing down: two more turns plus the way to sector mPos's centre under the pointer.
	 */
	public void RotatingEnd() {
		float fTarget = 270 - (mPos + 0.5f) * 360 / mItemCount;
		mRemain = ((fTarget - mAngle) % 360 + 360) % 360 + 720;
		mBrakeDistance = mRemain;
		mShouldEnd = true;
	}

	public boolean isRotating() {
		return mRotating;
	}

	public boolean isShouldEnd() {
		return mShouldEnd;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		drawWheel();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		drawWheel();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Nothing held: drawWheel checks the surface each time.
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mStep);
		super.onDetachedFromWindow();
	}

	private void drawWheel() {
		// lockCanvas gives null while the surface is not there (and always under Robolectric,
		// whose holder has no Surface at all).
		SurfaceHolder holder = getHolder();
		Canvas canvas = mStrs == null ? null : holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		canvas.drawColor(Color.WHITE);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(cx, cy) - 12;
		float fSweep = 360f / mItemCount;
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		int nSide = (int) (r / 4);
		mPaint.setTextSize(r / 10);
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < mItemCount; i++) {
			mPaint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(oval, mAngle + i * fSweep, fSweep, true, mPaint);
			// Turned so that the sector's middle points up: word near the rim, picture inside.
			canvas.save();
			canvas.rotate(mAngle + (i + 0.5f) * fSweep + 90, cx, cy);
			mPaint.setColor(Color.BLACK);
			canvas.drawText(mStrs[i], cx, cy - r * 0.8f, mPaint);
			int nPicY = (int) (cy - r * mPicturePart / 10);
			canvas.drawBitmap(mBitmaps[i], null, new Rect((int) cx - nSide / 2, nPicY - nSide / 2,
					(int) cx + nSide / 2, nPicY + nSide / 2), mPaint);
			canvas.restore();
		}
		// Hub and the pointer at the top, its tip inside the rim.
		mPaint.setColor(Color.RED);
		canvas.drawCircle(cx, cy, r / 12, mPaint);
		Path path = new Path();
		path.moveTo(cx - 14, cy - r - 10);
		path.lineTo(cx + 14, cy - r - 10);
		path.lineTo(cx, cy - r + 28);
		path.close();
		canvas.drawPath(path, mPaint);
		holder.unlockCanvasAndPost(canvas);
	}
}
