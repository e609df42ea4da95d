/*
 * Puts a playback control bar over the bottom of the activity and keeps it in step with the
 * VideoPlayView set through setVideoPlayView. show() attaches the bar once, makes it visible, runs
 * mUpdate at once and then every second on the main-thread handler, and schedules mHide, which
 * hides the bar and stops the updates. Button clicks, the end of a seek-bar drag and taps on the
 * VideoPlayView call show again with the stored timeout, which pushes the hiding back.
 * setVideoPlayView must run before show or any click, because the runnables and listeners use
 * mVideoPlayView without a null check.
 */
package zsz.com.commonlib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import zsz.com.comonlib.R;

/**
 * Control bar for a VideoPlayView (layout media_controller): rewind 5 s, pause/play, forward 15 s,
 * a seek bar and the current and total time. It lies over the bottom of the activity's content and
 * hides after the time given to show.
 */
public class VideoMediaController extends FrameLayout {
	private VideoPlayView mVideoPlayView;
	private ImageButton btnRew, btnPause, btnFwd;
	private TextView txtCurrentTime, txtEndTime;
	private SeekBar seekBar1;
	/**
	 * Last timeout passed to show, in ms; it stays 0 until show has run once.
	 */
	int mTimeout;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mHide = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.GONE);
			mHandler.removeCallbacks(mUpdate);
		}
	};

	private Runnable mUpdate = new Runnable() {
		@Override
		public void run() {
			// Both values are in ms, and both are 0 until the player is prepared.
			int pos = mVideoPlayView.getCurrentPosition(), duration = mVideoPlayView.getDuration();
			// The max is reset on every tick because the duration is 0 until the player is
			// prepared.
			seekBar1.setMax(duration);
			seekBar1.setProgress(pos);
			txtCurrentTime.setText(PlayerToolView.formatTime(pos));
			txtEndTime.setText(PlayerToolView.formatTime(duration));
			btnPause.setImageResource(mVideoPlayView.isPlaying() ? R.drawable.ic_media_pause : R.drawable.ic_media_play);
			// The loop keeps running until mHide or the next show removes it.
			mHandler.postDelayed(this, 1000);
		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int pos = mVideoPlayView.getCurrentPosition();
			if (v == btnRew) {
				// At 3000 ms this seeks to max(-2000, 0) = 0.
				mVideoPlayView.seekTo(Math.max(pos - 5000, 0));
			} else if (v == btnFwd) {
				// At 50000 ms of a 60000 ms video this seeks to min(65000, 60000) = 60000.
				mVideoPlayView.seekTo(Math.min(pos + 15000, mVideoPlayView.getDuration()));
			} else if (mVideoPlayView.isPlaying()) {
				mVideoPlayView.pause();
			} else {
				mVideoPlayView.start();
			}
			show(mTimeout);
		}
	};

	public VideoMediaController(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.media_controller, this, true);
		btnRew = (ImageButton) findViewById(R.id.btnRew);
		btnPause = (ImageButton) findViewById(R.id.btnPause);
		btnFwd = (ImageButton) findViewById(R.id.btnFwd);
		txtCurrentTime = (TextView) findViewById(R.id.txtCurrentTime);
		txtEndTime = (TextView) findViewById(R.id.txtEndTime);
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		btnRew.setOnClickListener(listener);
		btnPause.setOnClickListener(listener);
		btnFwd.setOnClickListener(listener);
		seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Without this check, each setProgress from mUpdate would seek the video to where
				// it already is.
				if (fromUser)
					mVideoPlayView.seekTo(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Cancelling the hide keeps the bar visible while the user drags.
				mHandler.removeCallbacks(mHide);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				show(mTimeout);
			}
		});
	}

	void setVideoPlayView(VideoPlayView videoPlayView) {
		mVideoPlayView = videoPlayView;
	}

	/** Shows the bar (added once to the bottom of the activity's content) for timeout ms. */
	public void show(int timeout) {
		// The first show adds the bar to android.R.id.content. This cast needs the context to be
		// an Activity.
		if (getParent() == null) {
			ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
			content.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		mTimeout = timeout;
		setVisibility(View.VISIBLE);
		// Removing both first leaves one update loop and one pending hide; otherwise every show
		// would start another loop.
		mHandler.removeCallbacks(mUpdate);
		mHandler.removeCallbacks(mHide);
		// Running it now refreshes the bar at once instead of a second later.
		mUpdate.run();
		mHandler.postDelayed(mHide, timeout);
	}
}
