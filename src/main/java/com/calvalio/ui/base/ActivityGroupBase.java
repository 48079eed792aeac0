/*
 * Base ActivityGroup that reports each lifecycle callback to AnalyticAgent and logs it with the
 * concrete class name. Unlike ActivityBase, it does not notify CrazyCatcher's activity manager.
 * onCreate posts onPostCreate to the main looper so that subclasses get a hook that runs after
 * their own onCreate has returned.
 */
package com.calvalio.ui.base;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calvalio.analytic.AnalyticAgent;

public class ActivityGroupBase extends ActivityGroup {
	protected void onPostCreate() {}
	
	/**
	 * One static Handler bound to the main looper is shared by all instances, so the hook runs on
	 * the UI thread.
	 */
	private static final Handler sHandher = new Handler(Looper.getMainLooper());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticAgent.onCreate(this);
		Log.d("CrazyCatcher", "onCreate " + this.getClass().getSimpleName());
		// The deferral works because the main thread is busy finishing the subclass's onCreate
		// before it reaches this queued Runnable.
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
