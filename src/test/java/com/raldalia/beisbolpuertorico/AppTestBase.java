/*
 * Gives every test class one stub feed server for the whole JVM and routes the app's plain http
 * traffic to it by setting the proxy system properties. serverDown and serverFailing change only
 * the proxy port, and startFeeds points it back before each test. countRequests hooks a listener
 * onto the app's Volley queue, recording each finished URL in finished, and await polls that list.
 * waitFor and settle advance Robolectric's main looper clock in 16 ms steps with short real sleeps
 * between them, so Volley's callbacks posted from its own threads can run.
 */
package com.raldalia.beisbolpuertorico;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.raldalia.beisbolpuertorico.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.FeedServer;

/**
 * Starts the replacement feed server once, points the JVM's proxy at it, and gives the tests a
 * way to wait for Volley's answers on the paused main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static FeedServer server;
    private static HttpServer failing;

    @Before
    public void startFeeds() throws Exception {
        // Static, so the server outlives test classes in the same JVM. Port 0 lets the system pick
        // a free port, which is read back through getPort.
        if (server == null) {
            server = new FeedServer(0, "stubs/data.json");
        }
        // Reload runs even right after creation, so each test starts from what reload sets up
        // rather than from what an earlier test left on the shared server.
        server.reload();
        // Called every time because the previous test may have left the proxy on the failing
        // server or on the closed port.
        serverUp();
    }

    protected static void serverUp() {
        // These properties apply only to http URLs. Each request keeps its own host in the URL and
        // simply reaches the stub through the proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** Points the proxy at a closed port: every request fails to connect. */
    protected static void serverDown() {
        // Only the port changes; the host still comes from serverUp, which startFeeds has already
        // run.
        System.setProperty("http.proxyPort", "9");
    }

    /** Points the proxy at a server that answers every request with HTTP 503. */
    protected static void serverFailing() throws Exception {
        if (failing == null) {
            // Created lazily and kept running for the JVM's life. The backlog of 0 means the
            // system default.
            failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            failing.createContext("/", ex -> {
                byte[] body = "unavailable".getBytes(StandardCharsets.UTF_8);
                // The length is sent up front, so the client reads exactly the 11 body bytes.
                ex.sendResponseHeaders(503, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            });
            failing.start();
        }
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
    }

    /**
     * Written by the queue's listener and read by the waiting test thread, hence a list that is
     * safe for concurrent use.
     */
    protected final List<String> finished = new CopyOnWriteArrayList<>();

    /** Counts, in finished, the URLs of the requests that finish from now on. */
    protected void countRequests() {
        // Each call adds one more listener to the same queue, so calling it twice in one test
        // records every later URL twice.
        finished.clear();
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                finished.add(request.getUrl());
            }
        });
    }

    protected long requests(String urlPart) {
        // Matches a substring, so "boxscore" counts every request whose URL contains it.
        return finished.stream().filter(u -> u.contains(urlPart)).count();
    }

    protected void await(final String urlPart, final long count) throws InterruptedException {
        waitFor(urlPart, () -> requests(urlPart) >= count);
    }

    /** Lets the main looper run for a while, for answers that should not come. */
    protected static void settle() throws InterruptedException {
        // 20 rounds of 16 ms looper time plus 25 ms real sleep: 320 ms of looper clock and at
        // least 500 ms of wall time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(25);
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 s: advance the looper 16 ms, test, sleep 20 ms. The final assert
        // rechecks once, so a condition met during the last sleep still passes.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    protected static void waitForIdle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity started, its first screen decided by pref primeraVez. */
    protected static ActivityController<MainActivity> startMain(boolean primeraVez) {
        // commit writes the preference synchronously, before setup runs the activity through
        // create, start and resume and it reads the flag.
        context().getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE).edit().putBoolean("primeraVez", primeraVez).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static Fragment body(AppCompatActivity activity) {
        // Returns null if no fragment sits in container_body.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }
}
