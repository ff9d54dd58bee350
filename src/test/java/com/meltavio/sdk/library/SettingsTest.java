/*
 * Checks AppUtil's stored values through a real Robolectric context. A token and a saved password
 * round trip, removing a password leaves an empty string, and the username set reads back equal
 * but detached from storage. A second test reads a properties file from assets and the name of the
 * main activity.
 */
package com.meltavio.sdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meltavio.sdk.library.utils.AppUtil;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings facade through a real Context: values, the account history and the config file. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void valuesAndAccountHistoryRoundTrip() {
        Application app = RuntimeEnvironment.getApplication();
        // An unset token reads as the empty string, not null.
        assertEquals("", AppUtil.getToken(app));
        AppUtil.setToken(app, "t-123");
        assertEquals("t-123", AppUtil.getToken(app));

        AppUtil.setHisUsernamePsw(app, "alice&3", "secret");
        assertEquals("secret", AppUtil.getHisUsernamePsw(app, "alice&3"));
        AppUtil.removeHisUsername(app, "alice&3");
        // After removal the getter gives "" rather than null.
        assertEquals("", AppUtil.getHisUsernamePsw(app, "alice&3"));

        Set<String> names = new HashSet<String>();
        names.add("0#alice&3");
        names.add("1#13800000000&0");
        AppUtil.setHisUsernameSet(app, names);
        Set<String> read = AppUtil.getHisUsernameSet(app);
        assertEquals(names, read);
        // Clearing the returned set must not change what is stored, so a second read still gives 2
        // entries.
        read.clear();
        assertEquals(2, AppUtil.getHisUsernameSet(app).size());
    }

    @Test
    public void configFileIsReadFromAssets() {
        Application app = RuntimeEnvironment.getApplication();
        // The file is read from the app's assets under this relative path.
        Properties p = AppUtil.readPropertites(app, "config/multiproperty.properties");
        assertEquals("0", p.getProperty("usesdk"));
        assertTrue(AppUtil.getMainActName(app).endsWith("GameActivity"));
    }
}
