/*
 * Holds one mapped field's reflected field, its accessors (null when not found), JSON name,
 * declared type and access policies.
 */
package com.calvalio.json;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class JsonFieldDescriptor {
	public Class<?> type = null;
	public Field	 field = null;
	public Method    getter = null;
	public Method    setter = null;
	public FieldPolicy getterPolicy = FieldPolicy.DEFAULT;
	public FieldPolicy setterPolicy = FieldPolicy.DEFAULT;
	public String    name = null;
}
