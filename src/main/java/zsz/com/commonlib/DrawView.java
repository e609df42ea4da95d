package zsz.com.commonlib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import zsz.com.commonlib.util.Coordinate;

/**
 * Base of the puzzle views: a grid of cells (mDrawGrid holds each cell's piece number, 0 for none),
 * the pieces' bitmaps by number, each cell's screen position and the drag state. onDraw paints
 * every cell's piece, the dragged one on top, after afterDraws.
 */
public class DrawView extends View {

	protected int mXDrawCount;
	protected int mYDrawCount;
	protected int mXOffset;
	protected int mYOffset;
	protected int mRatio;
	protected int mXDrawSize;
	protected int mYDrawSize;
	protected int[][] mDrawGrid;
	protected Coordinate[][] mCoordinates;
	protected List<Coordinate> mSelectList = new ArrayList<Coordinate>();
	protected Bitmap[] mDrawArray;
	protected Resources mResources;
	protected Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	protected Paint mLineColor = new Paint();
	protected boolean mIsUp = true;
	protected boolean mIsDown;
	protected int mCurrX;
	protected int mCurrY;
	protected int mLastX;
	protected int mLastY;

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLineColor.setColor(Color.rgb(255, 128, 0));
		mLineColor.setStrokeWidth(2);
	}

	/**
	 * Makes room for n pieces, numbered 0..n-1 (callers number them from 1).
	 */
	public void resetDraws(int n) {
		mDrawArray = new Bitmap[n];
	}

	public void loadOriginalDraw(int key, Bitmap aBitmap) {
		mDrawArray[key] = aBitmap;
	}

	/**
	 * Puts piece num into cell (x, y).
	 */
	public void setDraw(int num, int x, int y) {
		mDrawGrid[x][y] = num;
	}

	public void setmXDrawCount(int aXDrawCount) {
		mXDrawCount = aXDrawCount;
	}

	public void setmYDrawCount(int aYDrawCount) {
		mYDrawCount = aYDrawCount;
	}

	/**
	 * Draws the bitmap scaled into one cell (mXDrawSize x mYDrawSize) whose top-left is pos.
	 */
	protected void drawBitmap(Canvas canvas, Coordinate pos, Bitmap bitmap) {
		canvas.drawBitmap(bitmap, null,
				new Rect(pos.x, pos.y, pos.x + mXDrawSize, pos.y + mYDrawSize), mPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int y = 0; y < mYDrawCount; y++) {
			for (int x = 0; x < mXDrawCount; x++) {
				// While a piece is dragged (mIsUp false) its cell is left for the end.
				if (mDrawGrid[x][y] > 0 && (mIsUp || x != mCurrX || y != mCurrY)) {
					drawBitmap(canvas, mCoordinates[x][y], mDrawArray[mDrawGrid[x][y]]);
				}
			}
		}
		afterDraws(canvas);
		if (!mIsUp) {
			drawBitmap(canvas, mCoordinates[mCurrX][mCurrY],
					mDrawArray[mDrawGrid[mCurrX][mCurrY]]);
		}
	}

	/**
	 * Drawn over the pieces, under a dragged one; each puzzle view draws its outlines here.
	 */
	protected void afterDraws(Canvas canvas) {
	}
}
