/*
 * Runtime field annotation that renames a field's JSON key, excludes the field from mapping, or
 * fixes its getter and setter policies.
 */
package com.calvalio.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonField {
	public String name() default "";
	public boolean exclude() default false;
	public FieldPolicy getterPolicy() default FieldPolicy.DEFAULT;
	public FieldPolicy setterPolicy() default FieldPolicy.DEFAULT;
}
