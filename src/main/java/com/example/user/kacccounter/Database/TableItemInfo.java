/*
 * Stores the item catalogue: each row holds an item code, a name, a price, a section name, a
 * balance, an isInteger flag and a location id, all as text, under an autoincrement id. Static
 * methods create the table, insert an item, list all items, look items up by code and clear the
 * table; the methods that write close the database they receive. Nothing makes the code unique, so
 * lookups by code can see several rows, and TableGroupDetail groups this table by code before
 * joining it.
 */
package com.example.user.kacccounter.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.user.kacccounter.Models.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import static com.example.user.kacccounter.Database.SQLiteHelper.TABLE_ITEM_INFO;

public enum TableItemInfo {

    ;
    private static final String MCItem_id = "id";
    private static final String MCLocation_id = "location_id";
    private static final String MCCode = "code";
    private static final String MCItemName = "name";
    private static final String MCItemC2 = "balance";
    private static final String MCItemPrice = "price";
    private static final String MCIsInteger = "isInteger";
    private static final String MCSectionName = "section_name";

    /**
     * The column order here does not matter to the insert and read code, which address every
     * column by name.
     */
    public static void createTable(SQLiteDatabase db){

        String CREATE_ITEM_TABLE = "CREATE TABLE " + TABLE_ITEM_INFO + "("
                + MCItem_id + " INTEGER PRIMARY KEY   AUTOINCREMENT,"
                + MCLocation_id +" TEXT," + MCCode + " TEXT," + MCItemName + " TEXT," +
                MCItemPrice + " TEXT," + MCSectionName + " TEXT," + MCItemC2 + " TEXT," +
                MCIsInteger + " TEXT"+ ")";

        db.execSQL(CREATE_ITEM_TABLE);

    }

    /**
     * Inserts one item and lets SQLite assign its id; inserting the same code twice creates two
     * rows. Closes the database afterwards.
     */
    public static void addItem(ItemInfo item, SQLiteDatabase database){

        Log.v("log","inserted");
        ContentValues values = new ContentValues();
        values.put(MCLocation_id, item.getLocationId());
        values.put(MCCode, item.getCode());
        values.put(MCItemName, item.getName());
        values.put(MCItemPrice,item.getPrice());
        values.put(MCSectionName,item.getSectionName());
        values.put(MCItemC2,item.getBalance());
        values.put(MCIsInteger,item.getIsInteger());

        database.insert(TABLE_ITEM_INFO, null, values);
        database.close();

    }

    /**
     * Reads every item. The row id is not copied into the model, only the other seven columns.
     */
    public static List<ItemInfo> getAllItem(SQLiteDatabase db) {
        List<ItemInfo> itemList = new ArrayList<ItemInfo>();
        String selectQuery = "SELECT * FROM " + TABLE_ITEM_INFO;

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.moveToFirst()){
            do {
                ItemInfo item = new ItemInfo();
                item.setLocationId(cursor.getString(cursor.getColumnIndex(MCLocation_id)));
                item.setCode(cursor.getString(cursor.getColumnIndex(MCCode)));
                item.setName(cursor.getString(cursor.getColumnIndex(MCItemName)));
                item.setPrice(cursor.getString(cursor.getColumnIndex(MCItemPrice)));
                item.setBalance(cursor.getString(cursor.getColumnIndex(MCItemC2)));
                item.setIsInteger(cursor.getString(cursor.getColumnIndex(MCIsInteger)));
                item.setSectionName(cursor.getString(cursor.getColumnIndex(MCSectionName)));


                itemList.add(item);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    /**
     * The parameter is compared with the code column, not the id. With several rows for that code,
     * the returned item holds the last one read; with none, it is an empty ItemInfo, never null.
     */
    public static ItemInfo getItem(String id, SQLiteDatabase db) {
        String selectQuery = "SELECT * FROM " + TABLE_ITEM_INFO + " WHERE "
                + MCCode + "=?";
        ItemInfo item = new ItemInfo();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        // A null cursor falls back to an ItemInfo built with the one-argument constructor and
        // skips the close.
        if(cursor==null)
        {
            item = new ItemInfo("");
        }
        else
        {
            if (cursor.moveToFirst()) {
                do {

                    item.setLocationId(cursor.getString(cursor.getColumnIndex(MCLocation_id)));
                    item.setCode(cursor.getString(cursor.getColumnIndex(MCCode)));
                    item.setName(cursor.getString(cursor.getColumnIndex(MCItemName)));
                    item.setPrice(cursor.getString(cursor.getColumnIndex(MCItemPrice)));
                    item.setBalance(cursor.getString(cursor.getColumnIndex(MCItemC2)));
                    item.setIsInteger(cursor.getString(cursor.getColumnIndex(MCIsInteger)));
                    item.setSectionName(cursor.getString(cursor.getColumnIndex(MCSectionName)));



                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return item;


    }

    /**
     * Unlike getItem, this keeps every row with the given code, one ItemInfo each, so duplicates
     * of a code show up as separate entries. The list is empty when nothing matches.
     */
    public static List<ItemInfo> getItems(String id, SQLiteDatabase db) {
        List<ItemInfo> itemList = new ArrayList<ItemInfo>();
        String selectQuery = "SELECT * FROM " + TABLE_ITEM_INFO + " WHERE "
                + MCCode + "=?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        if (cursor != null && cursor.moveToFirst()){
            do {
                ItemInfo item = new ItemInfo();
                item.setLocationId(cursor.getString(cursor.getColumnIndex(MCLocation_id)));
                item.setCode(cursor.getString(cursor.getColumnIndex(MCCode)));
                item.setName(cursor.getString(cursor.getColumnIndex(MCItemName)));
                item.setPrice(cursor.getString(cursor.getColumnIndex(MCItemPrice)));
                item.setBalance(cursor.getString(cursor.getColumnIndex(MCItemC2)));
                item.setIsInteger(cursor.getString(cursor.getColumnIndex(MCIsInteger)));
                item.setSectionName(cursor.getString(cursor.getColumnIndex(MCSectionName)));


                itemList.add(item);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    /**
     * Empties the item table and closes the database; details that refer to these codes stay in
     * group_detail.
     */
    public static void deleteAllItem(SQLiteDatabase db)
    {
        db.delete(TABLE_ITEM_INFO,null,null);
        db.close();
    }





}
