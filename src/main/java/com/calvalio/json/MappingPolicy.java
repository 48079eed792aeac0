/*
 * Converts values between Java scalar types (primitives, their wrappers, String, CharSequence,
 * Date and Calendar) and the few types a JSON value is held as: String, Long, Integer, Double and
 * Boolean. The type predicates decide which classes take part, getJsonType maps each such class to
 * its JSON-side type, and toJsonType chains getClass, getJsonType and toType to turn one value
 * into that type. toType picks one per-type converter by exact class, and each converter keeps
 * null as null. Every member is static and no state is shared, so calls need no order.
 */
package com.calvalio.json;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class MappingPolicy {

	//----------------------------------------------------------
	// Natural Type Casting
	//----------------------------------------------------------
	/* Natural Types: 
	 * 		String, Number, Date, Calendar, Boolean
	 */
	
	public static final boolean isBasicType(Class<?> type) {
		// True for the eight primitive class objects; void.class is not among them, so it counts
		// as unsupported everywhere below.
		return (type==long.class)||(type==int.class)||
			(type==double.class)||(type==float.class)||
			(type==short.class)||(type==boolean.class)||
			(type==byte.class)||(type==char.class);
	}
	public static final boolean isWrapperType(Class<?> type) {
		// Identity comparison against the eight wrapper classes; since these classes are final, no
		// subclass can slip past or be missed.
		return (type==Long.class)||(type==Integer.class)||
				(type==Double.class)||(type==Float.class)||
				(type==Short.class)||(type==Boolean.class)||
				(type==Byte.class)||(type==Character.class);
	}
	public static final boolean isGenericType(Class<?> type) {
		// Groups String with both primitives and wrappers, the set treated as plain scalars.
		return (type==String.class)||isBasicType(type)||isWrapperType(type);
	}
	public static final boolean isSupportedType(Class<?> type) {
		// Date is matched only as that exact class, while Calendar and CharSequence accept any
		// subclass or implementer: java.sql.Timestamp, a Date subclass, is unsupported, but a
		// StringBuilder or GregorianCalendar is supported.
		return isGenericType(type) || type==Date.class ||
				Calendar.class.isAssignableFrom(type) || CharSequence.class.isAssignableFrom(type);
	}
		
	/**
	 * Returns the JSON-side class for a supported type, collapsing to five results: Float and
	 * float become Double; Short, Byte, Character and their primitives become Long; Date and any
	 * Calendar become Long as epoch milliseconds; any other CharSequence becomes String.
	 */
	public static final Class<?> getJsonType(Class<?> type) {
		Class<?> targetType = null;
		// An unsupported type leaves targetType null, which toJsonType turns into a
		// ClassCastException.
		if(isSupportedType(type)) {
			// Generic Type
			if(type==String.class)
				targetType = String.class;
			else if(type==Long.class)
				targetType = Long.class;
			else if(type==Integer.class)
				targetType = Integer.class;
			else if(type==Double.class)
				targetType = Double.class;
			else if(type==Float.class)
				targetType = Double.class;
			else if(type==Short.class)
				targetType = Long.class;
			else if(type==Boolean.class)
				targetType = Boolean.class;
			else if(type==Byte.class)
				targetType = Long.class;
			else if(type==Character.class)
				targetType = Long.class;
			
			// Wrapper Type
			else if(type==Long.class)
				targetType = Long.class;
			else if(type==Integer.class)
				targetType = Integer.class;
			else if(type==Double.class)
				targetType = Double.class;
			else if(type==Float.class)
				targetType = Double.class;
			else if(type==Short.class)
				targetType = Long.class;
			else if(type==Boolean.class)
				targetType = Boolean.class;
			else if(type==Byte.class)
				targetType = Long.class;
			else if(type==Character.class)
				targetType = Long.class;
			
			// Basic Type
			else if(type==long.class)
				targetType = Long.class;
			else if(type==int.class)
				targetType = Integer.class;
			else if(type==double.class)
				targetType = Double.class;
			else if(type==float.class)
				targetType = Double.class;
			else if(type==short.class)
				targetType = Long.class;
			else if(type==boolean.class)
				targetType = Boolean.class;
			else if(type==byte.class)
				targetType = Long.class;
			else if(type==char.class)
				targetType = Long.class;
			
			// Date & Calendar
			else if(type==Date.class)
				targetType = Long.class;
			else if(Calendar.class.isAssignableFrom(type))
				targetType = Long.class;
			
			// CharSequence
			else if(CharSequence.class.isAssignableFrom(type))
				targetType = String.class;
		}
		// The result is always a wrapper or String class, never a primitive, so toType receives a
		// boxed target.
		return targetType;
	}
	
	// To String
	public static final Object toString(Object obj) throws ClassCastException {
		// Keeps null as null instead of producing the text "null".
		return obj==null?null:obj.toString();
	}
	// To Long
	public static final Object toLong(Object obj) throws ClassCastException {
		// Boxes any supported value as a Long: Long is returned unchanged, other numbers are
		// truncated toward zero (Double 3.9 gives 3, -3.9 gives -3), Boolean gives 1 or 0,
		// Character gives its code, and Date or Calendar gives epoch milliseconds.
		Object retObj = null; 
		if(obj!=null) {
			if(!(obj instanceof Long)) {
				long value = 0;
				if(obj instanceof Integer)
					retObj = Long.valueOf(((Integer) obj).longValue());
				else if(obj instanceof Double)
					retObj = Long.valueOf(((Double) obj).longValue());
				else if(obj instanceof Float)
					retObj = Long.valueOf(((Float) obj).longValue());
				else if(obj instanceof Short)
					retObj = Long.valueOf(((Short) obj).longValue());
				else if(obj instanceof Boolean)
					retObj = Long.valueOf(((Boolean) obj).booleanValue() ? 1 : 0);
				else if(obj instanceof Byte)
					retObj = Long.valueOf(((Byte) obj).longValue());
				else if(obj instanceof Character)
					retObj = Long.valueOf(((Character) obj).charValue());
				else if(obj instanceof Date)
					retObj = Long.valueOf(((Date) obj).getTime());
				else if(obj instanceof Calendar)
					retObj = Long.valueOf(((Calendar) obj).getTimeInMillis());
				else {
					// Any other type, including String, is parsed from its toString text as a
					// decimal long, so "42" gives 42 but "4.2" or "abc" fails.
					try {
						String objStr = obj.toString();
						value = Long.parseLong(objStr);
						retObj = Long.valueOf(value);
					} catch (Exception e) {
						// The parse error is printed and replaced by an unchecked
						// ClassCastException, which callers such as toDate let propagate.
						e.printStackTrace();
						throw new ClassCastException("Cast to Long Failed");
					}
				}
			} else
				retObj = obj;
		}
		return retObj;
	}
	// To Integer
	public static final Object toInteger(Object obj) throws ClassCastException {
		// Same branch order as toLong but narrows to int, keeping the low 32 bits: Long 4294967297
		// gives 1, and Date or Calendar millis are cast the same way, so modern timestamps wrap.
		Object retObj = null; 
		if(obj!=null) {
			if(!(obj instanceof Integer)) {
				int value = 0;
				if(obj instanceof Long)
					retObj = Integer.valueOf(((Long) obj).intValue());
				else if(obj instanceof Double)
					retObj = Integer.valueOf(((Double) obj).intValue());
				else if(obj instanceof Float)
					retObj = Integer.valueOf(((Float) obj).intValue());
				else if(obj instanceof Short)
					retObj = Integer.valueOf(((Short) obj).intValue());
				else if(obj instanceof Boolean)
					retObj = Integer.valueOf(((Boolean) obj).booleanValue() ? 1 : 0);
				else if(obj instanceof Byte)
					retObj = Integer.valueOf(((Byte) obj).intValue());
				else if(obj instanceof Character)
					retObj = Integer.valueOf(((Character) obj).charValue());
				else if(obj instanceof Date)
					retObj = Integer.valueOf((int)((Date) obj).getTime());
				else if(obj instanceof Calendar)
					retObj = Integer.valueOf((int)((Calendar) obj).getTimeInMillis());
				else {
					try {
						String objStr = obj.toString();
						value = Integer.parseInt(objStr);
						retObj = Integer.valueOf(value);
					} catch (Exception e) {
						e.printStackTrace();
						throw new ClassCastException("Cast to Integer Failed");
					}
				}
			} else
				retObj = obj;
		}
		return retObj;
	}
	// To Double
	public static final Object toDouble(Object obj) throws ClassCastException {
		// Widens every numeric source to double; Boolean becomes 1.0 or 0.0, and text goes through
		// Double.parseDouble, which also accepts forms like "1e3" or "NaN".
		Object retObj = null; 
		if(obj!=null) {
			if(!(obj instanceof Double)) {
				double value = 0;
				if(obj instanceof Long)
					retObj = Double.valueOf(((Long) obj).doubleValue());
				else if(obj instanceof Integer)
					retObj = Double.valueOf(((Integer) obj).doubleValue());
				else if(obj instanceof Float)
					retObj = Double.valueOf(((Float) obj).doubleValue());
				else if(obj instanceof Short)
					retObj = Double.valueOf(((Short) obj).doubleValue());
				else if(obj instanceof Boolean)
					retObj = Double.valueOf(((Boolean) obj).booleanValue() ? 1 : 0);
				else if(obj instanceof Byte)
					retObj = Double.valueOf(((Byte) obj).doubleValue());
				else if(obj instanceof Character)
					retObj = Double.valueOf(((Character) obj).charValue());
				else if(obj instanceof Date)
					retObj = Double.valueOf(((Date) obj).getTime());
				else if(obj instanceof Calendar)
					retObj = Double.valueOf(((Calendar) obj).getTimeInMillis());
				else {
					try {
						String objStr = obj.toString();
						value = Double.parseDouble(objStr);
						retObj = Double.valueOf(value);
					} catch (Exception e) {
						e.printStackTrace();
						throw new ClassCastException("Cast to Double Failed");
					}
				}
			} else
				retObj = obj;
		}
		return retObj;
	}
	// To Float
	public static final Object toFloat(Object obj) throws ClassCastException {
		// Narrows to float, losing precision on large integers: Long 16777217 becomes 1.6777216E7,
		// and millisecond timestamps are rounded the same way.
		Object retObj = null; 
		if(obj!=null) {
			if(!(obj instanceof Float)) {
				float value = 0;
				if(obj instanceof Long)
					retObj = Float.valueOf(((Long) obj).floatValue());
				else if(obj instanceof Integer)
					retObj = Float.valueOf(((Integer) obj).floatValue());
				else if(obj instanceof Double)
					retObj = Float.valueOf(((Double) obj).floatValue());
				else if(obj instanceof Short)
					retObj = Float.valueOf(((Short) obj).floatValue());
				else if(obj instanceof Boolean)
					retObj = Float.valueOf(((Boolean) obj).booleanValue() ? 1 : 0);
				else if(obj instanceof Byte)
					retObj = Float.valueOf(((Byte) obj).floatValue());
				else if(obj instanceof Character)
					retObj = Float.valueOf(((Character) obj).charValue());
				else if(obj instanceof Date)
					retObj = Float.valueOf(((Date) obj).getTime());
				else if(obj instanceof Calendar)
					retObj = Float.valueOf(((Calendar) obj).getTimeInMillis());
				else {
					try {
						String objStr = obj.toString();
						value = Float.parseFloat(objStr);
						retObj = Float.valueOf(value);
					} catch (Exception e) {
						e.printStackTrace();
						throw new ClassCastException("Cast to Float Failed");
					}
				}
			} else
				retObj = obj;
		}
		return retObj;
	}
	// To Short
	public static final Object toShort(Object obj) throws ClassCastException {
		// Keeps the low 16 bits of whole-number sources, so Integer 70000 becomes 4464 (70000
		// minus 65536); a Double first truncates toward zero and then wraps the same way, while
		// text must fit the short range or the parse fails.
		Object retObj = null; 
		if(obj!=null) {
			if(!(obj instanceof Short)) {
				short value = 0;
				if(obj instanceof Long)
					retObj = Short.valueOf(((Long) obj).shortValue());
				else if(obj instanceof Integer)
					retObj = Short.valueOf(((Integer) obj).shortValue());
				else if(obj instanceof Double)
					retObj = Short.valueOf(((Double) obj).shortValue());
				else if(obj instanceof Float)
					retObj = Short.valueOf(((Float) obj).shortValue());
				else if(obj instanceof Boolean)
					retObj = Short.valueOf(((Boolean) obj).booleanValue() ? (short)1 : (short)0);
				else if(obj instanceof Byte)
					retObj = Short.valueOf(((Byte) obj).shortValue());
				else if(obj instanceof Character)
					retObj = Short.valueOf((short)((Character) obj).charValue());
				else if(obj instanceof Date)
					retObj = Short.valueOf((short)((Date) obj).getTime());
				else if(obj instanceof Calendar)
					retObj = Short.valueOf((short)((Calendar) obj).getTimeInMillis());
				else {
					try {
						String objStr = obj.toString();
						value = Short.parseShort(objStr);
						retObj = Short.valueOf(value);
					} catch (Exception e) {
						e.printStackTrace();
						throw new ClassCastException("Cast to Short Failed");
					}
				}
			} else
				retObj = obj;
		}
		return retObj;
	}
	// To Boolean
	public static final Object toBoolean(Object obj) throws ClassCastException {
		// Any numeric, Character, Date or Calendar source is false only when it equals zero and
		// true otherwise.
		Object retObj = null; 
		if(obj!=null) {
			if(!(obj instanceof Boolean)) {
				if(obj instanceof Long)
					retObj = Boolean.valueOf((((Long) obj).longValue()==0)?false:true);
				else if(obj instanceof Integer)
					retObj = Boolean.valueOf((((Integer) obj).intValue()==0)?false:true);
				else if(obj instanceof Double)
					retObj = Boolean.valueOf((((Double) obj).doubleValue()==0)?false:true);
				else if(obj instanceof Float)
					retObj = Boolean.valueOf((((Float) obj).floatValue()==0)?false:true);
				else if(obj instanceof Short)
					retObj = Boolean.valueOf((((Short) obj).shortValue()==0)?false:true);
				else if(obj instanceof Byte)
					retObj = Boolean.valueOf((((Byte) obj).byteValue()==0)?false:true);
				else if(obj instanceof Character)
					retObj = Boolean.valueOf((((Character) obj).charValue()==0)?false:true);
				else if(obj instanceof Date)
					retObj = Boolean.valueOf((((Date) obj).getTime()==0)?false:true);
				else if(obj instanceof Calendar)
					retObj = Boolean.valueOf((((Calendar) obj).getTimeInMillis()==0)?false:true);
				else {
					try {
						String objStr = obj.toString();
						// The words true and false match in any letter case before any numeric
						// reading is tried.
						if(objStr.equalsIgnoreCase("true"))
							retObj = true;
						else if(objStr.equalsIgnoreCase("false"))
							retObj = false;
						else {
							// Other text is read as a double, so "0.0" gives false, "2" gives
							// true, and a word such as "yes" fails with ClassCastException.
							Double decDouble = Double.parseDouble(objStr);
							if(decDouble.doubleValue()!=0)
								retObj = true;
							else
								retObj = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw new ClassCastException("Cast to Boolean Failed");
					}
				}
			} else
				retObj = obj;
		}
		return retObj;
	}
	// To Byte
	public static final Object toByte(Object obj) throws ClassCastException {
		// Keeps the low 8 bits: Integer 300 becomes 44 and Integer 128 becomes -128; text is
		// parsed as a decimal byte and must lie between -128 and 127.
		Object retObj = null; 
		if(obj!=null) {
			if(!(obj instanceof Byte)) {
				byte value = 0;
				if(obj instanceof Long)
					retObj = Byte.valueOf(((Long) obj).byteValue());
				else if(obj instanceof Integer)
					retObj = Byte.valueOf(((Integer) obj).byteValue());
				else if(obj instanceof Double)
					retObj = Byte.valueOf(((Double) obj).byteValue());
				else if(obj instanceof Float)
					retObj = Byte.valueOf(((Float) obj).byteValue());
				else if(obj instanceof Short)
					retObj = Byte.valueOf(((Short) obj).byteValue());
				else if(obj instanceof Boolean)
					retObj = Byte.valueOf(((Boolean) obj).booleanValue() ? (byte)1 : (byte)0);
				else if(obj instanceof Character)
					retObj = Byte.valueOf((byte)((Character) obj).charValue());
				else if(obj instanceof Date)
					retObj = Byte.valueOf((byte)((Date) obj).getTime());
				else if(obj instanceof Calendar)
					retObj = Byte.valueOf((byte)((Calendar) obj).getTimeInMillis());
				else {
					try {
						String objStr = obj.toString();
						value = Byte.parseByte(objStr);
						retObj = Byte.valueOf(value);
					} catch (Exception e) {
						e.printStackTrace();
						throw new ClassCastException("Cast to Byte Failed");
					}
				}
			} else
				retObj = obj;
		}
		return retObj;
	}
	// To Character
	public static final Object toCharacter(Object obj) throws ClassCastException {
		// Numbers pass through shortValue before the char cast, so Double 65.7 becomes 65, which
		// is 'A', and Integer -1 becomes the character 0xFFFF.
		Object retObj = null; 
		if(obj!=null) {
			if(!(obj instanceof Character)) {
				char value = 0;
				if(obj instanceof Long)
					retObj = Character.valueOf((char)((Long) obj).shortValue());
				else if(obj instanceof Integer)
					retObj = Character.valueOf((char)((Integer) obj).shortValue());
				else if(obj instanceof Double)
					retObj = Character.valueOf((char)((Double) obj).shortValue());
				else if(obj instanceof Float)
					retObj = Character.valueOf((char)((Float) obj).shortValue());
				else if(obj instanceof Short)
					retObj = Character.valueOf((char)((Short) obj).shortValue());
				else if(obj instanceof Boolean)
					retObj = Character.valueOf(((Boolean) obj).booleanValue() ? (char)1 : (char)0);
				else if(obj instanceof Byte)
					retObj = Character.valueOf((char)((Byte) obj).shortValue());
				else if(obj instanceof Date)
					retObj = Character.valueOf((char)((Date) obj).getTime());
				else if(obj instanceof Calendar)
					retObj = Character.valueOf((char)((Calendar) obj).getTimeInMillis());
				else {
					try {
						String objStr = obj.toString();
						// An empty string yields null rather than an exception.
						if(objStr.length()<=0)
							return null;
						// Only the first character is kept, so "abc" gives 'a'.
						value = objStr.charAt(0);
						retObj = Character.valueOf(value);
					} catch (Exception e) {
						e.printStackTrace();
						throw new ClassCastException("Cast to Character Failed");
					}
				}
			} else
				retObj = obj;
		}
		return retObj;
	}
	// To Date
	public static final Object toDate(Object obj) {
		// A Date source is cloned, so the caller's object is never shared with the result; a Long
		// is taken as epoch milliseconds.
		Object retObj = null; 
		if(obj!=null) {
			if(obj instanceof Date)
				retObj = ((Date) obj).clone();
			else if(obj instanceof Long)
				retObj = new Date((Long) obj);
			else if(obj instanceof String) {
				try {
					// First tries the default-locale date format in its default style;
					// DateFormat.parse reads from the start and may ignore trailing text.
					retObj = DateFormat.getDateInstance().parse((String)obj);
				} catch (ParseException e) {
					e.printStackTrace();
					try {
						// Second attempt uses the LONG style of the same locale.
						retObj = DateFormat.getDateInstance(DateFormat.LONG).parse((String)obj);
					} catch (ParseException e2) {
						e2.printStackTrace();
						// When neither format accepts the text, it is read as epoch milliseconds
						// through toLong, so a non-numeric string ends in ClassCastException.
						retObj = new Date((Long) toLong(obj));
					}
				}
			} else if(obj instanceof Calendar)
				retObj = ((Calendar) obj).getTime();
			else 
				retObj = new Date((Long) toLong(obj));
		}
		return retObj;
	}
	
	// To Calendar
	public static final Object toCalendar(Object obj) {
		// Builds a Calendar in the default time zone and locale from the same sources as toDate; a
		// Calendar source is cloned instead of rebuilt.
		Object retObj = null; 
		if(obj!=null) {
			if(obj instanceof Calendar)
				retObj = ((Calendar) obj).clone();
			else if(obj instanceof Long) {
				Calendar cal = Calendar.getInstance();
				retObj = cal;
				cal.setTimeInMillis((Long)obj);
			}
			else if(obj instanceof String) {
				// Text uses every fallback of toDate, including the epoch-millisecond reading and
				// its exception.
				Date date = (Date)toDate(obj);
				Calendar cal = Calendar.getInstance();
				retObj = cal;
				cal.setTimeInMillis(date.getTime());
			}
			else if(obj instanceof Date) {
				Calendar cal = Calendar.getInstance();
				retObj = cal;
				cal.setTimeInMillis(((Date) obj).getTime());
			}
			else {
				Calendar cal = Calendar.getInstance();
				retObj = cal;
				// Remaining types are reduced to milliseconds by toLong, so Boolean true gives one
				// millisecond past the epoch.
				cal.setTimeInMillis((Long) toLong(obj));
			}
		}
		return retObj;
	}
	
	// To CharSequence
	public static final Object toCharSequence(Object obj) {
		// The result is always a String, either the input itself or its toString text.
		Object retObj = null; 
		if(obj!=null) {
			if(!(obj instanceof String))
				retObj = obj.toString();
			else
				retObj = obj;
		}
		return retObj;
	}
	
	public static final Object toType(Object obj, Class<?> targetType) throws ClassCastException {
		Object targetObj = null;
		// Dispatches on the exact target class: a primitive and its wrapper share a converter, but
		// a Calendar or CharSequence subtype, or a Date subclass, falls through to the exception
		// even though isSupportedType accepts some of them.
		if(targetType==String.class)
			targetObj = toString(obj);
		else if(targetType==Long.class || targetType==long.class)
			targetObj = toLong(obj);
		else if(targetType==Integer.class || targetType==int.class)
			targetObj = toInteger(obj);
		else if(targetType==Double.class || targetType==double.class)
			targetObj = toDouble(obj);
		else if(targetType==Float.class || targetType==float.class)
			targetObj = toFloat(obj);
		else if(targetType==Short.class || targetType==short.class)
			targetObj = toShort(obj);
		else if(targetType==Boolean.class || targetType==boolean.class)
			targetObj = toBoolean(obj);
		else if(targetType==Byte.class || targetType==byte.class)
			targetObj = toByte(obj);
		else if(targetType==Character.class || targetType==char.class)
			targetObj = toCharacter(obj);
		else if(targetType==Date.class)
			targetObj = toDate(obj);
		else if(targetType==Calendar.class)
			targetObj = toCalendar(obj);
		else if(targetType==CharSequence.class)
			targetObj = toCharSequence(obj);
		else {
			// Unknown targets fail whatever obj is, even null.
			throw new ClassCastException("Cast to "+targetType.toString()+"Failed");
		}
		return targetObj;
	}
	
	public static final Object toJsonType(Object obj) throws ClassCastException {
		Object targetObj = null;
		if(obj!=null) {
			// The runtime class drives the mapping, so a GregorianCalendar is converted to its
			// Long milliseconds and a StringBuilder to a String; a null input returns null without
			// a lookup.
			Class<?> targetType = getJsonType(obj.getClass());
			if(targetType!=null)
				targetObj = toType(obj, targetType);
			else
				throw new ClassCastException("Cast from "+obj.getClass().toString()+"Failed");
		}
		return targetObj;
	}
	//----------------------------------------------------------
}
