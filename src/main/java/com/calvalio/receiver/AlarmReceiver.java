/*
 * Turns an alarm broadcast into a message notification titled with the app's name, posted through
 * the shared SystemNotifier, unless the alarm arrived late.
 */
package com.calvalio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.agent.android.crazywawacn.uc.R;
import com.calvalio.control.SystemNotifier;
import com.calvalio.crazycatcher.CrazyCatcher;

public class AlarmReceiver extends BroadcastReceiver{

	public static final String LOG_TAG = "AlarmReceiver" ;
	@Override
	public void onReceive(Context ctx, Intent intent) {
		long current = System.currentTimeMillis();
		String appName = ctx.getString(R.string.app_name) ;
		int type = intent.getIntExtra("type", -1) ;
		// A missing fireTime defaults to -1, which the check below treats as on time. With
		// fireTime 10:00:00, a receipt at 10:00:45 is 45000 ms late and is shown, while 10:01:30
		// is 90000 ms late and is dropped.
		long fireTime = intent.getLongExtra("fireTime", -1) ;
		String content = intent.getStringExtra("content");
		Log.i(LOG_TAG , "current:" + current + " ,type:" + type + " ,fireTime:" + fireTime + " ,content:" + content) ;
		// skip notifications that fire more than a minute late
		if(fireTime <= 0 || (current - fireTime) <= (1 * 60 * 1000)){
			CrazyCatcher.getSystemNotifier().showMessageNotification(appName, content, type, SystemNotifier.ID_NOTIFICATION);
		}
	}
}
