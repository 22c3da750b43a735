/*
 * Home screen that lists count headers in a RecyclerView through SwipeRecyclerViewAdapter, with
 * buttons that open LoadData and create a new count. The adapter starts empty and is filled from
 * TableGroupHeader in onResume, which runs after onCreate on first launch and again whenever the
 * user returns to this screen. showNewCountDialog builds a description field and a location
 * spinner in code, and its positive button stores a new header and reloads the list straight away.
 */
package com.example.user.kacccounter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.user.kacccounter.Database.SQLiteHelper;
import com.example.user.kacccounter.Database.TableGroupHeader;
import com.example.user.kacccounter.Database.TableInfoLocation;
import com.example.user.kacccounter.Models.GroupHeader;
import com.example.user.kacccounter.Models.InfoLocation;
import com.example.user.kacccounter.SwipeManager.SwipeRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Shared helper from getInstance, used for every query this screen makes.
     */
    private SQLiteHelper sqlite;
    private SwipeRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sqlite = SQLiteHelper.getInstance(getApplicationContext());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; onResume supplies the real headers.
        adapter = new SwipeRecyclerViewAdapter(this, new ArrayList<GroupHeader>());
        recyclerView.setAdapter(adapter);

        findViewById(R.id.load_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LoadData.class));
            }
        });

        findViewById(R.id.new_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewCountDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Counter эсвэл LoadData-аас буцахад тооллогуудыг шинээр харуулах
        adapter.updateListData(TableGroupHeader.getAllGroupHeaders(sqlite.getReadableDatabase()));
    }

    private void showNewCountDialog() {
        // Spinner positions follow this list's order, so the selected position indexes back into
        // it to find the location id.
        final List<InfoLocation> locations = TableInfoLocation.getAllinfoLocations(sqlite.getReadableDatabase());
        List<String> names = new ArrayList<>();
        for (InfoLocation location : locations) {
            names.add(location.getName());
        }

        final EditText description = new EditText(this);
        description.setHint("Тайлбар");
        final Spinner location = new Spinner(this);
        location.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(description);
        layout.addView(location);

        new AlertDialog.Builder(this)
                .setTitle("Шинэ тооллого")
                .setView(layout)
                .setPositiveButton("Үүсгэх", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The description names the export file, so it may not be empty.
                        String text = description.getText().toString().trim();
                        // Returning leaves no header stored, and the AlertDialog still closes, so
                        // the user has to open it again to retry.
                        if (text.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Тайлбар оруулна уу", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // One Date for both formats, so the date and the action timestamp describe
                        // the same instant; Locale.US keeps the digits ASCII whatever the device's
                        // locale.
                        Date now = new Date();
                        GroupHeader header = new GroupHeader();
                        header.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
                        header.setDescription(text);
                        int position = location.getSelectedItemPosition();
                        // The spinner reports INVALID_POSITION when it has no items, e.g. before
                        // any locations are loaded; the header then gets a null location id.
                        header.setLocationId(position == Spinner.INVALID_POSITION ? null : locations.get(position).getId());
                        header.setActionDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
                        TableGroupHeader.addGroupHeader(header, sqlite.getWritableDatabase());
                        // The list is reloaded here because closing the dialog does not trigger
                        // onResume.
                        adapter.updateListData(TableGroupHeader.getAllGroupHeaders(sqlite.getReadableDatabase()));
                    }
                })
                .setNegativeButton("Болих", null)
                .show();
    }
}
