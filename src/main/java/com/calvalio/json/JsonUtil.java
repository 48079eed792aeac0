/*
 * Converts Java iterables, arrays, maps and arbitrary objects into org.json arrays and objects.
 * The plain toJSONArray and toJSONObject variants put elements into the result as they are. The
 * "Obj" variants first pass each value through the package-private toJson dispatcher: a registered
 * JsonMapper handles the value when its check accepts it; otherwise JsonMapping.getInstance()
 * converts any type MappingPolicy does not treat as generic; null and generic values come back
 * unchanged. Overloads without a target create a fresh JSONArray or JSONObject and delegate to the
 * overload that takes one. The mapper sits in a static field, so setJsonMapper changes every later
 * conversion by every caller.
 */
package com.calvalio.json;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	/**
	 * Pluggable converter. The dispatcher calls one of the toJson overloads only after check
	 * returns true for the value. The optional target object, name map and defaultIn flag are
	 * forwarded to it unchanged.
	 */
	public interface JsonMapper {
		public boolean check(Object o);
		public <T> Object toJson(JSONObject obj,T t);
		public <T> Object toJson(JSONObject obj,T t,Map<String,String> nameMap);
		public <T> Object toJson(JSONObject obj,T t,Map<String,String> nameMap,boolean defaultIn);
		public <T> Object toJson(T t);
		public <T> Object toJson(T t,Map<String,String> nameMap);
		public <T> Object toJson(T t,Map<String,String> nameMap,boolean defaultIn);		
	}
	
	/**
	 * Null until setJsonMapper is called; while null, every conversion falls through to
	 * JsonMapping.
	 */
	static JsonMapper jsonMapper;
	public static void setJsonMapper(JsonMapper jm) {
		jsonMapper = jm;
	}

	/**
	 * Returns null if either argument is null. Otherwise it returns the same arr it was given,
	 * with the elements appended after its existing content. Elements are not converted here, so
	 * any conversion is left to JSONArray.put.
	 */
	public static <T> JSONArray toJSONArray(JSONArray arr,Iterable<T> it) {
		if(it == null || arr == null) return null;
		Iterator<T> iter = it.iterator();
		while(iter.hasNext()) {
			final T o = iter.next();
			arr.put(o);
		}
		return arr;
	}

	public static <T> JSONArray toJSONArray(JSONArray arr,T[] it) {
		if(it == null || arr == null) return null;
		for(T o : it) {
			arr.put(o);
		}
		return arr;
	}
	
	/**
	 * Each entry becomes its own one-key object, so {a=1, b=2} gives [{"a":1},{"b":2}]. An entry
	 * with a null key, or a value JSON can't hold, is skipped entirely, with no empty object added.
	 */
	public static <K,V> JSONArray toJSONArray(JSONArray arr,Map<K,V> it) {
		if(it == null || arr == null) return null;
		Set<Entry<K, V>> set = it.entrySet();
		for(Entry<K,V> e : set) {
			JSONObject obj = new JSONObject();
			try {
				if(e.getKey() == null) continue;
				obj.put(e.getKey().toString(), e.getValue());
				arr.put(obj);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return arr;
	}
	
	/**
	 * The key flag selects what goes in: with {a=1, b=2}, true gives ["a","b"] and false gives
	 * [1,2], in the map's iteration order.
	 */
	public static <K,V> JSONArray toJSONArray(JSONArray arr,Map<K,V> it,boolean key) {
		if(it == null || arr == null) return null;
		Set<Entry<K, V>> set = it.entrySet();
		for(Entry<K,V> e : set) {			
			arr.put(key?e.getKey():e.getValue());
		}
		return arr;
	}
	
	/**
	 * These wrappers still return null when the input is null, because the delegate checks it.
	 */
	public static <T> JSONArray toJSONArray(Iterable<T> it) {
		JSONArray arr = new JSONArray();
		return toJSONArray(arr,it);		
	}
	
	public static <T> JSONArray toJSONArray(T[] it) {
		JSONArray arr = new JSONArray();
		return toJSONArray(arr,it);		
	}
	
	public static <K,V> JSONArray toJSONArray(Map<K,V> it) {
		JSONArray arr = new JSONArray();
		return toJSONArray(arr,it);		
	}
	
	public static <K,V> JSONArray toJSONArray(Map<K,V> it,boolean key) {
		JSONArray arr = new JSONArray();
		return toJSONArray(arr,it,key);		
	}

	// generic types are returned unchanged
	static<T> Object toJson(JSONObject obj,T t) {
		// Dispatch order matters: the mapper is asked before JsonMapping, so a mapper that accepts
		// a type overrides the default mapping. The cast to T is erased at runtime, so a
		// JSONObject result passes through without a ClassCastException; this is why the method
		// returns Object. The obj argument is only forwarded, and what ends up in it depends on
		// the chosen mapper.
		if(t == null) t = null;
		else if(jsonMapper != null && jsonMapper.check(t)) 
			t = (T)jsonMapper.toJson(obj, t);
		else if(!MappingPolicy.isGenericType(t.getClass()))
			t = (T)JsonMapping.getInstance().toJson(t, obj);
		return t;
	}	
	
	/**
	 * Same chain as above, with nameMap forwarded to whichever converter handles the value.
	 */
	static<T> Object toJson(JSONObject obj,T t,Map<String,String> nameMap) {
		if(t == null) t = null;
		else if(jsonMapper != null && jsonMapper.check(t)) 
			t = (T)jsonMapper.toJson(obj, t ,nameMap);
		else if(!MappingPolicy.isGenericType(t.getClass()))
			t = (T)JsonMapping.getInstance().toJson(t, obj ,nameMap);
		return t;
	}

	/**
	 * Same chain again, also forwarding defaultIn.
	 */
	static<T> Object toJson(JSONObject obj,T t,Map<String,String> nameMap,boolean defaultIn) {
		if(t == null) t = null;
		else if(jsonMapper != null && jsonMapper.check(t)) 
			t = (T)jsonMapper.toJson(obj, t ,nameMap,defaultIn);
		else if(!MappingPolicy.isGenericType(t.getClass()))
			t = (T)JsonMapping.getInstance().toJson(t, obj ,nameMap,defaultIn);
		return t;
	}	
	
	/**
	 * Variant without a target object; the converter decides what to return.
	 */
	static <T> Object toJson(T t) {
		if(t == null) t = null;
		else if(jsonMapper != null && jsonMapper.check(t)) 
			t = (T)jsonMapper.toJson(t);
		else if(!MappingPolicy.isGenericType(t.getClass()))
			t = (T)JsonMapping.getInstance().toJson(t);
		return t;
	}
	
	static<T> Object toJson(T t,Map<String,String> nameMap) {
		if(t == null) t = null;
		else if(jsonMapper != null && jsonMapper.check(t)) 
			t = (T)jsonMapper.toJson(t ,nameMap);
		else if(!MappingPolicy.isGenericType(t.getClass()))
			t = (T)JsonMapping.getInstance().toJson(t,nameMap);
		return t;
	}
	
	static<T> Object toJson(T t,Map<String,String> nameMap,boolean defaultIn) {
		if(t == null) t = null;
		else if(jsonMapper != null && jsonMapper.check(t)) 
			t = (T)jsonMapper.toJson(t ,nameMap,defaultIn);
		else if(!MappingPolicy.isGenericType(t.getClass()))
			t = (T)JsonMapping.getInstance().toJson(t ,nameMap,defaultIn);
		return t;
	}
	
	/**
	 * Every element goes through toJson, so one array can mix converted objects with untouched
	 * generic values. A null element is put as null.
	 */
	public static <T> JSONArray toJSONObjArray(JSONArray arr,Iterable<T> it) {
		if(it == null || arr == null) return null;
		Iterator<T> iter = it.iterator();
		while(iter.hasNext()) {
			final T o = iter.next();
			arr.put(toJson(o));
		}
		return arr;
	}
	
	public static <T> JSONArray toJSONObjArray(JSONArray arr,Iterable<T> it,Map<String,String> nameMap) {
		if(it == null || arr == null) return null;
		Iterator<T> iter = it.iterator();
		while(iter.hasNext()) {
			final T o = iter.next();
			arr.put(toJson(o,nameMap));
		}
		return arr;
	}

	public static <T> JSONArray toJSONObjArray(JSONArray arr,Iterable<T> it,Map<String,String> nameMap,boolean defaultIn) {
		if(it == null || arr == null) return null;
		Iterator<T> iter = it.iterator();
		while(iter.hasNext()) {
			final T o = iter.next();
			arr.put(toJson(o,nameMap,defaultIn));
		}
		return arr;
	}	
	
	
	/**
	 * Array counterpart of the Iterable version. It returns null, not an empty array, when the
	 * array is null.
	 */
	public static <T> JSONArray toJSONObjArray(JSONArray arr,T[] it) {
		if(it == null || arr == null) return null;
		for(T o : it) {
			arr.put(toJson(o));
		}
		return arr;
	}
	
	public static <T> JSONArray toJSONObjArray(JSONArray arr,T[] it,Map<String,String> nameMap) {
		if(it == null || arr == null) return null;
		for(T o : it) {
			arr.put(toJson(o,nameMap));
		}
		return arr;
	}
	
	public static <T> JSONArray toJSONObjArray(JSONArray arr,T[] it,Map<String,String> nameMap,boolean defaultIn) {
		if(it == null || arr == null) return null;
		for(T o : it) {
			arr.put(toJson(o,nameMap,defaultIn));
		}
		return arr;
	}
	
	/**
	 * Each wrapper starts from an empty JSONArray.
	 */
	public static <T> JSONArray toJSONObjArray(Iterable<T> it) {
		JSONArray arr = new JSONArray();
		return toJSONObjArray(arr,it);		
	}
	public static <T> JSONArray toJSONObjArray(Iterable<T> it,Map<String,String> nameMap) {
		JSONArray arr = new JSONArray();
		return toJSONObjArray(arr,it,nameMap);		
	}
	public static <T> JSONArray toJSONObjArray(Iterable<T> it,Map<String,String> nameMap,boolean defaultIn) {
		JSONArray arr = new JSONArray();
		return toJSONObjArray(arr,it,nameMap,defaultIn);		
	}

	public static <T> JSONArray toJSONObjArray(T[] it) {
		JSONArray arr = new JSONArray();
		return toJSONObjArray(arr,it);		
	}
	
	public static <T> JSONArray toJSONObjArray(T[] it, Map<String,String> nameMap) {
		JSONArray arr = new JSONArray();
		return toJSONObjArray(arr,it,nameMap);		
	}

	public static <T> JSONArray toJSONObjArray(T[] it, Map<String,String> nameMap,boolean defaultIn) {
		JSONArray arr = new JSONArray();
		return toJSONObjArray(arr,it,nameMap,defaultIn);		
	}
	
	//return the added jsonObj
	public static <K,V> JSONObject toJSONObject(JSONObject obj,Map<K,V> it) {
		if(it == null || obj == null) return null;
		Set<Entry<K, V>> set = it.entrySet();
		for(Entry<K,V> e : set) {
			try {
				K key = e.getKey();
				if(key != null) {
					obj.put(key.toString(), e.getValue());					
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return obj;
	}
	public static <K,V> JSONObject toJSONObject(Map<K,V> it) {
		JSONObject obj = new JSONObject();
		return toJSONObject(obj,it);	
	}
	
	/**
	 * When key is non-null, obj must be non-null or put throws a NullPointerException. When key is
	 * null, obj is returned untouched, even if it is null.
	 */
	public static <K,V> JSONObject toJSONObject(JSONObject obj,K key,V t) {
		if(key != null) {
			try {
				obj.put(key.toString(), t);
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		return obj;
	}	
	public static <K,V>JSONObject toJSONObject(K key,V t) {
		JSONObject obj = new JSONObject();
		return toJSONObject(obj,key,t);
	}
	
	/**
	 * The cast returns null for a null t. It throws ClassCastException whenever toJson yields
	 * something other than a JSONObject, for example a generic value returned unchanged.
	 */
	public static <T> JSONObject toJSONObjObject(JSONObject obj,T t) {
		return (JSONObject)toJson(obj,t);
	}

	public static <T> JSONObject toJSONObjObject(JSONObject obj,T t,Map<String,String> nameMap) {
		return (JSONObject)toJson(obj,t,nameMap);
	}
	
	public static <T> JSONObject toJSONObjObject(JSONObject obj,T t,Map<String,String> nameMap,boolean defaultIn) {
		return (JSONObject)toJson(obj,t,nameMap,defaultIn);
	}
	
	public static <T> JSONObject toJSONObjObject(T t) {
		return (JSONObject)toJson(t);
	}

	public static <T> JSONObject toJSONObjObject(T t,Map<String,String> nameMap) {
		return (JSONObject)toJson(t,nameMap);
	}
	
	public static <T> JSONObject toJSONObjObject(T t,Map<String,String> nameMap,boolean defaultIn) {
		return (JSONObject)toJson(t,nameMap,defaultIn);
	}
	
	//same as toJSONObject
	public static <K,V> JSONObject addToJSONObject(JSONObject obj,K key,V t) {
		if(key != null) {
			try {
				obj.put(key.toString(), t);
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		return obj;
	}
	
	/**
	 * Unlike toJSONObject(obj, map), there is no null guard: a null map, or a null obj with any
	 * non-null key, throws a NullPointerException instead of returning null.
	 */
	public static <K,V> JSONObject addToJSONObject(JSONObject obj,Map<K,V> it) {
		Set<Entry<K, V>> set = it.entrySet();
		for(Entry<K,V> e : set) {
			try {
				K key = e.getKey();
				if(key != null) {
					obj.put(key.toString(), e.getValue());					
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return obj;
	}
}
