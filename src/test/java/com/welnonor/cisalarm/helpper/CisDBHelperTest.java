/*
 * Opens CisDBHelper's database on the Robolectric application and checks that the three named
 * tables exist in sqlite_master. It then shows that replace on local_profile keeps a single 'base'
 * row holding the latest value.
 */
package com.welnonor.cisalarm.helpper;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CisDBHelperTest {

    @Test
    public void createsTablesAndKeepsOneProfileRowPerName() {
        CisDBHelper helper = new CisDBHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name in ('things','msg','local_profile')", null);
        // The IN list limits the query to these three names, so a count of 3 means all of them
        // exist.
        assertEquals(3, c.getCount());
        c.close();

        // the way CisApplication saves its config: one row 'base', replaced on each save
        db.execSQL("replace into local_profile values('base', ?)", new Object[]{"{\"a\":1}"});
        db.execSQL("replace into local_profile values('base', ?)", new Object[]{"{\"a\":2}"});
        c = db.rawQuery("select value from local_profile where cfg_name = 'base'", null);
        // replace deletes the row whose key conflicts before inserting, so only the second value
        // remains; a count of 1 shows that cfg_name is unique.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("{\"a\":2}", c.getString(0));
        c.close();
        helper.close();
    }
}
