/*
 * Launches the example game and checks gameInit three ways: agreeing to the privacy dialog,
 * cancelling it, and starting with consent already stored. The game's init callback is detected by
 * its toast. Backend requests are counted from baselines taken before launch, because the backend
 * is shared across the run and keeps earlier requests.
 */
package com.meltavio.mutisdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.meltavio.mutisdk.library.demo.GameActivity;
import com.meltavio.sdk.library.suspension.SuspensionView;
import com.meltavio.standin.BackendServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The game's gameInit: privacy consent, activation and remote config at the backend, the game's callback. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void agreeInitialisesAndReachesTheGame() throws Exception {
        BackendServer backend = Host.backend();
        // Baselines taken before launch, so that the requests checked below are the ones this init
        // sent.
        int active = backend.requests("/api/active").size();
        int ingame = backend.requests("/api/ingame").size();
        GameActivity game = Host.launchGame();
        Host.view(Host.latestDialog(), "tv_agree").performClick();
        Host.idleUntil("gameInit callback", () -> "初始化完成".equals(ShadowToast.getTextOfLatestToast()));
        // Activation and remote config are sent from background threads, so each is waited for on
        // its own after the toast.
        Host.idleUntil("activation", () -> backend.requests("/api/active").size() > active);
        Host.idleUntil("remote config", () -> backend.requests("/api/ingame").size() > ingame);
        // The first activation request after the baseline carries appid 1001 and a device id that
        // is not empty.
        BackendServer.Req req = backend.requests("/api/active").get(active);
        assertEquals("1001", req.get("appid"));
        assertFalse(req.get("deviceId").isEmpty());
        assertEquals("1001", backend.requests("/api/ingame").get(ingame).get("appid"));
        assertEquals("yes", game.getSharedPreferences("isPrivacy", 0).getString("isagreement", ""));
    }

    @Test
    public void cancelClosesTheGameWithNoCallbackAndAsksAgainNextTime() {
        GameActivity game = Host.launchGame();
        // Cancel finishes the game without any toast, so the game's callback never ran, and leaves
        // isagreement empty, so the dialog opens again next launch.
        Host.view(Host.latestDialog(), "tv_cancel").performClick();
        Host.idle();
        assertTrue(game.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", game.getSharedPreferences("isPrivacy", 0).getString("isagreement", ""));
    }

    @Test
    public void storedConsentSkipsTheDialogAndRemoteConfigShowsUpdateAndFloatingBall() throws Exception {
        BackendServer backend = Host.backend();
        // commit() writes synchronously, so the stored consent is in place before launch and no
        // dialog opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("isPrivacy", 0).edit().putString("isagreement", "yes").commit();
        // Remote config for this test: sfw=1, and a vinfo with lastVer 999 and forcedUpdate 1; the
        // checks below expect the floating SuspensionView and an update dialog with no way to
        // skip.
        backend.setConfig("sfw", 1);
        backend.setConfig("vinfo", Map.of("lastVer", 999, "forcedUpdate", 1, "downUrl", backend.baseUrl() + "/new.apk", "verName", "9.9"));
        try {
            GameActivity game = Host.launchGame();
            Host.idleUntil("gameInit callback", () -> "初始化完成".equals(ShadowToast.getTextOfLatestToast()));
            Host.idleUntil("update dialog", () -> Host.latestDialog() != null);
            Dialog update = Host.latestDialog();
            assertTrue(update.isShowing());
            assertEquals("检测到新版本，需要更新后\n才能继续游戏！", ((TextView) Host.view(update, "id_tv_update_text")).getText().toString());
            // With a forced update, the layout for declining the update is hidden.
            assertEquals(View.GONE, Host.view(update, "id_layout_update_false").getVisibility());
            ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
            // The floating ball is a SuspensionView added to the game's window manager, not part
            // of the activity's own views.
            assertTrue(windows.getViews().stream().anyMatch(v -> v instanceof SuspensionView));
        } finally {
            // Reset in finally so that later tests on the shared backend get no update dialog or
            // floating ball even if this one fails.
            backend.setConfig("sfw", null);
            backend.setConfig("vinfo", null);
        }
    }
}
