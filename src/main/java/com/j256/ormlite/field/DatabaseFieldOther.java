package com.j256.ormlite.field;

import com.j256.ormlite.field.types.VoidType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes some of the "other" type information about a field that is stored in the database.
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseFieldOther {

	/**
	 * Describes the datatype persister class to use with the field. {@link VoidType} means that none was specified.
	 */
	public Class<? extends DataPersister> persisterClass() default VoidType.class;

	/**
	 * Optional format string used by some persisters when converting the field.
	 */
	public String format() default "";

	/**
	 * Throw if the value is null when trying to convert to a SQL argument.
	 */
	public boolean throwIfNull() default false;

	/**
	 * Column definition override.
	 */
	public String columnDefinition() default "__ormlite__ no default value string was specified";

	/**
	 * Use the get/set methods instead of direct access to the field.
	 */
	public boolean useGetSet() default false;

	/**
	 * If this is an enum class, then this is the name of the enum to default to if the enum value stored is no longer a
	 * valid enum.
	 */
	public String unknownEnumName() default "";

	/**
	 * The data type to be used when persisting the field. If not specified the data type will be looked up through the
	 * java class of the field.
	 * 
	 * @see DataType
	 */
	public DataType dataType() default DataType.UNKNOWN;
}
