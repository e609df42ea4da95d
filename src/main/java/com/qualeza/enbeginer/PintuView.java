/*
 * Runs a 3 by 3 swap puzzle on top of DrawView. setmBitmap cuts an image into numbered tiles and
 * shuffles them into the cells. onDraw lays out cell positions once after each reset and collects
 * the outline points that afterDraws strokes. A touch picks a cell and the tile follows the
 * finger; on release it trades places with the cell nearest its top-left corner. When every cell
 * holds its own row-major number the finish listener fires; otherwise the action-up listener is
 * called with null.
 */
package com.qualeza.enbeginer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zsz.com.commonlib.DrawView;
import zsz.com.commonlib.util.Coordinate;

public class PintuView extends DrawView
{
	
	private Bitmap mBitmap;
	private int mWidthOfBitmap = 1;
	private int mHeightOfBitmap = 1;
	
	int mFingerX; //手指坐标X
	int mFingerY;
	int mDownFingerX; //DOWN时候的坐标
	int mDownFingerY;
	
	/**
	 * Set by changeSize so the next onDraw recomputes cell coordinates and outlines; cleared once
	 * that pass is done.
	 */
	Boolean mNeedInit;
	private MoveFinishListener mMoveFinishListener;
	private ActionUpListener mActionUpListener;
	
	/**
	 * Called after a release that leaves every tile in its own cell.
	 */
	public interface MoveFinishListener {
	    void onMoveFinishListener();
	}
	
	public void setMoveFinishListener(MoveFinishListener aMoveFinishListener)
	{
		this.mMoveFinishListener = aMoveFinishListener;
	}
	
	/**
	 * Called after any release that leaves the puzzle unsolved; the only caller passes null.
	 */
	public interface ActionUpListener {
		void onActionUpListener(Coordinate aCoordinate);
	}
	
	public void setActionUpListener(ActionUpListener aActionUpListener)
	{
		this.mActionUpListener = aActionUpListener;
	}
    
    public PintuView(Context context, AttributeSet attrs) {
    	super(context, attrs);
        // 初始化信息
    	mXDrawCount = 3;
        mYDrawCount = 3;
        mXOffset = 0;
        mYOffset = 0;
        mRatio = 1;
        
        // Allocates the grids for the counts set just above, so those counts must be set first.
        changeSize();
    }
    
    public Bitmap getmBitmap() {
		return mBitmap;
	}
    
    /**
     * Expects a non-null bitmap. Tile sizes use integer division, so a 1000-pixel-wide image gives
     * 333-wide tiles and the last pixel column goes unused. Pieces are numbered row by row from 1:
     * the tile at row 1, column 2 gets 3*1+2+1 = 6, which is the number isOk expects in that cell.
     */
    public void setmBitmap(Bitmap aBitmap)
    {
    	mBitmap = aBitmap;
        mWidthOfBitmap = mBitmap.getWidth();
        mHeightOfBitmap = mBitmap.getHeight();
        
        int picWidth = mWidthOfBitmap / mXDrawCount;
		int picHeight = mHeightOfBitmap / mYDrawCount;
		
		// 将一张图片 分割成N个小图片矩阵，N = X轴图片个数 * Y轴图片个数
		for (int i = 0; i < mYDrawCount; i++) {
			for (int j = 0; j < mXDrawCount; j++) {

				Bitmap tmpBitmap = Bitmap.createBitmap(mBitmap, j * picWidth, i
						* picHeight, picWidth, picHeight);

				loadOriginalDraw(mYDrawCount * i + j + 1,tmpBitmap);
			}
		}
        
		// Tiles are only placed into cells here, so a new bitmap always starts from a fresh
		// shuffle.
		randomBitmap();
    }
    
    
    public void changeSize()
    {
    	// Grids are indexed [x][y], column first, although the loops that fill them run row by
    	// row.
    	mDrawGrid = new int [mXDrawCount][mYDrawCount];
        mCoordinates = new Coordinate[mXDrawCount][mYDrawCount];
        for (int i = 0; i < mXDrawCount; i++) {
            for (int j = 0; j < mYDrawCount; j++) {
                mCoordinates[i][j] = new Coordinate(0, 0);
            }
        }
    	// initView sizes the draw table one larger than the piece count because piece numbers run
    	// from 1 to N.
    	initView();
    	 mSelectList.clear();
        mNeedInit = true;
    }
    
    
    /**
     * 随机生成图片
     */
    public void randomBitmap()
    {
    	// Each number is drawn without replacement from tempList1 into tempList2, giving 1..N in
    	// random order with no repeats; for 3 by 3, N is 9.
    	List<Integer> tempList1 = new ArrayList<Integer>();
    	List<Integer> tempList2 = new ArrayList<Integer>();
		Random random = new Random();
		
		int nCount = mXDrawCount * mYDrawCount;
		
		for(int i=0; i<nCount; i++)
		{
			tempList1.add(i+1);
		}
		
		for(int i=0; i<nCount; i++)
		{
			int index=random.nextInt(tempList1.size());
			tempList2.add(tempList1.get(index));
			tempList1.remove(index);
		}
		
		int nIndex = 0;
        for (int y = 0; y < mYDrawCount; y++) {
            for (int x = 0; x < mXDrawCount; x++) {
            	// Cells are filled row by row, so the k-th shuffled number lands at x = k % 3, y =
            	// k / 3.
            	setDraw(tempList2.get(nIndex), x ,y);
            	nIndex ++;
            }
        }
    }
    
