/*
 * Runs a 4 by 4 placement puzzle on top of DrawView. A tray row above the grid shows up to four
 * pieces from a shuffled list, and the full image is drawn beneath the grid either faded or fully
 * transparent, depending on the pass type. A piece dragged from the tray is accepted only when
 * released over its own cell; it is then recorded in mNeedDrawGrid and removed from the list, so
 * later pieces slide into the tray. Each release calls the yes or no listener, and a full grid
 * fires the finish listener. Once the list is empty, the pass image shows and touches are ignored.
 */
package com.qualeza.enbeginer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zsz.com.commonlib.DrawView;
import zsz.com.commonlib.util.Coordinate;

public class PintuView2 extends DrawView {

	private Bitmap mBitmap;
	private int mWidthOfBitmap = 1;
	private int mHeightOfBitmap = 1;

	int mFingerX; // 手指坐标X
	int mFingerY;
	int mDownFingerX; // DOWN时候的坐标
	int mDownFingerY;
	/**
	 * One entry per tray slot; rebuilt by onDraw when mNeedInit is set and moved while dragging.
	 */
	Coordinate[] mPosCoordinates;// 固定位置的图片坐标
	/**
	 * Vertical gap in pixels between the tray row and the grid.
	 */
	int mYWith = 0;

	/**
	 * A value of 1 draws the background image partly opaque as a hint; any other value makes it
	 * fully transparent.
	 */
	int mpassType = 1;
	/**
	 * Indexed [x][y]; holds the piece number placed in each cell, or 0. Only correct drops write
	 * here.
	 */
	int[][] mNeedDrawGrid;

	Boolean mNeedInit = true;
	private MoveFinishListener mMoveFinishListener;
	private ActionUpYesListener mActionUpYesListener;
	private ActionUpNoListener mActionUpNoListener;
	Coordinate aCoordinate = null;
	Paint mSelectLineColor = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	/**
	 * Pieces not yet placed, in shuffled order; the first mXDrawCount entries fill the tray slots
	 * left to right.
	 */
	List<Integer> randShowIndexs;

	private Bitmap mPassBitmap;
	Coordinate passCoordinate = null;
	Coordinate mBgCoordinate;

	public int getPassType() {
		return mpassType;
	}

	/**
	 * Takes effect on the next draw; setmBitmap also sets this value.
	 */
	public void setPassType(int passType) {
		this.mpassType = passType;
	}

	public interface MoveFinishListener {
		void onMoveFinishListener();
	}

	public void setMoveFinishListener(MoveFinishListener aMoveFinishListener) {
		this.mMoveFinishListener = aMoveFinishListener;
	}

	public interface ActionUpYesListener {
		void onActionUpYesListener(Coordinate aCoordinate);
	}

	public void setActionUpYesListener(
			ActionUpYesListener aActionUpYesListener) {
		this.mActionUpYesListener = aActionUpYesListener;
	}

	public interface ActionUpNoListener {
		void onActionUpNoListener(Coordinate aCoordinate);
	}

	public void setActionUpNoListener(ActionUpNoListener aActionUpNoListener) {
		this.mActionUpNoListener = aActionUpNoListener;
	}

	public PintuView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化信息
		mXDrawCount = 4;
		mYDrawCount = 4;
		mXOffset = 0;
		mYOffset = 0;
		mRatio = 1;
		mYWith = 10;
		randShowIndexs = new ArrayList<Integer>();

		mResources = getContext().getResources();
		try {
			Drawable aDrawable = mResources
					.getDrawable(R.drawable.pass_ok);
			mPassBitmap = ((BitmapDrawable) aDrawable).getBitmap();
		} catch (Exception e) {
			// If the pass drawable cannot be read as a bitmap, this stays null and onDraw never
			// draws the pass image.
			mPassBitmap = null;
		}
		
		changeSize();
		
