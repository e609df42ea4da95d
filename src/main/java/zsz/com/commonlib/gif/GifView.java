package zsz.com.commonlib.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a GIF resource: decodes its GIF87a/89a frames itself, plays them once, each for its delay,
 * and reports every frame to the FrameNextListener as it comes up.
 */
public class GifView extends View {
	/** How the image shows before it plays. COVER: the first frame stands as a cover. */
	public enum GifImageType {
		COVER
	}

	public interface FrameNextListener {
		void onFrameNextListener(int frameIndex);
	}

	private List<Bitmap> mFrames = new ArrayList<Bitmap>();
	private List<Integer> mDelays = new ArrayList<Integer>();
	/** The frame showing; -1 until the animation has started. */
	private int mIndex = -1;
	private boolean mPlaying;
	private boolean mAutoPlay = true;
	private GifImageType mType;
	private int mShowWidth, mShowHeight, mAdjustWidth, mAdjustHeight;
	private Rect mRect = new Rect();
	private FrameNextListener mFrameNextListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private byte[] mData;
	private int mPos;

	private Runnable mNextFrame = new Runnable() {
		@Override
		public void run() {
			if (mIndex + 1 >= mFrames.size()) {
				mPlaying = false;
				return;
			}
			mIndex++;
			invalidate();
			mHandler.postDelayed(this, mDelays.get(mIndex));
			if (mFrameNextListener != null)
				mFrameNextListener.onFrameNextListener(mIndex);
		}
	};

