/*
 * Tests the letter-level puzzle from the fourth menu cell, where tray pieces are dragged onto a
 * 3x3 grid. The view's tray list randShowIndexs and its placed-piece grid mNeedDrawGrid are read
 * and set directly, and drop turns a cell number into screen points. Solving a level stores the
 * level number under passno in the data preferences. That value decides which level shows at open
 * and which of Prev and Next are enabled.
 */
package com.qualeza.enbeginer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 字母过关拼图: placing tray pieces, finishing a level, the saved level (kept when an earlier level is solved again), Prev/Next limits and Reset. */
@RunWith(RobolectricTestRunner.class)
public class Pintu2Test {
	private Pintu2Activity levels;
	private PintuView2 view;

	private void openFromMenu() throws Exception {
		levels = TestSupport.open(TestSupport.tapMenu(TestSupport.startMenu(), 0, 3));
		view = levels.findViewById(R.id.pintuView1);
	}

	/** Drags the first tray piece onto grid cell 0..8 (the activity sets 3x3), at points computed as onDraw lays them out. */
	private void drop(int cell) {
		// s is a cell's width and h its height scaled by the bitmap's aspect ratio. The first tray
		// piece is centred at (s / 2, y), where y centres four rows of h plus a 10 px gap. A
		// target adds its column times s, and its row times h plus h and the gap to clear the tray
		// row. For example, a 300 x 500 view with a square bitmap gives s = h = 100 and y = 95, so
		// cell 4 is at (150, 305).
		int s = view.getWidth() / 3, h = s * view.getmBitmap().getHeight() / view.getmBitmap().getWidth();
		int x = s / 2, y = (view.getHeight() - 10 - 4 * h) / 2 + h / 2;
		PintuTest.drag(view, x, y, x + cell % 3 * s, y + 10 + h + cell / 3 * h);
	}

	private String level() {
		return levels.tvPageNumber.getText().toString();
	}

	@Test
	public void wrongDropChangesNothingAndFinishingALevelUnlocksTheNext() throws Exception {
		openFromMenu();
		assertEquals("共26关（第1关）", level());
		assertFalse(levels.btnNext.isEnabled());
		// Piece 1 is moved to the front of the tray so the first drops use a piece whose own cell,
		// 0, is known.
		view.randShowIndexs.remove(Integer.valueOf(1));
		view.randShowIndexs.add(0, 1);
		List<Integer> tray = new ArrayList<>(view.randShowIndexs);
		drop(-3); // let go 10 px lower, still over the tray: the top-row piece is not placed
		// drop(1 % 9) aims piece 1 at cell 1, one off its own cell. The grid therefore stays
		// empty, the tray is unchanged and the bad sound plays.
		drop(tray.get(0) % 9);
		assertArrayEquals(new int[4][4], view.mNeedDrawGrid);
		assertEquals(tray, view.randShowIndexs);
		assertTrue(MainActivity.mediaBad.isPlaying());
		for (int piece : tray) {
			// drop always takes the tray's first piece, and the copy keeps the tray's order, so
			// each piece lands on its own cell piece - 1.
			drop(piece - 1);
		}
		assertTrue(view.randShowIndexs.isEmpty());
		// Passing level 1 stores passno 1, and the level's letter sound plays.
		assertEquals(1, levels.getSharedPreferences("data", 0).getInt("passno", 0));
		PintuTest.assertPlays(levels.enPlayer, R.raw.c1a);
		levels.btnNext.performClick();
		assertEquals("共26关（第2关）", level());
		assertFalse(levels.btnNext.isEnabled());
		assertTrue(levels.btnPrev.isEnabled());
	}

	@Test
	public void opensAtTheSavedLevelAndResetReshuffles() throws Exception {
		// Seeding passno 2 before opening makes the screen open at level 3 with Next disabled.
		RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putInt("passno", 2).commit();
		openFromMenu();
		assertEquals("共26关（第3关）", level());
		assertFalse(levels.btnNext.isEnabled());
		levels.btnPrev.performClick();
		assertTrue(levels.btnNext.isEnabled());
		int piece = view.randShowIndexs.get(0);
		drop(piece - 1);
		// mNeedDrawGrid is indexed [column][row]: cell piece - 1 is column (piece - 1) % 3, row
		// (piece - 1) / 3.
		assertEquals(piece, view.mNeedDrawGrid[(piece - 1) % 3][(piece - 1) / 3]);
		assertEquals(8, view.randShowIndexs.size());
		levels.btnReset.performClick();
		assertArrayEquals(new int[4][4], view.mNeedDrawGrid);
		assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9)), new HashSet<>(view.randShowIndexs));
		assertEquals(9, view.randShowIndexs.size());
		for (int each : new ArrayList<>(view.randShowIndexs)) {
			drop(each - 1);
		}
		assertTrue(view.randShowIndexs.isEmpty());
		// Solving level 2 again leaves passno at 2 rather than lowering it.
		assertEquals(2, levels.getSharedPreferences("data", 0).getInt("passno", 0));
	}
}
