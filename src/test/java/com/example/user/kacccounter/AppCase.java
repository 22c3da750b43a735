/*
 * Robolectric test base that resets the SQLiteHelper singleton before each test and offers helpers
 * that seed locations, items, headers and details through the app's own table classes. db always
 * goes through SQLiteHelper.getInstance, so after the reset the seeding helpers and the activity
 * under test share one helper bound to this test's application. The UI helpers launch
 * MainActivity, press dialog buttons, fetch RecyclerView rows and search view trees, idling the
 * main looper where posted work must finish before assertions run.
 */
package com.example.user.kacccounter;

import android.app.Application;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.user.kacccounter.Database.SQLiteHelper;
import com.example.user.kacccounter.Database.TableGroupDetail;
import com.example.user.kacccounter.Database.TableGroupHeader;
import com.example.user.kacccounter.Database.TableInfoLocation;
import com.example.user.kacccounter.Database.TableItemInfo;
import com.example.user.kacccounter.Models.GroupDetail;
import com.example.user.kacccounter.Models.GroupHeader;
import com.example.user.kacccounter.Models.InfoLocation;
import com.example.user.kacccounter.Models.ItemInfo;
import com.example.user.kacccounter.SwipeManager.SwipeRecyclerViewAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh database for each test, and the rows the jobs start from,
 * stored through the app's own tables.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected Application app;

    @Before
    public void freshDatabase() throws Exception {
        // SQLiteHelper keeps the first test's context in a static field.
        Field instance = SQLiteHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The field name must match the one in SQLiteHelper; if it is renamed, getDeclaredField
        // throws NoSuchFieldException and every test fails during setup.
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    protected SQLiteDatabase db() {
        // Asks getInstance on every call, so all seeding uses the same helper as the activities.
        return SQLiteHelper.getInstance(app).getWritableDatabase();
    }

    protected void addLocation(String id, String name) {
        InfoLocation location = new InfoLocation();
        location.setId(id);
        location.setName(name);
        TableInfoLocation.addInfoLocation(location, db());
    }

    protected void addItem(String code, String name) {
        ItemInfo item = new ItemInfo(code);
        item.setName(name);
        TableItemInfo.addItem(item, db());
    }

    /** Stores a count and returns its id. */
    protected String addHeader(String description) {
        GroupHeader header = new GroupHeader();
        header.setDate("2026-12-17");
        header.setDescription(description);
        // Every header uses location "7"; CounterTest adds a location with that id so the lookups
        // find a matching row.
        header.setLocationId("7");
        TableGroupHeader.addGroupHeader(header, db());
        List<GroupHeader> headers = TableGroupHeader.getAllGroupHeaders(db());
        // The id is assigned by the table on insert, so it is read back as the last header
        // returned; this depends on the newest header being listed last.
        return headers.get(headers.size() - 1).getId();
    }

    protected void addDetail(String headerId, String code, String quantity) {
        GroupDetail detail = new GroupDetail();
        detail.setGroupHeaderId(headerId);
        detail.setItemCode(code);
        detail.setQuantity(quantity);
        TableGroupDetail.addGroupDetail(detail, db());
    }

    protected MainActivity launchMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the list load from onResume and the RecyclerView layout finish before rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Presses the positive button of the latest dialog and runs what it posts. */
    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click posts work to the main looper, and idling runs it before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static SwipeRecyclerViewAdapter.SimpleViewHolder row(MainActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        return (SwipeRecyclerViewAdapter.SimpleViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** The first view of the given class under root, depth first. */
    protected static <T extends View> T first(View root, Class<T> type) {
        // The root is checked before its children, so a matching root is returned itself; the
        // result is null when nothing in the tree matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
