package com.j256.ormlite.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes the foreign-object settings of a field.
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseFieldForeign {

	/**
	 * Signals that this field refers to another foreign class instance. The other class instance will be stored here as
	 * a foreign object.
	 */
	public boolean foreign() default false;

	/**
	 * When retrieving the foreign field make sure to fully refresh it if we have to go to the database resulting in us
	 * always having a foreign field with it's id in it. Otherwise we get a proxy with only the id within.
	 */
	public boolean foreignAutoRefresh() default false;

	/**
	 * Sets the maximum foreign auto refresh level. 1 means a foreign field of any table A will be refreshed. 2 means a
	 * foreign field of any table A and all of its foreign fields of table B will also be refreshed. Etc.. This can
	 * potentially result in a large number of entities being selected so should have a limit. If not set, the default
	 * value is 2.
	 */
	public int maxForeignAutoRefreshLevel() default 2;
}
