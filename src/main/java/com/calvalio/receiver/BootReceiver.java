/*
 * Starts MessageService once the device finishes booting. Any other broadcast delivered here is
 * only logged, as an intent URI, on entry and exit.
 */
package com.calvalio.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calvalio.service.MessageService;

public class BootReceiver extends BroadcastReceiver {

	static final String LOG_TAG = "BootReceiver";

	@Override
	public void onReceive(Context ctx, Intent intent) {
		Log.i(LOG_TAG, "onReceive start:" + intent.toUri(Intent.URI_INTENT_SCHEME));

		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			Log.i(LOG_TAG, "before start MessageService") ;
			// startService returns the started component's name, or null when the service can't be
			// found, and the next log line records which.
			ComponentName comName = ctx.startService(new Intent(ctx, MessageService.class));
			Log.i(LOG_TAG, "after start MessageService: " + comName) ;
		}

		Log.i(LOG_TAG, "onReceive end:" + intent.toUri(Intent.URI_INTENT_SCHEME));
	}
}
