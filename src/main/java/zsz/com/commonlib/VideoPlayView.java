package zsz.com.commonlib;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays a video file or stream with its own MediaPlayer on this surface. start() before the media
 * is prepared plays it once prepared; the display is attached when the surface is created.
 */
public class VideoPlayView extends SurfaceView {
	public interface OnMediaPreparedListener {
		void OnMediaPrepared(MediaPlayer player);
	}

	private MediaPlayer mMediaPlayer;
	private boolean mPrepared;
	private boolean mStartWhenPrepared;
	private OnMediaPreparedListener mOnMediaPreparedListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private VideoMediaController mMediaController;

	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (mMediaPlayer != null)
					mMediaPlayer.setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (mMediaPlayer != null)
					mMediaPlayer.setDisplay(null);
			}
		});
	}

	/** Opens path (a file or a URL) as it is and prepares it in the background. */
	public void setmDataSouceFile(String path) {
		stopPlayback();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				if (mOnMediaPreparedListener != null)
					mOnMediaPreparedListener.OnMediaPrepared(mp);
				if (mStartWhenPrepared)
					mp.start();
			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mOnCompletionListener != null)
					mOnCompletionListener.onCompletion(mp);
			}
		});
		try {
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Plays; after the end, plays again from the beginning. */
	public void start() {
		if (mPrepared)
			mMediaPlayer.start();
		else
			mStartWhenPrepared = true;
	}

	public void pause() {
		mStartWhenPrepared = false;
		if (isPlaying())
			mMediaPlayer.pause();
	}

	public void seekTo(int msec) {
		if (mPrepared)
			mMediaPlayer.seekTo(msec);
	}

	public int getCurrentPosition() {
		return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return mPrepared ? mMediaPlayer.getDuration() : 0;
	}

	public boolean isPlaying() {
		return mPrepared && mMediaPlayer.isPlaying();
	}

	/** Stops and releases the player (release stops playing). */
	public void stopPlayback() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPrepared = false;
		mStartWhenPrepared = false;
	}

	public void setMediaController(VideoMediaController controller) {
		mMediaController = controller;
		controller.setVideoPlayView(this);
	}

	/** A tap shows the control bar again for the time it was last shown. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && mMediaController != null)
			mMediaController.show(mMediaController.mTimeout);
		return true;
	}

	public void setOnMediaPreparedListener(OnMediaPreparedListener listener) {
		mOnMediaPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}
}
