/*
 * Tests the main menu's three pages of cells and the page label as it follows swipes and the Home
 * controls. It also checks which screen each cell and side button starts, the help dialog's text
 * and the exit dialog. Swipes go through ScrollLayout's own touch handling with a fixed number of
 * move events, so both the distance and the duration of a drag decide whether the page turns.
 */
package com.qualeza.enbeginer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualeza.enbeginer.babycards.DetailActivity;
import com.qualeza.enbeginer.babycards.TurnTableActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import zsz.com.commonlib.AppListActivity;
import zsz.com.commonlib.model.BaseItem;
import zsz.com.commonlib.util.ScrollLayout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Main menu: pages and swipes, Home, the cells' screens, the side buttons and Exit. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Drags from the view's centre by dx in four equal moves spread over ms milliseconds of event
	 * time, then lifts.
	 */
	private static void swipe(ScrollLayout v, int dx, int ms) {
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(0, ms * i / 4, MotionEvent.ACTION_MOVE, x + dx * i / 4f, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	@Test
	public void pagesFollowSwipesAndHome() throws Exception {
		MainActivity main = TestSupport.startMenu();
		ScrollLayout pages = main.findViewById(R.id.scrollLayouts);
		TextView page = main.findViewById(R.id.tv_page);
		int[] cells = {8, 8, 4};
		for (int p = 0; p < 3; p++) {
			assertEquals(cells[p], ((GridView) pages.getChildAt(p).findViewById(R.id.layoutGridView)).getAdapter().getCount());
		}
		int w = pages.getWidth();
		// Each row is {dx, duration, expected page}. Half a width to the right on page 1 stays on
		// 1, and half a width to the left moves to 2. A 40 px flick in 40 ms then reaches 3, and a
		// further drag on the last page stays on 3. A 40 px flick to the right returns to 2, and a
		// slow drag of an eighth of a width does not turn the page.
		int[][] moves = {{w / 2, 1000, 1}, {-w / 2, 1000, 2}, {-40, 40, 3}, {-w / 2, 1000, 3}, {40, 40, 2}, {-w / 8, 1000, 2}};
		assertEquals("1", page.getText().toString());
		for (int[] m : moves) {
			swipe(pages, m[0], m[1]);
			assertEquals(String.valueOf(m[2]), page.getText().toString());
		}
		main.findViewById(R.id.btnHome).performClick();
		assertEquals("1", page.getText().toString());
		// Home resets the scroll offset to x 0 as well as the label.
		assertEquals(0, pages.getScrollX());
		swipe(pages, -w / 2, 1000);
		main.findViewById(R.id.tvHome).performClick();
		assertEquals("1", page.getText().toString());
	}

	@Test
	public void cellsOpenTheirScreens() throws Exception {
		MainActivity main = TestSupport.startMenu();
		Class<?>[] screens = {ExamActivity.class, LetterSongActivity.class, PintuActivity.class, Pintu2Activity.class,
				DetailActivity.class, GifSessionActivity.class, VideoPlayActivity.class};
		for (int i = 0; i < screens.length; i++) {
			// The first seven cells of page 1 open these screens, in this order.
			assertEquals(screens[i].getName(), TestSupport.tapMenu(main, 0, i).getComponent().getClassName());
		}
		// The first cell of page 2 opens the player with a video item and isdown false.
		Intent video = TestSupport.tapMenu(main, 1, 0);
		assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("Hello Goodbye", ((BaseItem) video.getSerializableExtra("com.qualeza.baseitem")).getContent());
		assertFalse(video.getBooleanExtra("isdown", true));
	}

	@Test
	public void buttonsOpenTheirScreensAndHelpShowsTheRules() throws Exception {
		MainActivity main = TestSupport.startMenu();
		// Each icon is followed by its label, so i / 2 picks the screen: 0 and 1 open the
		// turntable, 2 and 3 the downloads, 4 and 5 the app list.
		int[] ids = {R.id.btnShare, R.id.tvShare, R.id.btnDown, R.id.tvDown, R.id.btnMore, R.id.tvMore};
		Class<?>[] screens = {TurnTableActivity.class, DownListActivity.class, AppListActivity.class};
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i / 2].getName(), intent.getComponent().getClassName());
			// Only the app list receives a selfTitle extra, the app's own title, which
			// AppListActivityTest finds absent from its list.
			assertEquals(i < 4 ? null : "趣味启蒙英语", intent.getStringExtra("selfTitle"));
		}
		// The help dialog's text must equal the gamerule asset read as UTF-8.
		String rules = new String(main.getAssets().open("gamerule").readAllBytes(), StandardCharsets.UTF_8);
		for (int id : new int[] {R.id.btnHelp, R.id.tvHelp}) {
			main.findViewById(id).performClick();
			AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(help.isShowing());
			ScrollView body = (ScrollView) shadowOf(help).getView();
			assertEquals(rules, ((TextView) body.getChildAt(0)).getText().toString());
			help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Queued main-thread work runs before isShowing is checked, so the dialog's closing
			// has taken effect.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(help.isShowing());
		}
	}

	@Test
	public void exitLeavesOnlyOnConfirm() throws Exception {
		MainActivity main = TestSupport.startMenu();
		main.findViewById(R.id.btnExit).performClick();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		// The negative button closes the dialog but the activity keeps running; the positive
		// button, reached through the label, finishes it.
		assertFalse(main.isFinishing());
		main.findViewById(R.id.tvExit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
