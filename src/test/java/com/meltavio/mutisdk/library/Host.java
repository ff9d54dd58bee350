package com.meltavio.mutisdk.library;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.meltavio.mutisdk.library.demo.GameActivity;
import com.meltavio.mutisdk.library.demo.SplashActivity;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.standin.BackendServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The program's start as a test drives it: the stand-in backend at localurl, the launcher, the game. */
final class Host {
    /**
     * Shared by every test in the run, so tests count requests from a size read first rather than
     * from zero.
     */
    private static BackendServer backend;

    /** The stand-in backend on the port that localurl names, started once for the test run. */
    static synchronized BackendServer backend() throws Exception {
        if (backend == null) {
            Properties p = new Properties();
            // The port comes from the same asset the SDK reads, so the SDK's requests reach this
            // server unchanged.
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config/multiproperty.properties")) {
                p.load(in);
            }
            backend = BackendServer.start(URI.create(p.getProperty("localurl")).getPort());
        }
        return backend;
    }

    /** Stops the stand-in backend, so that the SDK finds it out of reach; the next backend() starts a new one. */
    static synchronized void stopBackend() {
        // Call only after backend(); with no server running, backend is null and this throws
        // NullPointerException.
        backend.stop();
        backend = null;
    }

    /** A form POST straight to the stand-in backend, for state made elsewhere (e.g. an account); returns the body. */
    static String post(String path, String form) throws Exception {
        // backend() starts the server if needed, so a post works even before any test has touched
        // it.
        HttpURLConnection c = (HttpURLConnection) new URL(backend().baseUrl() + path).openConnection();
        // With output enabled, HttpURLConnection sends the written body as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // A reply of 400 or above makes getInputStream throw, so a failed post fails the test
        // rather than returning an error body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The game's callback. */
    static final class Result implements SdkResultCallBack {
        Bundle ok;
        String failure;

        @Override
        public void onSuccess(Bundle bundle) {
            ok = bundle;
        }

        @Override
        public void onFailture(int code, String msg) {
            // Joined with one space, e.g. code 0 gives "0 " followed by the message; the tests
            // compare against this form.
            failure = code + " " + msg;
        }

        boolean done() {
            // Either callback counts as done, so a test that needs success must check ok or
            // failure itself.
            return ok != null || failure != null;
        }
    }

    /** Launcher, then the game activity it hands over to. */
    static GameActivity launchGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric only records the start, so the launcher's next activity is built here from
        // its intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        idle();
        return game;
    }

    /** The game after consent and init, with the start screen that init opens already taken. */
    static GameActivity initialisedGame() {
        GameActivity game = launchGame();
        view(latestDialog(), "tv_agree").performClick();
        idleUntil("gameInit callback", () -> "初始化完成".equals(ShadowToast.getTextOfLatestToast()));
        // Both queues are drained. Otherwise a test's later getNextStartedActivityForResult would
        // take this start screen instead of the screen it waits for.
        while (shadowOf(game).getNextStartedActivity() != null) {
            // the start screen that init opens
        }
        while (shadowOf(game).getNextStartedActivityForResult() != null) {
            // the same start, as Robolectric also lists it among the starts for a result
        }
        return game;
    }

    /** The game's tourist login (type 13), waited for and checked to succeed. */
    static Result touristLogin(GameActivity game) {
        Result r = new Result();
        SdkHandler.getInstance().gameLogin(game, 13, r);
        idleUntil("login callback", r::done);
        assertNull(r.failure);
        return r;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: replies come from real background threads. */
    static void idleUntil(String what, BooleanSupplier condition) {
        // At most 15 s in all. Each round runs the looper, then sleeps 20 ms so that background
        // threads can post their replies.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure rather than letting the loop run on.
                throw new IllegalStateException(e);
            }
        }
        // Checked once more after the loop, so a condition that came true during the last round
        // still passes.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    static int id(String name, String type) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Looked up by name at run time, so an unknown name gives 0 and findViewById then returns
        // null.
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    static View view(Activity activity, String name) {
        return activity.findViewById(id(name, "id"));
    }

    static View view(Dialog dialog, String name) {
        return dialog.findViewById(id(name, "id"));
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
