/*
 * Persists group headers, each holding a date, a description, a location id, a row count and an
 * action date, through static methods that take the SQLiteDatabase to use. Inserts and deletes
 * close the database they were handed, so a caller needs a fresh handle afterwards; reads close
 * only their cursor. getGroupHeader, exportGroupHeaders and deleteGroupHeader look rows up by the
 * autoincrement id that SQLite assigns on insert.
 */
package com.example.user.kacccounter.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.user.kacccounter.Models.GroupHeader;

import java.util.ArrayList;
import java.util.List;

import static com.example.user.kacccounter.Database.SQLiteHelper.TABLE_GROUP_HEADER;

public enum TableGroupHeader {

    ;

    private static final String MCRow_id = "id";
    private static final String MCDate_id = "date_id";
    private static final String MCDescription = "description";
    private static final String MCLocation_id = "location_id";
    private static final String MC_ROW_COUNT = "row_count";
    private static final String MC_ACTION_DATE = "action_date";


    /**
     * Apart from the autoincrement id, every column is TEXT, including the row count and the
     * location id, so the model carries them as strings.
     */
    public static void createTable(SQLiteDatabase db){
        String CREATE_GROUP_TABLE = "CREATE TABLE " + TABLE_GROUP_HEADER + "("
                + MCRow_id + " INTEGER PRIMARY KEY   AUTOINCREMENT,"
                + MCDate_id + " TEXT," + MCDescription + " TEXT," + MCLocation_id + " TEXT," +
                MC_ROW_COUNT + " TEXT," + MC_ACTION_DATE + " TEXT" +")";

        db.execSQL(CREATE_GROUP_TABLE);

    }

    /**
     * Inserts one header without an id so SQLite assigns the next one, then closes the database.
     */
    public static void addGroupHeader(GroupHeader group_header,SQLiteDatabase database){

        Log.v("log","inserted");

        ContentValues values = new ContentValues();
        values.put(MCDate_id, group_header.getDate());
        values.put(MCDescription, group_header.getDescription());
        values.put(MCLocation_id, group_header.getLocationId());
        // The row count is stored as given; nothing in this class updates it when details are
        // added or removed.
        values.put(MC_ROW_COUNT,group_header.getRowcount());
        values.put(MC_ACTION_DATE,group_header.getActionDate());



        database.insert(TABLE_GROUP_HEADER, null, values);
        database.close();


    }

    /**
     * Removes only the header row and then closes the database; its rows in group_detail are not
     * touched here (see TableGroupDetail.deleteGroupDetail).
     */
    public static void deleteGroupHeader(String id,SQLiteDatabase database) {
        database.delete(TABLE_GROUP_HEADER, MCRow_id + "=?",
                new String[]{id});

        database.close();
    }

    /**
     * Empties the header table and closes the database.
     */
    public static void deleteAllHeader(SQLiteDatabase db)
    {
        db.delete(TABLE_GROUP_HEADER,null,null);
        db.close();
    }

    /**
     * Reads every header into a new object per row; an empty table gives an empty list.
     */
    public static List<GroupHeader> getAllGroupHeaders(SQLiteDatabase db) {
        List<GroupHeader> groupHeaderList = new ArrayList<GroupHeader>();
        String selectQuery = "SELECT * FROM " + TABLE_GROUP_HEADER;

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.moveToFirst()){
            do {
                GroupHeader groupheader = new GroupHeader();
                groupheader.setId(cursor.getString(cursor.getColumnIndex(MCRow_id)));
                groupheader.setDate(cursor.getString(cursor.getColumnIndex(MCDate_id)));
                groupheader.setDescription(cursor.getString(cursor.getColumnIndex(MCDescription)));
                groupheader.setLocationId(cursor.getString(cursor.getColumnIndex(MCLocation_id)));
                groupheader.setRowcount(cursor.getString(cursor.getColumnIndex(MC_ROW_COUNT)));
                groupheader.setActionDate(cursor.getString(cursor.getColumnIndex(MC_ACTION_DATE)));

                groupHeaderList.add(groupheader);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return groupHeaderList;
    }

    /**
     * Because id is the primary key, at most one row matches. When none does, the returned header
     * is empty rather than null.
     */
    public static GroupHeader getGroupHeader(String id, SQLiteDatabase db) {
        String selectQuery = "SELECT * FROM " + TABLE_GROUP_HEADER + " WHERE "
                + MCRow_id + "=?";
        GroupHeader groupheader = new GroupHeader();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                groupheader.setId(cursor.getString(cursor.getColumnIndex(MCRow_id)));
                groupheader.setDate(cursor.getString(cursor.getColumnIndex(MCDate_id)));
                groupheader.setDescription(cursor.getString(cursor.getColumnIndex(MCDescription)));
                groupheader.setLocationId(cursor.getString(cursor.getColumnIndex(MCLocation_id)));
                groupheader.setRowcount(cursor.getString(cursor.getColumnIndex(MC_ROW_COUNT)));

                groupheader.setActionDate(cursor.getString(cursor.getColumnIndex(MC_ACTION_DATE)));



            } while (cursor.moveToNext());
        }
        cursor.close();
        return groupheader;


    }

    /**
     * Performs the same lookup as getGroupHeader but returns a list, which holds one header or is
     * empty when the id does not exist.
     */
    public static List<GroupHeader> exportGroupHeaders(String id, SQLiteDatabase db) {
        List<GroupHeader> groupHeaderList = new ArrayList<GroupHeader>();
        String selectQuery = "SELECT * FROM " + TABLE_GROUP_HEADER+" WHERE "
                + MCRow_id + "=?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        if (cursor != null && cursor.moveToFirst()){
            do {
                GroupHeader groupheader = new GroupHeader();
                groupheader.setId(cursor.getString(cursor.getColumnIndex(MCRow_id)));
                groupheader.setDate(cursor.getString(cursor.getColumnIndex(MCDate_id)));
                groupheader.setDescription(cursor.getString(cursor.getColumnIndex(MCDescription)));
                groupheader.setLocationId(cursor.getString(cursor.getColumnIndex(MCLocation_id)));
                groupheader.setRowcount(cursor.getString(cursor.getColumnIndex(MC_ROW_COUNT)));
                groupheader.setActionDate(cursor.getString(cursor.getColumnIndex(MC_ACTION_DATE)));


                groupHeaderList.add(groupheader);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return groupHeaderList;
    }





}
