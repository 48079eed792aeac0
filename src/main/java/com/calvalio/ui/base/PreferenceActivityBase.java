/*
 * Base PreferenceActivity with the same lifecycle reporting as the other base classes: every
 * callback goes to AnalyticAgent and is logged with the concrete class name, but CrazyCatcher's
 * activity manager is not notified. onPostCreate is posted to the main looper from onCreate, so
 * subclasses can run setup after their own onCreate completes.
 */
package com.calvalio.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.calvalio.analytic.AnalyticAgent;

/**
 * PreferenceActivity's older API is deprecated, so the warning is suppressed for the whole class.
 */
@SuppressWarnings("deprecation")
public class PreferenceActivityBase extends PreferenceActivity {
	protected void onPostCreate() {}
	
	/**
	 * Shared static main-looper Handler, so the deferred hook always runs on the UI thread.
	 */
	private static final Handler sHandher = new Handler(Looper.getMainLooper());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticAgent.onCreate(this);
		Log.d("CrazyCatcher", "onCreate " + this.getClass().getSimpleName());
		// Queued behind the rest of the current onCreate, so the hook runs only after the
		// subclass's creation code has finished.
		sHandher.post(new Runnable() { @Override
			public void run() {
				onPostCreate(); }});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AnalyticAgent.onDestroy(this);
		Log.d("CrazyCatcher", "onDestroy " + this.getClass().getSimpleName());
	}
	
	@Override  
	protected void onPause() {
		super.onPause();
		AnalyticAgent.onPause(this);
		Log.d("CrazyCatcher", "onPause " + this.getClass().getSimpleName());
    }
	
	@Override  
	protected void onResume() {
        super.onResume();
        AnalyticAgent.onResume(this);
        Log.d("CrazyCatcher", "onResume " + this.getClass().getSimpleName());
    }

	@Override  
	protected void onStart() {
        super.onStart();
        AnalyticAgent.onStart(this);
        Log.d("CrazyCatcher", "onStart " + this.getClass().getSimpleName());
    }
	
	@Override  
	protected void onStop() {  
        super.onStop();
        AnalyticAgent.onStop(this);
        Log.d("CrazyCatcher", "onStop " + this.getClass().getSimpleName());
    }
}
