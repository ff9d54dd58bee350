/*
 * Exercises the SDK's WeChat login end to end under Robolectric against the local backend server.
 * Each test takes the backend and an initialised game from Host, calls SdkHandler.gameLogin with a
 * login type and a Result that collects the outcome, and then plays WeChat's side. Because no
 * WeChat app is installed, the SDK first reports a failure; the helper clears it, asks the backend
 * for an auth code and delivers a SendAuth.Resp to WXEntryActivity. The assertions read the
 * requests the backend recorded and the values the SDK stored through AppUtil. The last test turns
 * on the remote log switch and checks the log upload made on exit.
 */
package com.meltavio.mutisdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavio.mutisdk.library.demo.GameActivity;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.Host.Result;
import com.meltavio.sdk.library.dengluzhuce.activity.LoginSelectActivity;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.standin.BackendServer;
import com.renlarix.myfish.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** WeChat login (A3f) with the own SDK from the game's gameLogin, WeChat's part played by its reply to the entry activity. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {


    /**
     * Inspected by path through requests(path) to see exactly which fields the SDK sent.
     */
    private BackendServer backend;
    private GameActivity game;
    /**
     * Kept after screen() builds the login screen, so a test can pause and stop that activity as
     * the system would when another app comes to the front.
     */
    private ActivityController<LoginSelectActivity> shown;
    /** The auth code WeChat gave last. */
    private String code;

    @Before
    public void initGame() throws Exception {
        backend = Host.backend();
        // Set again before each test; the file-log test replaces it when it relaunches the game.
        game = Host.initialisedGame();
    }

    /**
     * Starts a login and returns at once; the Result fills in later, when the SDK calls back, so
     * callers wait on its ok or failure field. In these tests type 12 goes straight to the WeChat
     * request, while type 0 opens the login screen, or the auto-login banner when an account is
     * remembered.
     */
    private Result login(int type) {
        Result r = new Result();
        SdkHandler.getInstance().gameLogin(game, type, r);
        return r;
    }

    /** Plays WeChat: its answer to the auth request, sent through the OpenSDK's own channel to the entry activity. */
    private void wechatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle extras = new Bundle();
        // toBundle writes the response fields into the extras in the OpenSDK's format, which the
        // entry activity reads back.
        resp.toBundle(extras);
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = game.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = extras;
        // send starts the target activity with the game as context, so Robolectric records the
        // intent instead of delivering it; the next two lines pick that intent up and create the
        // activity from it.
        assertTrue(MMessageActV2.send(game, args));
        Intent sent = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, sent).setup();
        // Lets the entry activity's handling, and any callback it posts, run before the caller
        // asserts.
        Host.idle();
    }

    /**
     * get(-1) throws IndexOutOfBoundsException when the path was never requested, so the test
     * fails at this point.
     */
    private BackendServer.Req lastRequest(String path) {
        List<BackendServer.Req> all = backend.requests(path);
        return all.get(all.size() - 1);
    }

    /** WeChat's whole part: the SDK's request goes nowhere (no app), then WeChat answers with a code for this user. */
    private Result wechatLogin(Result r, String openId) {
        // With no WeChat installed the SDK reports this failure first; it is awaited before the
        // answer is played, so the answer arrives for a login that is still in progress.
        Host.idleUntil("no WeChat here", () -> r.failure != null);
        assertEquals("0 请安装微信或者升级新版微信", r.failure);
        // Cleared because the same Result carries both outcomes, and the wait below must see only
        // the outcome of WeChat's answer.
        r.failure = null;
        // The backend removes a code when /api/wxlogin uses it, so every login needs a fresh one;
        // the nickname given here is what thirdName reports.
        code = backend.wxAuthCode(openId, "微信玩家");
        wechatAnswers(BaseResp.ErrCode.ERR_OK, code);
        Host.idleUntil("login callback", () -> r.ok != null || r.failure != null);
        assertNull(r.failure);
        return r;
    }

    /** The login screen the SDK started from the game, created as the system would. */
    private LoginSelectActivity screen() {
        // peek leaves the intent queued, so the get on the next line takes the same one.
        Host.idleUntil("login screen started", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, as the system would for a started activity.
        shown = Robolectric.buildActivity(LoginSelectActivity.class, next).setup();
        return shown.get();
    }

    /**
     * Robolectric tracks the last popup for the whole application, and that popup may already be
     * dismissed, so the callers also check isShowing.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void wechatLoginByType12ThenAgainWithTheStoredToken() {
        // A fresh openId per run makes the backend create a new WeChat account, so the username
        // and the history come from this login only.
        Result r = wechatLogin(login(12), "wxo" + System.nanoTime());
        BackendServer.Req req = lastRequest("/api/wxlogin");
        // A first login sends the code and an empty refToken; the second login below does the
        // reverse.
        assertEquals("", req.get("refToken"));
        assertEquals(code, req.get("code"));
        assertFalse("the app secret stays off the device's requests", req.fields.containsKey("wxAppSecret"));
        String name = r.ok.getString("username");
        assertEquals("微信玩家", r.ok.getString("thirdName"));
        assertEquals("1001", r.ok.getString("appid"));
        assertEquals(AppUtil.getToken(game), r.ok.getString("token"));
        assertEquals(AppUtil.getUserid(game), r.ok.getString("userid"));
        assertEquals("12", r.ok.getString("logintype"));
        // Comparing with a singleton also proves that no other account was remembered.
        assertEquals(Collections.singleton("0#" + name + "&2"), AppUtil.getHisUsernameSet(game));
        assertEquals("Y", AppUtil.getOtherLogin(game));
        // WeChat answered: the game's return to the front reports nothing more
        SdkHandler.getInstance().onResume(game);
        assertNull(r.failure);

        // the stored token: the refresh token logs in again, WeChat is not asked
        Result again = login(12);
        Host.idleUntil("second login", () -> again.ok != null || again.failure != null);
        assertNull(again.failure);
        req = lastRequest("/api/wxlogin");
        assertEquals("", req.get("code"));
        // The refresh token the SDK saved from the first reply is the one it sends now.
        assertEquals(AppUtil.getWxRefreshToken(game), req.get("refToken"));
        assertFalse(req.fields.containsKey("wxAppSecret"));
        assertEquals(name, again.ok.getString("username"));
        assertEquals(r.ok.getString("userid"), again.ok.getString("userid"));
        assertEquals(AppUtil.getToken(game), again.ok.getString("token"));
        // The backend issues a new token on every login, so the two tokens differ while the userid
        // stays the same.
        assertNotEquals(r.ok.getString("token"), again.ok.getString("token"));
    }

    @Test
    public void wechatRefusalsFailTheLoginAndAStaleRefreshTokenAsksWechatAgain() {
        // the game comes back to the front with no answer from WeChat: the login is reported failed
        Result left = login(12);
        Host.idleUntil("no WeChat here", () -> left.failure != null);
        // Cleared so the next assertion sees only what onResume reports.
        left.failure = null;
        SdkHandler.getInstance().onResume(game);
        assertEquals("0 请重试登录！", left.failure);
        assertEquals("请再次登录！", ShadowToast.getTextOfLatestToast());

        Result cancelled = login(12);
        Host.idleUntil("no WeChat here", () -> cancelled.failure != null);
        // The user cancelled, so WeChat answers with no code.
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("0 取消登陆", cancelled.failure);

        Result denied = login(12);
        Host.idleUntil("no WeChat here", () -> denied.failure != null);
        wechatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("0 登录失败，请重试。", denied.failure);

        Result refused = login(12);
        Host.idleUntil("no WeChat here", () -> refused.failure != null);
        // The backend never issued this code, so it answers with state 2 and "微信授权码无效", and the
        // SDK passes that message on.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wxcnotissued");
        Host.idleUntil("refused code answered", () -> refused.failure.contains("授权码"));
        assertEquals("0 微信授权码无效", refused.failure);
        // A refused code leaves nothing stored: no token and no remembered account.
        assertEquals("", AppUtil.getToken(game));
        assertTrue(AppUtil.getHisUsernameSet(game).isEmpty());

        // a refresh token the backend no longer knows: the token is dropped and WeChat asked again
        String openId = "wxo" + System.nanoTime();
        String userid = wechatLogin(login(12), openId).ok.getString("userid");
        // Replaces the stored refresh token with one the backend never issued.
        AppUtil.setWxRefreshToken(game, "rstale");
        int before = backend.requests("/api/wxlogin").size();
        // The SDK first tries the stored token, which the backend refuses, and then falls back to
        // WeChat; this gives two /api/wxlogin requests, the first of them carrying rstale.
        Result r = wechatLogin(login(12), openId);
        assertEquals("rstale", backend.requests("/api/wxlogin").get(before).get("refToken"));
        assertEquals(before + 2, backend.requests("/api/wxlogin").size());
        assertEquals(userid, r.ok.getString("userid"));
        // The code-based login stored the account's real refresh token in place of the stale one.
        assertNotEquals("rstale", AppUtil.getWxRefreshToken(game));
    }

    @Test
    public void wechatButtonOfTheLoginScreen() {
        Result r = login(0);
        LoginSelectActivity s = screen();
        assertEquals(View.VISIBLE, Host.view(s, "id_loginSelect_page1_wx_ll").getVisibility());
        Host.view(s, "id_loginSelect_page1_wx_ll").performClick();
        // Pausing and stopping the screen plays the system hiding it when WeChat comes to the
        // front.
        shown.pause().stop();
        // the request is sent to WeChat all the same
        Intent toWechat = shadowOf(game).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        // Rebuilds the SendAuth.Req from the intent's extras to read the scope the SDK asked for.
        assertEquals("snsapi_userinfo", new SendAuth.Req(toWechat.getExtras()).scope);
        // The login screen reports through the same Result, so the shared helper serves here as it
        // does for type 12.
        wechatLogin(r, "wxo" + System.nanoTime());
        String name = r.ok.getString("username");
        // logintype echoes the type the game passed: 0 here, against 12 in the first test.
        assertEquals("0", r.ok.getString("logintype"));
        assertEquals(AppUtil.getToken(game), r.ok.getString("token"));
        assertTrue(AppUtil.getHisUsernameSet(game).contains("0#" + name + "&2"));
        assertEquals("Y", AppUtil.getOtherLogin(game));
    }

    @Test
    public void rememberedWechatAccountOnTheSwitchPage() {
        String name = wechatLogin(login(12), "wxo" + System.nanoTime()).ok.getString("username");
        // Saved so it can be put back after the stale token has been tried.
        String refToken = AppUtil.getWxRefreshToken(game);

        // auto-login as the WeChat account; "切换账号" on its banner opens the remembered accounts
        Result r = login(0);
        // With a remembered WeChat account, type 0 logs in by itself and shows a banner popup
        // instead of the login screen.
        Host.idleUntil("banner", () -> latestPopup() != null && latestPopup().isShowing());
        // The switch-account link in the banner opens the login screen on its page of remembered
        // accounts.
        latestPopup().getContentView().findViewById(Host.id("id_layout_changeaccount_pop_tv", "id")).performClick();
        LoginSelectActivity s = screen();
        assertEquals(View.VISIBLE, Host.view(s, "id_loginselect_login_page_7").getVisibility());
        assertEquals(name, ((TextView) Host.view(s, "id_loginselect_page7_tv_changeaccount_text")).getText().toString());
        // the backend no longer knows the stored refresh token: the page reports it
        AppUtil.setWxRefreshToken(game, "rstale");
        Host.view(s, "id_loginselect_page7_btn_login").performClick();
        Host.idleUntil("refusal", () -> r.failure != null);
        assertEquals("0 微信登录已失效，请重新授权", r.failure);
        // Shows that the page sent the stored token itself and did not ask WeChat for a new code.
        assertEquals("rstale", lastRequest("/api/wxlogin").get("refToken"));

        r.failure = null;
        // With the real refresh token restored, the same button now logs in.
        AppUtil.setWxRefreshToken(game, refToken);
        Host.view(s, "id_loginselect_page7_btn_login").performClick();
        // The banner shows again for the successful login before the callback is checked.
        Host.idleUntil("banner", () -> latestPopup() != null && latestPopup().isShowing());
        Host.idleUntil("login callback", () -> r.ok != null || r.failure != null);
        assertNull(r.failure);
        BackendServer.Req req = lastRequest("/api/wxlogin");
        assertEquals("", req.get("code"));
        assertEquals(refToken, req.get("refToken"));
        assertFalse(req.fields.containsKey("wxAppSecret"));
        assertEquals(name, r.ok.getString("username"));
        assertEquals(AppUtil.getToken(game), r.ok.getString("token"));
    }

    // ------------------------------------------------------------------ A15 file log upload

    @Test
    public void fileLogIsUploadedOnceTheRemoteSwitchIsOn() throws Exception {
        // The SDK's log file in the app's external files folder; its length is taken before the
        // exit to compare with after the upload.
        File log = new File(game.getExternalFilesDir(""), "hmlog.txt");
        int uploads = backend.requests("/api/upload/clientlog").size();
        // An exit dialog while the switch is off sends no upload, so the count taken before stays
        // the same.
        SdkHandler.getInstance().showExitDialog(game, new Result());
        Host.idle();
        assertEquals(uploads, backend.requests("/api/upload/clientlog").size());

        // Turns on log_switch in the remote config that the backend returns from /api/ingame; the
        // finally block turns it off again, so later reads of the config see it off.
        backend.setConfig("simple_switch", Map.of("log_switch", 1, "log_data_upload", 0, "jump_h5_game", 0, "open_adv", 0));
        try {
            // the next start of the game reads the switch from the remote config
            int ingame = backend.requests("/api/ingame").size();
            // The switch is read when the game starts, so the game is launched again and the wait
            // below is for its /api/ingame request.
            game = Host.launchGame();
            Host.idleUntil("remote config read", () -> backend.requests("/api/ingame").size() > ingame);
            Host.idle();
            long length = log.length();
            SdkHandler.getInstance().showExitDialog(game, new Result());
            Host.idleUntil("log uploaded", () -> backend.requests("/api/upload/clientlog").size() > uploads);
            // The backend records only the size of a multipart body, as _bytes, so the upload is
            // checked by its size against the log length taken before the exit.
            assertTrue(Long.parseLong(lastRequest("/api/upload/clientlog").get("_bytes")) > length);
            // After the upload the log starts again, so it ends up shorter than it was before.
            Host.idleUntil("log restarted", () -> log.length() < length);
        } finally {
            backend.setConfig("simple_switch", Map.of("log_switch", 0, "log_data_upload", 0, "jump_h5_game", 0, "open_adv", 0));
        }
    }
}
