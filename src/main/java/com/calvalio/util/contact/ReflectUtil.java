/*
 * Reflection helpers that turn lookup failures into null or a default value.
 */
package com.calvalio.util.contact;

/**
 * Looks classes and public static fields up by name; null, or the given default, when absent.
 */
public class ReflectUtil {
	public static Class<?> getClass(String className) {
		try {
			return Class.forName(className);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Searches only the public member classes that getClasses lists by simple name; a null outer
	 * gives null, so this can be chained onto getClass(String).
	 */
	public static Class<?> getClass(Class<?> outer, String simpleName) {
		if (outer == null)
			return null;
		for (Class<?> c : outer.getClasses()) {
			if (c.getSimpleName().equals(simpleName))
				return c;
		}
		return null;
	}

	public static Object getStaticField(Class<?> cls, String fieldName) {
		try {
			return cls.getField(fieldName).get(null);
		} catch (Exception e) {
			return null;
		}
	}

	public static int getStaticField(Class<?> cls, String fieldName, int defaultValue) {
		Object value = getStaticField(cls, fieldName);
		// A field holding 5 gives 5; a missing field, or one holding a String or a Long, gives
		// defaultValue.
		return value instanceof Integer ? (Integer) value : defaultValue;
	}
}
