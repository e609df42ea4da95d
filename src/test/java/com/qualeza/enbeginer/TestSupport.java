package com.qualeza.enbeginer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.FileServer;
import zsz.com.commonlib.UpdateManager;
import zsz.com.commonlib.dao.FileDownLoad;
import zsz.com.commonlib.util.ScrollLayout;

import static org.robolectric.Shadows.shadowOf;

@SuppressWarnings("unchecked")
/** Test helpers: media info for the app's sounds, the stand-in server, waiting on background work. */
final class TestSupport {
	/** The folder the stand-in server serves during tests: a copy of stubs/www plus what tests add. */
	static final File WWW = new File("target/www");

	/** Lets MediaPlayer.create work under Robolectric for every raw sound (each lasts a second). */
	static void registerSounds() throws IllegalAccessException {
		for (Field f : R.raw.class.getFields()) {
			addMedia("android.resource://com.qualeza.enbeginer/" + f.getInt(null), 1000);
		}
	}

	static void addMedia(String source, int durationMs) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	/** Starts the stand-in server once per test run, at the address the setting names. */
	static synchronized void startServer() throws IOException {
		if (System.getProperty("stubserver.started") != null) {
			return;
		}
		Path from = new File("stubs/www").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = WWW.toPath().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		FileServer.start(new URL(FileDownLoad.BASEURL).getPort(), WWW);
		System.setProperty("stubserver.started", "true");
	}

	/** Starts MainActivity from the launcher intent and lets RefreshHandler fill the menu. */
	static MainActivity startMenu() throws Exception {
		registerSounds();
		startServer();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		settle();
		return main;
	}

	/** Waits for every running update check (this test's or an earlier one's) and runs what it posted. */
	static void settle() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().startsWith(UpdateManager.class.getName())) {
				t.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the menu cell at (page, position) and returns the intent of the screen it starts, or null. */
	static Intent tapMenu(MainActivity main, int page, int position) {
		ScrollLayout pages = main.findViewById(R.id.scrollLayouts);
		GridView grid = pages.getChildAt(page).findViewById(R.id.layoutGridView);
		grid.performItemClick(grid.getChildAt(position), position, 0);
		return shadowOf(main).getNextStartedActivity();
	}

	/** Builds and shows the activity that the intent names, as the system would. */
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Writes a file of the given size under the served folder. */
	static void serve(String path, int size) throws IOException {
		File f = new File(WWW, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[size]);
	}

	/** Runs the main looper until the condition holds (background downloads post back to it). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
