/*
 * Checks MainActivity's list of counts: creating a count, opening one, deleting it, sharing and
 * exporting its totals, and listing its codes. Each test first seeds locations, headers, details
 * or items through the AppCase helpers, then launches the activity. After that, clicks on a row's
 * buttons and confirmed dialogs act on those seeded rows. Totals are per code: details with the
 * same code add up, so 2 and 3 give 5.
 */
package com.example.user.kacccounter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.example.user.kacccounter.Counter.Counter;
import com.example.user.kacccounter.Database.TableGroupDetail;
import com.example.user.kacccounter.Database.TableGroupHeader;
import com.example.user.kacccounter.SwipeManager.SwipeRecyclerViewAdapter.SimpleViewHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppCase {

    @Test
    public void newCountIsListedNewestFirstAndNeedsADescription() {
        // Two locations are added so the new-count dialog's spinner has a second entry to pick.
        addLocation("7", "Агуулах");
        addLocation("8", "Дэлгүүр");
        // Ten existing headers, count1 to count10, show that the new count lands above the last of
        // them.
        for (int i = 1; i <= 10; i++) {
            addHeader("count" + i);
        }
        MainActivity activity = launchMain();

        activity.findViewById(R.id.new_count).performClick();
        // Confirming with no description must be refused: a toast asks for one and no header is
        // added, so the count stays at 10.
        confirm();
        assertEquals("Тайлбар оруулна уу", ShadowToast.getTextOfLatestToast());
        assertEquals(10, TableGroupHeader.getAllGroupHeaders(db()).size());

        activity.findViewById(R.id.new_count).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        first(dialog.getWindow().getDecorView(), EditText.class).setText("Шинэ");
        // Index 1 is the second location added, so the new row should show location 8.
        first(dialog.getWindow().getDecorView(), Spinner.class).setSelection(1);
        confirm();

        SimpleViewHolder newest = row(activity, 0);
        // The date is formatted with Locale.US so its digits stay ASCII whatever the default
        // locale is, and the row must show today's date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), text(newest, R.id.date_label));
        assertEquals("Шинэ", text(newest, R.id.file_name_label));
        assertEquals("8", text(newest, R.id.location_label));
        // A fresh count has no details, so its sum is 0.
        assertEquals("0", text(newest, R.id.sum_label));
        // The new count takes position 0, and the last seeded header, count10, moves down to
        // position 1.
        assertEquals("count10", text(row(activity, 1), R.id.file_name_label));
    }

    @Test
    public void tappingARowOpensItsCounter() {
        String id = addHeader("count");
        MainActivity activity = launchMain();
        ((SwipeLayout) row(activity, 0).itemView).getSurfaceView().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Counter.class.getName(), next.getComponent().getClassName());
        // The Counter screen receives the header's id as its group_id extra.
        assertEquals(id, next.getStringExtra("group_id"));
    }

    @Test
    public void deleteRemovesTheCountAndItsDetails() {
        String id = addHeader("count");
        addDetail(id, "A", "2");
        MainActivity activity = launchMain();
        // Deleting must remove the header and its detail rows and empty the adapter. It must also
        // toast the count's file name, which is its description plus .txt.
        row(activity, 0).itemView.findViewById(R.id.deleteHeaderBtn).performClick();
        confirm();
        assertTrue(TableGroupHeader.getAllGroupHeaders(db()).isEmpty());
        assertTrue(TableGroupDetail.getAllGroupDetail(db()).isEmpty());
        assertEquals(0, ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("count.txt тоолоого амжилттай устгагдлаа", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesEachCodesTotalAndOpensAChooser() throws Exception {
        File file = exportFile("share");
        String id = addHeader("share");
        addDetail(id, "A", "2");
        addDetail(id, "A", "3");
        MainActivity activity = launchMain();
        row(activity, 0).itemView.findViewById(R.id.tvShare).performClick();
        // The two details of code A, 2 and 3, become the single line A,5 in the file.
        assertEquals("[A,5]", Files.readAllLines(file.toPath()).toString());
        // The shared attachment carries the same text as the file, trailing newline included.
        assertEquals("A,5\n", sharedText(activity));
        // A second share finds the file there and sends it as it is.
        row(activity, 0).itemView.findViewById(R.id.tvShare).performClick();
        assertEquals("A,5\n", sharedText(activity));
    }

    @Test
    public void exportWritesOneTotalPerCode() throws Exception {
        File file = exportFile("export");
        // A stale line is written first to show that export replaces the file's content rather
        // than appending to it.
        Files.write(file.toPath(), "old\n".getBytes(StandardCharsets.UTF_8));
        String id = addHeader("export");
        addDetail(id, "A", "2");
        addDetail(id, "B", "1");
        addDetail(id, "A", "3");
        MainActivity activity = launchMain();
        // Export sits behind the row's tvDelete button and asks for confirmation.
        row(activity, 0).itemView.findViewById(R.id.tvDelete).performClick();
        confirm();
        // The file holds one line per code: A is 2+3=5 and B is 1, with A first, then B.
        assertEquals("[A,5, B,1]", Files.readAllLines(file.toPath()).toString());
    }

    @Test
    public void infoListsEachCodeWithItsNameOrCode() {
        // Only code A has an item record, and it carries a name.
        addItem("A", "Сүү");
        String id = addHeader("info");
        addDetail(id, "A", "2");
        addDetail(id, "A", "3");
        addDetail(id, "B", "1");
        MainActivity activity = launchMain();
        row(activity, 0).itemView.findViewById(R.id.tvInfo).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.custom_list);
        ListAdapter adapter = list.getAdapter();
        // Three details collapse into two rows, one per code.
        assertEquals(2, adapter.getCount());
        // Code A's row shows the item's name and the total 2+3=5.
        assertEquals("Сүү 5", info(adapter.getView(0, null, list)));
        // B has no item, so its row falls back to showing the code itself.
        assertEquals("B 1", info(adapter.getView(1, null, list)));
    }

    /**
     * Reads the text of one TextView inside a list row.
     */
    private static String text(SimpleViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Joins a dialog row's name and total with a space, matching the expected strings.
     */
    private static String info(android.view.View row) {
        return ((TextView) row.findViewById(R.id.item_name_info)).getText() + " "
                + ((TextView) row.findViewById(R.id.item_balance_sum)).getText();
    }

    /** What a receiving app reads from the chooser's attachment. */
    private String sharedText(MainActivity activity) throws Exception {
        // Sharing starts a chooser that wraps the actual send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped intent's EXTRA_STREAM is a content Uri. Opening it through the content
        // resolver reads the bytes a receiving app would see.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The count's file on the phone's /sdcard, the phone's external storage, absent before the job runs. */
    private static File exportFile(String description) {
        // mkdirs creates the directory on the machine running the test, and the next line makes it
        // Environment's external storage directory.
        new File("/sdcard").mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
        File file = new File("/sdcard/" + description + ".txt");
        // The file is deleted so it can exist only if the tested action writes it, and so the
        // first share finds no file there.
        file.delete();
        return file;
    }
}
