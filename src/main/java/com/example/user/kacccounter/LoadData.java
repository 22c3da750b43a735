/*
 * Lets the user pick one file from device storage, then replaces the locally stored locations and
 * items with that file's contents. onCreate builds a single-file picker and opens it at once.
 * Choosing a file empties both tables and starts the Sync task with the chosen path. Sync reads
 * the whole file as text in the background, parses it as one JSON object and inserts each LOCATION
 * and ITEMINFO entry through the SQLite helper. When it finishes, it either reports failure and
 * stays on this screen, or opens MainActivity.
 */
package com.example.user.kacccounter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.user.kacccounter.Database.SQLiteHelper;
import com.example.user.kacccounter.Database.TableInfoLocation;
import com.example.user.kacccounter.Database.TableItemInfo;
import com.example.user.kacccounter.Models.InfoLocation;
import com.example.user.kacccounter.Models.ItemInfo;
import com.example.user.kacccounter.Models.ListItem;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadData extends AppCompatActivity {

    private ImageButton selectfile;
    public String file = "";
    private SQLiteHelper sqlite;
    private ArrayList<ListItem> listItem;
    private FilePickerDialog dialog;
    private int progressStatus = 0;
    private Handler handler = new Handler();
    private final String DEFAULT_DIR = "sdcard";
    private TextView filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_data);

        // The helper comes from the application context, and each insert and delete below asks it
        // for a writable database.
        sqlite = SQLiteHelper.getInstance(this.getApplicationContext());
        selectfile = findViewById(R.id.selectFile);
        listItem = new ArrayList<>();

        DialogProperties properties = new DialogProperties();

        // Single selection of files only
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        // Only files, not folders, can be picked, and with SINGLE_MODE the listener receives one
        // path.
        properties.selection_type = DialogConfigs.FILE_SELECT;
        // The picker can browse from the filesystem root and opens at /sdcard. With extensions
        // left null, no file-type filter is set.
        properties.root = new File("/");
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/sdcard");
        properties.extensions = null;

        // A local final dialog lets the anonymous listeners below reach it. The picker opens as
        // soon as the screen is created, and the selectFile button reopens it.
        final FilePickerDialog dialog = new FilePickerDialog(this, properties);
        dialog.setTitle("Select file");
        dialog.setPositiveBtnName("Сонгох");
        dialog.setNegativeBtnName("Болих");
        dialog.show();
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                // Both tables are emptied before the file is read, so an import replaces rather
                // than merges. If parsing later fails, the tables hold only the rows inserted
                // before the error.
                listItem.clear();
                TableInfoLocation.deleteAllLocation(sqlite.getWritableDatabase());
                TableItemInfo.deleteAllItem(sqlite.getWritableDatabase());
                // The loop keeps the last path, which in single mode is the one picked file.
                for (String path : files) {
                    file = path;
                }
                // The file reading and database work run off the main thread, and the outer file
                // field only hands the path to the task.
                new Sync().execute(file);
            }
        });

        selectfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

    }

    private class Sync extends AsyncTask<String, Void, Void>{

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
         */
        protected ProgressDialog progressDialog;
        // Set when the file can't be read or isn't the expected JSON.
        private boolean failed;

        @Override
        protected Void doInBackground(String... params) {

            try {
                String aDataRow = "";
                String aBuffer = "";

                // This local File shadows the activity's String field of the same name.
                File file = new File(params[0]);
                Log.v("loadData", params[0]);
                FileInputStream fIn = new FileInputStream(file);
                // Bytes are decoded with the charset named UNICODE. If the platform lacks that
                // charset, the UnsupportedEncodingException it throws is an IOException, so failed
                // is set.
                BufferedReader myReader = new BufferedReader(
                        new InputStreamReader(fIn, "UNICODE"));

                // Lines are joined with no separator. Whitespace between JSON tokens is optional,
                // so the parse still works: the rows {"A": and 1} become {"A":1}.
                while ((aDataRow = myReader.readLine()) != null) {
                    //Отсон JSON файлыг нэг мөрөнд унших
                    aBuffer += aDataRow;
                    Log.v("loadData", aDataRow);
                }

                myReader.close();

                // The file must hold one JSON object. A missing LOCATION or ITEMINFO array, or a
                // missing key in any entry, throws JSONException and sets failed.
                JSONObject jsonObj = new JSONObject(aBuffer);

                //Location
                JSONArray location = jsonObj.getJSONArray( "LOCATION" );
                for ( int i = 0; i < location.length(); i++ ) {
                    JSONObject c = location.getJSONObject(i);

                    InfoLocation info_location = new InfoLocation();
                    // Each location is stored under its MCLOCATIONRECID, and items below carry the
                    // same key so they can be matched to a location.
                    info_location.setId(c.getString("MCLOCATIONRECID"));
                    info_location.setName(c.getString("MCLOCATIONNAME"));

                    TableInfoLocation.addInfoLocation(info_location, sqlite.getWritableDatabase());
                }

                //Barcode
                JSONArray info = jsonObj.getJSONArray( "ITEMINFO" );
                for ( int i = 0; i < info.length(); i++ ) {
                    JSONObject c = info.getJSONObject(i);
                    ItemInfo item = new ItemInfo();
                    item.setLocationId(c.getString("MCLOCATIONRECID"));
                    item.setCode(c.getString("MCCODE"));
                    Log.v("loadData", "Item code ---> "+ c.getString("MCCODE"));
                    item.setName(c.getString("MCITEMNAME"));
                    item.setPrice(c.getString("MCPRICE"));
                    item.setSectionName(c.getString("MCSECTIONNAME"));
                    // The balance comes from the MCC2 key, and every field, including price and
                    // the integer flag, is read as a string.
                    item.setBalance(c.getString("MCC2"));
                    item.setIsInteger(c.getString("MCISINTEGER"));

                    TableItemInfo.addItem(item, sqlite.getWritableDatabase());

                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                failed = true;
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            } catch (JSONException e) {
                e.printStackTrace();
                failed = true;
            }

            // The task returns no result, so failed is the only signal passed on to onPostExecute.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and not cancelable, so the user must wait until the
            // import ends.
            progressDialog = ProgressDialog.show(LoadData.this,"Мэдээлэл татаж байна", "Бүтээгдхүүний мэдээлэл татаж байгаа тул уншиж дуустал хүлээнэ үү", true, false);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.v("loadData", "*********SUCCESS*********");
            // It is dismissed before either branch, so it never outlives the task.
            progressDialog.dismiss();
            // On failure the screen stays, so another file can be picked.
            if (failed) {
                Toast.makeText(getApplicationContext(),"Файлыг уншиж чадсангүй",Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(getApplicationContext(),"Мэдээлэл татаж дууслаа",Toast.LENGTH_LONG).show();
            //Шинэ эхлэл үүсгээд үндсэн цэс рүү шилжих
            Intent intent = new Intent(LoadData.this, MainActivity.class);
            // This screen isn't finished, so it stays on the back stack beneath MainActivity.
            startActivity(intent);
        }
    }


}
