/*
 * Tests VideoPlayActivity as opened from menu cells. The streaming test registers song1 as 8000 ms
 * long with a 500 ms preparation delay, then checks that the waiting label hides once playback
 * starts, the controls hide after five seconds and come back on a tap, the pause button toggles
 * playback, and the end brings up a replay dialog. The download test writes the file to external
 * storage, goes offline, and checks that play resumes where it paused. The last test checks that
 * tapping a streamed item while offline starts nothing and shows a prompt.
 */
package com.qualeza.enbeginer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import zsz.com.commonlib.dao.FileDownLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Videos from the menu: streaming to the end and replaying, a downloaded file, the offline prompt. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
	/**
	 * Advances the main looper's clock by ms and runs the work that falls due in that span; the
	 * shadow media player moves playback along with this clock.
	 */
	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Makes the active network a disconnected Wi-Fi network, so the app's connectivity checks see
	 * no connection.
	 */
	private static void goOffline(Context c) {
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
						0, true, NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void streamPlaysToItsEndAndReplays() throws Exception {
		MainActivity main = TestSupport.startMenu();
		// The 500 ms preparation delay is why the first idle(500) below turns the waiting label
		// off and starts playback.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileDownLoad.BASEURL + "/find/music/enbeginer/song1.pgd"),
				new ShadowMediaPlayer.MediaInfo(8000, 500));
		VideoPlayActivity a = TestSupport.open(TestSupport.tapMenu(main, 0, 6));
		View waiting = a.findViewById(R.id.tvWaiting);
		View controls = a.findViewById(R.id.btnPause);
		assertEquals(View.VISIBLE, waiting.getVisibility());
		idle(500);
		assertEquals(View.GONE, waiting.getVisibility());
		assertTrue(a.mVideoView.isPlaying());
		assertTrue(controls.isShown());
		idle(5000);
		assertFalse(controls.isShown());
		assertTrue(a.mVideoView.isPlaying());
		int[] at = new int[2];
		a.mVideoView.getLocationInWindow(at);
		// A down event followed by an up event at the centre of the video view, in window
		// coordinates, makes a tap.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
					at[0] + a.mVideoView.getWidth() / 2, at[1] + a.mVideoView.getHeight() / 2, 0));
		}
		assertTrue(controls.isShown());
		controls.performClick();
		assertFalse(a.mVideoView.isPlaying());
		// The second click resumes playback; no clock time passed between the two clicks.
		controls.performClick();

		// Playback started after 500 ms and then ran for 5000 ms plus these 3000 ms, which reaches
		// the 8000 ms end.
		idle(3000);
		assertFalse(a.mVideoView.isPlaying());
		AlertDialog replay = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(replay.isShowing());
		replay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1000);
		assertTrue(a.mVideoView.isPlaying());
		// After the replay, 1000 ms of idling gives a position of 1000, which shows that playback
		// restarted from zero.
		assertEquals(1000, a.mVideoView.getCurrentPosition());
	}

	@Test
	public void downloadedVideoPlaysFromStorageEvenOfflineAndResumesWhereItPaused() throws Exception {
		File video = new File(Environment.getExternalStorageDirectory(), "download/enbeginer/song2.pgd");
		video.getParentFile().mkdirs();
		Files.write(video.toPath(), new byte[2875150]);
		// Registered under the file's path so the player can open the local file, which lasts 3000
		// ms.
		TestSupport.addMedia(video.getPath(), 3000);
		MainActivity main = TestSupport.startMenu();
		goOffline(main);
		Intent intent = TestSupport.tapMenu(main, 0, 7);
		assertTrue(intent.getBooleanExtra("isdown", false));
		ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
		VideoPlayActivity a = screen.get();
		idle(1200);
		assertTrue(a.mVideoView.isPlaying());
		screen.pause();
		// After 1200 ms of idling, playback is past 1000 ms, which the last assertion checks.
		int paused = a.mVideoView.getCurrentPosition();
		idle(1000);
		assertFalse(a.mVideoView.isPlaying());
		screen.resume();
		// The position saved on pause is the same after resume, so the player continued from that
		// point.
		assertEquals(paused, a.mVideoView.getCurrentPosition());
		assertTrue(paused > 1000);
	}

	@Test
	public void offlineStreamShowsPromptAndOpensNothing() throws Exception {
		MainActivity main = TestSupport.startMenu();
		goOffline(main);
		// Null means the tap started no screen.
		assertNull(TestSupport.tapMenu(main, 1, 0));
		assertEquals("请检查上网是否正常？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
