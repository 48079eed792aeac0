/*
 * Runs CalvalioCmd.checkUpdate against the local API server with different update answers and
 * checks what reaches Unity and the user. Each test starts the server with its own overrides,
 * launches and waits through one of the two helpers, and stop ends the server afterwards. The
 * number after LoginCamera.appVersionUpdateFinish comes out as 0 when up to date, 1 when an
 * optional update is declined, 2 when a forced one is declined and 3 when the check fails.
 */
package com.calvalio.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.calvalio.AppHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** CalvalioCmd.checkUpdate as the Unity login scene calls it, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {
	@After
	public void stop() throws Exception {
		AppHarness.stopServer();
	}

	/**
	 * manual decides about outcome toasts: with true, the up-to-date and failed checks show a
	 * toast; with false, the failing check in answerWithoutVersionFailsWithThree shows none.
	 */
	static String checkAndWaitForUnity(boolean manual) throws Exception {
		Activity main = AppHarness.launch();
		CalvalioCmd.checkUpdate(main, manual);
		AppHarness.waitFor(() -> !AppHarness.logs("Unity").isEmpty());
		return AppHarness.logs("Unity").get(0);
	}

	/**
	 * Passes manual as false; DownloadInstallTest shows that a manual check brings up the same
	 * dialog.
	 */
	static AlertDialog checkAndWaitForDialog() throws Exception {
		Activity main = AppHarness.launch();
		CalvalioCmd.checkUpdate(main, false);
		AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void sameVersionIsUpToDate() throws Exception {
		AppHarness.startServer("update.version=1.0");
		assertEquals("LoginCamera.appVersionUpdateFinish 0", checkAndWaitForUnity(true));
		assertEquals("未检查到更新", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionAsksToDownloadAndCancelSendsOne() throws Exception {
		AppHarness.startServer("update.version=1.0.1", "update.desc=new scenes");
		AlertDialog dialog = checkAndWaitForDialog();
		assertEquals("new scenes\n是否下载更新并安装？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHarness.waitFor(() -> !AppHarness.logs("Unity").isEmpty());
		assertEquals("LoginCamera.appVersionUpdateFinish 1", AppHarness.logs("Unity").get(0));
	}

	@Test
	public void forcedVersionSaysImportantAndCancelSendsTwo() throws Exception {
		AppHarness.startServer("update.version=2.0", "update.desc=fixes", "update.force=true");
		AlertDialog dialog = checkAndWaitForDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("fixes\n此版本为重要版本"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHarness.waitFor(() -> !AppHarness.logs("Unity").isEmpty());
		assertEquals("LoginCamera.appVersionUpdateFinish 2", AppHarness.logs("Unity").get(0));
	}

	@Test
	public void serverDownFailsWithThree() throws Exception {
		// No server is started here, so the connection fails.
		assertEquals("LoginCamera.appVersionUpdateFinish 3", checkAndWaitForUnity(true));
		assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void answerWithoutVersionFailsWithThree() throws Exception {
		// An empty value removes update.version from the data, so the answer carries no version.
		AppHarness.startServer("update.version=");
		assertEquals("LoginCamera.appVersionUpdateFinish 3", checkAndWaitForUnity(false));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
