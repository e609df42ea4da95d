/*
 * Starts the main menu through TestSupport and checks it has three menu pages, a hidden info line
 * and 20 cells in all. Along the way it prints each page's cell labels to standard output.
 */
package com.qualeza.enbeginer;

import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zsz.com.commonlib.model.BaseItem;
import zsz.com.commonlib.util.ScrollLayout;

import static org.junit.Assert.assertEquals;

/** Starts the app from the launcher intent and prints the menu that comes up (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherIntentOpensTheFilledMenu() throws Exception {
		MainActivity main = TestSupport.startMenu();
		ScrollLayout pages = main.findViewById(R.id.scrollLayouts);
		assertEquals(3, pages.getChildCount());
		assertEquals(View.GONE, main.findViewById(R.id.tvInfo).getVisibility());
		int items = 0;
		for (int p = 0; p < pages.getChildCount(); p++) {
			GridView grid = pages.getChildAt(p).findViewById(R.id.layoutGridView);
			StringBuilder line = new StringBuilder("menu page " + (p + 1) + ":");
			// items counts across all pages, and the total of 20 matches the 8, 8 and 4 cells per
			// page that MenuTest checks.
			for (int i = 0; i < grid.getAdapter().getCount(); i++, items++) {
				line.append(" [").append(((BaseItem) grid.getAdapter().getItem(i)).getContent()).append("]");
			}
			System.out.println(line);
		}
		assertEquals(20, items);
	}
}
