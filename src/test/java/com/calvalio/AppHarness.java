/*
 * Runs the API server from stubs/server as a separate Java process and drives the app the way
 * Android would under Robolectric. startServer has to run before any step that talks to port 8085,
 * and stopServer after it. sServer holds the one running process, and startServer stops an earlier
 * one first. launch, idle and waitFor run the main looper so posted work and callbacks from
 * background HTTP threads get delivered. logs reads what the app wrote to Robolectric's log under
 * a tag.
 */
package com.calvalio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Runs the stand-in API server from stubs/server and drives the app as Android would. */
public class AppHarness {
	static final String DATA = "stubs/server/api-data.properties";
	/**
	 * The one server process shared across calls; null when none runs.
	 */
	static Process sServer;

	/** Starts stubs/server/ApiServer.java on its data file, with the given key=value pairs changed
	 * (an empty value removes the key). */
	public static void startServer(String... overrides) throws Exception {
		stopServer();
		Properties data = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(DATA), StandardCharsets.UTF_8)) {
			data.load(in);
		}
		for (String kv : overrides) {
			// Each override must contain '='. The limit of 2 keeps any further '=' in the value,
			// so "a=b=c" sets a to "b=c".
			String[] p = kv.split("=", 2);
			if (p[1].isEmpty())
				data.remove(p[0]);
			else
				data.setProperty(p[0], p[1]);
		}
		// The edited data goes to a temp file, so the data file under stubs/server stays
		// unchanged.
		File file = File.createTempFile("api-data", ".properties");
		file.deleteOnExit();
		try (OutputStream out = new FileOutputStream(file)) {
			data.store(out, null);
		}
		String java = System.getProperty("java.home") + "/bin/java";
		// Runs the source file with the current JDK's java launcher; server output is discarded,
		// not read.
		sServer = new ProcessBuilder(java, "stubs/server/ApiServer.java", file.getPath())
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		long end = System.currentTimeMillis() + 30000;
		// Polls every 100 ms until a TCP connect succeeds, and gives up after 30 s or as soon as
		// the process has exited.
		while (true) {
			try (Socket s = new Socket("127.0.0.1", 8085)) {
				return;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end || !sServer.isAlive())
					throw new IllegalStateException("the stand-in API server did not start");
				Thread.sleep(100);
			}
		}
	}

	public static void stopServer() throws Exception {
		if (sServer != null) {
			sServer.destroy();
			// Waits for the process to end, so a following startServer does not meet the old
			// server on the port.
			sServer.waitFor();
			sServer = null;
		}
	}

	/** Starts the activity that the package's launch intent names, as the launcher does. */
	public static Activity launch() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class comes from the launch intent, so the test follows the manifest
		// instead of naming an activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds, while background work (HTTP) goes on. */
	public static void waitFor(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// Each round drains the main looper, then sleeps 20 ms so background threads can progress;
		// after 20 s the test fails.
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			idle();
			Thread.sleep(20);
		}
	}

	public static List<String> logs(String tag) {
		List<String> msgs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			msgs.add(item.msg);
		return msgs;
	}
}
