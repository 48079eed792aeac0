/*
 * Caches one JsonEntityDescriptor per class and delegates each conversion to it. register builds a
 * descriptor on first use, using this instance's onlyAnnotation flag and default policies. Every
 * fromJson and toJson overload calls register with either the target class or the runtime class of
 * the given object. The static default policies are shared by all instances: they seed instances
 * made with the no-argument constructor, and JsonEntityDescriptor reads them again whenever a
 * field's policy is DEFAULT. buildNameMap and NameMapPair assemble the name maps that the renaming
 * overloads take.
 */
package com.calvalio.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapping {
	
	/**
	 * Keyed by exact class, so a subclass gets its own descriptor.
	 */
	Map<Class<?>, JsonEntityDescriptor> mEntityDescriptors = new HashMap<Class<?>,JsonEntityDescriptor>();
	
	FieldPolicy mDefaultGetterPolicy = FieldPolicy.DEFAULT;
	FieldPolicy mDefaultSetterPolicy = FieldPolicy.DEFAULT;
	/**
	 * Example: calling SetDefaultGetterPolicy(FIELD) before new JsonMapping() stores FIELD in
	 * unannotated descriptors and fixes them to field reads. Calling it afterwards leaves them
	 * DEFAULT, so a later switch back to METHOD also takes effect for them.
	 */
	static FieldPolicy sDefaultGetterPolicy = FieldPolicy.DEFAULT;
	static FieldPolicy sDefaultSetterPolicy = FieldPolicy.DEFAULT;
	static JsonMapping sJsonMapping;
	
	boolean mOnlyAnnotation = false;
	

	
	/**
	 * Lazily creates the shared instance, which copies the static defaults as they are at that
	 * moment.
	 */
	public static JsonMapping getInstance(){
		if(sJsonMapping==null){
			sJsonMapping = new JsonMapping();
		}
		return sJsonMapping;
	}
		
	public JsonMapping(){
		mDefaultGetterPolicy = sDefaultGetterPolicy;
		mDefaultSetterPolicy = sDefaultSetterPolicy;
	}
	
	
	public JsonMapping(boolean onlyAnnotation, FieldPolicy getterPolicy, FieldPolicy setterPolicy){
		mOnlyAnnotation = onlyAnnotation;
		mDefaultGetterPolicy = getterPolicy;
		mDefaultSetterPolicy = setterPolicy;
	}
		
	public static FieldPolicy GetDefaultGetterPolicy(){
		return sDefaultGetterPolicy;
	}
	
	
	public static FieldPolicy GetDefaultSetterPolicy(){
		return sDefaultSetterPolicy;
	}
	
	public static void SetDefaultGetterPolicy(FieldPolicy fp){
		sDefaultGetterPolicy=fp;
	}
	public static void SetDefaultSetterPolicy(FieldPolicy fp){
		sDefaultSetterPolicy=fp;
	}
	
	
	/**
	 * Maps a descriptor name to a JSON key. The one-argument form maps a name to itself, which
	 * keeps that field under its own name when defaultIn is false.
	 */
	public static class NameMapPair implements Map.Entry<String,String>{
		String mKey;
		String mValue;
		public NameMapPair(String key, String value){
			mKey = key;
			mValue = value;
		}
		public NameMapPair(String key){
			mKey = key;
			mValue = key;
		}
		
		@Override
		public String getKey() {
			return mKey;
		}

		@Override
		public String getValue() {
			return mValue;
		}

		@Override
		public String setValue(String object) {
			String oldV = mValue;
			mValue = object;
			return oldV;
		}
		
	}
	
	/**
	 * Null pairs are skipped, and a repeated key keeps the last value given.
	 */
	public static Map<String,String> buildNameMap(NameMapPair ... pairs){
		Map<String,String> nameMap = new HashMap<String, String>();
		for(NameMapPair p:pairs){
			if(p!=null)
				nameMap.put(p.getKey(), p.getValue());
		}
		return nameMap;
	}
	

	
	/**
	 * Returns the cached descriptor when one exists, so each class is reflected once per
	 * JsonMapping instance.
	 */
	public JsonEntityDescriptor register(Class<?> cls){
		JsonEntityDescriptor jed = mEntityDescriptors.get(cls);
		if(jed!=null)
			return jed;
		jed = new JsonEntityDescriptor(cls,this.mOnlyAnnotation, this.mDefaultGetterPolicy, this.mDefaultSetterPolicy);
		mEntityDescriptors.put(cls,jed);
		return jed;
	}
	
	
	/**
	 * Returns null when the string is not a valid JSON array.
	 */
	public <Entity> List<Entity> fromJsonArrayStr(String arrayStr, Class<Entity> cls){
		try {
			JSONArray array = new JSONArray(arrayStr);
			return fromJson(array,cls);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	public <Entity> List<Entity> fromJsonArrayStr(String arrayStr, Class<Entity> cls, Map<String,String> nameMap){
		try {
			JSONArray array = new JSONArray(arrayStr);
			return fromJson(array,cls,nameMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * An element that is not a JSON object is printed and skipped, so the list can be shorter than
	 * the array. If the class cannot be instantiated, null is added for that element.
	 */
	public <Entity> List<Entity> fromJson(JSONArray array, Class<Entity> cls){
		JsonEntityDescriptor jed = register(cls);
		if(jed==null)
			return null;
		List<Entity> list = new ArrayList<Entity>();
		int size = array.length();
		for (int index = 0;index<size;++index){
			try {
				list.add((Entity) jed.fromJson(array.getJSONObject(index)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	public <Entity> List<Entity> fromJson(JSONArray array, Class<Entity> cls, Map<String,String> nameMap){
		JsonEntityDescriptor jed = register(cls);
		if(jed==null)
			return null;
		List<Entity> list = new ArrayList<Entity>();
		int size = array.length();
		for (int index = 0;index<size;++index){
			try {
				list.add((Entity) jed.fromJson(array.getJSONObject(index),nameMap));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	
	public <Entity> Entity fromJson(JSONObject obj,Class<Entity> cls){
		JsonEntityDescriptor jed = register(cls);
		if(jed==null)
			return null;
		return (Entity)jed.fromJson(obj);
	}
	
	
	public <Entity> Entity fromJson(JSONObject obj,Class<Entity> cls, Map<String,String> nameMap){
		JsonEntityDescriptor jed = register(cls);
		if(jed==null)
			return null;
		return (Entity)jed.fromJson(obj, nameMap);
	}

	
	public <Entity> Entity fromJson(JSONObject obj,Class<Entity> cls, Map<String,String> nameMap, boolean defaultIn){
		JsonEntityDescriptor jed = register(cls);
		if(jed==null)
			return null;
		return (Entity)jed.fromJson(obj, nameMap,defaultIn);
	}
	
	
	/**
	 * Registering o.getClass() makes the descriptor's class equal o's, so the exact-class check in
	 * JsonEntityDescriptor.fromJson passes. o must not be null.
	 */
	public <Entity> Entity fromJson(Entity o, JSONObject obj){
		JsonEntityDescriptor jed = register(o.getClass());
		if(jed==null)
			return null;
		return (Entity)jed.fromJson(o, obj);
	}
	
	
	public <Entity> Entity fromJson(Entity o, JSONObject obj, Map<String,String> nameMap){
		JsonEntityDescriptor jed = register(o.getClass());
		if(jed==null)
			return null;
		return (Entity)jed.fromJson(o,obj,nameMap);
	}
	
	public <Entity> Entity fromJson(Entity o, JSONObject obj, Map<String,String> nameMap, boolean defaultIn){
		JsonEntityDescriptor jed = register(o.getClass());
		if(jed==null)
			return null;
		return (Entity)jed.fromJson(o, obj,nameMap,defaultIn);
	}
	
	
	/**
	 * Uses the runtime class of o, so a subclass instance is written with its own fields plus its
	 * superclass fields.
	 */
	public <Entity> JSONObject toJson(Entity o){
		JsonEntityDescriptor jed = register(o.getClass());
		if(jed==null)
			return null;
		return jed.toJson(o);
	}
	
	
	public <Entity> JSONObject toJson(Entity o, Map<String,String> nameMap){
		JsonEntityDescriptor jed = register(o.getClass());
		if(jed==null)
			return null;
		return jed.toJson(o,nameMap);
	}
	
	public <Entity> JSONObject toJson(Entity o, Map<String,String> nameMap,boolean defaultIn){
		JsonEntityDescriptor jed = register(o.getClass());
		if(jed==null)
			return null;
		return jed.toJson(o,nameMap,defaultIn);
	}
	
	public <Entity> JSONObject toJson(Entity o, JSONObject obj){
		JsonEntityDescriptor jed = register(o.getClass());
		if(jed==null)
			return null;
		return jed.toJson(o,obj);
	}
	
	
	public <Entity> JSONObject toJson(Entity o, JSONObject obj, Map<String,String> nameMap){
		JsonEntityDescriptor jed = register(o.getClass());
		if(jed==null)
			return null;
		return jed.toJson(o,obj,nameMap);
	}
	
	public <Entity> JSONObject toJson(Entity o, JSONObject obj, Map<String,String> nameMap,boolean defaultIn){
		JsonEntityDescriptor jed = register(o.getClass());
		if(jed==null)
			return null;
		return jed.toJson(o,obj, nameMap,defaultIn);
	}

}