    private void initView() {
    	setFocusable(true);
        resetDraws(mXDrawCount * mYDrawCount + 1);
        mResources = getContext().getResources();
    }
    
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
	{
				// Cell size is recomputed every frame from the view width, and the height follows
				// the bitmap's aspect ratio. A 900-wide view with a 600 by 800 bitmap gives 300 by
				// 400 cells, and a 1500-high view then centers the 1200-high grid with mYOffset
				// 150.
				mXDrawSize = (getWidth() / mXDrawCount);
			
				mYDrawSize = mXDrawSize*mHeightOfBitmap/mWidthOfBitmap;
				
				mYOffset = (getHeight() - (mYDrawCount * mYDrawSize)) / 2;

        if (mNeedInit) {
	        int x,y;
	        mIsUp = true;
	        mIsDown = false;
	        // Each occupied cell adds five corner points, the first repeated at the end to close
	        // its rectangle.
	        for (y = 0; y < mYDrawCount; y++) {
	            for (x = 0; x < mXDrawCount; x++) {
					if (mDrawGrid[x][y]> 0) {

						// X分量 = xOffset + 图片宽度 * x
						mCoordinates[x][y].x = mXOffset
								+ (mXDrawSize * x);
						// Y分量 = yOffset + 图片高度 * y
						mCoordinates[x][y].y = mYOffset
								+ (mYDrawSize * y);
						// 加入到mSelectList作为后期绘画的线段
						Coordinate aCoordinate = new Coordinate(mCoordinates[x][y].x,mCoordinates[x][y].y);
						mSelectList.add(aCoordinate);
						//1
						aCoordinate = new Coordinate(mCoordinates[x][y].x+mXDrawSize,mCoordinates[x][y].y);
						mSelectList.add(aCoordinate);
						//2
						aCoordinate = new Coordinate(mCoordinates[x][y].x+mXDrawSize,mCoordinates[x][y].y+mYDrawSize);
						mSelectList.add(aCoordinate);
						//3
						aCoordinate = new Coordinate(mCoordinates[x][y].x,mCoordinates[x][y].y+mYDrawSize);
						mSelectList.add(aCoordinate);
						//4
						aCoordinate = new Coordinate(mCoordinates[x][y].x,mCoordinates[x][y].y);
						mSelectList.add(aCoordinate);
					}
				}
			}
	        
	        mNeedInit = false;
        }
        super.onDraw(canvas);
	}
	
	@Override
	protected void afterDraws(Canvas canvas)
	{
		// 绘制Select线段，将之前加入mSelectList的坐标依次取出绘画，每5个为一组
        //绘制线
        for(int i=1;i<mSelectList.size();i++){
        	// Points come in groups of five, so pairs 0-1 through 3-4 are stroked; the step from
        	// index 4 to 5, which would join two different cells, is skipped.
        	if(i%5!=0){
        	  canvas.drawLine(mSelectList.get(i-1).x, mSelectList.get(i-1).y,
        			  mSelectList.get(i).x, mSelectList.get(i).y, mLineColor);
        	}
        }
        
	}

