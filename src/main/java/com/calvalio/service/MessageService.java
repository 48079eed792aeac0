/*
 * Bound service that, once started, polls the server on the main thread for new user and system
 * messages and raises a notification for the first message of each response. onCreate builds
 * mHandler. onStart cancels anything pending and posts a Runnable that first runs after 5 seconds
 * and then reposts itself every 5 minutes. onDestroy removes all pending callbacks, which ends the
 * loop. The first system message of each poll is also stored as JSON in the package-named
 * SharedPreferences under NEW_SYS_MESSAGE. Clients in the same process bind through LocalBinder to
 * reach the instance directly.
 */
package com.calvalio.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.calvalio.common.CalvalioResult;
import com.calvalio.control.SystemNotifier;
import com.calvalio.crazycatcher.CrazyCatcher;
import com.calvalio.json.JsonMapping;
import com.calvalio.json.JsonUtil;
import com.calvalio.model.Message;
import com.calvalio.rpc.CalvalioAPI;
import com.calvalio.rpc.RPC;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MessageService extends Service {

    static final String LOG_TAG = "MessageService";

    /**
     * Preference key that saveNewSysMessage writes. Readers must use this key and the preferences
     * file named after the package.
     */
    public static final String NEW_SYS_MESSAGE = "setting_mgr.new_sys_message";
    
    /**
     * Created in onCreate without a looper argument, so it runs on the service's main thread;
     * onStart and onDestroy depend on onCreate having run first.
     */
    Handler mHandler;

    IBinder mBinder = new LocalBinder();

    /**
     * Hands the service object itself to bound clients so they can call its public methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public MessageService getService() {
            return MessageService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(LOG_TAG, "onCreate");
        mHandler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(LOG_TAG, "onDestroy");
        // A null token removes every pending Runnable, so the self-rescheduling poll cycle stops
        // here.
        mHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Overwrites any previous value under NEW_SYS_MESSAGE, so only one message is kept. A null
     * message is ignored, and any exception from serialising or storing is swallowed, so callers
     * get no sign of failure. commit writes synchronously on the calling thread.
     */
    public void saveNewSysMessage(Message msg) {
    	if(msg!=null) {
    		try {
    			JSONObject m = JsonUtil.toJSONObjObject(msg);
    			SharedPreferences sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        		SharedPreferences.Editor editor = sp.edit();
        		editor.putString(NEW_SYS_MESSAGE, m.toString());
        		editor.commit(); 
    		}catch(Exception e) { }
    	}
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(LOG_TAG, "onStart");
        // Poll for new user and system messages, first after 5 seconds, then every 5 minutes; a
        // new start replaces the running cycle
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i(LOG_TAG, "cycle start");
				CalvalioAPI.Message.loadUserNewMessage(new RPC.Callback() {
					@Override
					public void onStart() {}
					@Override
					public void onSuccess(JSONObject res, Header[] headers) {
						try {
							Log.i(LOG_TAG, res.toString());
							// Only a code equal to CalvalioResult.OK is handled. Any other response
							// is logged and dropped.
							int code = res.getInt("code");
							if(code==CalvalioResult.OK.code) {
								JSONArray msgs = res.getJSONArray("data");
								List<Message> ms = new ArrayList<Message>();
								// Entries that JsonMapping maps to null are skipped, but an
								// element that is not an object throws and drops the whole
								// response into the catch.
								for(int index=0; index<msgs.length(); index++) {
									JSONObject obj = msgs.getJSONObject(index);
									Message m = JsonMapping.getInstance().fromJson(obj, Message.class);
									if(m!=null) {
										ms.add(m);
									}
								}
								
								// Only the first mapped message is shown; for example, three new
								// messages produce a single notification with the first one's
								// title and content.
								if(ms.size()>0) {
									Message m = ms.get(0);
									SystemNotifier sn = CrazyCatcher.getSystemNotifier();
									sn.showMessageNotification(m.getTitle(), m.getContent());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onCancelled() {}
					@Override
					public void onFailure(String msg) {
						Log.i(LOG_TAG, msg);
					}});
				
				// Handled like the user-message request, except that the first message is also
				// persisted and is shown with an empty title and its message type.
				CalvalioAPI.Message.loadUserNewSysMessage(true, new RPC.Callback() {
					@Override
					public void onStart() {}
					@Override
					public void onSuccess(JSONObject res, Header[] headers) {
						try {
							Log.i(LOG_TAG, res.toString());
							int code = res.getInt("code");
							if(code==CalvalioResult.OK.code) {
								JSONArray msgs = res.getJSONArray("data");
								List<Message> ms = new ArrayList<Message>();
								for(int index=0; index<msgs.length(); index++) {
									JSONObject obj = msgs.getJSONObject(index);
									Message m = JsonMapping.getInstance().fromJson(obj, Message.class);
									if(m!=null) {
										ms.add(m);
									}
								}
								
								if(ms.size()>0) {
									Message m = ms.get(0);
									saveNewSysMessage(m);
									SystemNotifier sn = CrazyCatcher.getSystemNotifier();
									// A null message type is passed as -1, and the fixed
									// ID_NOTIFICATION id is used for this notification.
									sn.showMessageNotification("", m.getContent(), m.getMsgType()!=null?m.getMsgType():-1, SystemNotifier.ID_NOTIFICATION);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onCancelled() {}
					@Override
					public void onFailure(String msg) {
						Log.i(LOG_TAG, msg);
					}});
				
				// Rescheduling here rather than in the callbacks queues the next cycle even when a
				// request ends in onFailure or an exception.
				mHandler.postDelayed(this, 5*60*1000);
				Log.i(LOG_TAG, "cycle end");
			}
		}, 5*1000);
     }
}
