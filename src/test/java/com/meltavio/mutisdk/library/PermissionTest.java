/*
 * Drives TestActivity's permission flow under Robolectric and checks what follows the player's
 * answer. On a denial, a second dialog appears, and its positive button opens this app's details
 * page in system settings. On a grant, the worker's first notice is still the latest dialog. Both
 * tests go through answer, which launches the activity, taps through to the system request, feeds
 * one result back for every requested permission, and records the notice that the assertions
 * compare against.
 */
package com.meltavio.mutisdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.ViewGroup;

import com.meltavio.mutisdk.library.test.TestActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

/** TestActivity's button asks for the permissions; the player's answer comes back to PermissionWorker. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    /**
     * Set by answer on each test; notice is the dialog shown before the system request, so a later
     * dialog can be told apart from it.
     */
    private TestActivity activity;
    private AlertDialog notice;

    @Test
    public void aDenialShowsTheDialogThatOpensTheAppSettings() {
        answer(PackageManager.PERMISSION_DENIED);
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        // A newer latest dialog than the notice proves the denial produced a dialog of its own.
        assertNotSame(notice, missing);
        missing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the started intent is read.
        Host.idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is scoped to this app through a "package:" URI built from the
        // activity's own package name.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void aGrantShowsNoDialog() {
        answer(PackageManager.PERMISSION_GRANTED);
        // No dialog after the notice means the latest one is still the notice.
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The button, the worker's notice and its 设置, then the system hands the player's answer to the activity. */
    private void answer(int result) {
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The content frame's first child is the activity's layout root, and the first child of
        // that root is the button tapped below.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
        notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        // Robolectric records the request but never answers it, so the answer is built here. Every
        // requested permission gets the same result, in an array as long as the request.
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        Host.idle();
    }
}