		// Both are created once here and then updated in place by onDraw.
		mBgCoordinate = new Coordinate(0, 0);
		passCoordinate = new Coordinate(0, 0);

		mSelectLineColor.setColor(Color.WHITE);
		mSelectLineColor.setStrokeWidth(1);
		mSelectLineColor.setStrokeCap(Paint.Cap.ROUND);// 帽子的形状 圆脑袋
		mSelectLineColor.setStyle(Paint.Style.FILL_AND_STROKE);

	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void changeSize() {
		mDrawGrid = new int[mXDrawCount][mYDrawCount];
		mNeedDrawGrid = new int[mXDrawCount][mYDrawCount];
		mCoordinates = new Coordinate[mXDrawCount][mYDrawCount];

		// Entries stay null until the first onDraw layout pass fills them in.
		mPosCoordinates = new Coordinate[mXDrawCount];
		for (int i = 0; i < mXDrawCount; i++) {
			for (int j = 0; j < mYDrawCount; j++) {
				mCoordinates[i][j] = new Coordinate(0, 0);
				mNeedDrawGrid[i][j] = 0;
				mDrawGrid[i][j] = 0;
			}
		}

		initView();
	}

	private void initView() {
		setFocusable(true);
		// Piece numbers run from 1 to N, so the draw table gets one extra slot.
		resetDraws(mXDrawCount * mYDrawCount + 1);
	}

	/**
	 * Expects a non-null bitmap. Integer division drops leftover pixels, so a 1002-wide image
	 * gives 250-wide pieces. On the 4 by 4 grid, the piece at row 2, column 1 gets 4*2+1+1 = 10,
	 * the number the drop check expects at that cell.
	 */
	public void setmBitmap(Bitmap aBitmap, int passType) {
		mBitmap = aBitmap;
		mpassType = passType;

		mWidthOfBitmap = mBitmap.getWidth();
		mHeightOfBitmap = mBitmap.getHeight();

		int picWidth = mWidthOfBitmap / mXDrawCount;
		int picHeight = mHeightOfBitmap / mYDrawCount;

		// 将一张图片 分割成N个小图片矩阵，N = X轴图片个数 * Y轴图片个数
		for (int i = 0; i < mYDrawCount; i++) {
			for (int j = 0; j < mXDrawCount; j++) {

				Bitmap tmpBitmap = Bitmap.createBitmap(mBitmap, j * picWidth, i
						* picHeight, picWidth, picHeight);

				loadOriginalDraw(mYDrawCount * i + j + 1, tmpBitmap);
			}
		}

		Reset();
	}

	/**
	 * Starts a fresh round with the current pieces. It clears the outlines and placements and
	 * reshuffles the tray list, and mNeedInit makes the next draw rebuild the layout.
	 */
	public void Reset() {
		mSelectList.clear();
		mNeedInit = true;

		for (int i = 0; i < mXDrawCount; i++) {
			for (int j = 0; j < mYDrawCount; j++) {
				mNeedDrawGrid[i][j] = 0;
			}
		}

		randomBitmap();
		invalidate();
	}

