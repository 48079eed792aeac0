/*
 * Follows the OK path of the update dialog from UpdateControl's download to the install intent,
 * and also covers the failure paths and the progress notification. The first test compares the
 * saved file with bytes fetched straight from the server, then checks the package-archive
 * ACTION_VIEW intent and the effects of CrazyCatcher.exit. The other tests check that a failed
 * download closes its progress dialog and that SystemNotifier redraws progress only in steps. They
 * also check that UpdateControl refuses a second download while one runs and that it reports a bad
 * URL.
 */
package com.calvalio.cmd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.agent.android.crazywawacn.uc.R;
import com.calvalio.AppHarness;
import com.calvalio.control.SystemNotifier;
import com.calvalio.control.UpdateControl;
import com.calvalio.crazycatcher.CrazyCatcher;
import com.calvalio.service.MessageService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** OK in the update dialog: download through UpdateControl and FileDownloader, then install. */
@RunWith(RobolectricTestRunner.class)
public class DownloadInstallTest {
	/**
	 * Points at the local server on port 8085; the file name at its end is the name the first test
	 * expects under getUpdateApkPath().
	 */
	static final String PACKAGE_URL = "http://127.0.0.1:8085/CrazyCatcherApiServer/update/acmeapp.1.1.apk";

	@After
	public void stop() throws Exception {
		AppHarness.stopServer();
	}

	@Test
	public void okDownloadsThePackageAndInstallsIt() throws Exception {
		// update.size sets how many bytes the server sends for the package, and 250000 is checked
		// against the fetched copy.
		AppHarness.startServer("update.version=1.1", "update.size=250000");
		Activity main = AppHarness.launch();
		// Clears the started-services record left by launch, so only services started after this
		// point are recorded.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		CalvalioCmd.checkUpdate(main, true);
		AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Installing is an activity start, so the wait ends once any activity intent has been
		// recorded.
		AppHarness.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

		File file = new File(CrazyCatcher.getUpdateApkPath(), "acmeapp.1.1.apk");
		byte[] sent;
		// Fetches the package again directly, giving the reference bytes for the saved file.
		try (InputStream in = new URL(PACKAGE_URL).openStream()) {
			sent = in.readAllBytes();
		}
		assertEquals(250000, sent.length);
		assertArrayEquals(sent, Files.readAllBytes(file.toPath()));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getPath(), install.getData().getPath());
		// then CrazyCatcher.exit: activities finished, notifications gone, MessageService stopped
		assertTrue(main.isFinishing());
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());
		assertEquals(MessageService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void failedDownloadClosesTheProgressDialog() throws Exception {
		AppHarness.startServer();
		AlertDialog dialog = CheckUpdateTest.checkAndWaitForDialog();
		// Stopping the server between the dialog and the OK click makes the download itself fail.
		AppHarness.stopServer();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The progress dialog shows right after the click and has to close once the failure
		// arrives.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		AppHarness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Inflates the notification's RemoteViews to read the progress value actually shown.
	 */
	static int shownProgress(NotificationManager nm) {
		View view = shadowOf(nm).getNotification(SystemNotifier.ID_DOWNLOAD_UPDATE).contentView
				.apply(RuntimeEnvironment.getApplication(), null);
		return ((ProgressBar) view.findViewById(R.id.progress_download)).getProgress();
	}

	@Test
	public void progressNotificationMovesInStepsOfTenAndIsCleared() throws Exception {
		SystemNotifier sn = CrazyCatcher.getSystemNotifier();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		sn.showDownloadUpdateNotification(true);
		// Only some updates redraw: 9 leaves 0, 10 shows 10, 19 leaves 10 and 45 shows 45.
		sn.updateDownloadUpdateNotification(9);
		assertEquals(0, shownProgress(nm));
		sn.updateDownloadUpdateNotification(10);
		assertEquals(10, shownProgress(nm));
		sn.updateDownloadUpdateNotification(19);
		assertEquals(10, shownProgress(nm));
		sn.updateDownloadUpdateNotification(45);
		assertEquals(45, shownProgress(nm));
		sn.clearDownloadUpdateNotification();
		assertNull(shadowOf(nm).getNotification(SystemNotifier.ID_DOWNLOAD_UPDATE));
	}

	@Test
	public void secondDownloadWhileOneRunsAndBadUrlFail() throws Exception {
		AppHarness.startServer();
		UpdateControl uc = CrazyCatcher.getUpdateControl();
		final List<String> results = new ArrayList<String>();
		UpdateControl.DownloadCallback cb = new UpdateControl.DownloadCallback() {
			public void onSuccess(String url, String path) {
				results.add("success");
			}

			public void onFailure(String msg) {
				results.add(msg);
			}
		};
		String file = CrazyCatcher.getUpdateApkPath() + "/twice.apk";
		// The first call starts a download and returns true. The second, made while it runs,
		// returns false and reports failure through the callback. That is why two results arrive,
		// with the failure message first and success second.
		assertTrue(uc.download(PACKAGE_URL, file, cb));
		assertFalse(uc.download(PACKAGE_URL, file, cb));
		AppHarness.waitFor(() -> results.size() == 2);
		assertEquals("正在下载中", results.get(0));
		assertEquals("success", results.get(1));

		results.clear();
		// A URL without a scheme is still accepted, and the reported failure names it; afterwards
		// isDownloading is false again.
		assertTrue(uc.download("nowhere/acmeapp.apk", file, cb));
		AppHarness.waitFor(() -> !results.isEmpty());
		assertNotNull(results.get(0));
		assertTrue(results.get(0), results.get(0).contains("nowhere"));
		assertFalse(uc.isDownloading());
	}
}