	// Posted by setGifImage, so that a setAutoPlay(false) right after it still counts.
	private Runnable mAutoStart = new Runnable() {
		@Override
		public void run() {
			if (mAutoPlay)
				playAnimation();
		}
	};

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		stopAnimate();
		try {
			InputStream is = getResources().openRawResource(resId);
			decode(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		requestLayout();
		invalidate();
		mHandler.post(mAutoStart);
	}

	public void setGifImageType(GifImageType type) {
		mType = type;
		invalidate();
	}

	public void setShowDimension(int width, int height) {
		mShowWidth = width;
		mShowHeight = height;
		mAdjustWidth = 0;
		requestLayout();
		invalidate();
	}

	/** Keeps the aspect of width x height and fills the width the view gets. */
	public void setShowDimensionAutoAdjust(int width, int height) {
		mAdjustWidth = width;
		mAdjustHeight = height;
		requestLayout();
		invalidate();
	}

	public void setAutoPlay(boolean autoPlay) {
		mAutoPlay = autoPlay;
	}

	public void setFrameNextListener(FrameNextListener listener) {
		mFrameNextListener = listener;
	}

	/** Plays from the first frame. */
	public void playAnimation() {
		stopAnimation();
		mIndex = -1;
		mPlaying = true;
		mNextFrame.run();
	}

	/** Goes on from the frame showing; once played through, starts again from the first. */
	public void showAnimation() {
		if (mPlaying)
			return;
		if (mIndex < 0 || mIndex >= mFrames.size() - 1) {
			playAnimation();
		} else {
			mPlaying = true;
			mHandler.postDelayed(mNextFrame, mDelays.get(mIndex));
		}
	}

	/** Stops on the frame showing. */
	public void stopAnimation() {
		mHandler.removeCallbacks(mNextFrame);
		mHandler.removeCallbacks(mAutoStart);
		mPlaying = false;
	}

	/** Stops and frees the frames. */
	public void stopAnimate() {
		stopAnimation();
		for (Bitmap frame : mFrames)
			frame.recycle();
		mFrames.clear();
		mDelays.clear();
		mIndex = -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mAdjustWidth > 0) {
			mShowWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
					? mAdjustWidth : MeasureSpec.getSize(widthMeasureSpec);
			mShowHeight = mShowWidth * mAdjustHeight / mAdjustWidth;
		}
		int w = mShowWidth, h = mShowHeight;
		if (w <= 0 && !mFrames.isEmpty()) {
			w = mFrames.get(0).getWidth();
			h = mFrames.get(0).getHeight();
		}
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mFrames.isEmpty() || (mIndex < 0 && mType != GifImageType.COVER))
			return;
		Bitmap frame = mFrames.get(Math.max(mIndex, 0));
		mRect.set(0, 0, mShowWidth > 0 ? mShowWidth : frame.getWidth(),
				mShowHeight > 0 ? mShowHeight : frame.getHeight());
		canvas.drawBitmap(frame, null, mRect, null);
	}

	/** Reads the whole GIF and composes each image over the previous ones into a full frame. */
	private void decode(InputStream is) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = is.read(buf)) > 0;)
			bo.write(buf, 0, n);
		mData = bo.toByteArray();
		mPos = 6;	// "GIF87a" / "GIF89a"
		int w = word(), h = word(), flags = mData[mPos] & 0xff;
		mPos += 3;	// flags, background colour index, aspect ratio
		int[] globalTable = (flags & 0x80) != 0 ? colorTable(flags) : null;
		int[] canvas = new int[w * h], saved = null;
		int delay = 0, dispose = 0, transparent = -1;
		while (mPos < mData.length) {
			int code = mData[mPos++] & 0xff;
			if (code == 0x21) {	// extension
				int label = mData[mPos++] & 0xff;
				byte[] ext = blocks();
				if (label == 0xf9) {	// graphic control: flags, delay in 1/100 s, transparent index
					dispose = (ext[0] >> 2) & 7;
					delay = ((ext[1] & 0xff) | (ext[2] & 0xff) << 8) * 10;
					transparent = (ext[0] & 1) != 0 ? ext[3] & 0xff : -1;
				}
			} else if (code == 0x2c) {	// image descriptor
				int ix = word(), iy = word(), iw = word(), ih = word(), f = mData[mPos++] & 0xff;
				int[] table = (f & 0x80) != 0 ? colorTable(f) : globalTable;
				byte[] pixels = lzw(iw * ih);
				if (dispose == 3)
					saved = canvas.clone();
				int[] rows = rowOrder(ih, (f & 0x40) != 0);
				for (int i = 0; i < ih; i++) {
					int y = iy + rows[i];
					for (int x = 0; x < iw && y < h; x++) {
						int c = pixels[i * iw + x] & 0xff;
						if (c != transparent && ix + x < w)
							canvas[y * w + ix + x] = table[c];
					}
				}
				mFrames.add(Bitmap.createBitmap(canvas, w, h, Bitmap.Config.ARGB_8888));
				mDelays.add(delay == 0 ? 100 : delay);
				if (dispose == 2) {	// back to the (transparent) background
					for (int y = iy; y < iy + ih && y < h; y++)
						for (int x = ix; x < ix + iw && x < w; x++)
							canvas[y * w + x] = 0;
				} else if (dispose == 3) {	// back to what was there before
					canvas = saved;
				}
				delay = 0;
				dispose = 0;
				transparent = -1;
			} else {
				break;	// 0x3b: trailer
			}
		}
		mData = null;
	}

	private int word() {
		mPos += 2;
		return (mData[mPos - 2] & 0xff) | (mData[mPos - 1] & 0xff) << 8;
	}

	private int[] colorTable(int flags) {
		int[] table = new int[2 << (flags & 7)];
		for (int i = 0; i < table.length; i++, mPos += 3)
			table[i] = 0xff000000 | (mData[mPos] & 0xff) << 16 | (mData[mPos + 1] & 0xff) << 8
					| (mData[mPos + 2] & 0xff);
		return table;
	}

	/** Joins the data sub-blocks that follow, up to the empty block. */
	private byte[] blocks() {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		for (int n; (n = mData[mPos++] & 0xff) > 0; mPos += n)
			bo.write(mData, mPos, n);
		return bo.toByteArray();
	}

	/** Row of the image each stored row goes to: interlaced rows come in four passes. */
	private static int[] rowOrder(int height, boolean interlaced) {
		int[] rows = new int[height];
		int[] start = interlaced ? new int[] {0, 4, 2, 1} : new int[] {0};
		int[] step = interlaced ? new int[] {8, 8, 4, 2} : new int[] {1};
		int k = 0;
		for (int p = 0; p < start.length; p++)
			for (int r = start[p]; r < height; r += step[p])
				rows[k++] = r;
		return rows;
	}

	/** Decodes the LZW-compressed colour indexes of one image. */
	private byte[] lzw(int count) {
		int minSize = mData[mPos++] & 0xff;
		byte[] data = blocks(), out = new byte[count], suffix = new byte[4096], stack = new byte[4097];
		short[] prefix = new short[4096];
		int clear = 1 << minSize, size = minSize + 1, mask = (1 << size) - 1, avail = clear + 2;
		int old = -1, first = 0, bits = 0, datum = 0, in = 0, op = 0;
		for (int i = 0; i < clear; i++)
			suffix[i] = (byte) i;
		while (op < count) {
			while (bits < size) {
				if (in >= data.length)
					return out;
				datum |= (data[in++] & 0xff) << bits;
				bits += 8;
			}
			int code = datum & mask, next = code, top = 0;
			datum >>= size;
			bits -= size;
			if (code == clear) {
				size = minSize + 1;
				mask = (1 << size) - 1;
				avail = clear + 2;
				old = -1;
				continue;
			}
			if (code == clear + 1)	// end of information
				break;
			if (old == -1) {
				out[op++] = suffix[code];
				old = first = code;
				continue;
			}
			if (code >= avail) {	// the code being defined: old's string plus its first index
				stack[top++] = (byte) first;
				code = old;
			}
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			if (avail < 4096) {
				prefix[avail] = (short) old;
				suffix[avail] = (byte) first;
				avail++;
				if ((avail & mask) == 0 && avail < 4096) {
					size++;
					mask += avail;
				}
			}
			old = next;
			while (top > 0 && op < count)
				out[op++] = stack[--top];
		}
		return out;
	}
}
