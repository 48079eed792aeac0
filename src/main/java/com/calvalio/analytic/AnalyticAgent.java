/*
 * Forwards app lifecycle and user-flow events to the Umeng MobclickAgent analytics library,
 * catching any Exception a call throws and printing its stack trace so analytics failures never
 * reach the caller. onCreate, onDestroy, onStart and onStop have empty bodies, so only onResume,
 * onPause, onError and the onEvent overloads call the library. The nested Mining, Login, Register
 * and BindMobile classes each send one fixed event id and pass a fixed label per step through
 * onEvent(context, eventId, label). Event lists those ids as constants, though the nested classes
 * write the same ids as literals.
 */
package com.calvalio.analytic;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticAgent {
	public static void onCreate(Context context) {
	}

	public static void onDestroy(Context context) {
	}

	/**
	 * Meant to be paired with onPause from the same Activity, since the library measures sessions
	 * from the matching resume and pause calls.
	 */
	public static void onResume(Context context) {
		try {
			MobclickAgent.onResume(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onPause(Context context) {
		try {
			MobclickAgent.onPause(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onStart(Context context) {
	}

	public static void onStop(Context context) {
	}

	/**
	 * Two separate try blocks make sure a failure while refreshing the online configuration does
	 * not stop error reporting from being enabled.
	 */
	public static void onError(Context context) {
		try {
			MobclickAgent.updateOnlineConfig(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			MobclickAgent.onError(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records a bare event with no label; reports count it apart from the labelled calls with the
	 * same id.
	 */
	public static void onEvent(Context context, String eventId) {
		try {
			MobclickAgent.onEvent(context, eventId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every nested helper class ends up here, with its flow name as eventId and the step name as
	 * label.
	 */
	public static void onEvent(Context context, String eventId, String label) {
		try {
			MobclickAgent.onEvent(context, eventId, label);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The int argument goes to the library's int overload unchanged; with eventId "mining" and acc
	 * 3, one call is recorded with the value 3.
	 */
	public static void onEvent(Context context, String eventId, int acc) {
		try {
			MobclickAgent.onEvent(context, eventId, acc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Combines a label with the int value, so the same label can be counted with different values.
	 */
	public static void onEvent(Context context, String eventId, String label, int acc) {
		try {
			MobclickAgent.onEvent(context, eventId, label, acc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every method sends eventId "mining", and the label is the literal shown in each call rather
	 * than the method name, so onDriveAwayStart reports "DriverAwayStart" and onAdRpStart reports
	 * "AddRpStart". Changing one of these literals would split that step's data in the reports
	 * across two labels.
	 */
	public static class Mining {
		public static void onMiningStart(Context context) {
			AnalyticAgent.onEvent(context, "mining", "MiningStart");
		}

		public static void onMiningFailure(Context context) {
			AnalyticAgent.onEvent(context, "mining", "MiningFailure");
		}

		public static void onMiningSuccess(Context context) {
			AnalyticAgent.onEvent(context, "mining", "MiningSuccess");
		}

		public static void onMiningCancelled(Context context) {
			AnalyticAgent.onEvent(context, "mining", "MiningCancelled");
		}

		public static void onDriveAwayStart(Context context) {
			AnalyticAgent.onEvent(context, "mining", "DriverAwayStart");
		}

		public static void onDriveAwaySuccess(Context context) {
			AnalyticAgent.onEvent(context, "mining", "DriverAwaySuccess");
		}

		public static void onDriveAwayFailure(Context context) {
			AnalyticAgent.onEvent(context, "mining", "DriverAwayFailure");
		}

		public static void onDriveAwayCancelled(Context context) {
			AnalyticAgent.onEvent(context, "mining", "DriverAwayCancelled");
		}

		public static void onCheckTreasureStart(Context context) {
			AnalyticAgent.onEvent(context, "mining", "CheckTreasureStart");
		}

		public static void onCheckTreasureFailure(Context context) {
			AnalyticAgent.onEvent(context, "mining", "CheckTreasureFailure");
		}

		public static void onCheckTreasureCancelled(Context context) {
			AnalyticAgent.onEvent(context, "mining", "CheckTreasureCancelled");
		}

		public static void onCheckTreasureSuccess(Context context) {
			AnalyticAgent.onEvent(context, "mining", "CheckTreasureSuccess");
		}

		public static void onGetTreasureStart(Context context) {
			AnalyticAgent.onEvent(context, "mining", "GetTreasureStart");
		}

		public static void onGetTreasureFailure(Context context) {
			AnalyticAgent.onEvent(context, "mining", "GetTreasureFailure");
		}

		public static void onGetTreasureCancelled(Context context) {
			AnalyticAgent.onEvent(context, "mining", "GetTreasureCancelled");
		}

		public static void onGetTreasureSuccess(Context context) {
			AnalyticAgent.onEvent(context, "mining", "GetTreasureSuccess");
		}

		public static void onGetFieldsStart(Context context) {
			AnalyticAgent.onEvent(context, "mining", "GetFieldsStart");
		}

		public static void onGetFieldsFailure(Context context) {
			AnalyticAgent.onEvent(context, "mining", "GetFieldsFailure");
		}

		public static void onGetFieldsCancelled(Context context) {
			AnalyticAgent.onEvent(context, "mining", "GetFieldsCancelled");
		}

		public static void onGetFieldsSuccess(Context context) {
			AnalyticAgent.onEvent(context, "mining", "GetFieldsSuccess");
		}

		public static void onAdRpStart(Context context) {
			AnalyticAgent.onEvent(context, "mining", "AddRpStart");
		}

		public static void onAdRpFailure(Context context) {
			AnalyticAgent.onEvent(context, "mining", "AddRpFailure");
		}

		public static void onAdRpCancelled(Context context) {
			AnalyticAgent.onEvent(context, "mining", "AddRpCancelled");
		}

		public static void onAdRpSuccess(Context context) {
			AnalyticAgent.onEvent(context, "mining", "AddRpSuccess");
		}

		public static void onStopMiningStart(Context context) {
			AnalyticAgent.onEvent(context, "mining", "StopMiningStart");
		}

		public static void onStopMiningFailure(Context context) {
			AnalyticAgent.onEvent(context, "mining", "StopMiningFailure");
		}

		public static void onStopMiningCancelled(Context context) {
			AnalyticAgent.onEvent(context, "mining", "StopMiningCancelled");
		}

		public static void onStopMiningSuccess(Context context) {
			AnalyticAgent.onEvent(context, "mining", "StopMiningSuccess");
		}
	}

	/**
	 * Labels are case-sensitive in reports, so "Weibo" and "tweibo" stay distinct from each other
	 * and from any other casing.
	 */
	public static class Login {
		public static void onStart(Context context) {
			AnalyticAgent.onEvent(context, "Login", "Start");
		}

		public static void onSuccess(Context context) {
			AnalyticAgent.onEvent(context, "Login", "Success");
		}

		public static void onFailure(Context context) {
			AnalyticAgent.onEvent(context, "Login", "Failure");
		}

		public static void onCancelled(Context context) {
			AnalyticAgent.onEvent(context, "Login", "Cancelled");
		}

		/**
		 * The Auto* labels keep automatic logins apart from the manual
		 * Start/Success/Failure/Cancelled set.
		 */
		public static void onAutoStart(Context context) {
			AnalyticAgent.onEvent(context, "Login", "AutoStart");
		}

		public static void onAutoSuccess(Context context) {
			AnalyticAgent.onEvent(context, "Login", "AutoSuccess");
		}

		public static void onAutoFailure(Context context) {
			AnalyticAgent.onEvent(context, "Login", "AutoFailure");
		}

		public static void onAutoCancelled(Context context) {
			AnalyticAgent.onEvent(context, "Login", "AutoCancelled");
		}

		public static void onWeiboLogin(Context context) {
			AnalyticAgent.onEvent(context, "Login", "Weibo");
		}

		public static void onTweiboLogin(Context context) {
			AnalyticAgent.onEvent(context, "Login", "tweibo");
		}
	}

	/**
	 * Uses the same four outcome labels as Login, so the two flows can be compared step by step
	 * under their own ids.
	 */
	public static class Register {
		public static void onStart(Context context) {
			AnalyticAgent.onEvent(context, "Register", "Start");
		}

		public static void onSuccess(Context context) {
			AnalyticAgent.onEvent(context, "Register", "Success");
		}

		public static void onFailure(Context context) {
			AnalyticAgent.onEvent(context, "Register", "Failure");
		}

		public static void onCancelled(Context context) {
			AnalyticAgent.onEvent(context, "Register", "Cancelled");
		}
	}

	public static class BindMobile {
		public static void onStart(Context context) {
			AnalyticAgent.onEvent(context, "BindMobile", "Start");
		}

		public static void onSuccess(Context context) {
			AnalyticAgent.onEvent(context, "BindMobile", "Success");
		}

		public static void onFailure(Context context) {
			AnalyticAgent.onEvent(context, "BindMobile", "Failure");
		}

		public static void onCancelled(Context context) {
			AnalyticAgent.onEvent(context, "BindMobile", "Cancelled");
		}

		/**
		 * "Completed" is a separate label from "Success"; the two are counted independently.
		 */
		public static void onCompleted(Context context) {
			AnalyticAgent.onEvent(context, "BindMobile", "Completed");
		}
	}

	/**
	 * These values equal the literals that the nested classes pass as eventId, so a caller can use
	 * them to match events recorded here.
	 */
	public static class Event {
		public static final String MINING = "mining";
		public static final String LOGIN = "Login";
		public static final String REGISTER = "Register";
		public static final String BIND_MOBILE = "BindMobile";
	}
}
