/*
 * Robolectric test of LoadData's import. A UTF-16 JSON file with LOCATION and ITEMINFO arrays is
 * picked through the FilePickerDialog, after which the earlier location is gone, two locations and
 * three items are stored, a toast is shown and MainActivity is started. A file with other content
 * is picked first to check the failure toast and that no activity is started.
 */
package com.example.user.kacccounter;

import android.Manifest;
import android.os.Looper;

import com.example.user.kacccounter.Database.TableInfoLocation;
import com.example.user.kacccounter.Database.TableItemInfo;
import com.example.user.kacccounter.Models.InfoLocation;
import com.github.angads25.filepicker.view.FilePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoadDataTest extends AppCase {

    @Test
    public void pickedFileReplacesLocationsAndItems() throws Exception {
        // This earlier location must be gone after the import, which the count of two confirms.
        addLocation("1", "Хуучин");
        File file = File.createTempFile("items", ".json");
        String json = "{\"LOCATION\":[{\"MCLOCATIONRECID\":\"7\",\"MCLOCATIONNAME\":\"Агуулах\"},"
                + "{\"MCLOCATIONRECID\":\"8\",\"MCLOCATIONNAME\":\"Дэлгүүр\"}],\"ITEMINFO\":["
                + item("A", "Сүү") + "," + item("B", "Талх") + "," + item("C", "Ус") + "]}";
        // Both files are UTF-16, so only their content differs between the failing and the
        // successful pick.
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_16));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Runs AsyncTask work inline on the calling thread, so the import is finished by the time
        // pick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        LoadData activity = Robolectric.buildActivity(LoadData.class).setup().get();
        // LoadData shows the picker as soon as it is set up, so it is the latest dialog.
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        // A file that isn't the item file is reported, and the screen stays for another pick.
        File wrong = File.createTempFile("notes", ".txt");
        Files.write(wrong.toPath(), "notes".getBytes(StandardCharsets.UTF_16));
        pick(picker, wrong);
        assertEquals("Файлыг уншиж чадсангүй", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The test keeps its first picker reference, so this click must reopen that same dialog
        // instance.
        activity.findViewById(R.id.selectFile).performClick();
        pick(picker, file);

        List<InfoLocation> locations = TableInfoLocation.getAllinfoLocations(db());
        assertEquals(2, locations.size());
        // The first location listed is the first one in the file.
        assertEquals("Агуулах", locations.get(0).getName());
        assertEquals(3, TableItemInfo.getAllItem(db()).size());
        assertEquals("Талх", TableItemInfo.getItem("B", db()).getName());
        assertEquals("Мэдээлэл татаж дууслаа", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void pick(FilePickerDialog picker, File file) {
        // Marks the path as selected, presses the picker's select button and idles the looper so
        // the posted handling runs.
        picker.markFiles(Collections.singletonList(file.getPath()));
        picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String item(String code, String name) {
        // Every item uses location "7" and the same price, section, balance and flag values; only
        // the code and name differ.
        return "{\"MCLOCATIONRECID\":\"7\",\"MCCODE\":\"" + code + "\",\"MCITEMNAME\":\"" + name
                + "\",\"MCPRICE\":\"100\",\"MCSECTIONNAME\":\"Хүнс\",\"MCC2\":\"5\",\"MCISINTEGER\":\"1\"}";
    }
}
