/*
 * Drives the app-list screen end to end in one test. The menu's More button starts the screen, and
 * the test checks the list's rows. It then uses the first row's browse and download controls and
 * the third row's download label, and Back finishes the screen. Each download is judged by the
 * bytes written under external storage and by the ACTION_VIEW install intent the activity starts
 * afterwards.
 */
package com.qualeza.enbeginer;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import zsz.com.commonlib.AppListActivity;
import zsz.com.commonlib.dao.AppItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The maker's other apps, opened from the menu's More button: the list, browse, download and install, and back. */
@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {
	@Test
	public void listsOtherAppsAndBrowsesDownloadsAndGoesBack() throws Exception {
		MainActivity main = TestSupport.startMenu();
		main.findViewById(R.id.btnMore).performClick();
		AppListActivity a = TestSupport.open(shadowOf(main).getNextStartedActivity());
		ListView list = a.findViewById(R.id.appList);
		// The list must hold 19 entries, and the loop checks that none of them carries this app's
		// own title.
		assertEquals(19, list.getAdapter().getCount());
		for (int i = 0; i < 19; i++) {
			assertNotEquals("趣味启蒙英语", ((AppItem) list.getAdapter().getItem(i)).getAppTitle());
		}
		// Runs queued main-thread work so the list has laid out its row views before getChildAt is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("幼儿启蒙算术", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());

		list.getChildAt(0).findViewById(R.id.txtBrowse).performClick();
		Intent browse = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.kidsapps.example/product/enlighten.html", browse.getDataString());

		// The 300000-byte size served here is the length the later check on the saved apk expects.
		TestSupport.serve("find/apk/Enlighten.apk", 300000);
		list.getChildAt(0).findViewById(R.id.imgDown).performClick();
		assertEquals("《幼儿启蒙算术》下载", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The download finishes off the main thread, so waitFor polls until the progress dialog
		// has closed before the file is inspected.
		TestSupport.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		File apk = new File(Environment.getExternalStorageDirectory(), "download/enlighten.apk");
		assertEquals(300000, apk.length());
		// Once the file is written, the activity starts an install intent: a VIEW action on the
		// file's URI with the package-archive MIME type.
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		TestSupport.serve("find/apk/MidPinyin.apk", 1000);
		list.getChildAt(2).findViewById(R.id.txtDown).performClick();
		// Row 2 is clicked through its text label rather than its icon, and this time the test
		// waits for the install intent instead of the dialog.
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		File mid = new File(Environment.getExternalStorageDirectory(), "download/midpinyin.apk");
		assertEquals(Uri.fromFile(mid), shadowOf(a).getNextStartedActivity().getData());
		assertEquals(1000, mid.length());
		// simplepinyin.apk must not exist, so clicking a row fetches only that row's file.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "download/simplepinyin.apk").exists());

		a.findViewById(R.id.btnBack).performClick();
		assertTrue(a.isFinishing());
	}
}
