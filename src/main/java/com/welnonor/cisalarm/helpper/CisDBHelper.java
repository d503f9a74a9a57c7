/*
 * Opens or creates the SQLite database "cisalarm.db" at version 1, unless a constructor is given
 * another name or version. When the database is first created, it runs the CREATE TABLE statements
 * for things, msg and local_profile in array order. An upgrade leaves the schema as it is.
 */
package com.welnonor.cisalarm.helpper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CisDBHelper extends SQLiteOpenHelper {

    private static int mVersion = 1;
    private static String mDbName = "cisalarm.db";
    // 创建列表
    private String[] mCreateTabList = new String[] {
            "create table things(" + "tid " + " ," + "name" + " ," + "unreadcnt" + ","
                    + "PRIMARY KEY(tid)" + ")",

            "create table msg   (" + "msg_id" + "," + "target_tid" + "," + "type" + "," + "time"
                    + "," + "data" + "," + "PRIMARY KEY(msg_id)" + ")",

            "create table local_profile (" + "cfg_name" + "," + "value" + "," + "PRIMARY KEY(cfg_name)" + ")", };

    public CisDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public CisDBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public CisDBHelper(Context context, String name) {
        this(context, name, mVersion);
    }

    public CisDBHelper(Context context) {
        this(context, mDbName, mVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (int i = 0; i < mCreateTabList.length; i++) {
            String str = mCreateTabList[i];
            // A statement that throws here ends onCreate, and the tables after it are not created.
            db.execSQL(str);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
