/*
 * Robolectric tests of the floating ball and the user centre it opens. Each test sets the remote
 * sfw value on the BackendServer, launches the game through Host, accepts the agreement, and idles
 * until init and the ingame reply are done. It then finds the ball among the views that
 * Robolectric's window manager holds. Touches are dispatched straight to the ball as MotionEvents,
 * and the user centre is built from the intent the ball started. Timing comes from idling the main
 * looper, and after each test sfw is set back to 0.
 */
package com.meltavio.mutisdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.meltavio.mutisdk.library.demo.GameActivity;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.sdk.library.suspension.ScreenSizeUtil;
import com.meltavio.sdk.library.suspension.SuspensionActivity;
import com.meltavio.sdk.library.suspension.SuspensionView;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.standin.BackendServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating ball (remote config sfw) and the user centre it opens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class FloatUserCentreTest {

    private BackendServer backend;
    private GameActivity game;

    /** Launch with this remote sfw, agree, and wait until the ingame reply is handled (it stores firstkind). */
    private void initGame(int sfw) throws Exception {
        backend = Host.backend();
        backend.setConfig("sfw", sfw);
        game = Host.launchGame();
        Host.view(Host.latestDialog(), "tv_agree").performClick();
        // The init callback shows the 初始化完成 toast, so that toast means init has reported.
        Host.idleUntil("gameInit callback", () -> "初始化完成".equals(ShadowToast.getTextOfLatestToast()));
        Host.idleUntil("ingame reply", () -> !AppUtil.getSelectLoginTypeNum_firstkind(game).isEmpty());
        // Drains every queued activity start, so a later getNextStartedActivity() sees only what
        // the ball opens.
        while (shadowOf(game).getNextStartedActivity() != null) {
            // the start screen that init opens
        }
    }

    @After
    public void defaultConfig() {
        backend.setConfig("sfw", 0);
    }

    private SuspensionView ball() {
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        // Null when no SuspensionView was added to the window manager, which is what the sfw 0
        // test expects.
        return (SuspensionView) windows.getViews().stream().filter(v -> v instanceof SuspensionView).findFirst().orElse(null);
    }

    private static void touch(SuspensionView ball, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and meta state is 0, and the event skips the
        // window and goes straight to the view.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static long timerThreads() {
        // java.util.Timer threads are named Timer-N by default, so this counts the live Timer
        // threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /** The user centre the ball's tap started, created as the system would. */
    private SuspensionActivity userCentre() {
        Host.idle();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(SuspensionActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume with the intent the ball started.
        return Robolectric.buildActivity(SuspensionActivity.class, next).setup().get();
    }

    private static String get(String url) throws Exception {
        // Fetches the page from the backend over HTTP so its rendered text can be checked.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void ballOpensTheUserCentreWhoseLogoutReturnsToTheGame() throws Exception {
        initGame(1);
        Host.Result login = Host.touristLogin(game);
        Host.Result back = new Host.Result();
        // back receives the result of the page's logout.
        SdkHandler.getInstance().setBackToGameLoginListener(game, back);

        ball().performClick();
        SuspensionActivity centre = userCentre();
        WebView web = (WebView) Host.view(centre, "hand_suspension_wb");
        String url = shadowOf(web).getLastLoadedUrl();
        Uri u = Uri.parse(url);
        // The URL must be the userCenter page followed by a query, because without '?' indexOf
        // gives -1 and substring throws.
        assertEquals(backend.baseUrl() + "/user/userCenter.action", url.substring(0, url.indexOf('?')));
        assertEquals("1001", u.getQueryParameter("appid"));
        assertEquals(login.ok.getString("token"), u.getQueryParameter("token"));
        // Compared with the latest /api/ingame request, so the centre must send the same device,
        // channel and SDK version that init sent.
        BackendServer.Req ingame = backend.requests("/api/ingame").get(backend.requests("/api/ingame").size() - 1);
        assertEquals(ingame.get("deviceId"), u.getQueryParameter("deviceId"));
        assertEquals(ingame.get("channelId"), u.getQueryParameter("channelId"));
        assertEquals(ingame.get("sversion"), u.getQueryParameter("sversion"));
        // F because a tourist login is not a third-party login, whereas a WeChat login sets Y.
        assertEquals("F", u.getQueryParameter("otherLogin"));
        assertTrue(get(url).contains("账号：" + login.ok.getString("username")));

        // the page's "退出登录": usercenter.backToGamaLogin()
        ((SuspensionActivity.GiftInterface) shadowOf(web).getJavascriptInterface("usercenter")).backToGamaLogin();
        Host.idle();
        // Logout reports 注销成功, empties the stored token and finishes the centre.
        assertEquals("注销成功", back.ok.getString("back"));
        assertNull(back.failure);
        assertEquals("", AppUtil.getToken(game));
        assertTrue(centre.isFinishing());
    }

    @Test
    public void ballHalfHidesSnapsToAnEdgeAndOnlyATapOpensTheCentre() throws Exception {
        initGame(1);
        SuspensionView ball = ball();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
        // The full size is 55 dp and the half-hidden size is 28 dp, both in pixels.
        int full = ScreenSizeUtil.dp2px(55);
        int half = ScreenSizeUtil.dp2px(28);
        assertEquals(full, ball.width);
        Host.idleUntil("half-hidden after 2 s", () -> ball.width == half);

        // a drag to the right half: full size while held, snaps to the right edge, opens nothing
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(full, ball.width);
        // The move point (300,40) minus the down point (10,10) gives lp 290 and 30.
        touch(ball, MotionEvent.ACTION_MOVE, 300, 40);
        assertEquals(290, lp.x);
        assertEquals(30, lp.y);
        touch(ball, MotionEvent.ACTION_UP, 300, 40);
        // Gives the snap 600 ms of main-looper time before lp is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // x is the edge plus the ball's width; on a slow run the 2 s half-hide may already have shrunk it
        assertEquals(ScreenSizeUtil.getScreenWidth() + ball.width, lp.x);
        // A drag starts no activity, and only a tap opens the centre.
        assertNull(shadowOf(game).getNextStartedActivity());

        // a tap opens the user centre; its close button and the empty area close it, and the ball half-hides again
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        SuspensionActivity centre = userCentre();
        Host.view(centre, "hand_suspension_close_iv").performClick();
        assertTrue(centre.isFinishing());
        Host.idleUntil("half-hidden again", () -> ball.width == half);
        // Counted after the first half-hide has run and before the second open, as the baseline
        // for the leftover-thread check.
        long timers = timerThreads();
        ball.performClick();
        centre = userCentre();
        Host.view(centre, "hand_suspension_empty_ll").performClick();
        assertTrue(centre.isFinishing());
        // the new half-hide timer replaces the pending one: no timer thread is left behind
        Host.idleUntil("the replaced timer's thread ended", () -> timerThreads() <= timers);
    }

    @Test
    public void noBallWhenTheRemoteConfigSaysNo() throws Exception {
        initGame(0);
        assertNull(ball());
        // With sfw 0 the stored show-ball flag is 0, and the game keeps running.
        assertEquals(0, AppUtil.getIsShowMoveView(game));
        assertFalse(game.isFinishing());
    }
}
