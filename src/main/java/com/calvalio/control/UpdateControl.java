/*
 * Runs the app-update flow in two stages: check asks the server for the latest version and tells a
 * CheckCallback whether the installed one is current or outdated, and download fetches a file and
 * relays its events to a DownloadCallback. The pending check task and download task are held in
 * fields and cleared in each terminal callback, so isChecking, isDownloading and isRunning report
 * work in flight. Only one download may run at a time; a second request fails asynchronously.
 */
package com.calvalio.control;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.calvalio.crazycatcher.CrazyCatcher;
import com.calvalio.rpc.CalvalioAPI;
import com.calvalio.rpc.RPC;
import com.calvalio.util.FileDownloader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateControl {
	static final String LOG_TAG = "UpdateControl";
	Context							mCtx;
	RPC.RPCTask						mCheckTask;
	AsyncTask<?, ?, ?>				mDownloadTask;
	
	/**
	 * Empty default methods let callers override only the outcomes they need.
	 */
	public static abstract class CheckCallback {
		public void onUpdated(String msg) {}
		public void onOutdated(String newVersion, String msg, String url, boolean force) {}
		public void onFailure(String msg) {}
		public void onCancelled() {}
	}
	
	public static abstract class DownloadCallback {
		public void onStart() {}
		public void onSuccess(String url, String path) {}
		public void onFailure(String msg) {}
		public void onCancelled() {}
		public void onProgress(long curr, long total) {}
	}
	
	public void init(Context ctx) {
		mCtx = ctx;
	}
	
	public boolean isChecking() {
		return mCheckTask != null;
	}
	
	public boolean isDownloading() {
		return mDownloadTask != null;
	}
	
	public boolean isRunning() {
		return isChecking() || isDownloading();
	}
	
	public boolean check(final CheckCallback cb) {
		Log.i(LOG_TAG, "check");
		// Sends the installed version name and channel; the returned task marks the check as
		// running until a terminal callback clears it.
		mCheckTask = CalvalioAPI.Update.check(CrazyCatcher.getAppVersionName(), CrazyCatcher.getAppChannel(), new RPC.Callback() {
			@Override
			public void onStart() {}
	
			@Override
			public void onSuccess(JSONObject res, Header[] headers) {
				Log.i(LOG_TAG, "check result:" + res.toString());
				// Cleared before parsing, so the check stops counting as running even when parsing
				// throws.
				mCheckTask = null;
				try {
					JSONObject data = res.getJSONObject("data");
					String versionNew = data.getString("version");
					String versionDesc;
					// desc is optional; a missing value becomes empty text.
					try {
						versionDesc = data.getString("desc");
					} catch (Exception e) {
						e.printStackTrace();
						versionDesc = "";
					}
					Log.i(LOG_TAG, "check current version:" + CrazyCatcher.getAppVersionName());
					// Only a strictly newer server version counts as outdated; equal, older or
					// unparsable versions go to onUpdated.
					if (CrazyCatcher.isOutdated(versionNew)) {
						boolean force;
						// force is optional and defaults to false when absent or not boolean.
						try {
							force = data.getBoolean("force");
						} catch (Exception e) {
							e.printStackTrace();
							force = false;
						}
						// url is read only when outdated; if it is missing, the JSONException ends
						// in onFailure.
						String url = data.getString("url");
						if (cb != null)
							cb.onOutdated(versionNew, versionDesc, url, force);
					} else {
						if (cb != null)
							cb.onUpdated(versionDesc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (cb != null)
						cb.onFailure("检查更新失败");
				} catch (Exception e) {
					e.printStackTrace();
					if (cb != null)
						cb.onFailure("检查更新失败");
				}
			}
			
			@Override
			public void onCancelled() {
				mCheckTask = null;
				if (cb != null)
					cb.onCancelled();
			}
	
			@Override
			public void onFailure(String msg) {
				Log.i(LOG_TAG, "check fail:" + msg);
				mCheckTask = null;
				if (cb != null)
					cb.onFailure("检查更新失败");
			}
		});
		return true;
	}
	
	public boolean download(String url, String file, final DownloadCallback cb) {
		if (isDownloading()) {
			// Posted rather than called directly, so the failure arrives after download has
			// returned false; new Handler() needs a looper on the calling thread.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if (cb != null)
						cb.onFailure("正在下载中");
				}
			});
			return false;
		}
		mDownloadTask = FileDownloader.download(url, file, true, 100 * 1024, new FileDownloader.Callback() {
	
			@Override
			public void onStart() {
				if (cb != null)
					cb.onStart();
			}
	
			@Override
			public void onCancelled() {
				mDownloadTask = null;
				if (cb != null)
					cb.onCancelled();
			}
	
			@Override
			public void onFailure(String msg) {
				mDownloadTask = null;
				if (cb != null)
					cb.onFailure(msg);
			}
	
			// Progress leaves mDownloadTask set; only success, failure and cancellation end the
			// running state.
			@Override
			public void onProgress(long curr, long total) {
				if (cb != null)
					cb.onProgress(curr, total);
			}
	
			@Override
			public void onSuccess(String url, String file) {
				mDownloadTask = null;
				if (cb != null)
					cb.onSuccess(url, file);
			}
		});
		return true;
	}
}
