/*
 * Downloads a URL into a local file on an AsyncTask background thread and reports start, progress,
 * success, failure or cancellation to an optional Callback on the UI thread. download creates and
 * executes one DownloadAsyncTask. doInBackground streams the HTTP body to the file in reads of up
 * to 4096 bytes, publishes progress every progressInterval bytes, and returns an array whose slot
 * 0 is a success flag and slot 1 the file path or an error message. onPostExecute picks the
 * callback from that flag.
 */
package com.calvalio.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	static final String LOG_TAG = "FileDownloader";
	
	/**
	 * Every method is a no-op by default, so callers override only the events they need.
	 */
	public abstract static class Callback {
		public void onStart() {}
		public void onSuccess(String url, String localFile) {}
		public void onCancelled() {}
		public void onFailure(String error) {}
		public void onProgress(long curr, long total) {}
	}
	
	private static class DownloadAsyncTask extends AsyncTask<Object, Object, Object> {
		private final String mUrl;
		private final String mFile;
		private final boolean mProgress;
		private final int mProgressInterval;
		private final Callback mCb;
		/**
		 * The default progress interval is 4096 bytes, the buffer size, so full reads publish
		 * progress after every read.
		 */
		public DownloadAsyncTask(String url, String file, boolean progress, Callback cb) {
			this(url, file, progress, 4096, cb);
		}
		
		public DownloadAsyncTask(String url, String file, boolean progress, int progressInterval, Callback cb) {
			mUrl = url;
			mFile = file;
			mProgress = progress;
			mProgressInterval = progressInterval;
			mCb = cb;
		}
		
		/**
		 * Fills slot 0 with the success flag and slot 1 with the path or message, then returns the
		 * same array.
		 */
		private static Object makeResult(Object[] result, Object code, Object msg) {
			result[0] = code;
			result[1] = msg;
			return result;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			Object[] result = new Object[3];
			
			HttpURLConnection conn = null;
			InputStream is = null;
			OutputStream os = null;
			try {
				// The file is opened, and an existing file truncated, before connecting, so a
				// failed download still leaves it empty. A missing parent directory makes
				// createNewFile throw, and the download is reported as a failure.
				File file = new File(mFile);  
		        if(!file.exists()) {  
		            file.createNewFile();  
		        } 
				os = new FileOutputStream(file); 
				
				URL url = new URL(mUrl);
				conn = (HttpURLConnection)url.openConnection();
				conn.setConnectTimeout(30*1000);
				conn.setReadTimeout(60*1000);
				conn.setInstanceFollowRedirects(true);
				conn.connect();
				is = conn.getInputStream();
				// getContentLength gives -1 when the server sends no length, so total in
				// onProgress can be -1.
				long total = conn.getContentLength();
				long curr = 0;
				byte[] buf = new byte[4096];
				int len = 0;
				int interval = 0;
				// Stops at end of stream or when cancel was requested. After cancellation
				// AsyncTask calls onCancelled instead of onPostExecute, so the success result
				// built below is not delivered.
				while(!isCancelled() && (len=is.read(buf, 0, buf.length))>0) {
					curr += len;
					os.write(buf, 0, len);
					
					interval += len;
					// interval counts bytes since the last publish; with an interval of 10000 and
					// full 4096-byte reads, progress is published after the third read at 12288
					// bytes.
					if(mProgress && (interval>=mProgressInterval)) {
						interval = 0;
						publishProgress(curr, total);
					}
				}
				
				// A final publish reports the complete count even when the last stretch stayed
				// below the interval.
				if(mProgress) {
					publishProgress(curr, total);
				}
				
				os.flush();
						
				return makeResult(result, true, mFile);
			}catch(IOException e) {
				e.printStackTrace();
				return makeResult(result, false, e.getMessage());
			}catch(Exception e) {
				e.printStackTrace();
				return makeResult(result, false, e.getMessage());
			}catch (OutOfMemoryError e) {
				e.printStackTrace();
				return makeResult(result, false, "内存不足");
			}finally{
				if (os!=null) {
					try { os.close(); } catch (IOException e) { e.printStackTrace(); }
				}
				if (is!=null) {
					try { is.close(); } catch (IOException e) { e.printStackTrace(); }
				}
				if (conn!=null) {
					conn.disconnect();
				}
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(mCb!=null) {
				mCb.onCancelled();
			}
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Object[] res = (Object[])result;
            if(mCb!=null) {
            	Boolean suc = (Boolean)res[0];
            	// Every return path in doInBackground goes through makeResult, so slot 0 is always
            	// a Boolean.
            	if(suc.equals(true)) {
            		try { mCb.onSuccess(mUrl, mFile); } catch (Exception e) { e.printStackTrace(); }
            	}else {
            		Log.d(LOG_TAG, "Failure: " + mUrl);
            		try { mCb.onFailure(StringUtil.toString(res[1])); } catch (Exception e) { e.printStackTrace(); }
            	}
            }
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(mCb!=null) {
				mCb.onStart();
			}
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			if(mCb!=null) {
				// The values arrive boxed as Long because curr and total are long.
				Long curr = (Long)values[0];
				Long total = (Long)values[1];
				mCb.onProgress(curr, total);
			}
		}
	}
	
	/**
	 * Returns the running task so the caller can cancel it, or null if creating or starting it
	 * threw, so callers must check for null.
	 */
	public static AsyncTask download(String url, String file, boolean progress, Callback cb) {
		try {
			return new DownloadAsyncTask(url, file, progress, cb).execute();
        }catch(Exception e) {
        	e.printStackTrace();
        	return null;
        }
	}
	
	/**
	 * Same as the overload above, but the caller picks how many bytes pass between progress
	 * reports.
	 */
	public static AsyncTask download(String url, String file, boolean progress, int progressInterval, Callback cb) {
		try {
			return new DownloadAsyncTask(url, file, progress, progressInterval, cb).execute();
        }catch(Exception e) {
        	e.printStackTrace();
        	return null;
        }
	}
}
