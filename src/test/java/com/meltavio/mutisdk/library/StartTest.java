/*
 * Drives the app's first start under Robolectric. It checks the application class and the
 * configured app id, then builds the splash activity and follows the intent it starts into the
 * game activity. The main looper is run so that work queued during the game's start-up has
 * happened, and the dialog's views are then looked up by resource name.
 */
package com.meltavio.mutisdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.meltavio.mutisdk.library.demo.GameActivity;
import com.meltavio.mutisdk.library.demo.SplashActivity;
import com.meltavio.sdk.library.utils.AppUtil;

import org.cocos2dx.javascript.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher hands over to the game, whose gameInit shows the privacy dialog on first launch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsTheGameWhichShowsThePrivacyDialog() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        // getAppid returns a String, so the number is turned into "1001" before the comparison.
        assertEquals(1001 + "", AppUtil.getAppid(RuntimeEnvironment.getApplication()));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This takes the intent off Robolectric's record of started activities; if the splash
        // started nothing it is null, and the next line fails with a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The splash's own intent is reused, so the game activity gets the same extras and
        // component it would get from the system.
        Robolectric.buildActivity(GameActivity.class, next).setup();
        // Runs the messages posted during setup, so anything the activity queued to show on the
        // main thread exists before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(id("tv_1"));
        // Only the 《 bracket is checked, so a change in the wording around it does not break the
        // test.
        assertTrue(text.getText().toString().contains("《"));
        assertNotNull(dialog.findViewById(id("tv_agree")));
        assertNotNull(dialog.findViewById(id("tv_cancel")));
    }

    /**
     * Resolves an id by its name through the application's resources instead of a generated R
     * field; getIdentifier gives 0 when no id of that name exists.
     */
    static int id(String name) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
