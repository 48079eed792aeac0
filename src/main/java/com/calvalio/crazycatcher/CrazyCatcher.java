/*
 * An Application subclass that publishes itself and the app-wide helpers through static fields, so
 * any code can reach the update control, notifier, activity manager and database helper without
 * passing a context. onCreate wires them up once: it records the instance, initialises each helper
 * with it and opens the ORMLite helper. The static getters for version, channel and paths read
 * through that recorded instance, so they rely on onCreate having run. It also compares version
 * strings for the update check and shuts the app down by finishing tracked activities, clearing
 * notifications and stopping the message service.
 */
package com.calvalio.crazycatcher;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.agent.android.crazywawacn.uc.R;
import com.calvalio.control.ActivityMgr;
import com.calvalio.control.SystemNotifier;
import com.calvalio.control.UpdateControl;
import com.calvalio.db.DBOpenHelper;
import com.calvalio.service.MessageService;
import com.calvalio.util.FileUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;

public class CrazyCatcher extends Application {
	private static Context						mCtx;
	private static CrazyCatcher					mCrazyCatcher;
	private static DBOpenHelper					mDBHelper;
	private static final UpdateControl			mUpdateControl = new UpdateControl();
	private static final SystemNotifier			mSystemNotifier = new SystemNotifier();
	private static final ActivityMgr			mActivityMgr = new ActivityMgr();
	
	public static DBOpenHelper getDBHelper() {
		// Fallback only; onCreate normally opens the helper already, so this returns the stored
		// one.
		if (mDBHelper == null)
			mDBHelper = OpenHelperManager.getHelper(mCrazyCatcher, DBOpenHelper.class);
		return mDBHelper;
	}
	
	public static UpdateControl getUpdateControl() {
		return mUpdateControl;
	}
	
	public static SystemNotifier getSystemNotifier() {
		return mSystemNotifier;
	}
	
	public static ActivityMgr getActivityMgr() {
		return mActivityMgr;
	}
	
	public static CrazyCatcher getInstance() {
		return mCrazyCatcher;
	}
	
	@Override
	public void onCreate() {
		mCtx = this;
		mCrazyCatcher = this;
		mUpdateControl.init(this);
		// Opened eagerly, after the update control is initialised and before the notifier and
		// activity manager.
		mDBHelper = OpenHelperManager.getHelper(mCrazyCatcher, DBOpenHelper.class);
		mSystemNotifier.init(this);
		mActivityMgr.init(this);
	}
	
	public static String getAppVersionName() {
		String versionName = null;
		try {
			PackageManager pm = CrazyCatcher.getInstance().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(CrazyCatcher.getInstance().getPackageName(), 0);
			versionName = pi.versionName;
			// Null or blank version names become empty text, as does any lookup failure below.
			if (versionName == null || versionName.length() <= 0)
				return "";
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "";
		}
		return versionName;
	}
	
	public static int getAppVersionCode() {
		// Stays 0 if the package lookup fails.
		int versionCode = 0;
		try {
			PackageManager pm = CrazyCatcher.getInstance().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(CrazyCatcher.getInstance().getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static String getAppChannel() {
		// Returns null until onCreate has stored the context.
		return mCtx != null ? mCtx.getString(R.string.app_channel) : null;
	}
	
	public static String getAppPath() {
		File externalDir = Environment.getExternalStorageDirectory();
		// Under the external storage root; makeDir runs on each call so the folder exists before
		// use.
		String path = externalDir.getAbsolutePath() + "/calvalio/crazycatcher";
		FileUtil.makeDir(path);
		return path;
	}
	
	public static String getCalvalioPackageName() {
		return mCtx.getPackageName();
	}
	
	public static String getUpdateApkPath() {
		// A subfolder of the app path, which getAppPath creates first.
		String path = getAppPath() + "/update/apk";
		FileUtil.makeDir(path);
		return path;
	}
	
	public static boolean isOutdated(String newVersion) {
		// Stays false whenever parsing fails, so a bad version never triggers an update.
		boolean outdated = false;
		String versinoCurrent = getAppVersionName();
		try {
			// Compared part by part as numbers, so 1.10 is newer than 1.9 and 1.0.1 than 1.0.
			String[] curV = versinoCurrent.split("\\.");
			String[] newV = newVersion.split("\\.");
			for (int i = 0; i < Math.max(curV.length, newV.length); i++) {
				// Missing parts count as 0, so 1.2 against 1.2.0 is equal and not outdated; a part
				// like 0-beta, or the empty fallback version, makes parseInt throw and leaves
				// false.
				int cur = i < curV.length ? Integer.parseInt(curV[i]) : 0;
				int nw = i < newV.length ? Integer.parseInt(newV[i]) : 0;
				if (cur != nw) {
					outdated = cur < nw;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outdated;
	}
	
	public static void stopServices() {
		mCtx.stopService(new Intent(mCtx, MessageService.class));
	}
	
	public static void exit(boolean autoLogin) {	
		// Finishes tracked activities first, then cancels every notification of the app, then
		// stops the message service.
		mActivityMgr.finishActivitys();
		NotificationManager nm = (NotificationManager)mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		stopServices();
	}
	
	public static void exit() {
		exit(false);
	}
	
	public String getApiUrl() {
		return getString(R.string.api_url);
	}
	
	public String getSessionId() {
		// Reads the Cookie value from preferences named after the package; returns empty text when
		// none was saved.
		SharedPreferences sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		return sp.getString("Cookie", "");
	}
}
