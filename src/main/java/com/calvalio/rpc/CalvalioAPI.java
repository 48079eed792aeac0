/*
 * Typed request helpers over RPC, plus callbacks that turn the server's JSON reply into Java
 * objects. Each nested request class builds a JSONObject of form parameters and passes it to
 * RPC.request with a service and action name. It returns the cancellable task, or null when
 * building or submitting fails. On the receiving side, RPC calls the final onSuccess of
 * CallbackObj or CallbackList with the parsed body. They map its "data" member through
 * MappingPolicy or JsonMapping, then call the typed onSuccess, or onFailure when mapping throws.
 */
package com.calvalio.rpc;

import com.calvalio.json.JsonMapping;
import com.calvalio.json.MappingPolicy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalvalioAPI {
	static final String LOG_TAG = "CalvalioAPI";

	/**
	 * Decodes the "data" member of a reply as a single T. nameMap, when given, is handed to
	 * JsonMapping with the class; the one-argument constructor leaves it null.
	 */
	public static abstract class CallbackObj<T> extends RPC.Callback {
		Class<T> mClass;
		Map<String, String> mNameMap;

		public CallbackObj(Class<T> cls) {
			mClass = cls;
		}

		public CallbackObj(Class<T> cls, Map<String, String> nameMap) {
			mClass = cls;
			mNameMap = nameMap;
		}

		/**
		 * Runs only after mapping succeeded, and receives the full body and response headers as
		 * well as the mapped object.
		 */
		public abstract void onSuccess(T result, JSONObject res, Header[] headers);

		public final void onSuccess(JSONObject res, Header[] headers) {
			T obj;
			try {
				// For a type MappingPolicy supports, the raw "data" value is converted directly,
				// so it may be a plain number or string. Any other class needs "data" to be a JSON
				// object. A missing or wrongly shaped member throws and ends in onFailure("data
				// format error") instead of the typed onSuccess.
				if (MappingPolicy.isSupportedType(mClass)) {
					Object v = res.get(RPC.Result.DATA);
					obj = (T) MappingPolicy.toType(v, mClass);
				} else {
					JSONObject data = res.getJSONObject(RPC.Result.DATA);
					obj = JsonMapping.getInstance().fromJson(data, mClass,
							mNameMap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				onFailure("data format error");
				return;
			}
			onSuccess(obj, res, headers);
		}
	}

	/**
	 * Decodes a JSON array into a List<T>. The array is either "data" itself or is found below it
	 * by following the path names.
	 */
	public static abstract class CallbackList<T> extends RPC.Callback {
		Class<T> mClass;
		Map<String, String> mNameMap;
		/**
		 * Stays empty when the constructor gets no path arguments, which selects reading "data"
		 * directly as the array.
		 */
		String[] mPaths = new String[] {};

		public CallbackList(Class<T> cls, Map<String, String> nameMap,
				String... path) {
			mClass = cls;
			mNameMap = nameMap;
			mPaths = path;
		}

		public CallbackList(Class<T> cls, String... path) {
			mClass = cls;
			mPaths = path;
		}

		public abstract void onSuccess(List<T> result, JSONObject res,
				Header[] headers);

		public final void onSuccess(JSONObject res, Header[] headers) {
			List<T> result = null;
			try {
				JSONArray dataArr = null;
				if (mPaths.length > 0) {
					// walk the given path inside "data"; the last element names the array
					JSONObject data = res.getJSONObject(RPC.Result.DATA);
					// Every name but the last steps into a nested object. With path ("page",
					// "items") the loop runs once, into data.page, and the array is read from its
					// items member. With a single name the loop is skipped and the array is read
					// from data.
					for (int i = 0; i < mPaths.length - 1; i++) {
						data = data.getJSONObject(mPaths[i]);
					}
					dataArr = data.getJSONArray(mPaths[mPaths.length - 1]);
				} else {
					dataArr = res.getJSONArray(RPC.Result.DATA);
				}
				if (dataArr != null) {
					result = new ArrayList<T>();
					// An empty array gives an empty list, not null. Each element is converted by
					// the same rule as CallbackObj, so one element of the wrong shape fails the
					// whole list.
					if (MappingPolicy.isSupportedType(mClass)) {
						for (int i = 0; i < dataArr.length(); i++) {
							T obj = (T) MappingPolicy.toType(dataArr.get(i),
									mClass);
							result.add(obj);
						}
					} else {
						for (int i = 0; i < dataArr.length(); i++) {
							JSONObject data = dataArr.getJSONObject(i);
							T obj = JsonMapping.getInstance().fromJson(data,
									mClass, mNameMap);
							result.add(obj);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				onFailure("data format error");
				return;
			}
			onSuccess(result, res, headers);
		}
	}

	public static class Message {
		/**
		 * Sends the msg service's loadUserNewMessage action with no parameters besides the action
		 * itself.
		 */
		public static RPC.RPCTask loadUserNewMessage(
				RPC.Callback cb) {
			JSONObject param = new JSONObject();
			try {

				return RPC.request("msg", "loadUserNewMessage", param, cb);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}
		
		/**
		 * updateRead reaches the server as the text "true" or "false", because RPCAsyncTask sends
		 * every parameter value as its toString.
		 */
		public static RPC.RPCTask loadUserNewSysMessage(boolean updateRead,
				RPC.Callback cb) {
			JSONObject param = new JSONObject();
			try {
				param.put("updateRead", updateRead);
				return RPC.request("msg", "loadUserNewSysMessage", param, cb);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

	}

	public static class Test {
		public static RPC.RPCTask checkNetWork(RPC.Callback cb) {
			JSONObject param = new JSONObject();
			try {
				return RPC.request("test", "testNetwork", param, cb);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}
	}

	public static class Contact {
		/**
		 * Sends the contacts string unchanged as users, with a fixed type of 12, to the social
		 * service's getUsersByBindId action. Only a JSONException is caught here; a rejected task
		 * still yields null from RPC.request.
		 */
		public static RPC.RPCTask sync(String contacts,
				RPC.Callback cb) {
			JSONObject param = new JSONObject();
			try {
				param.put("users", contacts);
				param.put("type", 12);
				return RPC.request("social", "getUsersByBindId", param, cb);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}
	}
	
	public static class Update {
		/**
		 * Sends the version and channel strings to the update service's check action.
		 */
		public static RPC.RPCTask check(String version, String channel,
				RPC.Callback cb) {
			try {
				JSONObject param = new JSONObject();
				param.put("version", version);
				param.put("channel", channel);

				return RPC.request("update", "check", param, cb);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}


}
