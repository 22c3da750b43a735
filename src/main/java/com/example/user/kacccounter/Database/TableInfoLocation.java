/*
 * Keeps a flat list of locations as id and name pairs, with methods to create the table, add one
 * location, read them all and clear them. Writes close the database they are given.
 */
package com.example.user.kacccounter.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.user.kacccounter.Models.InfoLocation;

import java.util.ArrayList;
import java.util.List;

import static com.example.user.kacccounter.Database.SQLiteHelper.TABLE_INFO_LOCATION;

public enum TableInfoLocation {

    ;

    private static final String MCLocation_id = "id";
    private static final String MCLocation_name = "name";


    public static void createTable(SQLiteDatabase db){
        // Unlike the other tables, this one has no primary key or autoincrement. The id is
        // whatever text the caller supplies, and the same id may be stored more than once.
        String CREATE_LOCATION_TABLE = "CREATE TABLE " + TABLE_INFO_LOCATION + "("
                + MCLocation_id + " TEXT," + MCLocation_name + " TEXT"+ ")";

        db.execSQL(CREATE_LOCATION_TABLE);

    }

    /**
     * Inserts the location with the id it already carries, then closes the database passed in.
     */
    public static void addInfoLocation(InfoLocation location, SQLiteDatabase database){

        Log.v("log","inserted");
        ContentValues values = new ContentValues();
        values.put(MCLocation_id, location.getId());
        values.put(MCLocation_name, location.getName());
        database.insert(TABLE_INFO_LOCATION, null, values);
        database.close();

    }

    /**
     * Returns every stored location, duplicates included, or an empty list when the table is
     * empty.
     */
    public static List<InfoLocation> getAllinfoLocations(SQLiteDatabase db) {
        List<InfoLocation> locationList = new ArrayList<InfoLocation>();
        String selectQuery = "SELECT * FROM " + TABLE_INFO_LOCATION;

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.moveToFirst()){
            do {
                InfoLocation location = new InfoLocation();
                location.setId(cursor.getString(cursor.getColumnIndex(MCLocation_id)));
                location.setName(cursor.getString(cursor.getColumnIndex(MCLocation_name)));
                locationList.add(location);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return locationList;
    }

    /**
     * Removes all locations and closes the database.
     */
    public static void deleteAllLocation(SQLiteDatabase db)
    {
        db.delete(TABLE_INFO_LOCATION,null,null);
        db.close();
    }







}
