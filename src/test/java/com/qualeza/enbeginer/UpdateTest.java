/*
 * Tests the update check that runs when the menu starts. The first test starts MainActivity,
 * expects a new dialog offering the update, accepts it, waits until the progress dialog reaches
 * 100 and closes and an install intent has been started, then compares the saved apk byte for byte
 * with the served one. The second test drives UpdateManager directly, first against a version file
 * whose versionCode is 1 and then against a port with nothing listening, and expects no new
 * dialog. Both rely on TestSupport.settle joining the check threads before asserting.
 */
package com.qualeza.enbeginer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import zsz.com.commonlib.UpdateManager;
import zsz.com.commonlib.dao.FileDownLoad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Update check: a newer version file offers the apk and installs it; an equal or missing one shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Test
	public void newerVersionDownloadsAndInstallsTheApk() throws Exception {
		// Taken before the start so that assertNotSame below proves the menu start itself showed a
		// dialog, not one left over from an earlier test.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		MainActivity main = TestSupport.startMenu();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(before, offer);
		assertTrue(offer.isShowing());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click only posts work, so idling the main looper is what lets the download dialog
		// appear.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(offer, download);
		// The download posts progress back to the main looper, and waitFor idles it until the
		// install screen is started, for at most 500 rounds of 20 ms.
		TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(100, ((ProgressBar) download.findViewById(R.id.progress)).getProgress());
		assertFalse(download.isShowing());
		Intent install = shadowOf(main).getNextStartedActivity();
		File apk = new File(Environment.getExternalStorageDirectory(), "download/EnBeginer.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(new File(TestSupport.WWW, "find/apk/EnBeginer.apk").toPath()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void equalVersionOrUnreachableServerShowsNothing() throws Exception {
		TestSupport.startServer();
		File same = new File(TestSupport.WWW, "t1/same_version.xml");
		same.getParentFile().mkdirs();
		Files.writeString(same.toPath(), "<update><versionCode>1</versionCode><versionName>1.0</versionName><url>t1.apk</url></update>");
		int closed;
		// Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
		// so the second URL fails to connect.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Joins update threads left by earlier tests so they cannot change the baseline dialog
		// taken next.
		TestSupport.settle();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		for (String url : new String[] {FileDownLoad.BASEURL + "/t1/same_version.xml", "http://localhost:" + closed + "/v.xml"}) {
			UpdateManager check = new UpdateManager(activity);
			check.setPackageName("com.qualeza.enbeginer");
			check.setVersionXml(url);
			check.checkUpdateInfo();
			// settle joins this check's thread and runs what it posted, so any dialog it showed
			// would already be the latest here.
			TestSupport.settle();
			assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		}
	}
}
