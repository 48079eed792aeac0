/*
 * Reflects one class into a list of JSON-mappable instance fields and uses it to copy values
 * between instances and org.json objects. The constructor walks the superclass chain once and
 * stores one JsonFieldDescriptor per JSON name. getField and setField then choose direct field
 * access or the accessors from each descriptor's policy, resolving DEFAULT through JsonMapping's
 * static defaults at call time. The fromJson and toJson overloads iterate the descriptors in
 * insertion order and can rename keys through a name map. Reflection failures are printed, and the
 * overload returns null or a partly filled object.
 */
package com.calvalio.json;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonEntityDescriptor{
	private LinkedHashMap<String, JsonFieldDescriptor> mFieldDescriptors = new LinkedHashMap<String, JsonFieldDescriptor>();
	private FieldPolicy mDefaultGetterPolicy = FieldPolicy.DEFAULT;
	private FieldPolicy mDefaultSetterPolicy = FieldPolicy.DEFAULT;

	public JsonEntityDescriptor(Class<?> cls, boolean onlyAnnotation,FieldPolicy getterPolicy, FieldPolicy setterPolicy){
		mCls = cls;
		mDefaultGetterPolicy = getterPolicy;
		mDefaultSetterPolicy = setterPolicy;
		// Builds the chain root first: for C extends B extends Object the list is [B, C], so B's
		// fields are registered first. A later field with a repeated JSON name replaces the stored
		// descriptor but keeps its original place in the LinkedHashMap order.
		LinkedList<Class<?>> clsChain = new LinkedList<Class<?>>();
		Class<?> cursor = mCls;
		while(cursor!=Object.class && cursor!=null && cursor!=Class.class){
			clsChain.addFirst(cursor);
			cursor = cursor.getSuperclass();
		}
		
		for(Class<?> c:clsChain){
			Field[] fields = c.getDeclaredFields();
			for(Field f: fields){
				if(Modifier.isStatic(f.getModifiers()))
					continue;
				JsonField jf = f.getAnnotation(JsonField.class);
				if(onlyAnnotation && jf==null)
					continue;
				if(jf!=null && jf.exclude())
					continue;
				// Fields of a type MappingPolicy does not accept are left out, so they are neither
				// read nor written.
				if(!MappingPolicy.isSupportedType(f.getType()))
					continue;
				String name = null;
				if(jf!=null && jf.name().length()>0){
					name = jf.name();
				}else{
					name = f.getName();
				}				
				JsonFieldDescriptor jfd = new JsonFieldDescriptor();
				jfd.field = f;
				try {
					// Capitalises the first character, so "score" looks up getScore and setScore and
					// "_id" get_id and set_id. The lookup uses the JSON name, so @JsonField(name) also
					// changes which accessors are found.
					String n = name.substring(0,1).toUpperCase() + name.substring(1);
					// getMethod finds only public methods, inherited ones included, and the
					// setter's parameter type must equal the field type exactly. A missing getter
					// throws before the setter lookup, leaving both accessors null, so every
					// policy then falls back to the field.
					jfd.getter = c.getMethod("get"+n);
					jfd.setter = c.getMethod("set"+n, f.getType());
					if(jfd.field!=null){
						jfd.field.setAccessible(true);
					}
					if(jfd.getter!=null){
						jfd.getter.setAccessible(true);
					}
					if(jfd.setter!=null){
						jfd.setter.setAccessible(true);
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				jfd.type = f.getType();
				jfd.name = name;
				if(jf!=null){
					jfd.getterPolicy = jf.getterPolicy();
					jfd.setterPolicy = jf.setterPolicy();
				}else{
					jfd.getterPolicy = mDefaultGetterPolicy;
					jfd.setterPolicy = mDefaultSetterPolicy;
				}
				mFieldDescriptors.put(name, jfd);
			}
		}
		
	}
	
	public JsonEntityDescriptor(Class<?> cls){
		this(cls,false,FieldPolicy.DEFAULT,FieldPolicy.DEFAULT);
	}
	
	public Object newInstance(){
		try {
			return mCls.newInstance();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}
	

	/**
	 * FIELD reads the field directly, and METHOD uses the getter, falling back to the field when
	 * no getter was found. DEFAULT asks JsonMapping.GetDefaultGetterPolicy on each call: METHOD or
	 * DEFAULT act as METHOD, and FIELD reads the field. Example: with the static default FIELD, a
	 * DEFAULT descriptor for score reads the field even when getScore exists.
	 */
	Object getField(Object o, JsonFieldDescriptor jf) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		Object value = null;
		if(jf.getterPolicy==FieldPolicy.FIELD){
			jf.field.setAccessible(true);
			value = jf.field.get(o);				
		}else if(jf.getterPolicy == FieldPolicy.METHOD){
			if(jf.getter!=null){
				return jf.getter.invoke(o);
			}else if(jf.field!=null){
				jf.field.setAccessible(true);
				return jf.field.get(o);
			}
		}
		
		if(jf.getterPolicy==FieldPolicy.DEFAULT){
			FieldPolicy defaultPolicy = JsonMapping.GetDefaultGetterPolicy();
			if(defaultPolicy==FieldPolicy.METHOD || defaultPolicy==FieldPolicy.DEFAULT ){
				if(jf.getter!=null){
					return jf.getter.invoke(o);
				}else if(jf.field!=null){
					jf.field.setAccessible(true);
					return jf.field.get(o);
				}
			}else{
				jf.field.setAccessible(true);
				return jf.field.get(o);
			}
		}
		
		return value;
	}
	
	/**
	 * Follows the same policy rules as getField. A null for a type MappingPolicy.isBasicType
	 * accepts is dropped before any write, so a JSON null leaves such a field at its current
	 * value.
	 */
	void setField(Object o, Object v, JsonFieldDescriptor jf) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		
		if(v==null && MappingPolicy.isBasicType(jf.type))
			return;
		
		if(jf.setterPolicy==FieldPolicy.FIELD){
			jf.field.setAccessible(true);
			jf.field.set(o, v);
		}
		if(jf.setterPolicy==FieldPolicy.METHOD){
			if(jf.setter!=null){
				jf.setter.invoke(o, v);
				return;
			}else if(jf.field!=null){
				jf.field.setAccessible(true);
				jf.field.set(o, v);
				return;
			}
		}
		if(jf.setterPolicy==FieldPolicy.DEFAULT){
			FieldPolicy defaultPolicy = JsonMapping.GetDefaultSetterPolicy();
			if(defaultPolicy==FieldPolicy.METHOD || defaultPolicy==FieldPolicy.DEFAULT ){
				if(jf.setter!=null){
					jf.setter.invoke(o, v);
				}else if(jf.field!=null){
					jf.field.setAccessible(true);
					jf.field.set(o, v);
				}
			}else{
				jf.field.setAccessible(true);
				jf.field.set(o, v);
			}
			
		}
	}

	
	/**
	 * o must be exactly of class mCls, not a subclass; otherwise nothing is written and null is
	 * returned. A key absent from obj makes obj.get throw, leaving value null, so that field is
	 * skipped. JSONObject.NULL writes null, and any other value is converted to the field's
	 * declared type by MappingPolicy.toType. A reflection or cast failure stops the loop, but the
	 * partly filled o is still returned.
	 */
	public Object fromJson(Object o, JSONObject obj){
		try {
			if(o==null || o.getClass()!=mCls){
				o = null;
			}else{
				Set<String> keys = mFieldDescriptors.keySet();
				Iterator<String> iter = keys.iterator();
				while(iter.hasNext()){
					String key = iter.next();
					JsonFieldDescriptor jfd = mFieldDescriptors.get(key);
					Object value = null;
					try {
						value = obj.get(key);
					} catch (JSONException e) {
					}
					if(value==null)
						continue;
					else if( value == JSONObject.NULL){
						setField(o,null,jfd);
					}
					else{
						setField(o, MappingPolicy.toType(value, jfd.field.getType()),jfd);
					}
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ClassCastException e){
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return o;
	}
	
	/**
	 * Needs a no-argument constructor that Class.newInstance can call; an access or instantiation
	 * failure returns null.
	 */
	public Object fromJson(JSONObject obj){
		try {
			Object o = mCls.newInstance();
			return fromJson(o, obj);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
			
			return null;
	}
	

	/**
	 * nameMap maps descriptor names to JSON keys. If it is null, every field uses its own name. If
	 * it is present, an unmapped field is read under its own name only when defaultIn is true.
	 * Example: for fields id and title with nameMap {title: t}, defaultIn false reads only t into
	 * title, while true also reads id.
	 */
	public Object fromJson(Object o, JSONObject obj, Map<String,String> nameMap, boolean defaultIn){
		try {
			if(o==null || o.getClass()!=mCls){
				o = null;
			}else{
				Set<String> keys = mFieldDescriptors.keySet();
				Iterator<String> iter = keys.iterator();
				while(iter.hasNext()){
					String key = iter.next();
					
					String newKey = key;
					if(nameMap!=null){
						if(nameMap.containsKey(key)){
							newKey = nameMap.get(key);
						}else{
							if(!defaultIn){
								newKey = null;
							}
						}
					}
					if(newKey==null)
						continue;
					JsonFieldDescriptor jfd = mFieldDescriptors.get(key);
					Object value = null;
					try {
						value = obj.get(newKey);
					} catch (JSONException e) {
					}
					if(value==null)
						continue;
					else if( value == JSONObject.NULL){
						setField(o,null,jfd);
					}
					else{
						setField(o, MappingPolicy.toType(value, jfd.field.getType()),jfd);
					}
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ClassCastException e){
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return o;
	}
	
	/**
	 * Without defaultIn, fields missing from nameMap are skipped, so the map acts as a whitelist.
	 */
	public Object fromJson(Object o, JSONObject obj, Map<String,String> nameMap){
		return fromJson(o, obj, nameMap, false);		
	}
	
	
	public Object fromJson(JSONObject obj, Map<String,String> nameMap, boolean defaultIn){
		try {
			Object o = mCls.newInstance();
			return fromJson(o, obj,nameMap, defaultIn);
		
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		
			return null;
	}

	public Object fromJson( JSONObject obj, Map<String,String> nameMap){
		return fromJson(obj, nameMap, false);
	}

	
	
	/**
	 * Each value is converted by MappingPolicy.toJsonType and put into the caller's obj, which is
	 * also returned. A JSONException from put drops only that key. A reflection failure in
	 * getField stops the loop and returns null, though obj keeps the keys already written.
	 */
	public JSONObject toJson(Object o,JSONObject obj){
		
		try {
			Set<String> keys = mFieldDescriptors.keySet();
			Iterator<String> iter = keys.iterator();
			while(iter.hasNext()){
				String key = iter.next();
				JsonFieldDescriptor jfd = mFieldDescriptors.get(key);
				Object value = getField(o, jfd);
				try {
					obj.put(key, MappingPolicy.toJsonType(value));
				} catch (JSONException e) {
				}
			}
			
			return obj;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return null;	
	}
	

	public JSONObject toJson(Object o){
		JSONObject obj= new JSONObject();
		return toJson(o,obj);
	}
	

	/**
	 * Uses the same renaming rules as the name-mapped fromJson, applied to output keys. getField
	 * runs before the key check, so every field is read, including those the map then skips.
	 */
	public JSONObject toJson(Object o,JSONObject obj, Map<String,String> nameMap,boolean defaultIn){
		
		try {
			Set<String> keys = mFieldDescriptors.keySet();
			Iterator<String> iter = keys.iterator();
			while(iter.hasNext()){
				String key = iter.next();
				JsonFieldDescriptor jfd = mFieldDescriptors.get(key);
				Object value = getField(o, jfd);
				try {
					String newKey = key;
					if(nameMap!=null){
						if(nameMap.containsKey(key)){
							newKey = nameMap.get(key);
						}else{
							if(!defaultIn){
								newKey = null;
							}
						}
					}
					if(newKey==null)
						continue;
					obj.put(newKey, MappingPolicy.toJsonType(value));
				} catch (JSONException e) {
				}
			}
			
			return obj;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return null;	
	}

	public JSONObject toJson(Object o,JSONObject obj, Map<String,String> nameMap){
		return toJson(o,obj,nameMap,false);
	}
	

	public JSONObject toJson(Object o, Map<String,String> nameMap,boolean defaultIn){
		JSONObject obj= new JSONObject();
		return toJson(o,obj,nameMap,defaultIn);
	}
	
	public JSONObject toJson(Object o, Map<String,String> nameMap){
		return toJson(o, nameMap, false);
	}
	
	
	/**
	 * Set once in the constructor; fromJson compares it exactly against the runtime class of the
	 * instance it is given.
	 */
	private Class<?> mCls;

}
