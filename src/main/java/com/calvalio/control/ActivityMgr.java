/*
 * Tracks which activities are alive and which one is in the foreground, fed by the activities
 * themselves reporting lifecycle events through onCreate, onResume, onPause and onDestroy. Created
 * activities sit in a set that isActive searches by exact class and finishActivitys finishes and
 * empties. The current activity is cleared on pause, while the last one stays until that same
 * activity is destroyed.
 */
package com.calvalio.control;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class ActivityMgr {
	Context		mCtx;
	final Set<Activity>	mActivitys = new HashSet<Activity>();	
	Activity	mCurrentActivity = null;
	Activity	mLastActivity = null;
	
	public void init(Context ctx) {
		mCtx = ctx;
	}
	
	public boolean onCreate(Activity activity) {
		return mActivitys.add(activity);
	}
	
	public boolean onDestroy(Activity activity) {
		// Only the activity being destroyed can clear the last-activity slot, so a pause alone
		// keeps it reachable.
		if (mLastActivity == activity)
			mLastActivity = null;
		return mActivitys.remove(activity);
	}
	
	public boolean onResume(Activity activity) {
		mCurrentActivity = activity;
		mLastActivity = activity;
		return true;
	}
	
	public boolean onPause(Activity activity) {
		mCurrentActivity = null;
		return true;
	}
	
	public Activity getCurrentActivity() {
		return mCurrentActivity;
	}
	
	public Activity getLastActivity() {
		return mLastActivity;
	}
	
	public boolean isActive(Class<? extends Activity> clazz) {
		for (Activity activity : mActivitys) {
			// Exact class comparison, so a subclass of clazz does not count as active.
			if (activity.getClass() == clazz)
				return true;
		}
		return false;
	}
	
	public void finishActivitys() {
		for (Activity activity : mActivitys) {
			activity.finish();
		}
		// Cleared after finishing, since finish does not call onDestroy here synchronously to
		// empty the set.
		mActivitys.clear();
	}
}
