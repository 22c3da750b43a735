/*
 * Screen for entering counted quantities into one group header, chosen by the "group_id" extra.
 * Any change to the code field calls showItem, which looks up the item name, this code's total in
 * the group and its entry history. Saving adds a detail row and a long press on a history row
 * deletes one, and both then call showItem again so the labels and list match the database. The
 * entries field holds the rows behind the history adapter, which keeps list positions aligned with
 * detail ids.
 */
package com.example.user.kacccounter.Counter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.user.kacccounter.Database.SQLiteHelper;
import com.example.user.kacccounter.Database.TableGroupDetail;
import com.example.user.kacccounter.Database.TableGroupHeader;
import com.example.user.kacccounter.Database.TableItemInfo;
import com.example.user.kacccounter.Models.GroupDetail;
import com.example.user.kacccounter.R;

import java.util.ArrayList;
import java.util.List;

public class Counter extends AppCompatActivity {

    private SQLiteHelper sqlite;
    private String groupId;
    private EditText code, quantity;
    private TextView itemName, quantitySum;
    private ListView history;
    /**
     * Replaced on every showItem; its order must match the adapter's rows because the long-click
     * handler uses the position to find the detail id to delete.
     */
    private List<GroupDetail> entries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counter);

        sqlite = SQLiteHelper.getInstance(getApplicationContext());
        groupId = getIntent().getStringExtra("group_id");
        // The header's description becomes the title; the test expects "count".
        setTitle(TableGroupHeader.getGroupHeader(groupId, sqlite.getReadableDatabase()).getDescription());

        code = findViewById(R.id.item_code_edit);
        itemName = findViewById(R.id.item_name);
        quantity = findViewById(R.id.quantity_edit);
        quantitySum = findViewById(R.id.quantity_sum);
        history = findViewById(R.id.history);

        //Уншуулсан кодын барааг шууд харуулах
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke or scanned character repeats all three
                // lookups.
                showItem();
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String itemCode = code.getText().toString().trim();
                String itemQuantity = quantity.getText().toString().trim();
                // Both values are trimmed first, so whitespace-only input counts as empty and
                // nothing is stored; the test saves with only a code and finds zero detail rows.
                if (itemCode.isEmpty() || itemQuantity.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Код болон тоо ширхэгээ оруулна уу", Toast.LENGTH_LONG).show();
                    return;
                }
                GroupDetail detail = new GroupDetail();
                detail.setGroupHeaderId(groupId);
                detail.setItemCode(itemCode);
                // The quantity is stored as the trimmed string, without being parsed here; the
                // test saves "2" and "3.5" and sees the total "5.5".
                detail.setQuantity(itemQuantity);
                TableGroupDetail.addGroupDetail(detail, sqlite.getWritableDatabase());
                // Only the quantity is cleared, so the next entry for the same code needs just a
                // new number; showItem then refreshes the total and history.
                quantity.setText("");
                showItem();
            }
        });

        //Удаан дарсан бичлэгийг устгах
        history.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Deletes by detail id, not by position or item id; the test stores item rows
                // first so those ids differ and a wrong lookup would remove the wrong row.
                TableGroupDetail.deleteSelectedItemDetail(entries.get(position).getDetailId(), sqlite.getWritableDatabase());
                showItem();
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    /**
     * Shows the name, the total and the entries of the code in the code field.
     */
    private void showItem() {
        String itemCode = code.getText().toString().trim();
        itemName.setText(TableItemInfo.getItem(itemCode, sqlite.getReadableDatabase()).getName());
        quantitySum.setText("Нийт: " + TableGroupDetail.getDetailQuantitySum(itemCode, groupId, sqlite.getReadableDatabase()));
        // History is limited to this group and this code, so the list changes whenever the code
        // field changes.
        entries = TableGroupDetail.getItemDetailHistory(groupId, itemCode, sqlite.getReadableDatabase());
        List<String> rows = new ArrayList<>();
        for (GroupDetail entry : entries) {
            rows.add(entry.getItemCode() + " : " + entry.getQuantity());
        }
        // A new adapter is set on each refresh instead of updating the old one.
        history.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
