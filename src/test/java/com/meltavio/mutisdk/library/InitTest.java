package com.meltavio.mutisdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.meltavio.mutisdk.library.demo.GameActivity;
import com.meltavio.standin.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The game's gameInit: privacy consent, activation and remote config at the backend, the game's callback. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void agreeInitialisesAndReachesTheGame() throws Exception {
        BackendServer backend = Host.backend();
        int active = backend.requests("/api/active").size();
        int ingame = backend.requests("/api/ingame").size();
        GameActivity game = Host.launchGame();
        Host.view(Host.latestDialog(), "tv_agree").performClick();
        Host.idleUntil("gameInit callback", () -> "初始化完成".equals(ShadowToast.getTextOfLatestToast()));
        Host.idleUntil("activation", () -> backend.requests("/api/active").size() > active);
        Host.idleUntil("remote config", () -> backend.requests("/api/ingame").size() > ingame);
        BackendServer.Req req = backend.requests("/api/active").get(active);
        assertEquals("1001", req.get("appid"));
        assertFalse(req.get("deviceId").isEmpty());
        assertEquals("1001", backend.requests("/api/ingame").get(ingame).get("appid"));
        assertEquals("yes", game.getSharedPreferences("isPrivacy", 0).getString("isagreement", ""));
    }
}
