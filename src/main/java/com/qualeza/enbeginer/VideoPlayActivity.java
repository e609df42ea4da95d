/*
 * Plays one video item full screen in landscape, from external storage when the intent marks it as
 * downloaded, otherwise from a URL built on FileDownLoad.BASEURL. onCreate reads the item and flag
 * from the intent, picks a layout, wires the view to a media controller and listeners, then starts
 * playback through beginPlay. The saved-position field is shared across the lifecycle: onPause
 * stores it, onResume seeks back and resets it, and the completion listener clears it.
 */
package com.qualeza.enbeginer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import zsz.com.commonlib.VideoMediaController;
import zsz.com.commonlib.VideoPlayView;
import zsz.com.commonlib.dao.FileDownLoad;
import zsz.com.commonlib.model.BaseItem;

public class VideoPlayActivity extends AdActivity {
    BaseItem mBaseItem;
    Boolean mIsDown;
    VideoPlayView mVideoView;
    /**
     * A value of -1 means no saved position; onResume seeks only when it is zero or more.
     */
    private int mPositionWhenPaused = -1;
    private VideoMediaController mMediaController = null;
    String mPath;
    String downFilePath;
    TextView tvWaiting = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView or the call throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The item extra must be present, since getId is called on it right away.
        this.mBaseItem = (BaseItem) getIntent().getSerializableExtra("com.qualeza.baseitem");
        // Both layouts must contain tvWaiting and videoPlayView1, because those ids are looked up
        // whichever layout is set.
        if (this.mBaseItem.getId() == 1000) {
            setContentView(R.layout.video_play_topright);
        } else {
            setContentView(R.layout.video_play);
        }
        this.tvWaiting = (TextView) findViewById(R.id.tvWaiting);
        this.downFilePath = Environment.getExternalStorageDirectory() + "/download/";
        this.mIsDown = getIntent().getBooleanExtra("isdown", false);
        this.mVideoView = (VideoPlayView) findViewById(R.id.videoPlayView1);
        this.mMediaController = new VideoMediaController(this);
        this.mVideoView.setMediaController(this.mMediaController);
        this.mVideoView.setOnMediaPreparedListener(new VideoPlayView.OnMediaPreparedListener() {
            @Override
            public void OnMediaPrepared(MediaPlayer player) {
                // The waiting text stays visible until the player reports it is prepared.
                VideoPlayActivity.this.tvWaiting.setVisibility(View.GONE);
            }
        });
        this.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clearing the saved position keeps a later pause and resume from seeking into a
                // video that has already finished.
                VideoPlayActivity.this.mPositionWhenPaused = -1;
                // The dialog offers a restart, which calls start on the view again, or an exit,
                // which finishes the activity.
                new AlertDialog.Builder(VideoPlayActivity.this).setIcon(R.drawable.message).setTitle(R.string.prompt).setMessage(R.string.select_op).setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VideoPlayActivity.this.mVideoView.start();
                    }
                }).setNegativeButton(R.string.gameexit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        VideoPlayActivity.this.finish();
                    }
                }).show();
            }
        });
        beginPlay();
        AddAdView(true);
    }

    private void beginPlay() {
        if (this.mIsDown) {
            // For a downloaded item with file name v.mp4, the path is the external storage root
            // plus /download/enbeginer/v.mp4. Both branches take the file name from
            // getPicFilename.
            this.mPath = Environment.getExternalStorageDirectory() + "/download/enbeginer/" + this.mBaseItem.getPicFilename();
        } else {
            this.mPath = FileDownLoad.BASEURL + "/find/music/enbeginer/" + this.mBaseItem.getPicFilename();
        }
        this.mVideoView.setmDataSouceFile(this.mPath);
        this.mVideoView.start();
        // The controls stay visible for 5000 ms, which is five seconds after playback starts.
        this.mMediaController.show(5000);
    }

    @Override
    protected void onPause() {
        if (this.mVideoView != null) {
            // The position is read before pausing, so onResume can seek back to it.
            this.mPositionWhenPaused = this.mVideoView.getCurrentPosition();
            this.mVideoView.pause();
        }
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        if (this.mPositionWhenPaused >= 0 && this.mVideoView != null) {
            // The reset after seeking keeps a later resume that follows no pause from seeking
            // again.
            this.mVideoView.seekTo(this.mPositionWhenPaused);
            this.mPositionWhenPaused = -1;
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        if (this.mVideoView != null) {
            this.mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
