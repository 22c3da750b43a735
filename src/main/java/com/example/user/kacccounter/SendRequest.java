/*
 * Activity whose entire content is a WebView that loads one fixed server page when it is created;
 * it holds no other views or state.
 */
package com.example.user.kacccounter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class SendRequest extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Серверийн вэб хуудсаар бүртгүүлэх
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("http://inventory-api.example/");
    }
}
