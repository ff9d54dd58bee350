/*
 * Runs the SDK's AsyncHttpClient against a JDK HttpServer on a free loopback port. The server
 * keeps the body of each request and answers 200 with state 1, or 500 with state 0 on /fail. The
 * test posts the same form twice and polls, idling Robolectric's main looper, until the handler's
 * callback has recorded its thread and its value.
 */
package com.meltavio.sdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meltavio.sdk.library.asynchttp.AsyncHttpClient;
import com.meltavio.sdk.library.asynchttp.AsyncHttpResponseHandler;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A form POST to a loopback server: the body as sent, and success and failure on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientTest {
    private HttpServer server;
    /**
     * Written on the server's thread and read on the test thread, which is why it is an atomic
     * reference.
     */
    private final AtomicReference<String> received = new AtomicReference<String>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the test reads the chosen port back from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            boolean fail = exchange.getRequestURI().getPath().equals("/fail");
            byte[] out = (fail ? "{\"state\":0}" : "{\"state\":1}").getBytes(StandardCharsets.UTF_8);
            // The 500 status on /fail is the case that the second half of the test expects to
            // reach onFailure.
            exchange.sendResponseHeaders(fail ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Test
    public void successAndFailureComeOnTheMainThread() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        RequestParams params = new RequestParams();
        params.put("appid", "1001");
        // The value holds non-ASCII text, a space and an ampersand; the body assertion below
        // expects UTF-8 percent escapes, + for the space and %26 for the ampersand.
        params.put("name", "张 三&");
        final AtomicReference<String> ok = new AtomicReference<String>();
        final AtomicReference<Thread> okThread = new AtomicReference<Thread>();
        new AsyncHttpClient().post(base + "/ok", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                okThread.set(Thread.currentThread());
                ok.set(content);
            }
        });
        waitFor(ok);
        assertEquals("{\"state\":1}", ok.get());
        // The callback must run on the main looper's thread and not on the client's worker thread.
        assertSame(Looper.getMainLooper().getThread(), okThread.get());
        assertEquals("appid=1001&name=%E5%BC%A0+%E4%B8%89%26", received.get());

        final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
        final AtomicReference<Thread> errorThread = new AtomicReference<Thread>();
        new AsyncHttpClient().post(base + "/fail", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable e, String content) {
                errorThread.set(Thread.currentThread());
                error.set(e);
            }
        });
        waitFor(error);
        assertNotNull(error.get());
        assertSame(Looper.getMainLooper().getThread(), errorThread.get());
    }

    /**
     * Sleeps and idles the main looper in turns, because under Robolectric a callback posted to
     * the main looper runs only when the test idles it; it gives up after 10 seconds and fails.
     */
    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply on the main thread", ref.get() != null);
    }
}