    /**
     * 处理屏幕点击，实现移动图片
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
		boolean needUpt = true;
		
		mFingerX = (int) event.getX();// 取得手指X坐标
		mFingerY = (int) event.getY(); // 取得手指Y坐标
		int nAction = event.getAction();
		switch (nAction) {

		// 按下屏幕
		case MotionEvent.ACTION_DOWN:
			// The 1-pixel margins keep edge touches in range: with 300-wide cells, a touch at x
			// 900 would otherwise give column 3, past the last index 2.
			if (mFingerX < mXDrawSize * mXDrawCount-1&&mFingerX>mXOffset+1) {
				if (mFingerY < mYDrawSize * mYDrawCount + mYOffset-1&&mFingerY>mYOffset+1) {
					mDownFingerX = mFingerX;
					mDownFingerY = mFingerY;
					// The column comes from raw x because mXOffset is 0 here; the row first
					// subtracts the vertical centering offset.
					mCurrX = mFingerX / mXDrawSize ;
					mCurrY =  (mFingerY - mYOffset) / mYDrawSize ;
				
					mIsDown = true;
				}else
				{
					needUpt = super.onTouchEvent(event);
				}
			}else
			{
				needUpt = super.onTouchEvent(event);
			}
			break;

		// 抬起屏幕
		case MotionEvent.ACTION_UP:
			if (!mIsDown) {
				needUpt = super.onTouchEvent(event);
				break;
			}
			
			//目标图
			mLastX = (mCoordinates[mCurrX][mCurrY].x + (mXDrawSize/2))/mXDrawSize;
			mLastY = (mCoordinates[mCurrX][mCurrY].y - mYOffset + (mYDrawSize/2))/ mYDrawSize;
			
			
			if(mLastX<0)
			{
				mLastX = 0;
			}
			if(mLastY<0)
			{
				mLastY = 0;
			}
			if(mLastX>mXDrawCount-1)
			{
				mLastX= mXDrawCount-1;
			}
			if(mLastY>mYDrawCount-1)
			{
				mLastY = mYDrawCount-1;
			}
			
			// 交换放下需要移动的图片坐标
			if (!(mCurrX == mLastX && mCurrY == mLastY)) {
				int nMoveNum = mDrawGrid[mCurrX][mCurrY];
				mDrawGrid[mCurrX][mCurrY] = mDrawGrid[mLastX][mLastY];
				mDrawGrid[mLastX][mLastY] = nMoveNum;
			}
			
			// Only the dragged cell's coordinates moved, so only it is snapped back to its slot;
			// after a swap it holds the tile that came from the target.
			mCoordinates[mCurrX][mCurrY].x  = mXOffset+ (mCurrX * mXDrawSize);
			mCoordinates[mCurrX][mCurrY].y  = mYOffset+ (mCurrY * mYDrawSize);
			
			Log.i("TEST", "ACTION_UP");
			mIsUp = true;
			mIsDown = false;
			
			if(isOk())
			{
				//完成
				if(mMoveFinishListener!=null)
				{
					mMoveFinishListener.onMoveFinishListener();
				}
			}else
			{
				//未完成
				if(mActionUpListener!=null)
				{
					mActionUpListener.onActionUpListener(null);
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
			//移动当前拖动的图片
			mCoordinates[mCurrX][mCurrY].x = mXOffset + (mCurrX * mXDrawSize)
					- mDownFingerX + mFingerX;
			mCoordinates[mCurrX][mCurrY].y = mYOffset + (mCurrY * mYDrawSize)
					- mDownFingerY + mFingerY;
			mIsUp = false;
			invalidate(); // 触发重绘
			break;
		}

		// Unused events return the superclass's result; handled ones return true.
		return needUpt;
	}
	
    private Boolean isOk() {
    	Boolean bResult = true;
    	// 检查图片是否按顺序排列
    	int nIndex = 1;
        for (int y = 0; y < mYDrawCount; y++) {
            for (int x = 0; x < mXDrawCount; x++) {
            	// The break leaves only the inner loop, but nothing sets bResult back to true once
            	// it is false.
            	if(mDrawGrid[x][y]!=nIndex)
            	{
            		bResult = false;
            		break;
            	}
            	nIndex++;
            }
        }
        return bResult;
    }

}
