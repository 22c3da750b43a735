/*
 * Drives the Login activity under Robolectric through four outcomes: a code the local licence
 * server refuses, a tap with no active network, a session already saved, and the register button's
 * web page. Only the refused-code test touches HTTP, and it does so by routing requests through a
 * local server with JVM proxy properties, which it must undo afterwards.
 */
package com.example.user.kacccounter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.example.user.kacccounter.SessionManager.SessionManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import licenceserver.LicenceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void unknownCodeIsRefusedByTheLicenceServer() throws Exception {
        // Port 0 lets the OS pick a free port, and the proxy port below reads the chosen one back
        // from the server's address.
        HttpServer server = LicenceServer.start(0);
        // HTTP clients that honour the JVM's http.proxyHost and http.proxyPort send the request
        // meant for the licence server's host to this local server instead.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            ((EditText) login.findViewById(R.id.edit_text_valid_code)).setText("12345");
            login.findViewById(R.id.send_request).performClick();
            // The reply arrives off the main thread, so the test polls. Every 50 ms it runs
            // whatever the main looper has queued, and it stops at the first toast or after 10
            // seconds, which is about 200 rounds.
            long deadline = System.currentTimeMillis() + 10000;
            while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            // The local server answers every request with 404, so this is the toast Login shows
            // when a code is refused.
            assertEquals("Шинээр хүсэлт илгээ", ShadowToast.getTextOfLatestToast());
            // A refused code must leave no saved session.
            assertTrue(!SessionManager.getSession());
        } finally {
            // These are cleared even when an assertion fails, so later tests in the same JVM do
            // not send HTTP to a stopped server.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    @Test
    public void noNetworkShowsTheAlert() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the connectivity service reports that there is no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.send_request).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void savedSessionOpensTheMainActivity() {
        SessionManager.init(RuntimeEnvironment.getApplication());
        // The session is stored before the activity is built, so Login sees it during creation and
        // starts MainActivity without any click.
        SessionManager.setSession(true);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void registerWebOpensTheServersSite() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.register_web).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        SendRequest page = Robolectric.buildActivity(SendRequest.class, next).setup().get();
        // SendRequest's WebView is expected as the first child of the content frame, which is the
        // view it sets as its content.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The register button must load the root of the licence server's site.
        assertEquals("http://inventory-api.example/", shadowOf(webView).getLastLoadedUrl());
    }
}
