// Stand-in for Umeng's analytics agent (a remote service that can't be had here): each call that
// AnalyticAgent makes is logged under the tag "MobclickAgent" instead of being sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig");
	}

	public static void onError(Context context) {
		Log.i(TAG, "onError");
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "onEvent " + eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, int acc) {
		Log.i(TAG, "onEvent " + eventId + " x" + acc);
	}

	public static void onEvent(Context context, String eventId, String label, int acc) {
		Log.i(TAG, "onEvent " + eventId + " " + label + " x" + acc);
	}
}
