/*
 * Posts status-bar notifications of two kinds: message notifications that reopen the launcher
 * activity with their payload attached, and one reusable notification showing update-download
 * progress. init must run first, since it stores the context and builds the download notification,
 * its progress layout and its tap intent. Message notifications are built fresh on each call and
 * keyed by id, so showing again with the same id replaces the earlier one and hiding cancels it.
 * The download notification is shared state: progress updates change its bar and repost it under
 * ID_DOWNLOAD_UPDATE, throttled to steps of ten, and hiding it resets the throttle.
 */
package com.calvalio.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.widget.RemoteViews;

import com.agent.android.crazywawacn.uc.R;

public class SystemNotifier {
	public static final int ID_MESSAGE = 1;
	public static final int ID_DOWNLOAD_UPDATE = 2;
	public static final int ID_NOTIFICATION = 10;
	
	Context mCtx;
	/**
	 * Progress last pushed to the download notification; the throttle in
	 * updateDownloadUpdateNotification measures from this value.
	 */
	int mLastDownloadUpdateProgress = 0;
	
	/**
	 * Built once in init and reused, so every progress update edits the same RemoteViews before
	 * reposting.
	 */
	Notification mDownloadUpdateNotification;
	
	public void init(Context ctx) {
		mCtx = ctx;
		
		ApplicationInfo ai = mCtx.getApplicationInfo();
		String appName = mCtx.getString(R.string.app_name);
		String hint = appName + "安装包下载";
		mDownloadUpdateNotification = new Notification(ai.icon, hint, System.currentTimeMillis()); 
		mDownloadUpdateNotification.contentView = new RemoteViews(mCtx.getPackageName(), R.layout.notification_download_progress);
		// Max 100 with an initial value of 0, so progress is expected as a percentage.
		mDownloadUpdateNotification.contentView.setProgressBar(R.id.progress_download, 100, 0, false);
		String text = appName + "安装包下载中";
		mDownloadUpdateNotification.contentView.setTextViewText(R.id.text_download, text);
		PackageManager pm = mCtx.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(mCtx.getPackageName());
		if (intent != null) {
			// cloneFilter copies only the intent's matching fields and drops any extras before the
			// flags are set.
			intent = intent.cloneFilter();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			PendingIntent contentIntent = PendingIntent.getActivity(mCtx, 0, intent, 0);
			mDownloadUpdateNotification.contentIntent = contentIntent;
		}
	}
	
	public void showMessageNotification(String title, String content) {
		// Uses type -1 and the fixed ID_MESSAGE, so each default message replaces the previous
		// one.
		showMessageNotification(title, content, -1, ID_MESSAGE);
	}
	
	public void hideMessageNotification() {
		hideMessageNotification(ID_MESSAGE);
	}

	public void showMessageNotification(String title, String content, int type, int id) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notificationManager = (NotificationManager)mCtx.getSystemService(ns);
		ApplicationInfo ai = mCtx.getApplicationInfo();
		PackageManager pm = mCtx.getPackageManager();
		CharSequence appName = ai.loadLabel(pm);
		Notification messageNotification = new Notification(ai.icon, content, System.currentTimeMillis());
		messageNotification.sound = RingtoneManager.getActualDefaultRingtoneUri(mCtx, RingtoneManager.TYPE_NOTIFICATION);
		// Auto-cancel removes the notification once the user taps it.
		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		messageNotification.contentView = new RemoteViews(mCtx.getPackageName(), R.layout.notification_message);
		// The title view shows the app label; the title argument travels only in the intent
		// extras.
		messageNotification.contentView.setTextViewText(R.id.text_title, appName);
		messageNotification.contentView.setTextViewText(R.id.text_content, content);
		Intent intent = pm.getLaunchIntentForPackage(mCtx.getPackageName());
		if (intent != null) {
			intent = intent.cloneFilter();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.putExtra("type", type);
			intent.putExtra("title", title);
			intent.putExtra("content", content);
			// Using id as the request code keeps pending intents for different ids apart, and
			// FLAG_UPDATE_CURRENT puts the newest extras into a reused one.
			PendingIntent contentIntent = PendingIntent.getActivity(mCtx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			messageNotification.contentIntent = contentIntent;
		}
		// Posted even when the package has no launch intent, just without a tap action.
		notificationManager.notify(id, messageNotification);
	}
	
	public void hideMessageNotification(int id) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nm = (NotificationManager)mCtx.getSystemService(ns);
		nm.cancel(id);
	}
	
	public void showDownloadUpdateNotification(boolean show) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nm = (NotificationManager)mCtx.getSystemService(ns);
		if (show)
			nm.notify(ID_DOWNLOAD_UPDATE, mDownloadUpdateNotification);
		else {
			nm.cancel(ID_DOWNLOAD_UPDATE);
			// Resetting lets the next download post again from its first ten-point step.
			mLastDownloadUpdateProgress = 0;
		}
	}
	
	public void updateDownloadUpdateNotification(int progress) {
		// Reposting only on rises of ten or more: with 30 last pushed, 35 is dropped and 41 is
		// shown and becomes the new baseline; lower values are dropped until the notification is
		// hidden.
		if (progress - mLastDownloadUpdateProgress >= 10) {
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager notificationManager = (NotificationManager)mCtx.getSystemService(ns);
			mLastDownloadUpdateProgress = progress;
			mDownloadUpdateNotification.contentView.setProgressBar(R.id.progress_download, 100, progress, false);
			notificationManager.notify(ID_DOWNLOAD_UPDATE, mDownloadUpdateNotification);
		}
	}
	
	public void clearDownloadUpdateNotification() {
		showDownloadUpdateNotification(false);
	}
}
