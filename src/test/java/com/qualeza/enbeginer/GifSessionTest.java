/*
 * Tests the spoken-dialogue screen from the sixth menu cell and the standalone GifTestActivity,
 * under Robolectric's native graphics mode. The first test checks that the four clips of scene 01
 * start one after another as the looper advances a second per frame. It also checks that Prev
 * wraps to scene 09 and releases the old players, and that Next returns to 01. The second test
 * checks the WebView's animation and that the GIF advances frames only after a tap.
 */
package com.qualeza.enbeginer;

import android.media.MediaPlayer;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Spoken dialogues (常用口语): GIF frames start their clips in order, Prev/Next wrap; GifTestActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifSessionTest {
	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static State state(MediaPlayer p) {
		return shadowOf(p).getState();
	}

	@Test
	public void framesStartTheirClipsInOrderAndPrevNextWrap() throws Exception {
		GifSessionActivity gif = TestSupport.open(TestSupport.tapMenu(TestSupport.startMenu(), 0, 5));
		TextView header = gif.findViewById(R.id.txtIntroduce);
		assertEquals("说明：点图发音   ---- 常用口语场景（01）", header.getText().toString());
		// The array is copied so the old player references survive Prev, which puts new players in
		// sessionPlayers; the copies are what show the old ones were released.
		MediaPlayer[] clips = gif.sessionPlayers.clone();
		int[] session1 = {R.raw.session1_1, R.raw.session1_2, R.raw.session1_3, R.raw.session1_4};
		for (int k = 0; k < 4; k++) {
			assertEquals(session1[k], shadowOf(clips[k]).getSourceResId());
			assertEquals(State.STARTED, state(clips[k]));
			// While clip k plays, the next clip is already prepared and waiting for its frame.
			if (k < 3) {
				assertEquals(State.PREPARED, state(clips[k + 1]));
			}
			// One second of looper time moves the GIF on to the next frame and its clip.
			idle(1000);
		}
		assertEquals(State.PLAYBACK_COMPLETED, state(clips[3]));
		gif.gf1.performClick();
		assertEquals(State.STARTED, state(clips[0]));
		assertEquals(gif.findViewById(R.id.linearGif).getWidth(), gif.gf1.getWidth());
		// Height follows a 160:120 ratio to the width; for example, 480 px wide gives 360 px high.
		assertEquals(gif.gf1.getWidth() * 120 / 160, gif.gf1.getHeight());

		gif.findViewById(R.id.btnPrev).performClick();
		assertEquals("说明：点图发音   ---- 常用口语场景（09）", header.getText().toString());
		// The END state shows that Prev released the scene 01 players.
		assertEquals(State.END, state(clips[0]));
		assertEquals(R.raw.session9_1, shadowOf(gif.sessionPlayers[0]).getSourceResId());
		assertEquals(State.STARTED, state(gif.sessionPlayers[0]));
		gif.findViewById(R.id.btnNext).performClick();
		assertEquals("说明：点图发音   ---- 常用口语场景（01）", header.getText().toString());
		assertEquals(R.raw.session1_1, shadowOf(gif.sessionPlayers[0]).getSourceResId());
	}

	@Test
	public void gifTestShowsAnimInTheWebViewAndAnimatesSession1OnTap() {
		GifTestActivity test = Robolectric.buildActivity(GifTestActivity.class).setup().get();
		WebView web = test.findViewById(R.id.runWebView);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("android_res/drawable/anim.gif"));
		DisplayMetrics dm = test.getResources().getDisplayMetrics();
		// The GIF spans the screen width here, so its height is widthPixels * 120 / 160.
		assertEquals(dm.widthPixels * 120 / 160, test.gf1.getHeight());
		List<Integer> frames = new ArrayList<>();
		test.gf1.setFrameNextListener(frames::add);
		idle(1000);
		// No frame advances before the tap, so the animation waits until it is started.
		assertTrue(frames.isEmpty());
		test.gf1.performClick();
		idle(3000);
		// Three seconds after the tap, the frame listener has seen frames 0 to 3 in order.
		assertEquals(List.of(0, 1, 2, 3), frames);
	}
}
