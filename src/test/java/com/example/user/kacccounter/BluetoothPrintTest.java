/*
 * Robolectric tests of printing from the home list to a paired device, and of the notice shown
 * when no device is paired. The first test seeds one named item and three details, opens
 * BluetoothPrint from the first row's print control with the header id, clicks the only listed
 * device, then reads the bytes from the shadow socket and checks two padded lines and the success
 * toast.
 */
package com.example.user.kacccounter;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import com.example.user.kacccounter.BluetoothPrint.BluetoothPrint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BluetoothPrintTest extends AppCase {

    @Test
    public void printWritesEachCodesTotalToThePairedPrinter() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));
        addItem("A", "Сүү");
        String id = addHeader("count");
        addDetail(id, "A", "2");
        addDetail(id, "A", "3");
        // Code A has a name and two entries, 2 and 3, while code B has no item row, which covers
        // the fallback to the code.
        addDetail(id, "B", "1");

        MainActivity main = launchMain();
        row(main, 0).itemView.findViewById(R.id.tvPrint).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(id, next.getStringExtra("id"));
        BluetoothPrint print = Robolectric.buildActivity(BluetoothPrint.class, next).setup().get();
        shadowOf((ListView) print.findViewById(R.id.devices)).performItemClick(0);

        // A socket built for the same UUID exposes the sink where the activity's write arrived.
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        byte[] written = new byte[sink.available()];
        sink.read(written);
        String text = new String(written, StandardCharsets.UTF_8);
        // "Сүү" is 3 characters, so 19 spaces pad it to 22; the total 2 + 3 = 5 is padded on the
        // left to 10 with 9 spaces.
        assertTrue(text, text.contains("Сүү" + " ".repeat(19) + " ".repeat(9) + "5\n"));
        // B has no name, so its one-character code is padded with 21 spaces.
        assertTrue(text, text.contains("B" + " ".repeat(21) + " ".repeat(9) + "1\n"));
        assertEquals("Хэвлэлээ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPairedPrinterIsToldOnOpening() {
        // No bonded devices are set here, so the list is empty and the toast appears during setup.
        Robolectric.buildActivity(BluetoothPrint.class,
                new Intent(app, BluetoothPrint.class).putExtra("id", addHeader("count"))).setup();
        assertEquals("Холбогдсон принтер олдсонгүй", ShadowToast.getTextOfLatestToast());
    }
}
