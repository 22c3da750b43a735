/*
 * Builds a plain-text count sheet for one group header, shows it on screen, and sends it to a
 * bonded Bluetooth device that the user picks. onCreate reads the header and its detail rows
 * through the "id" extra and joins them into fixed-width lines stored in the text field. The
 * device list's click handler passes the chosen device to print, which writes that same text over
 * an RFCOMM socket. Toasts report an empty device list, a successful write or an IOException.
 */
package com.example.user.kacccounter.BluetoothPrint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.user.kacccounter.Database.SQLiteHelper;
import com.example.user.kacccounter.Database.TableGroupDetail;
import com.example.user.kacccounter.Database.TableGroupHeader;
import com.example.user.kacccounter.Models.GroupDetail;
import com.example.user.kacccounter.Models.GroupHeader;
import com.example.user.kacccounter.R;
import com.example.user.kacccounter.SwipeManager.SwipeRecyclerViewAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothPrint extends AppCompatActivity {

    /**
     * UUID passed to createRfcommSocketToServiceRecord; the test opens its socket with the same
     * value to read what was written.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Built once in onCreate and reused by print, so the bytes sent to the device are exactly the
     * text shown on screen.
     */
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_print);

        SQLiteHelper sqlite = SQLiteHelper.getInstance(getApplicationContext());
        String id = getIntent().getStringExtra("id");
        GroupHeader header = TableGroupHeader.getGroupHeader(id, sqlite.getReadableDatabase());
        StringBuilder builder = new StringBuilder();
        // Three header lines come first: description, date and location id, each ending in a
        // newline.
        builder.append(header.getDescription()).append('\n').append(header.getDate()).append('\n')
                .append(header.getLocationId()).append('\n');
        // One line per returned row; in the test, two entries of code A with 2 and 3 print as a
        // single line with 5, so these rows carry per-code totals in sum_quantity.
        for (GroupDetail detail : TableGroupDetail.getAllGroupDetails(id, sqlite.getReadableDatabase())) {
            // A row with no item name falls back to its code, e.g. code B with no item row prints
            // "B", then 21 spaces, then 9 spaces and "1", as the test expects from the 22 and 10
            // column widths.
            String name = detail.getItem_name() == null ? detail.getItemCode() : detail.getItem_name();
            builder.append(SwipeRecyclerViewAdapter.padRight(name, 22))
                    .append(SwipeRecyclerViewAdapter.padLeft(detail.getSum_quantity(), 10)).append('\n');
        }
        text = builder.toString();
        ((TextView) findViewById(R.id.print_text)).setText(text);

        // getDefaultAdapter returns null where there is no Bluetooth hardware; the list then stays
        // empty and the toast below is shown.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Kept in the same order as names, so a list position maps straight to its device in the
        // click handler.
        final List<BluetoothDevice> devices = new ArrayList<>();
        if (bluetooth != null) {
            devices.addAll(bluetooth.getBondedDevices());
        }
        if (devices.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Холбогдсон принтер олдсонгүй", Toast.LENGTH_LONG).show();
        }
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            names.add(device.getName() + "\n" + device.getAddress());
        }
        ListView list = findViewById(R.id.devices);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                print(devices.get(position));
            }
        });
    }

    private void print(BluetoothDevice device) {
        try {
            // connect blocks until the link is made or fails; an IOException from the connect, the
            // write or the close skips the success toast and shows the failure toast.
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            socket.getOutputStream().write(text.getBytes("UTF-8"));
            socket.close();
            Toast.makeText(getApplicationContext(), "Хэвлэлээ", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Хэвлэж чадсангүй", Toast.LENGTH_LONG).show();
        }
    }
}
