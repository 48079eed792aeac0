/*
 * Does one end-to-end run. It starts the server, launches from the manifest, prints the app
 * version and channel, and calls checkUpdate as a manual check. It then waits until either an
 * update dialog appears or something is logged under the Unity tag. What appeared is printed
 * rather than asserted: the dialog text and buttons, the latest toast, each notification's ticker
 * and the Unity log lines. The server is stopped in finally even if a step throws.
 */
package com.calvalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.calvalio.cmd.CalvalioCmd;
import com.calvalio.crazycatcher.CrazyCatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric (mvn -q test -Dtest=StartApp): with the stand-in API server
 * running, the launcher starts from the manifest, the game asks for an update check, and what
 * shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		AppHarness.startServer();
		try {
			Activity main = AppHarness.launch();
			System.out.println("started " + CrazyCatcher.getInstance().getClass().getSimpleName() + " "
					+ CrazyCatcher.getAppVersionName() + " (" + CrazyCatcher.getAppChannel() + "), launcher "
					+ main.getClass().getName());
			CalvalioCmd.checkUpdate(main, true);
			// Either outcome ends the wait: CheckUpdateTest shows a dialog when the server offers
			// a newer version and a Unity message otherwise.
			AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					|| !AppHarness.logs("Unity").isEmpty());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null)
				System.out.println("dialog: " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage()
						+ "\n[" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
						+ dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
			if (ShadowToast.getTextOfLatestToast() != null)
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
			for (Notification n : shadowOf(nm).getAllNotifications())
				System.out.println("notification: " + n.tickerText);
			for (String msg : AppHarness.logs("Unity"))
				System.out.println("Unity: " + msg);
		} finally {
			AppHarness.stopServer();
		}
	}
}
