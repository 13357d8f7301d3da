/*
 * ContentProvider over one SQLite table, sharedpref, in DorlaRexSdk.db, whose helper is created in
 * onCreate. Insert, query and update route by URI: the path sharedpref acts on the whole table
 * with the caller's selection, while sharedpref/<number> targets one row by _id.
 */
package com.dorlarex.sdk.plugin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 插件模式下的 ContentProvider。
 */
public class SDKProvider extends ContentProvider {
	
	private static final String AUTHORITY = "com.dorlarex.sdk.plugin.provider";
	private static final int SDKINFO = 0;
	private static final int SDKINFO_ITEM = 1;
	
	/**
	 * Static and filled once in the static block, so both URI patterns are registered before any
	 * provider call.
	 */
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private SDKOpenHelper sdkOpenHelper;

	static {
	    uriMatcher.addURI(AUTHORITY, "sharedpref", SDKINFO);
	    uriMatcher.addURI(AUTHORITY, "sharedpref" + "/#", SDKINFO_ITEM);
	  }
	
	@Override
	public int delete(Uri arg0, String arg1, String[] arg2) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public String getType(Uri arg0) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = sdkOpenHelper.getWritableDatabase();
		Uri result = null;
		// Both patterns insert the same way, and the new row id from db.insert is appended to the
		// returned URI; a URI matching neither pattern inserts nothing and returns null.
		switch (uriMatcher.match(uri)) {
		case SDKINFO :
		case SDKINFO_ITEM :
		 	long id = db.insert("sharedpref", null, values);
		 	result = Uri.parse("content://" + AUTHORITY + "/" + "sharedpref" + "/" + id);
		 	break;
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		sdkOpenHelper = new SDKOpenHelper(this.getContext(), "DorlaRexSdk.db", null, 1);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = sdkOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
		case SDKINFO : 
			cursor = db.query("sharedpref", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case SDKINFO_ITEM :
			// For sharedpref/7, path segment 1 is "7", so the caller's selection and selectionArgs
			// are ignored and only the row with _id=7 is read; an unmatched URI returns a null
			// cursor.
			cursor = db.query("sharedpref", projection, "_id=?", new String[]{uri.getPathSegments().get(1)}, null, null, sortOrder);
			break;
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = sdkOpenHelper.getWritableDatabase();
		// Stays 0 when the URI matches neither pattern, reporting that no rows changed.
		int result = 0;
		switch (uriMatcher.match(uri)) {
		case SDKINFO :
			result = db.update("sharedpref", values, selection, selectionArgs);
			break;
		case SDKINFO_ITEM :
			// As in query, the row id comes from the URI and replaces any selection the caller
			// passed.
			result = db.update("sharedpref", values, "_id=?", new String[]{uri.getPathSegments().get(1)});
			break;
		}
		return result;
	}

}
