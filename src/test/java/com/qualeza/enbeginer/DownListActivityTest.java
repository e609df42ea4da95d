/*
 * Exercises the video download list opened from the menu's Down button. Helpers find a row's views
 * after draining the looper and map a video name to its path under external storage. The first
 * test downloads row 0, plays it, cancels and then confirms a delete, and closes the screen. The
 * second checks that a file shorter than expected, or a fetch that fails, leaves the row marked
 * 未下载.
 */
package com.qualeza.enbeginer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zsz.com.commonlib.model.BaseItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download manager opened from the menu's Down button: downloading, playing and deleting videos. */
@RunWith(RobolectricTestRunner.class)
public class DownListActivityTest {
	/**
	 * Starts the menu, clicks Down and builds the activity from the intent the menu started.
	 */
	private DownListActivity open() throws Exception {
		MainActivity main = TestSupport.startMenu();
		main.findViewById(R.id.btnDown).performClick();
		return TestSupport.open(shadowOf(main).getNextStartedActivity());
	}

	private static TextView row(DownListActivity a, int position, int id) {
		ListView list = a.findViewById(R.id.appList);
		// Runs pending main-thread work first, so the row views reflect the latest status before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position).findViewById(id);
	}

	private static String state(DownListActivity a, int position) {
		// Each row's browse label carries its download status text.
		return row(a, position, R.id.txtBrowse).getText().toString();
	}

	private static File video(String name) {
		return new File(Environment.getExternalStorageDirectory(), "download/enbeginer/" + name);
	}

	@Test
	public void downloadMarksRowDownloadedDeleteUndoesItAndBackCloses() throws Exception {
		// The file is served at 2317900 bytes, which is the length the later check on disk
		// expects.
		TestSupport.serve("find/music/enbeginer/song1.pgd", 2317900);
		DownListActivity a = open();
		assertEquals("下载管理:14个视频", ((TextView) a.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("1. Apple Round", row(a, 0, R.id.txtTitle).getText().toString());
		assertEquals("未下载", state(a, 0));

		row(a, 0, R.id.txtDown).performClick();
		assertEquals("《Apple Round》下载", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The download finishes off the main thread, so waitFor polls until the status label reads
		// 已下载.
		TestSupport.waitFor(() -> "已下载".equals(state(a, 0)));
		assertEquals(2317900, video("song1.pgd").length());

		row(a, 0, R.id.txtPlay).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("Apple Round", ((BaseItem) play.getSerializableExtra("com.qualeza.baseitem")).getContent());
		// isdown is true here, whereas MenuTest expects false when the same player is started from
		// a menu cell.
		assertTrue(play.getBooleanExtra("isdown", false));

		row(a, 0, R.id.txtDelete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除提示", shadowOf(confirm).getTitle().toString());
		// The negative button cancels the delete, so the row stays 已下载.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("已下载", state(a, 0));

		row(a, 0, R.id.txtDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("未下载", state(a, 0));
		assertFalse(video("song1.pgd").exists());

		a.findViewById(R.id.btnBack).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void shortFileOrFailedFetchStaysNotDownloaded() throws Exception {
		// The file is one byte short of 2875150 and lands on disk at that length. The row still
		// stays 未下载, so a file below the expected size does not count as downloaded.
		TestSupport.serve("find/music/enbeginer/song2.pgd", 2875150 - 1);
		DownListActivity a = open();
		row(a, 1, R.id.txtDown).performClick();
		TestSupport.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(2875150 - 1, video("song2.pgd").length());
		assertEquals("未下载", state(a, 1));

		// Deleting the source under TestSupport.WWW makes the song3 fetch fail; the screen shows a
		// toast and writes no file.
		new File(TestSupport.WWW, "find/music/enbeginer/song3.pgd").delete();
		row(a, 2, R.id.txtDown).performClick();
		TestSupport.waitFor(() -> "下载失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(video("song3.pgd").exists());
		assertEquals("未下载", state(a, 2));
	}
}
