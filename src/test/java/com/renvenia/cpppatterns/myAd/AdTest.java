/*
 * Tests the house ad against a local HTTP server that serves stubs/pattern.json and counts its
 * downloads. Before each test the server's URL is written under DataLoader.KEY_URL and today's
 * Julian day is computed. start() checks MainActivity's INTERNET request and answers it, and
 * waitFor() runs the main looper, where responses are delivered. Stored lists and days are seeded
 * to check the grant and denial paths, the once-a-day download and the handling of bad stored
 * lists.
 */
package com.renvenia.cpppatterns.myAd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renvenia.cpppatterns.MainActivity;
import com.renvenia.cpppatterns.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

// The house ad, with stubs/pattern.json served on 127.0.0.1 as the ads list.
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private byte[] stub;
    private HttpServer server;
    /**
     * Atomic because the server's handler thread increments it while the test thread reads it.
     */
    private final AtomicInteger downloads = new AtomicInteger();
    private Context context;
    private MainActivity activity;
    private int today;

    @Before
    public void serveStub() throws Exception {
        stub = Files.readAllBytes(Paths.get("stubs/pattern.json"));
        // Port 0 lets the system pick a free port, read back below for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pattern.json", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, stub.length);
            exchange.getResponseBody().write(stub);
            exchange.close();
        });
        server.start();
        // Preferences written through the application context are the default preferences the
        // activity reads as well.
        context = RuntimeEnvironment.getApplication();
        Preferences.writeString(context, DataLoader.KEY_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/pattern.json");
        // Seconds since the epoch turned into the day number DataLoader stores under KEY_DATE;
        // today - 1 then stands for an earlier day.
        today = DataLoader.UnixToJulian(System.currentTimeMillis() / 1000L);
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    // Starts MainActivity and answers its INTERNET request as the system would.
    private TextView start(int answer) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity must answer with this same request code for the grant to be handled.
        assertEquals(997, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.INTERNET}, request.requestedPermissions);
        // Drops the started activity the permission request left behind, so getNextStartedActivity
        // later returns the ad click's intent.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(997, request.requestedPermissions, new int[]{answer});
        return activity.findViewById(R.id.ad);
    }

    // Runs the main looper, where Volley delivers, until the condition holds or time is up.
    private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // Polls every 20 ms; a false result takes the whole time, which is how the negative checks
        // show that nothing happened.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private void storeList(int day, String json) {
        Preferences.writeInteger(context, DataLoader.KEY_DATE, day);
        Preferences.writeString(context, DataLoader.KEY_JSON, json);
    }

    @Test
    public void adShownFromStubFeed() throws Exception {
        TextView ad = start(PackageManager.PERMISSION_GRANTED);
        // Allows up to 10 seconds for the download to arrive and the ad to be shown.
        assertTrue(waitFor(() -> ad.getVisibility() == View.VISIBLE, 10000));

        JSONArray served = new JSONArray(new String(stub, "UTF-8"));
        // The stored text must equal the served array as JSONArray re-serialises it, so the file's
        // whitespace has no bearing.
        assertEquals(served.toString(), Preferences.readString(context, DataLoader.KEY_JSON, null));
        assertEquals(today, Preferences.readInteger(context, DataLoader.KEY_DATE, 0));
        // the stub's packages aren't installed
        ad.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String packageName = intent.getData().getQueryParameter("id");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + packageName, intent.getDataString());
        assertTrue(served.toString().contains("{\"title\":\"" + ad.getText() + "\",\"package\":\"" + packageName + "\"}"));
    }

    @Test
    public void permissionDeniedShowsToastAndNoAd() throws Exception {
        TextView ad = start(PackageManager.PERMISSION_DENIED);
        assertEquals("Permission denied to Access Internet Hence Some Functionality might not work", ShadowToast.getTextOfLatestToast());
        assertFalse(waitFor(() -> downloads.get() > 0 || ad.getVisibility() == View.VISIBLE, 500));
    }

    @Test
    public void downloadsAtMostOnceADay() throws Exception {
        // stored today: the ad comes from the stored list, here naming this app, which is installed
        String list = "[{\"title\":\"Stored\",\"package\":\"com.renvenia.cpppatterns\"}]";
        storeList(today, list);
        TextView ad = start(PackageManager.PERMISSION_GRANTED);
        // With today's list stored, the ad is set during start without any waiting.
        assertEquals("Stored", ad.getText().toString());
        ad.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The stored package is installed, so the click launches its start activity instead of the
        // store.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(waitFor(() -> downloads.get() > 0, 500));

        // stored on an earlier day: downloaded again
        storeList(today - 1, list);
        start(PackageManager.PERMISSION_GRANTED);
        assertTrue(waitFor(() -> Preferences.readInteger(context, DataLoader.KEY_DATE, 0) == today, 10000));
        // Exactly one download shows that the first start, with today's list, fetched nothing.
        assertEquals(1, downloads.get());
    }

    @Test
    public void invalidOrEmptyStoredListShowsNoAd() throws Exception {
        storeList(today, "not json");
        assertEquals(View.GONE, start(PackageManager.PERMISSION_GRANTED).getVisibility());
        // An unparsable stored list is replaced by an empty array, and no ad is shown.
        assertEquals("[]", Preferences.readString(context, DataLoader.KEY_JSON, null));

        storeList(today, "[]");
        assertEquals(View.GONE, start(PackageManager.PERMISSION_GRANTED).getVisibility());
    }
}
