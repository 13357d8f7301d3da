/*
 * Stand-in for the DorlaRex SDK plugin database helper behind SDKProvider: it creates the
 * sharedpref table, one row per shared-preference entry with its key and value stored as text.
 * An upgrade drops the table and creates it again, so stored entries do not survive it.
 */
package com.dorlarex.sdk.plugin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class SDKOpenHelper extends SQLiteOpenHelper {

	public static final String TABLE_SHAREDPREF = "sharedpref";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_KEY = "key";
	public static final String COLUMN_VALUE = "value";

	private static final String CREATE_SHAREDPREF = "CREATE TABLE IF NOT EXISTS " + TABLE_SHAREDPREF + " ("
			+ COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COLUMN_KEY + " TEXT, "
			+ COLUMN_VALUE + " TEXT)";

	public SDKOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_SHAREDPREF);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHAREDPREF);
		onCreate(db);
	}
}
