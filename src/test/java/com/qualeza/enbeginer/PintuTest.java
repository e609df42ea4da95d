/*
 * Tests the letter swap puzzle from the third menu cell and holds helpers that the other tests
 * call. field reads private fields by reflection, and drag renders a view then sends a
 * down-move-up gesture. assertPlays checks that a MediaPlayer is playing a given raw resource, and
 * resId reports which drawable resource made a Drawable. solve swaps two cells, then drags each
 * number into place, checking after every move that Next is enabled exactly when the grid reads 1
 * to 9.
 */
package com.qualeza.enbeginer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 选字母拼图: solving the swap puzzle, the sound switch, picking a letter in the gallery, Show and the pass icon. */
@RunWith(RobolectricTestRunner.class)
public class PintuTest {
	private PintuActivity pintu;
	private PintuView view;

	@Before
	public void openFromMenu() throws Exception {
		pintu = TestSupport.open(TestSupport.tapMenu(TestSupport.startMenu(), 0, 2));
		view = pintu.findViewById(R.id.pintuView1);
	}

	/** Reads a field the class or one of its bases declares. */
	static Object field(Object o, String name) throws Exception {
		// Walks up from the runtime class, so a field in a subclass hides a base field of the same
		// name. If no class up to Object declares the name, Object's NoSuchFieldException is
		// thrown.
		for (Class<?> c = o.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c == Object.class) throw e;
			}
		}
	}

	/** Draws the view as the screen would (Robolectric runs no draw pass), then drags from one point to another. */
	static void drag(View v, int x0, int y0, int x1, int y1) {
		// The bitmap matches the view's size and serves only as a surface for this draw.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	static void assertPlays(Object player, int rawId) {
		// The expected source is the android.resource URI built from the package name and the raw
		// id.
		assertEquals(DataSource.toDataSource("android.resource://com.qualeza.enbeginer/" + rawId),
				shadowOf((MediaPlayer) player).getDataSource());
		assertTrue(((MediaPlayer) player).isPlaying());
	}

	static int resId(Object drawable) {
		return shadowOf((Drawable) drawable).getCreatedFromResId();
	}

	/** Swaps cell 0 with 1, then drags each number to its cell; Next unlocks exactly when 1..9 read in order. */
	private void solve() throws Exception {
		// mDrawGrid is [column][row] and holds the number in each cell. The same array changes as
		// drags swap pieces, so later reads see the moves.
		int[][] grid = (int[][]) field(view, "mDrawGrid");
		int s = view.getWidth() / 3, h = s * view.getmBitmap().getHeight() / view.getmBitmap().getWidth();
		// top centres three rows of height h, so a cell's centre is at column * s + s / 2 and top
		// + row * h + h / 2.
		int top = (view.getHeight() - 3 * h) / 2;
		// Step -1 swaps cells 0 and 1. Each later step i searches from cell 0 for the cell holding
		// i + 1 and drags it onto cell i.
		for (int i = -1; i < 9; i++) {
			int from = 0, to = i < 0 ? 1 : i;
			while (i >= 0 && grid[from % 3][from / 3] != i + 1) from++;
			// No drag is sent when the number is already in place.
			if (from != to) {
				drag(view, from % 3 * s + s / 2, top + from / 3 * h + h / 2, to % 3 * s + s / 2, top + to / 3 * h + h / 2);
			}
			boolean solved = true;
			// After every step, Next's state must match whether the grid now reads 1 to 9 in
			// order.
			for (int k = 0; k < 9; k++) solved &= grid[k % 3][k / 3] == k + 1;
			assertEquals(solved, pintu.btnNext.isEnabled());
		}
	}

	@Test
	public void draggingPiecesIntoOrderPlaysTheLetterAndUnlocksPrevNext() throws Exception {
		assertFalse(pintu.btnPrev.isEnabled());
		solve();
		// Prev is disabled on the first letter at open and enabled once the puzzle is solved.
		assertTrue(pintu.btnPrev.isEnabled());
		assertPlays(pintu.enPlayer, R.raw.c1a);
		pintu.btnNext.performClick();
		// After Next is used, it is disabled again.
		assertFalse(pintu.btnNext.isEnabled());
	}

	@Test
	public void speakerIconSilencesTheDropsAndTheLetter() throws Exception {
		pintu.imgVoice.performClick();
		assertEquals(R.drawable.sound_off, resId(pintu.imgVoice.getDrawable()));
		solve();
		// With sound off, solving creates no letter player and the select sound does not play;
		// after switching back on, Read plays the letter.
		assertNull(pintu.enPlayer);
		assertFalse(MainActivity.mediaSelect.isPlaying());
		pintu.imgVoice.performClick();
		assertEquals(R.drawable.sound_on, resId(pintu.imgVoice.getDrawable()));
		pintu.btnRead.performClick();
		assertPlays(pintu.enPlayer, R.raw.c1a);
	}

	@Test
	public void galleryPickLoadsTheLetterAndShowShowsIt() throws Exception {
		pintu.btnSelect.performClick();
		ShadowActivity.IntentForResult request = shadowOf(pintu).getNextStartedActivityForResult();
		Activity select = TestSupport.open(request.intent);
		Gallery gallery = select.findViewById(R.id.Gallery01);
		// Position 26 * 3 + 4 = 82 is clicked, and 82 mod 26 = 4, the entry whose bitmap and sound
		// are c1e.
		gallery.performItemClick(null, 26 * 3 + 4, 0);
		assertTrue(select.isFinishing());
		shadowOf(pintu).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// assertSame requires the very Bitmap object the resources return for c1e, not an equal
		// copy.
		assertSame(((BitmapDrawable) pintu.getResources().getDrawable(R.drawable.c1e)).getBitmap(), view.getmBitmap());
		pintu.btnRead.performClick();
		assertPlays(pintu.enPlayer, R.raw.c1e);
		pintu.btnShow.performClick();
		ImageView shown = TestSupport.open(shadowOf(pintu).getNextStartedActivity()).findViewById(R.id.imgBitmap);
		assertEquals(R.drawable.c1e, resId(shown.getDrawable()));
		// The pass icon opens the level puzzle, Pintu2Activity.
		pintu.imgPass.performClick();
		Intent pass = shadowOf(pintu).getNextStartedActivity();
		assertEquals(Pintu2Activity.class.getName(), pass.getComponent().getClassName());
	}
}
