/*
 * Sends a form-encoded HTTP POST to the API base URL plus a service name on an AsyncTask, and
 * reports the outcome to a Callback on the UI thread. Every request overload builds an
 * RPCAsyncTask, starts it and wraps it in an RPCTask whose only operation is cancel. In the
 * background the task adds the action and each parameter as form fields, attaches the session
 * cookie when asked, and packs the status, body and headers into a map. onPostExecute then parses
 * the body as JSON and calls onSuccess, or calls onFailure with a message. The timeouts are static
 * and shared by all later requests.
 */
package com.calvalio.rpc;

import android.os.AsyncTask;
import android.util.Log;

import com.calvalio.common.CalvalioResult;
import com.calvalio.crazycatcher.CrazyCatcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RPC {
	static final String LOG_TAG = "RPC";
	/**
	 * Connection and read timeouts in milliseconds, 60000 each by default. Each task reads them
	 * when its background work starts, so setTimeout affects every request whose doInBackground
	 * hasn't begun.
	 */
	static int sConnectTimeout = 60 * 1000;
	static int sSocketTimeout = 60 * 1000;

	/**
	 * Cancelling the wrapped AsyncTask makes the callback get onCancelled instead of onSuccess or
	 * onFailure.
	 */
	public static interface RPCTask {
		public boolean cancel(boolean mayInterruptIfRunning);
	}

	/**
	 * The new values apply process-wide to later requests; with HttpClient a value of zero means
	 * no timeout.
	 */
	public static void setTimeout(int connectTimeout, int socketTimeout) {
		sConnectTimeout = connectTimeout;
		sSocketTimeout = socketTimeout;
	}

	/**
	 * Default overload: the cookie is sent and the encryption type stays NONE. The service name is
	 * appended to getApiUrl() with no separator added, so any slash must already end the base URL.
	 */
	public static RPCTask request(String service, String api,
			JSONObject params, Callback cb) {
		// Local class that forwards only cancel, so callers never hold the AsyncTask itself.
		class RPCTaskImpl implements RPCTask {
			final AsyncTask<Object, Object, Object> mAsyncTask;

			public RPCTaskImpl(AsyncTask<Object, Object, Object> asyncTask) {
				mAsyncTask = asyncTask;
			}

			@Override
			public boolean cancel(boolean mayInterruptIfRunning) {
				return mAsyncTask.cancel(mayInterruptIfRunning);
			}

		};
		try {
			String url = CrazyCatcher.getInstance().getApiUrl() + service;

			// On success the started task is wrapped and returned. If the executor rejects the
			// task, the caller gets null and no result callback follows.
			return new RPCTaskImpl(new RPCAsyncTask(url, api, params, true, cb)
					 .execute()) ;
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			Log.d(LOG_TAG, e.getMessage());
		}
		return null;

	}
	
	/**
	 * Same as the default overload, but records an encryption type on the task.
	 */
	public static RPCTask request(String service, String api,
			JSONObject params,int cryptType, Callback cb) {
		class RPCTaskImpl implements RPCTask {
			final AsyncTask<Object, Object, Object> mAsyncTask;

			public RPCTaskImpl(AsyncTask<Object, Object, Object> asyncTask) {
				mAsyncTask = asyncTask;
			}

			@Override
			public boolean cancel(boolean mayInterruptIfRunning) {
				return mAsyncTask.cancel(mayInterruptIfRunning);
			}

		};
		try {
			String url = CrazyCatcher.getInstance().getApiUrl() + service;

			return new RPCTaskImpl(new RPCAsyncTask(url, api, params, true, cryptType, cb)
					 .execute()) ;
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			Log.d(LOG_TAG, e.getMessage());
		}
		return null;

	}
	
	/**
	 * Records both an encryption type and a key on the task.
	 */
	public static RPCTask request(String service, String api,
			JSONObject params,int cryptType, String encryptKey,Callback cb) {
		class RPCTaskImpl implements RPCTask {
			final AsyncTask<Object, Object, Object> mAsyncTask;

			public RPCTaskImpl(AsyncTask<Object, Object, Object> asyncTask) {
				mAsyncTask = asyncTask;
			}

			@Override
			public boolean cancel(boolean mayInterruptIfRunning) {
				return mAsyncTask.cancel(mayInterruptIfRunning);
			}

		};
		try {
			String url = CrazyCatcher.getInstance().getApiUrl() + service;

			return new RPCTaskImpl(new RPCAsyncTask(url, api, params, true, cryptType, encryptKey, cb)
					 .execute()) ;
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			Log.d(LOG_TAG, e.getMessage());
		}
		return null;

	}

	/**
	 * With useCookie false, the JSESSIONID cookie is left out even when a session exists.
	 */
	public static RPCTask request(String service, String api,
			JSONObject params, boolean useCookie, Callback cb) {
		class RPCTaskImpl implements RPCTask {
			final AsyncTask<Object, Object, Object> mAsyncTask;

			public RPCTaskImpl(AsyncTask<Object, Object, Object> asyncTask) {
				mAsyncTask = asyncTask;
			}

			@Override
			public boolean cancel(boolean mayInterruptIfRunning) {
				return mAsyncTask.cancel(mayInterruptIfRunning);
			}

		};
		try {
			String url = CrazyCatcher.getInstance().getApiUrl() + service;

			return new RPCTaskImpl(new RPCAsyncTask(url, api, params, useCookie, cb).execute());
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			Log.d(LOG_TAG, e.getMessage());
		}
		
		return null;

	}
	
	/**
	 * Combines the cookie choice with an encryption type.
	 */
	public static RPCTask request(String service, String api,
			JSONObject params,boolean useCookie,int cryptType, Callback cb) {
		class RPCTaskImpl implements RPCTask {
			final AsyncTask<Object, Object, Object> mAsyncTask;

			public RPCTaskImpl(AsyncTask<Object, Object, Object> asyncTask) {
				mAsyncTask = asyncTask;
			}

			@Override
			public boolean cancel(boolean mayInterruptIfRunning) {
				return mAsyncTask.cancel(mayInterruptIfRunning);
			}

		};
		try {
			String url = CrazyCatcher.getInstance().getApiUrl() + service;

			return new RPCTaskImpl(new RPCAsyncTask(url, api, params, useCookie, cryptType, cb).execute());
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			Log.d(LOG_TAG, e.getMessage());
		}
		
		return null;

	}
	
	/**
	 * Takes every option: cookie choice, encryption type and key.
	 */
	public static RPCTask request(String service, String api,
			JSONObject params,boolean useCookie,int encryptType,String encryptKey, Callback cb) {
		class RPCTaskImpl implements RPCTask {
			final AsyncTask<Object, Object, Object> mAsyncTask;

			public RPCTaskImpl(AsyncTask<Object, Object, Object> asyncTask) {
				mAsyncTask = asyncTask;
			}

			@Override
			public boolean cancel(boolean mayInterruptIfRunning) {
				return mAsyncTask.cancel(mayInterruptIfRunning);
			}

		};
		try {
			String url = CrazyCatcher.getInstance().getApiUrl() + service;

			return new RPCTaskImpl(new RPCAsyncTask(url, api, params, useCookie, encryptType,encryptKey, cb).execute());
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			Log.d(LOG_TAG, e.getMessage());
		}
		
		return null;

	}

	/**
	 * One request. A constructor sets the fields once; the background thread and the UI-thread
	 * callbacks then read them.
	 */
	static class RPCAsyncTask extends AsyncTask<Object, Object, Object> {
		boolean mUseCookie = true ;
		String mUrl;
		String mAction;
		JSONObject mParams;
		Callback mCb;
		/**
		 * Stays NONE for the constructor without an encryption type. mEncryptKey stays null unless
		 * the seven-argument constructor is used.
		 */
		int mEnryptType = CryptType.NONE;
		String mEncryptKey;

		RPCAsyncTask(String url, String action, JSONObject params,
				boolean useCookie, int encryptType, Callback cb) {
			this.mUrl = url;
			this.mAction = action;
			this.mParams = params;
			this.mUseCookie = useCookie ;
			this.mCb = cb;
			this.mEnryptType = encryptType;
		}
		
		RPCAsyncTask(String url, String action, JSONObject params,
				boolean useCookie, int encryptType,String encryptKey, Callback cb) {
			this.mUrl = url;
			this.mAction = action;
			this.mParams = params;
			this.mUseCookie = useCookie ;
			this.mCb = cb;
			this.mEnryptType = encryptType;
			this.mEncryptKey = encryptKey;
		}

		RPCAsyncTask(String url, String action, JSONObject params,
				boolean useCookie, Callback cb) {
			this.mUrl = url;
			this.mAction = action;
			this.mParams = params;
			this.mUseCookie = useCookie ;
			this.mCb = cb;
		}

		@Override
		protected Object doInBackground(Object... args) {
			// Holds CODE and CONTENT, plus HEADERS on HTTP 200. If no response is set it stays
			// empty, and onPostExecute's Integer unboxing then throws and ends in onFailure.
			Map<String, Object> results = new HashMap<String, Object>();

			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(
					httpParams, sConnectTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, sSocketTimeout);
			// Redirects are followed, and the expect-continue handshake below is switched off.
			HttpClientParams.setRedirecting(httpParams, true);
			// avoid 417 error
			httpParams.setBooleanParameter("http.protocol.expect-continue",
					false);

			HttpPost request = new HttpPost(mUrl);
			// The session id is read when the request is sent, not when it was queued.
			String sessionId = CrazyCatcher.getInstance().getSessionId();
			Log.d(LOG_TAG, "sessionId:" + (sessionId != null ? "present" : "null"));
			List<NameValuePair> params = new LinkedList<NameValuePair>();

			// The action becomes the first form field; it is omitted when null or empty.
			if (mAction != null && mAction.length() > 0)
				params.add(new BasicNameValuePair("action",
						mAction));

			if (mParams != null) {
				Iterator<?> iter = mParams.keys();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					try {
						// Nested objects and arrays are sent as their JSON text, numbers and
						// booleans as their text. A key whose value can't be read is skipped
						// rather than failing the request.
						String value = mParams.get(key).toString();
						params.add(new BasicNameValuePair(key, value));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			try {
				request.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
				
				// The cookie is attached only when both a session id exists and the caller asked
				// for it.
				if (sessionId != null && mUseCookie) {
					Header cookie = new BasicHeader("Cookie", "JSESSIONID="
							+ sessionId);
					request.setHeader(cookie);
				}

				// A new client is created for each request.
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpResponse httpResponse = httpclient.execute(request);

				if (httpResponse != null) {
					int statusCode = httpResponse.getStatusLine()
							.getStatusCode();
					Header[] headers = httpResponse.getAllHeaders();
					HttpEntity resentity = httpResponse.getEntity();
					// Only status 200 counts as success. Any other status, other 2xx codes
					// included, reports failure with the status number in the message and stores
					// no headers.
					if (statusCode == HttpStatus.SC_OK) {
						// The whole body is read into memory as UTF-8; running out of memory is
						// caught below and reported as a failure.
						String content = EntityUtils
								.toString(resentity, "UTF-8");
						results.put(Response.CODE,
								CalvalioResult.OK.code);
						results.put(Response.CONTENT, content);
						results.put(Response.HEADERS,headers);
					} else {
						results.put(Response.CODE,
								CalvalioResult.FALSE.code);
						results.put(Response.CONTENT, "服务器返回失败，错误 " + statusCode);
					}
				}
				httpclient.getConnectionManager().shutdown();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Log.d(LOG_TAG, "UnsupportedEncodingException");
				results.put(Response.CODE, CalvalioResult.FALSE.code);
				results.put(Response.CONTENT, "网络编码错误");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Log.d(LOG_TAG, "ClientProtocolException");
				results.put(Response.CODE, CalvalioResult.FALSE.code);
				results.put(Response.CONTENT,
						"你的网络貌似有点问题，请检查一下吧~");
			} catch (IOException e) {
				e.printStackTrace();
				Log.d(LOG_TAG, "IOException");
				results.put(Response.CODE, CalvalioResult.FALSE.code);
				results.put(Response.CONTENT,
						"你的网络貌似有点问题，请检查一下吧~");
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				Log.d(LOG_TAG, "OutOfMemoryError");
				results.put(Response.CODE, CalvalioResult.FALSE.code);
				results.put(Response.CONTENT, "内存不足");
			}

			return results;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (mCb != null)
				mCb.onCancelled();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			try {
				// On OK the body must be a JSON object. A JSON array or a non-JSON body throws in
				// the JSONObject constructor and is reported through onFailure with the parser's
				// message.
				Map<String, Object> res = (Map<String, Object>) result;
				int errno = (Integer) res
						.get(Response.CODE);

				if (errno == CalvalioResult.OK.code) {

					String content = (String) res
							.get(Response.CONTENT);

					Header[] headers = (Header[])res.get(Response.HEADERS);
					JSONObject obj = new JSONObject(content);
					// Callback exceptions are caught here so that a failure inside onSuccess isn't
					// reported a second time as onFailure by the outer catch.
					try {
						if(mCb != null)
						mCb.onSuccess(obj,headers);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					String error = (String) res
							.get(Response.CONTENT);
					try {
						if(mCb != null)
						mCb.onFailure(error);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e(LOG_TAG, "");
				try {
					if(mCb != null)
					mCb.onFailure(e.getMessage());
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the calling thread before the background work starts, so onStart always
			// comes before any result.
			super.onPreExecute();

			if (mCb != null)
				mCb.onStart();
		}

		@Override
		protected void onProgressUpdate(Object... values) {

			super.onProgressUpdate(values);

		}

	}

	/**
	 * Keys inside the server's JSON body, as read by CalvalioAPI's callbacks.
	 */
	public static class Result {

		public static final String CODE = "code";
		public static final String MESSAGE = "msg";
		public static final String DATA = "data";
	}

	/**
	 * Keys of the map that doInBackground hands to onPostExecute, as opposed to keys in the
	 * server's JSON.
	 */
	public static class Response {
		public static final String CODE = "code";
		public static final String CONTENT = "content";
		public static final String HEADERS = "headers";
	}
	
	public static class CryptType{
		public static final int NONE = 0;
		public static final int COMMON_SECRET = 2;
		public static final int SESSION_SECRET = 1;
	}

	/**
	 * Every method is a no-op, so subclasses override only what they need. The callback gets
	 * onStart, then either onSuccess or onFailure from onPostExecute, or onCancelled if the task
	 * was cancelled.
	 */
	public abstract static class Callback {
		public void onCancelled() {
		}

		public void onStart() {
		}

		public void onSuccess(JSONObject result, Header[] headers) {
		}

		public void onFailure(String error) {
		}
	}

	/**
	 * Hook that receives a parsed body and headers and answers with a boolean; the base
	 * implementation always answers false.
	 */
	public abstract static class Interceptor {
		/**
		 * 回调
		 * 
		 * @param result
		 *            回调结果
		 */
		public boolean onResult(JSONObject result, Header[] headers) {
			return false;
		}
	}
}
