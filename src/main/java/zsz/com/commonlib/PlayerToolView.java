/*
 * Inflates its layout into itself and wires all three buttons to one listener that acts on the
 * current MediaPlayer. StartPlay replaces any earlier player and prepares the new one
 * asynchronously. Once it is prepared, the seek bar is sized in milliseconds, playing starts and a
 * once-a-second refresh of the bar and time label begins on the main thread. ExitPlay cancels that
 * refresh and releases the player; the stop button calls it and then the optional ExitListener.
 */
package zsz.com.commonlib;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

import zsz.com.comonlib.R;

/**
 * Audio player bar (layout player_view): streams a URL with play/pause, replay, stop and a seek bar
 * with the current and total time.
 */
public class PlayerToolView extends LinearLayout {
	public interface ExitListener {
		void onExitListener();
	}

	private MediaPlayer mPlayer;
	private TextView ctTime, txtTotal;
	private SeekBar sb;
	private ImageButton btnPlay, btnReplay, btnStop;
	private ExitListener mExitListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Reposts itself every second until ExitPlay removes it; it reads mPlayer, so ExitPlay has to
	 * remove it before mPlayer is nulled.
	 */
	private Runnable mUpdate = new Runnable() {
		@Override
		public void run() {
			int pos = mPlayer.getCurrentPosition();
			sb.setProgress(pos);
			ctTime.setText(formatTime(pos));
			mHandler.postDelayed(this, 1000);
		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks before StartPlay or after ExitPlay do nothing.
			if (mPlayer == null)
				return;
			if (v == btnPlay) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					btnPlay.setImageResource(R.drawable.ic_media_play);
				} else {
					mPlayer.start();
					btnPlay.setImageResource(R.drawable.ic_media_pause);
				}
			} else if (v == btnReplay) {
				mPlayer.seekTo(0);
				mPlayer.start();
				btnPlay.setImageResource(R.drawable.ic_media_pause);
			} else if (v == btnStop) {
				ExitPlay();
				if (mExitListener != null)
					mExitListener.onExitListener();
			}
		}
	};

	public PlayerToolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true makes the layout's views children of this view, which is why
		// findViewById on this finds them.
		LayoutInflater.from(context).inflate(R.layout.player_view, this, true);
		ctTime = (TextView) findViewById(R.id.ctTime);
		txtTotal = (TextView) findViewById(R.id.txtTotal);
		sb = (SeekBar) findViewById(R.id.sb);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnReplay = (ImageButton) findViewById(R.id.btnReplay);
		btnStop = (ImageButton) findViewById(R.id.btnStop);
		btnPlay.setOnClickListener(listener);
		btnReplay.setOnClickListener(listener);
		btnStop.setOnClickListener(listener);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser keeps the setProgress calls from mUpdate from seeking the player back
				// to where it already is every second.
				if (fromUser && mPlayer != null)
					mPlayer.seekTo(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	public void setExitListener(ExitListener listener) {
		mExitListener = listener;
	}

	/** Streams url: playing starts once the player is prepared. */
	public void StartPlay(String url) {
		// Releasing any earlier player first keeps one MediaPlayer and one update loop at a time.
		ExitPlay();
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The bar's range is the duration in milliseconds, the same unit as
				// getCurrentPosition and seekTo.
				sb.setMax(mp.getDuration());
				txtTotal.setText(formatTime(mp.getDuration()));
				mp.start();
				btnPlay.setImageResource(R.drawable.ic_media_pause);
				mHandler.post(mUpdate);
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				btnPlay.setImageResource(R.drawable.ic_media_play);
			}
		});
		try {
			mPlayer.setDataSource(url);
			mPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Stops the updates and releases the player (release also stops playing); safe to repeat. */
	public void ExitPlay() {
		mHandler.removeCallbacks(mUpdate);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	/** mm:ss of a time in milliseconds. */
	static String formatTime(int ms) {
		// Minutes are not wrapped: 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, so "02:05";
		// 3600000 ms gives "60:00".
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}
}