	/**
	 * 随机生成图片
	 */
	private void randomBitmap() {
		List<Integer> tempList1 = new ArrayList<Integer>();
		randShowIndexs.clear();
		Random random = new Random();

		int nCount = mXDrawCount * mYDrawCount;

		for (int i = 0; i < nCount; i++) {
			tempList1.add(i + 1);
		}

		// Drawing without replacement leaves randShowIndexs holding each of 1..16 exactly once.
		for (int i = 0; i < nCount; i++) {
			int index = random.nextInt(tempList1.size());
			randShowIndexs.add(tempList1.get(index));
			tempList1.remove(index);
		}

		int nIndex = 0;
		for (int y = 0; y < mYDrawCount; y++) {
			for (int x = 0; x < mXDrawCount; x++) {
				// Every cell receives a shuffled number; onDraw outlines only cells whose
				// mDrawGrid value is above 0.
				setDraw(randShowIndexs.get(nIndex), x, y);
				nIndex++;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The tray row, the gap and the grid are stacked and centered together. A 1200-wide view
		// with a square bitmap gives 300-pixel pieces; a 1620-high view then gives mYOffset
		// (1620-10-5*300)/2 = 55, and the grid starts at 55+10+300 = 365.
		mXDrawSize = (getWidth() / mXDrawCount);

		mYDrawSize = mXDrawSize * mHeightOfBitmap / mWidthOfBitmap;

		mYOffset = (getHeight() - mYWith - ((mYDrawCount + 1) * mYDrawSize)) / 2;

		mBgCoordinate.x = mXOffset;
		mBgCoordinate.y = mYOffset + mYWith + mYDrawSize;
		// 绘制背景图
		if (mBitmap != null) {

			drawBgBitmap(canvas, mBgCoordinate, mBitmap);
		}

		if (mNeedInit) {
			for (int i = 0; i < mXDrawCount; i++) {

				mPosCoordinates[i] = new Coordinate(0, 0);

				// Tray slots sit side by side along the top of the layout, each one piece wide.
				mPosCoordinates[i].x = mXOffset + (mXDrawSize * i);

				mPosCoordinates[i].y = mYOffset;

			}

			int x, y;
			mIsUp = true;
			mIsDown = false;
			// Each occupied cell adds five corner points, the first repeated to close its
			// rectangle; afterDraws relies on these groups of five.
			for (y = 0; y < mYDrawCount; y++) {
				for (x = 0; x < mXDrawCount; x++) {
					if (mDrawGrid[x][y] > 0) {
						// X分量 = xOffset + 图片宽度 * x
						mCoordinates[x][y].x = mXOffset + (mXDrawSize * x);
						// Y分量 = yOffset + 图片高度 * y + mYWith + 图片高度
						mCoordinates[x][y].y = mYOffset + (mYDrawSize * y)
								+ mYWith + mYDrawSize;

						// 加入到mSelectList作为后期绘画的线段
						aCoordinate = new Coordinate(mCoordinates[x][y].x,
								mCoordinates[x][y].y);
						mSelectList.add(aCoordinate);
						
						// 1
						aCoordinate = new Coordinate(mCoordinates[x][y].x
								+ mXDrawSize, mCoordinates[x][y].y);
						mSelectList.add(aCoordinate);
						
						// 2
						aCoordinate = new Coordinate(mCoordinates[x][y].x
								+ mXDrawSize, mCoordinates[x][y].y
								+ mYDrawSize);
						mSelectList.add(aCoordinate);
						
						// 3
						aCoordinate = new Coordinate(mCoordinates[x][y].x,
								mCoordinates[x][y].y + mYDrawSize);
						mSelectList.add(aCoordinate);
						
						// 4
						aCoordinate = new Coordinate(mCoordinates[x][y].x,
								mCoordinates[x][y].y);
						mSelectList.add(aCoordinate);
					}
				}
			}

			mNeedInit = false;
		}

		// 绘制已确定位置的图片
		for (int y = 0; y < mYDrawCount; y++) {
			for (int x = 0; x < mXDrawCount; x++) {
				if (mNeedDrawGrid[x][y] > 0) {
					drawBitmap(canvas, mCoordinates[x][y],
							mDrawArray[mNeedDrawGrid[x][y]]);
				}
			}
		}

		// The tray shows at most four pieces, and fewer once less than four remain unplaced.
		int nCount = mXDrawCount;
		if (nCount > randShowIndexs.size()) {
			nCount = randShowIndexs.size();
		}
		// 当前可以选择的图片
		for (int i = 0; i < nCount; i++) {
			// While a drag is in progress, the picked slot is skipped here and drawn last, so it
			// stays above everything else.
			if (mIsUp || i != mCurrX) {
				drawBitmap(canvas, mPosCoordinates[i],
						mDrawArray[randShowIndexs.get(i)]);
			}
		}
		// 完成一关
		if (mPassBitmap != null && randShowIndexs.size() == 0) {
			passCoordinate.x = (getWidth() - mPassBitmap.getWidth()) / 2;

			passCoordinate.y = (mYOffset) + (mYDrawSize - mPassBitmap.getHeight()) / 2;

			this.drawPassBitmap(canvas, passCoordinate, mPassBitmap);
		}

		afterDraws(canvas);

		// 绘制当前移动的图片
		if (!mIsUp) {
			drawBitmap(canvas, mPosCoordinates[mCurrX],
					mDrawArray[randShowIndexs.get(mCurrX)]);
		}
	}
	
	
	@Override
	protected void afterDraws(Canvas canvas) {
		for (int i = 1; i < mSelectList.size(); i++) {
			// The step from one cell's last point to the next cell's first, at every fifth index,
			// is not drawn.
			if (i % 5 != 0) {
				canvas.drawLine(mSelectList.get(i - 1).x,
						mSelectList.get(i - 1).y, mSelectList.get(i).x,
						mSelectList.get(i).y, mLineColor);
			}
		}
		
		if(randShowIndexs.size()>0){
			for (int i = 0; i < mXDrawCount; i++) {
				//画竖线
				if(i>0){
					canvas.drawLine(mPosCoordinates[i].x, mPosCoordinates[i].y,
							mPosCoordinates[i].x, mPosCoordinates[i].y+mYDrawSize, mSelectLineColor);
				}
			}
		}
		
	}

	/**
	 * 绘制背景图
	 * 
	 * @param canvas
	 * @param pos
	 * @param bitmap
	 */
	private void drawBgBitmap(Canvas canvas, Coordinate pos, Bitmap bitmap) {
		// 确定画图的区域大小及位置
		RectF rectF = new RectF(pos.x, pos.y, (pos.x + (mXDrawSize * mXDrawCount)),
				(pos.y + (mYDrawSize * mYDrawCount)));
		Paint vPaint = new Paint();
		vPaint.setStyle(Paint.Style.STROKE);

		if (mpassType == 1) {
			vPaint.setAlpha(80);// 透明度，0-255，数值越大越不透明
		} else {
			vPaint.setAlpha(0);// 完全透明
		}

		// 绘制Bitmap
		canvas.drawBitmap(bitmap, null, rectF, vPaint);
	}

	/**
	 * 绘制一关结束图片
	 * 
	 * @param canvas
	 * @param pos
	 * @param bitmap
	 */
	private void drawPassBitmap(Canvas canvas, Coordinate pos, Bitmap bitmap) {
		// 确定画图的区域大小及位置
		RectF rectF = new RectF(pos.x, pos.y, (pos.x + bitmap.getWidth()),
				(pos.y + bitmap.getHeight()));
		// 绘制Bitmap
		canvas.drawBitmap(bitmap, null, rectF, mPaint);
	}

	/**
	 * 处理屏幕点击，实现移动图片
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean needUpt = true;

		// Once every piece is placed, each touch is consumed and ignored.
		if (randShowIndexs.size() == 0) {
			return true;
		}

		mFingerX = (int) event.getX();// 取得手指X坐标
		mFingerY = (int) event.getY(); // 取得手指Y坐标
		int nAction = event.getAction();
		switch (nAction) {

		// 按下屏幕
		case MotionEvent.ACTION_DOWN:
			// Only slots that still hold a piece accept a press: with two pieces left and 300-wide
			// cells, x must be below 599.
			int nSize = mXDrawCount;
			if (nSize > randShowIndexs.size()) {
				nSize = randShowIndexs.size();
			}
			if (mFingerX < mXDrawSize * nSize - 1 && mFingerX > mXOffset + 1) {
				if (mFingerY < mYDrawSize + mYOffset - 1
						&& mFingerY > mYOffset + 1) {
					mDownFingerX = mFingerX;
					mDownFingerY = mFingerY;
					mCurrX = (mFingerX / mXDrawSize);
					mCurrY = ((mFingerY - mYOffset) / mYDrawSize);
					// Only the tray row can be pressed, so the row is fixed at 0 whatever the
					// division gave.
					mCurrY = 0;

					mIsDown = true;
				} else {
					needUpt = super.onTouchEvent(event);
				}
			} else {
				needUpt = super.onTouchEvent(event);
			}
			break;

		// 抬起屏幕
		case MotionEvent.ACTION_UP:
			if (!mIsDown) {
				needUpt = super.onTouchEvent(event);
				break;
			}
             
			// 目标图
			mLastX = (mPosCoordinates[mCurrX].x + (mXDrawSize / 2))
					/ mXDrawSize;
			// Rounds to the nearest grid row. With mYOffset 45, mYWith 10 and tile 300, a piece
			// top at 955 gives (955-45-10-150)/300 = 2; a piece still over the tray gives a
			// negative row, which matches no cell.
			mLastY = Math.floorDiv(mPosCoordinates[mCurrX].y - mYOffset - mYWith - (mYDrawSize / 2),
					mYDrawSize);

			if (mLastX < 0) {
				mLastX = 0;
			}
			if (mLastX > mXDrawCount - 1) {
				mLastX = mXDrawCount - 1;
			}
			// There is no lower clamp on the row; a negative row fails the mLastY >= 0 test below
			// and counts as a miss.
			if (mLastY > mYDrawCount - 1) {
				mLastY = mYDrawCount - 1;
			}

			// 匹配正确
			if (mLastY >= 0 && (mLastY * mXDrawCount) + mLastX + 1 == randShowIndexs
					.get(mCurrX)) {
				mNeedDrawGrid[mLastX][mLastY] = randShowIndexs.get(mCurrX);// 放到指定位置
				// Removing the piece shifts later entries left, so the next unplaced piece fills
				// this tray slot.
				randShowIndexs.remove(mCurrX);// 移走已放的图片

				if (mActionUpYesListener != null) {
					mActionUpYesListener.onActionUpYesListener(null);
				}
			} else {
				if (mActionUpNoListener != null) {
					mActionUpNoListener.onActionUpNoListener(null);
				}
			}

			// The slot returns to its rest position whether or not the drop matched; after a match
			// it now holds the next piece.
			mPosCoordinates[mCurrX].x = mXOffset + (mCurrX * mXDrawSize);
			mPosCoordinates[mCurrX].y = mYOffset;
			mIsUp = true;
			mIsDown = false;

			if (isOk()) {
				if (mMoveFinishListener != null) {
					mMoveFinishListener.onMoveFinishListener();
				}
			}
			invalidate();
			break;

		// 移动
		case MotionEvent.ACTION_MOVE:
			// 判断是否移动
			if (!mIsDown) {
				needUpt = super.onTouchEvent(event);
				break;
			}

			// 移动当前拖动的图片
			mPosCoordinates[mCurrX].x = mXOffset + (mCurrX * mXDrawSize)
					- mDownFingerX + mFingerX;
			mPosCoordinates[mCurrX].y = mYOffset
					- mDownFingerY + mFingerY;
			mIsUp = false;

			invalidate(); // 触发重绘
			break;
		}

		return needUpt;
	}

	private Boolean isOk() {
		Boolean bResult = true;
		for (int y = 0; y < mYDrawCount; y++) {
			for (int x = 0; x < mXDrawCount; x++) {
				// Any empty cell means unfinished. Only matching drops are written, so a full grid
				// is a solved one. The break exits only the inner loop, and bResult never returns
				// to true.
				if (mNeedDrawGrid[x][y] == 0) {
					bResult = false;
					break;
				}
			}
		}
		return bResult;
	}
}
