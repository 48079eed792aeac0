/*
 * Base Activity that reports each lifecycle callback to AnalyticAgent and writes a debug log line
 * naming the concrete subclass. Create, destroy, pause and resume are also forwarded to
 * CrazyCatcher's activity manager, while start and stop are not. onCreate posts onPostCreate to
 * the main looper, which gives subclasses a hook that runs after the current creation work has
 * finished.
 */
package com.calvalio.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calvalio.analytic.AnalyticAgent;
import com.calvalio.crazycatcher.CrazyCatcher;

public class ActivityBase extends Activity {
	/**
	 * Empty hook for subclasses to override; it is called once per onCreate, later on the main
	 * thread.
	 */
	protected void onPostCreate() {}
	
	/**
	 * One static Handler on the main looper serves every instance, so posted hooks always run on
	 * the UI thread.
	 */
	private static final Handler sHandher = new Handler(Looper.getMainLooper());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticAgent.onCreate(this);
		CrazyCatcher.getActivityMgr().onCreate(this);
		Log.d("CrazyCatcher", "onCreate " + this.getClass().getSimpleName());
		// Posting instead of calling directly defers the hook until the main thread finishes the
		// running onCreate, including the subclass's own code after its super call.
		sHandher.post(new Runnable() { @Override
			public void run() {
				onPostCreate(); }});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AnalyticAgent.onDestroy(this);
		CrazyCatcher.getActivityMgr().onDestroy(this);
		Log.d("CrazyCatcher", "onDestroy " + this.getClass().getSimpleName());
	}
	
	@Override  
	protected void onPause() {
		super.onPause();
		AnalyticAgent.onPause(this);
		CrazyCatcher.getActivityMgr().onPause(this);
		Log.d("CrazyCatcher", "onPause " + this.getClass().getSimpleName());
    }
	
	@Override  
	protected void onResume() {
        super.onResume();
        AnalyticAgent.onResume(this);
        CrazyCatcher.getActivityMgr().onResume(this);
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
