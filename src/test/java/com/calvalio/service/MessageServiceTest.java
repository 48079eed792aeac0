package com.calvalio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calvalio.AppHarness;
import com.calvalio.control.SystemNotifier;
import com.calvalio.receiver.AlarmReceiver;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Message polling by MessageService, its start at boot, and alarm notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
	final Application app = RuntimeEnvironment.getApplication();
	final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@After
	public void stop() throws Exception {
		AppHarness.stopServer();
	}

	static Intent launchIntent(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	static long answers(String part) {
		return AppHarness.logs("MessageService").stream().filter(m -> m.contains(part)).count();
	}

	void startServiceAndPoll() throws Exception {
		Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(0, shadowOf(nm).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void pollingShowsNewMessagesAndSystemMessagesOnce() throws Exception {
		AppHarness.startServer();
		startServiceAndPoll();
		AppHarness.waitFor(() -> shadowOf(nm).getNotification(SystemNotifier.ID_MESSAGE) != null
				&& shadowOf(nm).getNotification(SystemNotifier.ID_NOTIFICATION) != null);

		Notification user = shadowOf(nm).getNotification(SystemNotifier.ID_MESSAGE);
		assertEquals("你抓到的娃娃已经寄出", user.tickerText.toString());
		assertEquals("抓到娃娃啦", launchIntent(user).getStringExtra("title"));
		Notification sys = shadowOf(nm).getNotification(SystemNotifier.ID_NOTIFICATION);
		assertEquals("今晚22点维护", sys.tickerText.toString());
		assertEquals(3, launchIntent(sys).getIntExtra("type", 0));
		String saved = app.getSharedPreferences(app.getPackageName(), 0).getString(MessageService.NEW_SYS_MESSAGE, null);
		assertEquals("今晚22点维护", new JSONObject(saved).getString("content"));

		// five minutes on: the user's unread messages again, the system message read already
		nm.cancelAll();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		AppHarness.waitFor(() -> shadowOf(nm).getNotification(SystemNotifier.ID_MESSAGE) != null
				&& answers("\"data\":[]") == 1);
		assertNull(shadowOf(nm).getNotification(SystemNotifier.ID_NOTIFICATION));
	}

	@Test
	public void oneCyclePerServiceAndNoneAfterDestroy() {
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create()
				.startCommand(0, 1).startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, answers("cycle start"));
		service.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertEquals(1, answers("cycle start"));
	}

	@Test
	public void answerNotOkShowsNothing() throws Exception {
		AppHarness.startServer("session.required=true");
		startServiceAndPoll();
		AppHarness.waitFor(() -> answers("not logged in") == 2);
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void bootCompletedAloneStartsTheService() {
		app.sendBroadcast(new Intent("android.intent.action.USER_PRESENT"));
		AppHarness.idle();
		assertNull(shadowOf(app).getNextStartedService());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHarness.idle();
		assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	void alarm(String content, Long firedMillisAgo) {
		Intent intent = new Intent(app, AlarmReceiver.class).putExtra("type", 7).putExtra("content", content);
		if (firedMillisAgo != null)
			intent.putExtra("fireTime", System.currentTimeMillis() - firedMillisAgo);
		app.sendBroadcast(intent);
		AppHarness.idle();
	}

	@Test
	public void alarmShowsUnlessMoreThanAMinuteLate() {
		alarm("late", 90 * 1000L);
		assertEquals(0, shadowOf(nm).size());
		alarm("on time", 30 * 1000L);
		Notification n = shadowOf(nm).getNotification(SystemNotifier.ID_NOTIFICATION);
		assertNotNull(n);
		assertEquals("on time", n.tickerText.toString());
		assertEquals(7, launchIntent(n).getIntExtra("type", 0));
		alarm("whenever", null);
		assertEquals("whenever", shadowOf(nm).getNotification(SystemNotifier.ID_NOTIFICATION).tickerText.toString());
		assertEquals(1, shadowOf(nm).size());
	}
}
