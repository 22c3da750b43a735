/*
 * Robolectric tests for the Counter screen and for cursor handling in the table lookups. The first
 * test drives saving, the rejected empty save, totals, history and long-press deletion end to end.
 * The second test opens a second connection to the same database file with a cursor factory that
 * records every cursor it creates, runs seven lookups, and checks that each cursor was closed.
 */
package com.example.user.kacccounter;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.user.kacccounter.Counter.Counter;
import com.example.user.kacccounter.Database.TableGroupDetail;
import com.example.user.kacccounter.Database.TableGroupHeader;
import com.example.user.kacccounter.Database.TableInfoLocation;
import com.example.user.kacccounter.Database.TableItemInfo;
import com.example.user.kacccounter.Models.GroupDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CounterTest extends AppCase {

    @Test
    public void savedEntriesAreTotalledListedAndDeletable() {
        // Item rows ahead of the details, so item_info ids and detail ids differ.
        addItem("Z", "Талх");
        addItem("A", "Сүү");
        String id = addHeader("count");
        Counter counter = Robolectric.buildActivity(Counter.class,
                new Intent(app, Counter.class).putExtra("group_id", id)).setup().get();
        assertEquals("count", counter.getTitle().toString());

        ((EditText) counter.findViewById(R.id.item_code_edit)).setText("A");
        counter.findViewById(R.id.save).performClick();
        assertEquals("Код болон тоо ширхэгээ оруулна уу", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TableGroupDetail.getAllGroupDetail(db()).size());

        save(counter, "2");
        save(counter, "3.5");
        assertEquals("Сүү", ((TextView) counter.findViewById(R.id.item_name)).getText().toString());
        // 2 + 3.5 gives the total shown as 5.5.
        assertEquals("Нийт: 5.5", ((TextView) counter.findViewById(R.id.quantity_sum)).getText().toString());
        ListView history = (ListView) counter.findViewById(R.id.history);
        assertEquals(2, history.getAdapter().getCount());

        // Calling the listener directly with position 0 removes the first history row; the
        // remaining "3.5" shows that position 0 held the earlier "2" entry.
        history.getOnItemLongClickListener().onItemLongClick(history, null, 0, 0);
        List<GroupDetail> left = TableGroupDetail.getAllGroupDetail(db());
        assertEquals(1, left.size());
        assertEquals("3.5", left.get(0).getQuantity());
        // showItem rebuilt the adapter after the delete, so the list now has one row.
        assertEquals(1, history.getAdapter().getCount());
    }

    @Test
    public void lookupsCloseTheirCursors() {
        addLocation("7", "Агуулах");
        addItem("A", "Сүү");
        String id = addHeader("count");
        final List<Cursor> opened = new ArrayList<>();
        // A separate connection to the helper's database path whose cursors all pass through this
        // factory; the helper's own connection is not affected.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(db().getPath(), new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String table, SQLiteQuery query) {
                opened.add(new SQLiteCursor(driver, table, query));
                return opened.get(opened.size() - 1);
            }
        }, SQLiteDatabase.OPEN_READWRITE);
        TableGroupHeader.getAllGroupHeaders(db);
        TableGroupHeader.getGroupHeader(id, db);
        TableGroupHeader.exportGroupHeaders(id, db);
        TableInfoLocation.getAllinfoLocations(db);
        TableItemInfo.getAllItem(db);
        TableItemInfo.getItem("A", db);
        TableItemInfo.getItems("A", db);
        // Seven lookups and seven cursors means each lookup opens exactly one cursor; a lookup
        // that opened two or none would change the count.
        assertEquals(7, opened.size());
        for (Cursor cursor : opened) {
            assertTrue(cursor.isClosed());
        }
        db.close();
    }

    /**
     * Sets only the quantity; the code field keeps "A", so both saves store entries for A.
     */
    private static void save(Counter counter, String quantity) {
        ((EditText) counter.findViewById(R.id.quantity_edit)).setText(quantity);
        counter.findViewById(R.id.save).performClick();
    }
}
