/*
 * Opens the app's SQLite file through ORMLite under a fixed name and schema version 1. The create
 * and upgrade hooks are empty, so this helper makes no tables itself.
 */
package com.calvalio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class DBOpenHelper extends OrmLiteSqliteOpenHelper {
	static final String DATABASE_NAME = "crazycatcher.db";
	/**
	 * Raising this number makes the helper call onUpgrade for a database file created at the older
	 * version.
	 */
	static final int DATABASE_VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
