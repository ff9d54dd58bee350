/*
 * Exercises the real-name check and account binding that the game starts through SdkHandler after
 * a tourist login, against the BackendServer that Host provides, under Robolectric. Before each
 * test, initGame gives the device a fresh id, overwrites the cached player ids and nulls the
 * static instance field of both view handlers; it then launches the game, accepts the first dialog
 * and waits for the init toast. Each test calls SdkHandler with a Host.Result and reads its ok
 * bundle, failure text or done state. It finds the SDK's dialogs by a view id they hold, types and
 * taps, and polls with Host.idleUntil for toasts and callbacks. backend.requests lists what was
 * sent per path, so tests count and inspect the requests.
 */
package com.meltavio.mutisdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavio.mutisdk.library.demo.GameActivity;
import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.Host.Result;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.SdkCache;
import com.meltavio.sdk.library.view.BindingViewHandler;
import com.meltavio.sdk.library.view.RealNameAuthViewHandler;
import com.meltavio.standin.BackendServer;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Real-name check (A9) and binding (A10) from the game's SdkHandler calls after a tourist login, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RealNameBindingTest {


    /**
     * View ids of the real-name dialog's submit button and the phone-binding dialog's confirm
     * button; awaitDialog uses them to find each dialog among those shown.
     */
    private static final String SUBMIT = "id_layout_view_realname_auth_iv_submit";
    private static final String CONFIRM = "id_online_layout_view_binding_phone_iv_confirm";

    /**
     * Both are set again in initGame for every test.
     */
    private BackendServer backend;
    private GameActivity game;

    /** A new player on a new device; the dialogs of the SDK are built afresh, as in a new process. */
    @Before
    public void initGame() throws Throwable {
        backend = Host.backend();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The nanoTime suffix gives each test a device id that no earlier test used.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
        // The player ids cached by an earlier test are overwritten together with the new device
        // id, so the tourist login in each test makes a new player.
        CacheHandler.getInstance().setUniqueIdTourist(app, "");
        SdkCache.getInstance().setUserId("");
        for (Class<?> c : new Class<?>[] {RealNameAuthViewHandler.class, BindingViewHandler.class}) {
            // The field is looked up by the name "instance" on each class; if a class declares no
            // such field, getDeclaredField throws and the whole setup fails. The null target in
            // set works because the field is static.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        game = Host.launchGame();
        // The first dialog after launch holds tv_agree; init does not report until it is tapped.
        Host.view(Host.latestDialog(), "tv_agree").performClick();
        // Polls until the init callback's toast text is the latest toast.
        Host.idleUntil("gameInit callback", () -> "初始化完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @After
    public void plainSkin() {
        // Puts the skin value back to 0 after every test, so the 1 set by the mqyy test does not
        // reach the next one.
        CacheHandler.getInstance().setMegnQu(0);
    }

    private Bundle touristLogin() {
        // The ok bundle of the login holds the userid and token that later asserts compare with
        // the requests sent.
        return Host.touristLogin(game).ok;
    }

    /** An ID number of someone born that day (the stand-in checks its form and date of birth). */
    private static String idCard(LocalDate birth) {
        // For birth years Y, month M and day D, this gives "110101" + YYYYMMDD + "123X", 18
        // characters in all.
        return "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "123X";
    }

    private static String idCardOfAge(int years) {
        // Going one extra day back keeps the birth date clear of today's birthday boundary, so the
        // age comes out as exactly years: idCardOfAge(30) must yield age 30 in the callback.
        return idCard(LocalDate.now().minusYears(years).minusDays(1));
    }

    private static String newPhone() {
        // nanoTime / 1000 counts microseconds; taking it mod 10^8 and padding to 8 digits gives an
        // 11-digit number. For example, 123456789012345 ns gives 123456789012 µs, then 56789012,
        // so the phone is "13756789012".
        return "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000L);
    }

    /** The latest shown dialog that holds this view. */
    private static Dialog dialogWith(String id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog backwards, so a dialog built later wins over one
        // that held the same view before; returns null when none holds it.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (Host.view(shown.get(i), id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static Dialog awaitDialog(String id) {
        // A dialog still in the shown list may already be dismissed, so isShowing is checked as
        // well.
        Host.idleUntil("dialog with " + id, () -> dialogWith(id) != null && dialogWith(id).isShowing());
        return dialogWith(id);
    }

    private static void type(Dialog d, String id, String text) {
        ((EditText) Host.view(d, id)).setText(text);
    }

    private static int panelColour(View field) {
        // Reads the background of the field's parent panel; if that background is not a plain
        // ColorDrawable, the cast throws.
        return ((ColorDrawable) ((View) field.getParent()).getBackground()).getColor();
    }

    private static void click(Dialog d, String id) {
        Host.view(d, id).performClick();
        // Idles after each tap so the click's posted work and toasts run before the next
        // assertion.
        Host.idle();
    }

    private static void waitToast(String text) {
        // Comparing in this order keeps the check false, not throwing, while no toast has been
        // shown yet.
        Host.idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Another screen of the game, for a call after the first screen's dialog was closed. */
    private static Activity otherScreen() {
        // A bare Activity with no game code, to show that the SDK builds its dialog on whatever
        // activity it is given.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void assertOn(Activity screen, Dialog d) {
        // The dialog's context wraps the activity, so its base context must be the very screen
        // that was passed in.
        assertSame(screen, ((ContextWrapper) d.getContext()).getBaseContext());
    }

    /** A tap whose reply is held until ten and a half seconds after start: a backend that answers slowly. */
    private static void tapAnsweredLate(Dialog d, String id, long start) throws InterruptedException {
        Host.view(d, id).performClick();
        // The sleep blocks the test thread without idling, so the tap's reply cannot be handled
        // before start + 10500 ms. For example, tapping at start + 2100 sleeps 8400 ms. Math.max
        // keeps the argument from going negative, which sleep would reject.
        Thread.sleep(Math.max(0, start + 10500 - System.currentTimeMillis()));
    }

    private Result realName(HashMap<String, String> map) {
        Result r = new Result();
        // Returns at once; the answer arrives later through r, so callers wait on it.
        SdkHandler.getInstance().goToUserIdCardInputDialog(game, map, r);
        return r;
    }

    private Result binding(Integer type) {
        Result r = new Result();
        SdkHandler.getInstance().bindingLoginType(game, type, r);
        // Unlike realName, this idles once, so a refusal that needs no backend is already in r on
        // return.
        Host.idle();
        return r;
    }

    private static HashMap<String, String> idMap(String name, String idCard) {
        HashMap<String, String> m = new HashMap<>();
        // These keys carry the name and ID number that the game supplies to the real-name call.
        m.put("idName", name);
        m.put("idCard", idCard);
        return m;
    }

    /** Plays WeChat: its answer to the auth request, delivered to the entry activity as WeChat sends it. */
    private void wechatAnswers(SendAuth.Resp resp) {
        Bundle b = new Bundle();
        // Writes the response's fields into the bundle that becomes the intent's extras.
        resp.toBundle(b);
        // The appid in this content comes from AppUtil.getWxid for the game. Content and
        // sdkVersion are kept in locals because each is put into the intent and also passed to the
        // call on the CHECK_SUM line.
        String content = "weixin://sendresp?appid=" + AppUtil.getWxid(game);
        int sdkVersion = 0x28000000;
        // The intent names the app's WeChat entry activity directly and carries the extras that
        // WeChat puts on its reply, under the ConstantsAPI keys.
        Intent i = new Intent().setClassName(game, "com.renlarix.myfish.wxapi.WXEntryActivity").putExtras(b)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, sdkVersion)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"));
        // Starting the entry activity with this intent delivers the response; idling then lets the
        // SDK's backend request and callback run.
        Robolectric.buildActivity(com.renlarix.myfish.wxapi.WXEntryActivity.class, i).setup();
        Host.idle();
    }

    private static SendAuth.Resp authResp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        return resp;
    }

    // ------------------------------------------------------------------ A9 real-name

    @Test
    public void realNameDialogReportsTheAgeToTheGame() throws Exception {
        // The logged-in userid is kept to compare with the userId field of later requests.
        String userid = touristLogin().getString("userid");
        // Counting requests before the call makes get(judged) the first query that this call sent.
        int judged = backend.requests("/api/judgeRealNameAuth").size();
        Result r = realName(null);
        Dialog d = awaitDialog(SUBMIT);
        assertEquals(userid, backend.requests("/api/judgeRealNameAuth").get(judged).get("userId"));
        String id = idCardOfAge(30);
        // Spaces are put around both inputs; the asserts below show that the trimmed values reach
        // the backend.
        type(d, "id_layout_view_realname_auth_et_realname", " 张三 ");
        type(d, "id_layout_view_realname_auth_et_idcardnum", id + " ");
        click(d, SUBMIT);
        Host.idleUntil("real-name callback", r::done);
        assertNull(r.failure);
        // Status is 1 at age 30 here, and 0 at age 16 in the next test.
        assertEquals(1, r.ok.getInt("status"));
        assertEquals(30, r.ok.getInt("age"));
        BackendServer.Req req = backend.requests("/api/realNameNew").get(backend.requests("/api/realNameNew").size() - 1);
        assertEquals("张三", req.get("name"));
        assertEquals(id, req.get("idCard"));
        assertEquals(userid, req.get("userId"));
        Host.idle();
        assertFalse(d.isShowing());
        // A successful submit empties the fields, so the dialog does not show the old input the
        // next time it opens.
        assertEquals("", ((EditText) Host.view(d, "id_layout_view_realname_auth_et_realname")).getText().toString());

        // verified: the next call answers from the backend, no dialog
        int shown = ShadowDialog.getShownDialogs().size();
        Result again = realName(null);
        Host.idleUntil("second real-name callback", again::done);
        assertEquals(30, again.ok.getInt("age"));
        assertEquals(1, again.ok.getInt("status"));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // the backend out of reach: the game is told (the next test starts a new backend)
        Host.stopBackend();
        Result down = realName(null);
        Host.idleUntil("real-name answer", down::done);
        // Failure texts take the form of a code, a space and a message, here code 0.
        assertEquals("0 网络异常，请重试", down.failure);
    }

    @Test
    public void realNameDialogChecksTheInputAndKeepsOpenOnRefusal() {
        // no player logged in: nothing is asked, nothing answered
        int judged = backend.requests("/api/judgeRealNameAuth").size();
        // With no player logged in, nothing is sent and r is never answered, so done stays false.
        Result none = realName(null);
        Host.idle();
        assertEquals(judged, backend.requests("/api/judgeRealNameAuth").size());
        assertFalse(none.done());

        touristLogin();
        // An empty map opens the dialog just as null does.
        Result r = realName(new HashMap<>());
        Dialog d = awaitDialog(SUBMIT);
        int sent = backend.requests("/api/realNameNew").size();
        // A name of spaces alone is refused like an empty one, before anything is sent.
        type(d, "id_layout_view_realname_auth_et_realname", "  ");
        click(d, SUBMIT);
        assertEquals("姓名不能为空哦", ShadowToast.getTextOfLatestToast());
        type(d, "id_layout_view_realname_auth_et_realname", "李四");
        click(d, SUBMIT);
        assertEquals("身份证号码不能为空哦", ShadowToast.getTextOfLatestToast());
        // Both refusals happen before any request, so the count of real-name requests is
        // unchanged.
        assertEquals(sent, backend.requests("/api/realNameNew").size());

        // Five digits pass the empty check and go to the backend, whose refusal arrives
        // asynchronously, hence the wait for the toast.
        type(d, "id_layout_view_realname_auth_et_idcardnum", "12345");
        click(d, SUBMIT);
        waitToast("身份证号格式不正确");
        assertTrue(d.isShowing());
        // A refusal leaves the dialog open and the game unanswered; only closing the dialog
        // answers, with code 0.
        assertFalse(r.done());
        click(d, "id_layout_view_realname_auth_iv_close");
        assertEquals("0 关闭页面", r.failure);
        assertFalse(d.isShowing());

        // asked again: the same dialog; under 18 gives status 0
        Result again = realName(null);
        // The same dialog instance comes back. Only the ID number is typed; the name typed earlier
        // is still in its field, and the empty-name check needs it there.
        assertEquals(d, awaitDialog(SUBMIT));
        type(d, "id_layout_view_realname_auth_et_idcardnum", idCardOfAge(16));
        click(d, SUBMIT);
        Host.idleUntil("real-name callback", again::done);
        assertEquals(0, again.ok.getInt("status"));
        assertEquals(16, again.ok.getInt("age"));
    }

    @Test
    public void realNameDialogOnAnotherScreenAndARetryWithinTenSeconds() throws Exception {
        touristLogin();
        Result first = realName(null);
        // The first request is closed on the game's screen, so the second one can show its dialog
        // on another screen.
        click(awaitDialog(SUBMIT), "id_layout_view_realname_auth_iv_close");
        assertEquals("0 关闭页面", first.failure);

        Activity other = otherScreen();
        Result r = new Result();
        SdkHandler.getInstance().goToUserIdCardInputDialog(other, null, r);
        Dialog d = awaitDialog(SUBMIT);
        assertOn(other, d);
        // refused, then sent again within ten seconds: the first wait's timeout leaves the second alone
        long start = System.currentTimeMillis();
        type(d, "id_layout_view_realname_auth_et_realname", "孙七");
        type(d, "id_layout_view_realname_auth_et_idcardnum", "12345");
        click(d, SUBMIT);
        waitToast("身份证号格式不正确");
        Thread.sleep(2000);
        type(d, "id_layout_view_realname_auth_et_idcardnum", idCardOfAge(20));
        tapAnsweredLate(d, SUBMIT, start);
        Host.idleUntil("real-name callback", r::done);
        assertEquals(20, r.ok.getInt("age"));
        // No busy toast shows that the first tap's wait ending did not disturb the second tap's
        // reply.
        assertNotEquals("系统繁忙，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameSuppliedIdCardIsCheckedWithoutTheDialog() {
        touristLogin();
        int shown = ShadowDialog.getShownDialogs().size();
        // Empty values give status -1, age -1 and type 1 for a player not yet verified, and no
        // dialog opens.
        Result unverified = realName(idMap("", ""));
        Host.idleUntil("query", unverified::done);
        assertEquals(-1, unverified.ok.getInt("status"));
        assertEquals(-1, unverified.ok.getInt("age"));
        assertEquals(1, unverified.ok.getInt("type"));

        // A six-digit number is refused by the backend with code 1003, and the SDK also shows that
        // refusal as a toast.
        Result refused = realName(idMap("王五", "110101"));
        Host.idleUntil("refusal", refused::done);
        assertEquals("1003 身份证号格式不正确", refused.failure);
        waitToast("身份证号格式不正确");

        String id = idCardOfAge(17);
        Result ok = realName(idMap("王五", id));
        Host.idleUntil("check", ok::done);
        assertEquals(0, ok.ok.getInt("status"));
        assertEquals(17, ok.ok.getInt("age"));
        // type is 2 when the game's own ID number was checked, and 1 when the status was only
        // queried.
        assertEquals(2, ok.ok.getInt("type"));
        // The supplied number itself, untrimmed and unchanged, is what reached the backend.
        assertEquals(id, backend.requests("/api/realNameNew").get(backend.requests("/api/realNameNew").size() - 1).get("idCard"));

        Result verified = realName(idMap("", ""));
        Host.idleUntil("query again", verified::done);
        assertEquals(17, verified.ok.getInt("age"));
        assertEquals(1, verified.ok.getInt("type"));
        // None of the four calls showed a dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // ------------------------------------------------------------------ A10 binding

    @Test
    public void bindPhoneWithTheSmsCode() {
        String token = touristLogin().getString("token");
        String phone = newPhone();
        Result r = binding(SdkGameParam.BINDING_PHONE);
        Dialog d = awaitDialog(CONFIRM);
        // The bind-status query sent before the dialog opens carries the login token.
        assertEquals(token, backend.requests("/api/sdk/queryBindStatus").get(backend.requests("/api/sdk/queryBindStatus").size() - 1).get("token"));
        type(d, "id_online_layout_view_binding_phone_et_account", phone);
        click(d, "id_online_layout_view_binding_phone_iv_huoquyanzhengma");
        waitToast("已发送");
        // After sending, the code button hides and a countdown shows; its text is 60s or 59s,
        // depending on whether a tick has already passed.
        assertEquals(View.GONE, Host.view(d, "id_online_layout_view_binding_phone_iv_huoquyanzhengma").getVisibility());
        TextView countdown = (TextView) Host.view(d, "id_online_layout_view_binding_phone_tv_huoquyanzhengma_count");
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(countdown.getText().toString().matches("(60|59)s"));
        BackendServer.Req codeReq = backend.requests("/api/getMobileCode").get(backend.requests("/api/getMobileCode").size() - 1);
        assertEquals(phone, codeReq.get("mobile"));
        // A binding code request is sent with codeType "1" and the login token.
        assertEquals("1", codeReq.get("codeType"));
        assertEquals(token, codeReq.get("token"));
        // backend.lastSmsCode returns the code issued for that phone.
        type(d, "id_online_layout_view_binding_phone_et_yanzhengma", backend.lastSmsCode(phone));
        click(d, CONFIRM);
        Host.idleUntil("binding callback", r::done);
        assertNull(r.failure);
        // A successful binding answers with an empty ok bundle.
        assertTrue(r.ok.isEmpty());
        waitToast("绑定成功");
        assertFalse(d.isShowing());

        // bound: the next call answers at once, no dialog
        int shown = ShadowDialog.getShownDialogs().size();
        Result again = binding(SdkGameParam.BINDING_PHONE);
        Host.idleUntil("second binding callback", again::done);
        assertNotNull(again.ok);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void bindPhoneDialogChecksTheInputAndTheBackendsAnswer() {
        // no login: the status query fails
        Result noLogin = binding(SdkGameParam.BINDING_PHONE);
        Host.idleUntil("status answer", noLogin::done);
        assertEquals("0 请求失败，请重试", noLogin.failure);

        touristLogin();
        // A raw type value of 151 still opens the phone dialog.
        Result r = binding(151);
        Dialog d = awaitDialog(CONFIRM);
        int codes = backend.requests("/api/getMobileCode").size();
        int binds = backend.requests("/api/sdk/bindMobile").size();
        click(d, "id_online_layout_view_binding_phone_iv_huoquyanzhengma");
        // The phone number is checked before the code on both buttons, so with an empty phone both
        // taps give the phone toast.
        assertEquals("手机号不能为空哦", ShadowToast.getTextOfLatestToast());
        click(d, CONFIRM);
        assertEquals("手机号不能为空哦", ShadowToast.getTextOfLatestToast());
        // Seven digits pass the local empty check; the confirm tap then stops at the missing code,
        // and no request goes out from either button.
        type(d, "id_online_layout_view_binding_phone_et_account", "1380013");
        click(d, CONFIRM);
        assertEquals("验证码不能为空哦", ShadowToast.getTextOfLatestToast());
        assertEquals(codes, backend.requests("/api/getMobileCode").size());
        assertEquals(binds, backend.requests("/api/sdk/bindMobile").size());

        click(d, "id_online_layout_view_binding_phone_iv_huoquyanzhengma");
        // The backend refuses the seven-digit number, and the code button stays visible with no
        // countdown.
        waitToast("手机号格式不正确");
        assertEquals(View.VISIBLE, Host.view(d, "id_online_layout_view_binding_phone_iv_huoquyanzhengma").getVisibility());
        String phone = newPhone();
        type(d, "id_online_layout_view_binding_phone_et_account", phone);
        click(d, "id_online_layout_view_binding_phone_iv_huoquyanzhengma");
        waitToast("已发送");
        // Picks a code that surely differs from the one issued: if "0000" was issued, "1111" is
        // sent, otherwise "0000".
        String wrong = backend.lastSmsCode(phone).equals("0000") ? "1111" : "0000";
        type(d, "id_online_layout_view_binding_phone_et_yanzhengma", wrong);
        click(d, CONFIRM);
        waitToast("验证码不正确");
        assertTrue(d.isShowing());
        assertFalse(r.done());

        click(d, "id_online_layout_view_binding_phone_iv_close");
        // Closing the phone dialog fails with its own text, which differs from the real-name
        // dialog's close text.
        assertEquals("0 关闭", r.failure);
        assertFalse(d.isShowing());
    }

    @Test
    public void bindPhoneOnAnotherScreenAndARetryWithinTenSeconds() throws Exception {
        touristLogin();
        Result first = binding(SdkGameParam.BINDING_PHONE);
        click(awaitDialog(CONFIRM), "id_online_layout_view_binding_phone_iv_close");
        assertEquals("0 关闭", first.failure);

        Activity other = otherScreen();
        Result r = new Result();
        SdkHandler.getInstance().bindingLoginType(other, SdkGameParam.BINDING_PHONE, r);
        Dialog d = awaitDialog(CONFIRM);
        assertOn(other, d);
        String phone = newPhone();
        type(d, "id_online_layout_view_binding_phone_et_account", phone);
        click(d, "id_online_layout_view_binding_phone_iv_huoquyanzhengma");
        waitToast("已发送");
        // a wrong code, then the right one within ten seconds: the earlier waits' timeouts leave it alone
        long start = System.currentTimeMillis();
        String code = backend.lastSmsCode(phone);
        type(d, "id_online_layout_view_binding_phone_et_yanzhengma", code.equals("0000") ? "1111" : "0000");
        click(d, CONFIRM);
        waitToast("验证码不正确");
        Thread.sleep(2000);
        type(d, "id_online_layout_view_binding_phone_et_yanzhengma", code);
        tapAnsweredLate(d, CONFIRM, start);
        Host.idleUntil("binding callback", r::done);
        assertNull(r.failure);
        assertNotNull(r.ok);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mqyyBindsThePhoneThenAsksForTheIdCard() {
        // Skin value 1 selects the mqyy skin; plainSkin sets it back after the test.
        CacheHandler.getInstance().setMegnQu(1);
        touristLogin();
        String phone = newPhone();
        // With this type, a confirmed phone leads on to the real-name dialog, and the game is
        // answered only after that dialog is submitted.
        Result r = binding(SdkGameParam.BINDING_PHONE_IDCARD);
        Dialog d = awaitDialog(CONFIRM);
        type(d, "id_online_layout_view_binding_phone_et_account", phone);
        click(d, "id_online_layout_view_binding_phone_iv_huoquyanzhengma");
        waitToast("已发送");
        type(d, "id_online_layout_view_binding_phone_et_yanzhengma", backend.lastSmsCode(phone));
        click(d, CONFIRM);
        Dialog idDialog = awaitDialog(SUBMIT);
        assertFalse(r.done());
        // the mqyy skin: its panel colour
        View mqyy = LayoutInflater.from(game).inflate(Host.id("hand_mqyy_layout_view_realname_auth_land", "layout"), null);
        assertEquals(panelColour(mqyy.findViewById(Host.id("id_layout_view_realname_auth_et_realname", "id"))),
                panelColour(Host.view(idDialog, "id_layout_view_realname_auth_et_realname")));
        type(idDialog, "id_layout_view_realname_auth_et_realname", "赵六");
        type(idDialog, "id_layout_view_realname_auth_et_idcardnum", idCardOfAge(25));
        click(idDialog, SUBMIT);
        Host.idleUntil("binding callback", r::done);
        // The binding callback carries the age and status from the real-name step.
        assertEquals(25, r.ok.getInt("age"));
        assertEquals(1, r.ok.getInt("status"));
    }

    @Test
    public void bindWechatWithTheAuthCodeWechatReturns() {
        Bundle user = touristLogin();
        Result r = binding(SdkGameParam.BINDING_WX);
        // no WeChat app on this device: the SDK says so at once
        assertEquals("0 请安装微信或者升级新版微信", r.failure);
        r.failure = null;
        // The backend issues an auth code tied to a fresh id and a name; that code is what the
        // reply carries.
        String code = backend.wxAuthCode("wxo" + System.nanoTime(), "微信玩家");
        wechatAnswers(authResp(BaseResp.ErrCode.ERR_OK, code));
        Host.idleUntil("binding callback", r::done);
        assertNull(r.failure);
        assertTrue(r.ok.isEmpty());
        BackendServer.Req req = backend.requests("/api/sdk/bindWeChat").get(backend.requests("/api/sdk/bindWeChat").size() - 1);
        assertEquals(code, req.get("code"));
        assertEquals(user.getString("token"), req.get("token"));
        // The bind request sends the code and token but no wxAppSecret field.
        assertFalse(req.fields.containsKey("wxAppSecret"));
    }

    @Test
    public void wechatBindingFailsOnCancelAndOnAnUnknownCode() {
        touristLogin();
        Result cancelled = binding(SdkGameParam.BINDING_WX);
        cancelled.failure = null;
        wechatAnswers(authResp(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        // A cancelled auth fails with code 0, without any backend call.
        assertEquals("0 取消登陆", cancelled.failure);

        int binds = backend.requests("/api/sdk/bindWeChat").size();
        Result r = binding(SdkGameParam.BINDING_WX);
        r.failure = null;
        // A code that the backend never issued still sends exactly one bind request; the game gets
        // a failure and a toast.
        wechatAnswers(authResp(BaseResp.ErrCode.ERR_OK, "wxcnotissued"));
        Host.idleUntil("binding callback", r::done);
        assertEquals("0 请求失败，请重试", r.failure);
        waitToast("微信授权码无效");
        assertEquals(binds + 1, backend.requests("/api/sdk/bindWeChat").size());

        // binding the tourist to a channel account: a null id is refused, the own SDK does nothing
        Result nullId = new Result();
        // A null id is refused with code 0 at once.
        SdkHandler.getInstance().onBindSdkUserId(game, null, nullId);
        assertEquals("0 userid为空", nullId.failure);
    }
}
