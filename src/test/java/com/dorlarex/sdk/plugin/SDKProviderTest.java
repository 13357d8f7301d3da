/*
 * Drives a content provider through the application's ContentResolver under Robolectric, storing
 * key/value rows in a sharedpref table. It checks the ids, queries and update counts the provider
 * returns. The values helper drains a cursor into a string and closes it.
 */
package com.dorlarex.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKProviderTest {

    private static final Uri TABLE = Uri.parse("content://com.dorlarex.sdk.plugin.provider/sharedpref");
    private static final String[] TOKEN = {"token"};

    /**
     * Builds a row from the key and value columns the provider stores.
     */
    private static ContentValues pref(String key, String value) {
        ContentValues v = new ContentValues();
        v.put("key", key);
        v.put("value", value);
        return v;
    }

    private static String values(Cursor c) {
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) {
            s.append(c.getString(c.getColumnIndexOrThrow("value"))).append(';');
        }
        c.close();
        return s.toString();
    }

    @Test
    public void insertQueryAndUpdateByTableAndRow() {
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserted rows get ids 1 and 2 in order, returned as that id appended to the table URI.
        assertEquals(TABLE + "/1", r.insert(TABLE, pref("token", "t1")).toString());
        Uri uid = r.insert(TABLE, pref("uid", "u1"));
        assertEquals(TABLE + "/2", uid.toString());

        assertEquals("t1;u1;", values(r.query(TABLE, null, null, null, "_id")));
        assertEquals("t1;", values(r.query(TABLE, null, "key=?", TOKEN, null)));
        // The row id in the URI wins over the caller's selection.
        assertEquals("u1;", values(r.query(uid, null, "key=?", TOKEN, null)));

        // An update by table URI honours the selection and changes one row. An update by the uid
        // row's URI changes that row even though the selection names token, so here too the id in
        // the URI decides.
        assertEquals(1, r.update(TABLE, pref("token", "t2"), "key=?", TOKEN));
        assertEquals(1, r.update(uid, pref("uid", "u2"), "key=?", TOKEN));
        assertEquals("t2;u2;", values(r.query(TABLE, null, null, null, "_id")));

        // Any path other than sharedpref is refused: insert and query return null and update
        // returns 0. The stored rows are left untouched.
        Uri other = Uri.parse("content://com.dorlarex.sdk.plugin.provider/other");
        assertNull(r.insert(other, pref("x", "y")));
        assertEquals(0, r.update(other, pref("x", "y"), null, null));
        assertNull(r.query(other, null, null, null, null));
        assertEquals("t2;u2;", values(r.query(TABLE, null, null, null, "_id")));
    }
}
