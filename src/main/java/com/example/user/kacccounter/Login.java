/*
 * Checks whether the device already holds a session and, if not, asks for a code and confirms it
 * with a web service. onCreate goes straight to MainActivity when SessionManager reports a
 * session. Otherwise the login button, after a connectivity check, sends a GET request whose path
 * carries the code and the device brand and model. sendRequest handles the reply on OkHttp's
 * background thread. Status 200 stores the session and reply body and restarts this activity,
 * whose next onCreate finds the session; 203, 401 and 404 show messages, and any other status or a
 * network failure shows nothing.
 */
package com.example.user.kacccounter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.user.kacccounter.SessionManager.SessionManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Login extends AppCompatActivity {

    private EditText code;
    private Button login,registerWeb;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_login);
        // SessionManager must be initialised before getSession and the setters below are used.
        SessionManager.init(getApplicationContext());
        mActivity = this;

        //Хэрвээ session байх юм бал эхлэл рүү шилжих
        if(SessionManager.getSession() == true){
            Intent intent = new Intent(Login.this, MainActivity.class);
            // This activity isn't finished here, so the rest of onCreate still runs and Login
            // stays on the back stack.
            startActivity(intent);
        }

        // These are final so the click listener can capture them for the request path.
        final String device_brand = Build.BRAND;
        final String device_name = Build.MODEL;
        Log.d("MyDeviceInfo",device_brand+"----"+device_name);

        code = (EditText)findViewById(R.id.edit_text_valid_code);
        login = (Button)findViewById(R.id.send_request);
        registerWeb = (Button)findViewById(R.id.register_web);

        registerWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, SendRequest.class);
                startActivity(intent);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isNetworkAvailable(getApplicationContext())){
                    // The path is built as code, then brand, then model, each followed by a slash.
                    // The code text is read at the moment the button is pressed.
                    sendRequest("http://inventory-api.example/inventory/counter/"+ code.getText().toString()+"/"+device_brand+"/"+device_name+"/");
                }else{
                    AlertDialog.Builder dialog = new AlertDialog.Builder(Login.this);
                    dialog.setMessage("Интернет холболтоо шалгана уу");
                    // The button does nothing beyond closing the dialog.
                    dialog.setPositiveButton("Хаах", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }
            }
        });
    }


    private void sendRequest(String mStringUrl){

        // enqueue returns at once and runs the callbacks on a background thread, so every UI
        // change below goes through runOnUiThread.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(mStringUrl).build();
        client.newCall(request).enqueue( new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged, and the user sees no message.
                Log.d("ResponseData", "Failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //Session үүсгэнэ

                if(response.code() == 200){
                    SessionManager.setSession(true);
                    try {
                        // A response body can be consumed only once, and its text is stored
                        // through setFinishDate.
                        SessionManager.setFinishDate(response.body().string().toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The code is read from the EditText on the main thread. Restarting
                            // Login with its own intent makes onCreate see the session and open
                            // MainActivity.
                            SessionManager.setCode(code.getText().toString());
                            finish();
                            startActivity(getIntent());
                        }
                    });

                }else if(response.code() == 203){
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Төхөөрөмжийн тоо хэтэрсэн", Toast.LENGTH_LONG).show();
                        }
                    });
                }else if(response.code() == 401){
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Баталгаажуулаагүй", Toast.LENGTH_LONG).show();
                        }
                    });
                }else if(response.code() == 404){
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Шинээр хүсэлт илгээ", Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        });
    }

    public boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // No active network gives null, which counts as unavailable; otherwise the active network
        // must also report that it is connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
