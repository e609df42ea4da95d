/*
 * Tests the alphabet-song screen from the second menu cell, which streams its song from URL on the
 * download server. openSong registers a 90-second media entry for that URL and a create listener
 * that records every MediaPlayer the screen builds. It then builds the activity through a
 * controller so each test can drive its lifecycle. One test follows playback, pause, resume and
 * the exit button; the other only leaves the screen and checks that the player ends.
 */
package com.qualeza.enbeginer;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import zsz.com.commonlib.dao.FileDownLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alphabet song (字母儿歌) from the menu: lyrics, the streamed song, play/pause and the exit control. */
@RunWith(RobolectricTestRunner.class)
public class LetterSongTest {
	private static final String URL = FileDownLoad.BASEURL + "/find/music/enbeginer/cap26.mp3";
	private final List<MediaPlayer> players = new ArrayList<>();

	private ActivityController<LetterSongActivity> openSong() throws Exception {
		MainActivity main = TestSupport.startMenu();
		// A duration of 90000 ms is what makes the screen show 01:30 as the total.
		TestSupport.addMedia(URL, 90000);
		// The listener is set before setup so that the player created while the activity starts up
		// is captured.
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
		return Robolectric.buildActivity(LetterSongActivity.class, TestSupport.tapMenu(main, 0, 1)).setup();
	}

	@Test
	public void lyricsShowSongStreamsAndExitClosesAndReleases() throws Exception {
		ActivityController<LetterSongActivity> screen = openSong();
		LetterSongActivity song = screen.get();
		assertTrue(song.tvContent.getText().toString().startsWith("A B C D E F G\nH I J K"));
		ShadowMediaPlayer player = shadowOf(players.get(0));
		assertEquals(DataSource.toDataSource(URL), player.getDataSource());
		// After 3.5 s of looper time, playback has started and the elapsed label reads 00:03, with
		// whole seconds rounded down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(State.STARTED, player.getState());
		assertEquals("01:30", ((TextView) song.findViewById(R.id.txtTotal)).getText().toString());
		assertEquals("00:03", ((TextView) song.findViewById(R.id.ctTime)).getText().toString());
		song.findViewById(R.id.btnPlay).performClick();
		assertEquals(State.PAUSED, player.getState());
		song.findViewById(R.id.btnPlay).performClick();
		assertEquals(State.STARTED, player.getState());
		song.findViewById(R.id.btnStop).performClick();
		assertEquals(State.END, player.getState());
		assertTrue(song.isFinishing());
		// Running the rest of the lifecycle after the stop button must not build a second player.
		screen.pause().stop().destroy();
		assertEquals(1, players.size());
	}

	@Test
	public void leavingTheScreenReleasesThePlayer() throws Exception {
		openSong().pause().stop().destroy();
		assertEquals(State.END, shadowOf(players.get(0)).getState());
	}
}
