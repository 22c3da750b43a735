/*
 * Stores and queries detail rows, each tying an item code, a quantity and a note to a group header
 * id, as static methods over a SQLiteDatabase the caller supplies. The methods that write build
 * ContentValues or bound SQL and then close the database they were given, so a caller must reopen
 * it before the next call; the readers leave it open and close only their cursor. Several readers
 * work per item code: counts, a quantity sum, and grouped lists, some of which join item_info to
 * pick up the item's name.
 */
package com.example.user.kacccounter.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.user.kacccounter.Models.GroupDetail;

import java.util.ArrayList;
import java.util.List;

import static com.example.user.kacccounter.Database.SQLiteHelper.TABLE_GROUP_DETAIL;
import static com.example.user.kacccounter.Database.SQLiteHelper.TABLE_ITEM_INFO;

public enum TableGroupDetail {

    /**
     * The enum has no constants, so it can never be instantiated and serves only as a holder for
     * the static methods.
     */
    ;
    private static final String MCDetail_id = "id";
    private static final String MCGROUP_HEADER_id = "header_id";
    private static final String MCItemCode = "item_code";
    private static final String MCQuantity = "quantity";
    private static final String MCNote = "note";

    /**
     * Every column except the autoincrement id is TEXT, so header ids and quantities come back as
     * strings, and numeric work on quantity relies on SQLite converting number-like text inside
     * SUM.
     */
    public static void createTable(SQLiteDatabase db){
        String CREATE_DETAIL_TABLE = "CREATE TABLE " + TABLE_GROUP_DETAIL + "("
                + MCDetail_id + " INTEGER PRIMARY KEY   AUTOINCREMENT,"
                + MCGROUP_HEADER_id +" TEXT," + MCItemCode + " TEXT,"
                + MCQuantity + " TEXT," + MCNote + " TEXT"+ ")";

        db.execSQL(CREATE_DETAIL_TABLE);

    }

    /**
     * Inserts one detail and leaves out the detail id so SQLite assigns it. The database passed in
     * is closed afterwards.
     */
    public static void addGroupDetail(GroupDetail group_detail,SQLiteDatabase database){

        Log.v("log","inserted");
        ContentValues values = new ContentValues();
        values.put(MCGROUP_HEADER_id, group_detail.getGroupHeaderId());
        values.put(MCItemCode, group_detail.getItemCode());
        values.put(MCQuantity, group_detail.getQuantity());
        values.put(MCNote, group_detail.getNote());


        database.insert(TABLE_GROUP_DETAIL, null, values);
        database.close();
        Log.d("test","success" + group_detail.getItemCode());

    }

    //delete all details belonging to the given header id
    public static void deleteGroupDetail(String id,SQLiteDatabase database) {
        database.delete(TABLE_GROUP_DETAIL, MCGROUP_HEADER_id + "=?",
                new String[]{id});

        database.close();
    }

