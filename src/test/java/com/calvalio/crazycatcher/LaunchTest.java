/*
 * Checks what launching from the manifest sets up and what CrazyCatcher.exit tears down. After
 * launch, the application object is the CrazyCatcher instance with version 1.0 and channel uc. The
 * database opens for writing, the launched activity is the current one in the activity manager,
 * and MessageService has been started. exit finishes the activity, cancels all notifications and
 * stops MessageService.
 */
package com.calvalio.crazycatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calvalio.AppHarness;
import com.calvalio.service.MessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherStartsTheAppAndMessageService() throws Exception {
		Activity main = AppHarness.launch();

		assertSame(CrazyCatcher.getInstance(), RuntimeEnvironment.getApplication());
		assertEquals("1.0", CrazyCatcher.getAppVersionName());
		assertEquals("uc", CrazyCatcher.getAppChannel());
		// getWritableDatabase makes DBOpenHelper open or create the database file.
		assertNotNull(CrazyCatcher.getDBHelper().getWritableDatabase());
		assertSame(main, CrazyCatcher.getActivityMgr().getCurrentActivity());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MessageService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void exitFinishesActivitiesCancelsNotificationsAndStopsMessageService() throws Exception {
		Activity main = AppHarness.launch();
		// A notification is posted first, so the zero count afterwards shows that exit cancelled
		// it.
		CrazyCatcher.getSystemNotifier().showMessageNotification("t", "c");
		CrazyCatcher.exit();
		assertTrue(main.isFinishing());
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(MessageService.class.getName(), stopped.getComponent().getClassName());
	}
}
