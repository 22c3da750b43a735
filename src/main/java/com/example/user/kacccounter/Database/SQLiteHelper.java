/*
 * Opens the app's SQLite database through one shared SQLiteOpenHelper and builds its schema when
 * the database is first created. onCreate passes the open database to each table class in turn, so
 * each table class owns its own CREATE statement while this class owns the database name, the
 * version and the table-name constants those classes import.
 */
package com.example.user.kacccounter.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static SQLiteHelper mInstance;

    /**
     * Builds the instance lazily on the first call; later calls ignore their context argument and
     * return the same helper.
     */
    public static SQLiteHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SQLiteHelper(context);
        }
        return mInstance;
    }
    private static final int DATABASE_VERSION = 1;

    private Context mContext;


    private static final String DATABASE_NAME = "counterPro";
    public static final String TABLE_GROUP_HEADER = "group_header";

    public static final String TABLE_ITEM_INFO = "item_info";
    public static final String TABLE_GROUP_DETAIL = "group_detail";
    public static final String TABLE_INFO_LOCATION = "info_location";
    public static final String TABLE_SYSTEM_INFO = "system_info";



    private SQLiteHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {

        TableGroupHeader.createTable(db);
        TableInfoLocation.createTable(db);
        TableItemInfo.createTable(db);
        TableGroupDetail.createTable(db);

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