    /**
     * Reads every detail row of every header in whatever order SQLite returns them; an empty table
     * gives an empty list.
     */
    public static List<GroupDetail> getAllGroupDetail(SQLiteDatabase db) {
        List<GroupDetail> groupDetailList = new ArrayList<GroupDetail>();
        String selectQuery = "SELECT * FROM " + TABLE_GROUP_DETAIL;

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.moveToFirst()){
            do {
                GroupDetail groupDetail = new GroupDetail();
                groupDetail.setDetailId(cursor.getString(cursor.getColumnIndex(MCDetail_id)));
                groupDetail.setGroupHeaderId(cursor.getString(cursor.getColumnIndex(MCGROUP_HEADER_id)));
                groupDetail.setItemCode(cursor.getString(cursor.getColumnIndex(MCItemCode)));
                groupDetail.setQuantity(cursor.getString(cursor.getColumnIndex(MCQuantity)));
                groupDetail.setNote(cursor.getString(cursor.getColumnIndex(MCNote)));


                groupDetailList.add(groupDetail);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return groupDetailList;
    }
    /**
     * Removes every detail row regardless of header, then closes the database.
     */
    public static void deleteAllDetail(SQLiteDatabase db)
    {
        db.delete(TABLE_GROUP_DETAIL,null,null);
        db.close();
    }



    /**
     * Adds up the quantity of all rows with this item code under this header; for example, rows
     * with quantities "2" and "3.5" give 5.5. An aggregate query always returns exactly one row,
     * so the loop runs once. With no matching rows, SUM yields NULL rather than a number.
     */
    public static float getDetailQuantitySum(String item_code,String header_id,SQLiteDatabase db){
        float sum = 0;
        String selectQuery = "SELECT" + " SUM(" + MCQuantity + ")" + " FROM " + TABLE_GROUP_DETAIL
                + " WHERE " + MCItemCode + "=?" + " AND " + MCGROUP_HEADER_id + "=?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(item_code), String.valueOf(header_id)});

        if (cursor != null && cursor.moveToFirst()){
            do {
                sum = cursor.getFloat(0);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return sum;
    }

    /**
     * Despite the parameter name, this matches on header id, not detail id. The same object is
     * overwritten for each row, so when a header has several details it holds the last row read;
     * when it has none, an empty object is returned, never null.
     */
    public static GroupDetail getGroupDetail(String id, SQLiteDatabase db) {
        String selectQuery = "SELECT * FROM " + TABLE_GROUP_DETAIL + " WHERE "
                + MCGROUP_HEADER_id + "=?";
        GroupDetail groupdetail = new GroupDetail();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                groupdetail.setDetailId(cursor.getString(cursor.getColumnIndex(MCDetail_id)));
                groupdetail.setGroupHeaderId(cursor.getString(cursor.getColumnIndex(MCGROUP_HEADER_id)));
                groupdetail.setItemCode(cursor.getString(cursor.getColumnIndex(MCItemCode)));
                groupdetail.setQuantity(cursor.getString(cursor.getColumnIndex(MCQuantity)));
                groupdetail.setNote(cursor.getString(cursor.getColumnIndex(MCNote)));



            } while (cursor.moveToNext());
        }
        cursor.close();
        return groupdetail;


    }

    /**
     * Counts the detail rows for one item code within one header; for example, three separate
     * entries of the same item give 3.
     */
    public static int getRowCount(String item_code,String header_id,SQLiteDatabase db){
        int count = 0;
        String selectQuery = "SELECT" + " COUNT(*)" + " FROM " + TABLE_GROUP_DETAIL
                + " WHERE " + MCItemCode + "=?" + " AND " + MCGROUP_HEADER_id + "=?";
        Log.d("TestQuery", selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(item_code), String.valueOf(header_id)});

        if (cursor != null && cursor.moveToFirst()){
            do {
                count  = cursor.getInt(0);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return count;


    }

    /**
     * Counts how many different item codes a header has. Three entries of item A and one of item B
     * give 2, whereas getAllRowCount below gives 4.
     */
    public static int getItemsRowCount(String header_id,SQLiteDatabase db)
    {
        int count = 0;
        String selectQuery = "SELECT" + " COUNT " + "(distinct " + MCItemCode
                + ") FROM " + TABLE_GROUP_DETAIL
                + " WHERE "+ MCGROUP_HEADER_id + "=?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(header_id)});

        if (cursor != null && cursor.moveToFirst()){
            do {
                count  = cursor.getInt(0);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return count;

    }

    /**
     * Counts all detail rows under the header, repeated item codes included.
     */
    public static int getAllRowCount(String header_id,SQLiteDatabase db)
    {
        int count = 0;
        String selectQuery = "SELECT" + " COUNT " + "(*) FROM " + TABLE_GROUP_DETAIL
                + " WHERE "+ MCGROUP_HEADER_id + "=?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(header_id)});

        if (cursor != null && cursor.moveToFirst()){
            do {
                count  = cursor.getInt(0);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return count;

    }

    /**
     * Returns one entry per item code in the header, with that item's quantities summed into
     * sum_quantity and its name taken from item_info. The subquery groups item_info by code, so
     * each code joins at most one item row and duplicate items do not multiply the sum. The LEFT
     * JOIN keeps details whose code has no item, and those get a null name. Columns that are not
     * aggregated, such as quantity and note, come from one row of each group, not from all of
     * them.
     */
    public static List<GroupDetail> getAllGroupDetails(String header_id,SQLiteDatabase db) {
        List<GroupDetail> groupDetailList = new ArrayList<GroupDetail>();
        String selectQuery = "SELECT *," + "SUM(" + MCQuantity + ") AS sum" + " FROM " + TABLE_GROUP_DETAIL+" a"+
                " LEFT JOIN (SELECT * FROM "+
                TABLE_ITEM_INFO+
                " GROUP BY "+
                "code"+") b"+
                " ON "+
                "a"+"."+"'" + MCItemCode+"'"+"="+"b"+"."+"'"+"code"+"'"+

                " WHERE " + MCGROUP_HEADER_id + "=?" +
                " GROUP BY "+
                MCItemCode;

        Log.v("testQuery",selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(header_id)});

        if (cursor != null && cursor.moveToFirst()){
            do {
                GroupDetail groupDetail = new GroupDetail();
                groupDetail.setDetailId(cursor.getString(cursor.getColumnIndex(MCDetail_id)));
                groupDetail.setGroupHeaderId(cursor.getString(cursor.getColumnIndex(MCGROUP_HEADER_id)));
                groupDetail.setItemCode(cursor.getString(cursor.getColumnIndex(MCItemCode)));
                groupDetail.setQuantity(cursor.getString(cursor.getColumnIndex(MCQuantity)));
                groupDetail.setNote(cursor.getString(cursor.getColumnIndex(MCNote)));
                groupDetail.setItem_name(cursor.getString(cursor.getColumnIndex("name")));
                groupDetail.setSum_quantity(cursor.getString(cursor.getColumnIndex("sum")));


                groupDetailList.add(groupDetail);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return groupDetailList;
    }

    /**
     * Uses the same per-item grouping as getAllGroupDetails but without the item_info join, so no
     * name is filled in and the detail id is not set. Quantity and note come from one row of each
     * group, while sum totals the whole group.
     */
    public static List<GroupDetail> exportGroupDetails(String header_id,SQLiteDatabase db) {
        List<GroupDetail> groupDetailList = new ArrayList<GroupDetail>();
        String selectQuery = "SELECT *," + "SUM(" + MCQuantity + ") AS sum" + " FROM " + TABLE_GROUP_DETAIL +
                " WHERE " + MCGROUP_HEADER_id + "=?" +
                " GROUP BY "+
                MCItemCode;

        Log.v("testQuery",selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(header_id)});

        if (cursor != null && cursor.moveToFirst()){
            do {
                GroupDetail groupDetail = new GroupDetail();
                groupDetail.setGroupHeaderId(cursor.getString(cursor.getColumnIndex(MCGROUP_HEADER_id)));
                groupDetail.setItemCode(cursor.getString(cursor.getColumnIndex(MCItemCode)));
                groupDetail.setQuantity(cursor.getString(cursor.getColumnIndex(MCQuantity)));
                groupDetail.setNote(cursor.getString(cursor.getColumnIndex(MCNote)));
                groupDetail.setSum_quantity(cursor.getString(cursor.getColumnIndex("sum")));


                groupDetailList.add(groupDetail);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return groupDetailList;
    }
    /**
     * Lists the individual detail rows, ungrouped, for one item code in one header, each carrying
     * the item's name. The inner join drops rows whose code has no item_info entry. The subquery
     * filters item_info to that code and keeps one row for it.
     */
    public static List<GroupDetail> getItemDetailHistory(String header_id,String item_code,SQLiteDatabase db) {
        List<GroupDetail> groupDetailList = new ArrayList<GroupDetail>();
        String selectQuery = "SELECT * FROM "+
                TABLE_GROUP_DETAIL+" a "+
                "INNER JOIN " +
                "(SELECT * FROM " + TABLE_ITEM_INFO +
                " WHERE " + "code" + "=?" +
                " GROUP BY " + "code" + ")" + " b" +
                " ON " +
                "a" + "." + MCItemCode + "=" + "b" + "." + "code" +
                " WHERE " + MCGROUP_HEADER_id + "=?" +
                " AND " + MCItemCode + "=?";
        Log.v("QUERY_TEST",selectQuery);


        // The arguments follow the order of the placeholders in the query text: the code in the
        // subquery first, then the header id, then the item code.
        Cursor cursor = db.rawQuery(selectQuery,
                new String[]{String.valueOf(item_code), String.valueOf(header_id), String.valueOf(item_code)});

        if (cursor != null && cursor.moveToFirst()){
            do {
                GroupDetail groupDetail = new GroupDetail();
                // Both tables have an id column and the name maps to the last one, item_info's; the
                // detail's own id is column 0.
                groupDetail.setDetailId(cursor.getString(0));
                groupDetail.setGroupHeaderId(cursor.getString(cursor.getColumnIndex(MCGROUP_HEADER_id)));
                groupDetail.setItemCode(cursor.getString(cursor.getColumnIndex(MCItemCode)));
                groupDetail.setQuantity(cursor.getString(cursor.getColumnIndex(MCQuantity)));
                groupDetail.setNote(cursor.getString(cursor.getColumnIndex(MCNote)));
                groupDetail.setItem_name(cursor.getString(cursor.getColumnIndex("name")));


                groupDetailList.add(groupDetail);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return groupDetailList;
    }

    /**
     * Deletes a single detail by its own row id, unlike deleteGroupDetail, which removes all
     * details of a header. The database is closed afterwards.
     */
    public static void deleteSelectedItemDetail(String id,SQLiteDatabase database)
    {
        Log.v("testing",id);

        String delete = "DELETE " + "FROM " + TABLE_GROUP_DETAIL + //create query
        " WHERE " + MCDetail_id + "=?";

        database.execSQL(delete, new Object[]{id});

        database.close();
    }






}
