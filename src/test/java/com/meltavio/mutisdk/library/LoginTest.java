/*
 * Drives SdkHandler.gameLogin from an initialised GameActivity under Robolectric and follows each
 * way through the LoginSelectActivity screen against the BackendServer: tourist, account, stored
 * account, account switching, and phone number with password or SMS code. A test calls login to
 * get a Result, calls screen to build the activity from the intent the SDK started, clicks views
 * by resource name, and waits until the Result, a toast or the backend's request log changes.
 * Assertions on the remembered history come after screenLeft, so screen must have run first in
 * that test. The static accounts counter is shared across test instances, so generated names and
 * numbers stay distinct within a run.
 */
package com.meltavio.mutisdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.meltavio.mutisdk.library.demo.GameActivity;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.Host.Result;
import com.meltavio.sdk.library.dengluzhuce.activity.LoginSelectActivity;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.standin.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The game's gameLogin with the own SDK (usesdk 0): the login screen's ways in, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {


    /**
     * Incremented by both newAccount and newPhone. Because it is static, it keeps counting across
     * tests and makes each generated name or number differ even when System.nanoTime gives close
     * values.
     */
    private static int accounts;
    /**
     * The server the SDK talks to. Tests read its request log per path (requests(path).size())
     * before and after an action to count the calls that action made.
     */
    private BackendServer backend;
    private GameActivity game;
    /**
     * Set by screen and used by screenLeft, so screenLeft pauses and stops the same activity the
     * test clicked through.
     */
    private ActivityController<LoginSelectActivity> shown;

    @Before
    public void initGame() throws Exception {
        // Taken fresh before each test. Counts are always read relative to a "before" value, so
        // requests left over from earlier tests do not matter.
        backend = Host.backend();
        game = Host.initialisedGame();
    }

    private Result login(int type) {
        // A fresh Result for each call. Its ok and failure fields start null, and tests wait on
        // them becoming non-null to know the SDK called back.
        Result r = new Result();
        SdkHandler.getInstance().gameLogin(game, type, r);
        return r;
    }

    /** The login screen the SDK started from the game, created as the system would. */
    private LoginSelectActivity screen() {
        // Waits first, because the SDK may start the screen only after its own asynchronous work.
        // Reading the started intent too early would give null.
        Host.idleUntil("login screen started", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume with the SDK's own intent, so the screen reads the
        // same extras it would get on a device.
        shown = Robolectric.buildActivity(LoginSelectActivity.class, next).setup();
        return shown.get();
    }

    /** The screen moved itself to the back (its finish()); the system stops it, which stores the history. */
    private void screenLeft() {
        shown.pause().stop();
    }

    private static boolean visible(LoginSelectActivity s, String id) {
        // The screen shows one page at a time by switching visibility. Tests use this helper to
        // tell which page is current.
        return Host.view(s, id).getVisibility() == View.VISIBLE;
    }

    private static void type(LoginSelectActivity s, String id, String text) {
        ((EditText) Host.view(s, id)).setText(text);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String banner() {
        PopupWindow p = latestPopup();
        // Reads the username text view inside the most recent popup. Returns null while no popup
        // has been shown, which lets idleUntil poll for the banner.
        return p == null ? null : ((TextView) p.getContentView().findViewById(Host.id("id_layout_changeaccount_pop_tv_username", "id"))).getText().toString();
    }

    private void waitToast(String text) {
        // Compares against the latest toast only, so an earlier toast with the same text would
        // satisfy the wait at once.
        Host.idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String newAccount() throws Exception {
        // Pre-increment before use: the first call gives "player101" followed by the last three
        // digits of nanoTime, for example "player101437".
        String name = "player" + (100 + ++accounts) + System.nanoTime() % 1000;
        // Registers straight at the backend with password "pw" + name. The tests later log in with
        // that same password to reach the success path.
        Host.post("/api/register", "appid=1001&username=" + name + "&password=pw" + name);
        return name;
    }

    private static String newPhone() {
        // Yields "139" plus exactly eight digits. The modulo keeps the value below 100000000, and
        // %08d pads it. For example, nanoTime/1000 of 123456789012 plus a counter of 1 gives
        // 56789013, so "13956789013". A small value such as 42 gives "13900000042".
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + ++accounts) % 100000000L);
    }

    /** Page 1 "more" → page 2 → page 3, then the login button with this name and password. */
    /** A phone registered straight at the backend, with the password secret99. */
    private String registeredPhone() throws Exception {
        String phone = newPhone();
        // The code request must come first, because lastSmsCode(phone) only has a value after the
        // backend has issued a code for that number.
        Host.post("/api/v1/mobileLogin/getCode", "appId=1001&code=0&mobile=" + phone);
        Host.post("/api/v1/mobileLogin/mobileReg", "appId=1001&mobile=" + phone + "&passWord=secret99&code=" + backend.lastSmsCode(phone));
        return phone;
    }

    /** The login screen the phone login opened: the registered number entered, on to page 6. */
    private LoginSelectActivity page6(String phone) {
        LoginSelectActivity s = screen();
        // Page 4 is the phone-number entry. A number the backend already knows moves the screen to
        // page 6, the password/code page; a new number moves it to page 5 instead.
        type(s, "id_loginselect_page4_et_phonenum", phone);
        Host.view(s, "id_loginselect_page4_btn_login").performClick();
        Host.idleUntil("page 6", () -> visible(s, "id_loginselect_login_page_6"));
        return s;
    }

    /**
     * Needs the screen on page 1. Each click is asserted to reach the next page, so a layout
     * change shows up here and not as a later timeout. The final click sends whatever was typed,
     * empty values included.
     */
    private void accountLogin(LoginSelectActivity s, String name, String password) {
        Host.view(s, "id_loginSelect_page1_more_ll").performClick();
        assertTrue(visible(s, "id_loginselect_login_page_2"));
        Host.view(s, "id_loginselect_page2_ll_loginbyaccount").performClick();
        assertTrue(visible(s, "id_loginselect_login_page_3"));
        type(s, "id_loginselect_page3_et_username", name);
        type(s, "id_loginselect_page3_et_psw", password);
        Host.view(s, "id_loginselect_page3_btn_login").performClick();
    }

    @Test
    public void touristLoginByType13() {
        int before = backend.requests("/api/v2/touristLogin").size();
        Result r = login(13);
        // Waits for either outcome, so a failed login is reported by the assertNull below and not
        // by a timeout.
        Host.idleUntil("login callback", () -> r.ok != null || r.failure != null);
        assertNull(r.failure);
        // Type 13 logs in with exactly one tourist request and opens no screen.
        assertEquals(before + 1, backend.requests("/api/v2/touristLogin").size());
        assertTrue(r.ok.getString("username").startsWith("guest"));
        assertEquals("1001", r.ok.getString("appid"));
        assertEquals("13", r.ok.getString("logintype"));
        // The token and user id handed to the game must equal what the SDK stored for the game, so
        // later calls use the same session.
        assertEquals(AppUtil.getToken(game), r.ok.getString("token"));
        assertEquals(AppUtil.getUserid(game), r.ok.getString("userid"));
    }

    @Test
    public void quickEntryWarnsThenLogsInAsTourist() {
        Result r = login(0);
        LoginSelectActivity s = screen();
        assertTrue(visible(s, "id_loginselect_login_page_1"));
        int before = backend.requests("/api/v2/touristLogin").size();
        Host.view(s, "id_loginSelect_page1_quick_ll").performClick();
        Dialog warning = Host.latestDialog();
        // Declining the tourist warning only closes the dialog. A second click on quick entry is
        // needed to reach the confirm button.
        Host.view(warning, "id_layout_touristalert_quick_false").performClick();
        assertFalse(warning.isShowing());
        Host.view(s, "id_loginSelect_page1_quick_ll").performClick();
        Host.view(Host.latestDialog(), "id_layout_touristalert_quick_true").performClick();
        Host.idleUntil("banner", () -> banner() != null);
        assertTrue(banner().startsWith("guest"));
        // The banner appears before the game's callback. The callback is delayed, so r.ok is still
        // null while the banner shows.
        assertNull(r.ok);
        Host.idleUntil("login callback", () -> r.ok != null);
        assertEquals(before + 1, backend.requests("/api/v2/touristLogin").size());
        assertEquals(banner(), r.ok.getString("username"));
        assertEquals("0", r.ok.getString("logintype"));
        assertNotNull(r.ok.getString("token"));
        screenLeft();
        // The entry has the form "0#" + username + "&" + a suffix. Tourist logins are stored with
        // suffix 1, account logins with 3 and phone logins with 0, as the other tests assert.
        assertTrue(AppUtil.getHisUsernameSet(game).contains("0#" + r.ok.getString("username") + "&1"));
        // After a tourist login, the flag read by getIsDoShowAlert is expected to be true.
        assertTrue(AppUtil.getIsDoShowAlert(game));
    }

    @Test
    public void accountLoginChecksPasswordAndRemembersTheAccount() throws Exception {
        String name = newAccount();
        Result r = login(0);
        LoginSelectActivity s = screen();
        int before = backend.requests("/api/login").size();
        // The empty password is refused on the device. The count check below shows only the wrong
        // password reached /api/login: before + 1, not before + 2.
        accountLogin(s, name, "");
        waitToast("密码不能为空");
        type(s, "id_loginselect_page3_et_psw", "wrong1");
        Host.view(s, "id_loginselect_page3_btn_login").performClick();
        waitToast("密码错误");
        assertEquals(before + 1, backend.requests("/api/login").size());
        // A wrong password ends with a toast only. The game gets neither success nor failure, and
        // the screen stays open for another try.
        assertNull(r.ok);
        assertNull(r.failure);
        Host.view(s, "id_loginselect_page3_iv_eye_open").performClick();
        // TYPE_MASK_CLASS keeps only the class bits of the input type. After the eye toggle the
        // field must be plain text, not the password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) Host.view(s, "id_loginselect_page3_et_psw")).getInputType() & InputType.TYPE_MASK_CLASS);
        type(s, "id_loginselect_page3_et_psw", "pw" + name);
        Host.view(s, "id_loginselect_page3_btn_login").performClick();
        Host.idleUntil("login callback", () -> r.ok != null);
        assertEquals(name, r.ok.getString("username"));
        assertEquals("1001", r.ok.getString("appid"));
        assertEquals(AppUtil.getToken(game), r.ok.getString("token"));
        screenLeft();
        assertTrue(AppUtil.getHisUsernameSet(game).contains("0#" + name + "&3"));
        // The password is stored under the key name + "&3", the same suffix as the history entry,
        // so a later automatic login can send it.
        assertEquals("pw" + name, AppUtil.getHisUsernamePsw(game, name + "&3"));
    }

    @Test
    public void storedAccountLogsInAutomaticallyBehindTheBanner() throws Exception {
        String name = newAccount();
        Result first = login(0);
        accountLogin(screen(), name, "pw" + name);
        Host.idleUntil("first login", () -> first.ok != null);
        // The first login must be stopped so its history and password are stored. Otherwise the
        // second login would open the screen again.
        screenLeft();

        int before = backend.requests("/api/login").size();
        Result r = login(0);
        Host.idleUntil("banner", () -> latestPopup() != null && latestPopup().isShowing());
        assertEquals(name, banner());
        Host.idleUntil("login callback", () -> r.ok != null || r.failure != null);
        assertNull(r.failure);
        // No activity was started: the stored account logs in without showing the login screen.
        assertNull(shadowOf(game).getNextStartedActivity());
        // get(before) is the first /api/login request made after the count was taken, so it is the
        // automatic login's own request.
        BackendServer.Req req = backend.requests("/api/login").get(before);
        assertEquals(name, req.get("username"));
        assertEquals("pw" + name, req.get("password"));
        assertEquals(name, r.ok.getString("username"));
        assertEquals(AppUtil.getToken(game), r.ok.getString("token"));
        // Each login gets a new token from the backend; the stored one is not reused.
        assertFalse(r.ok.getString("token").equals(first.ok.getString("token")));
    }

    @Test
    public void switchAccountThenPickARememberedAccount() throws Exception {
        String a = newAccount();
        String b = newAccount();
        Result first = login(0);
        accountLogin(screen(), a, "pw" + a);
        Host.idleUntil("login as a", () -> first.ok != null);
        screenLeft();

        Result switched = new Result();
        // changeAcount logs out: it clears the stored token to "" and answers the game, without
        // opening the screen itself.
        SdkHandler.getInstance().changeAcount(game, switched);
        Host.idleUntil("changeAcount callback", () -> switched.ok != null);
        assertEquals("", AppUtil.getToken(game));

        // no token: the next login opens the screen, fresh on page 1
        Result second = login(0);
        LoginSelectActivity s = screen();
        assertTrue(visible(s, "id_loginselect_login_page_1"));
        accountLogin(s, b, "pw" + b);
        Host.idleUntil("login as b", () -> second.ok != null);
        assertEquals(b, second.ok.getString("username"));
        screenLeft();

        // auto-login as b; "切换账号" on its banner opens the remembered accounts
        Result third = login(0);
        Host.idleUntil("banner", () -> latestPopup() != null && latestPopup().isShowing());
        // Clicking the banner's switch link interrupts the automatic login and opens the screen on
        // page 7 with the current account preselected.
        latestPopup().getContentView().findViewById(Host.id("id_layout_changeaccount_pop_tv", "id")).performClick();
        s = screen();
        assertTrue(visible(s, "id_loginselect_login_page_7"));
        assertEquals(b, ((TextView) Host.view(s, "id_loginselect_page7_tv_changeaccount_text")).getText().toString());
        Host.view(s, "id_loginselect_page7_ll_changeaccount").performClick();
        Host.idle();
        ListView list = latestPopup().getContentView().findViewById(Host.id("id_layoutlistviewpop_lv", "id"));
        // Both accounts logged in with a password are offered: b at position 0 and a at position
        // 1.
        assertEquals(2, list.getAdapter().getCount());
        // Selecting row 1 puts a's name on page 7. The login that follows uses that account's
        // stored password.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(a, ((TextView) Host.view(s, "id_loginselect_page7_tv_changeaccount_text")).getText().toString());
        // Deleting row 0 (b) removes it from the list, and from the history, as the final
        // assertion shows.
        list.getAdapter().getView(0, null, list).findViewById(Host.id("id_layoutnamelist_delete", "id")).performClick();
        assertEquals(1, list.getAdapter().getCount());
        int before = backend.requests("/api/login").size();
        Host.view(s, "id_loginselect_page7_btn_login").performClick();
        Host.idleUntil("login as a again", () -> third.ok != null || third.failure != null);
        assertNull(third.failure);
        assertEquals(a, third.ok.getString("username"));
        assertEquals("pw" + a, backend.requests("/api/login").get(before).get("password"));
        screenLeft();
        // singleton compares equal to any Set with exactly that one element, so the history now
        // holds a alone.
        assertEquals(java.util.Collections.singleton("0#" + a + "&3"), AppUtil.getHisUsernameSet(game));
    }

    @Test
    public void newPhoneNumberRegistersWithSmsCode() {
        String phone = newPhone();
        // Type 15 opens the screen directly on page 4, the phone login, not on page 1.
        Result r = login(15);
        LoginSelectActivity s = screen();
        assertTrue(visible(s, "id_loginselect_login_page_4"));
        assertFalse(visible(s, "id_loginselect_login_page_1"));
        type(s, "id_loginselect_page4_et_phonenum", "1390000");
        Host.view(s, "id_loginselect_page4_btn_login").performClick();
        Host.idleUntil("malformed number answered", () -> r.failure != null);
        // A malformed number is answered through the game's failure callback while the screen
        // stays open for another try.
        assertEquals("0 手机号格式不正确", r.failure);
        // Reset, because the wait further down ends on failure != null and would otherwise return
        // at once on this old value.
        r.failure = null;

        type(s, "id_loginselect_page4_et_phonenum", phone);
        Host.view(s, "id_loginselect_page4_btn_login").performClick();
        Host.idleUntil("page 5", () -> visible(s, "id_loginselect_login_page_5"));
        Host.idleUntil("sms code", () -> backend.lastSmsCode(phone) != null);
        // The last getCode request must carry code "0", the same value registeredPhone sends for a
        // registration code.
        assertEquals("0", backend.requests("/api/v1/mobileLogin/getCode").get(backend.requests("/api/v1/mobileLogin/getCode").size() - 1).get("code"));
        type(s, "id_loginselect_page5_et_setpsw", "abc12345");
        Host.view(s, "id_loginselect_page5_btn_registerandlogin").performClick();
        // A password without the SMS code is refused on the device before any registration
        // request.
        waitToast("验证码不能为空");
        type(s, "id_loginselect_page5_et_phonemsg", backend.lastSmsCode(phone));
        Host.view(s, "id_loginselect_page5_btn_registerandlogin").performClick();
        Host.idleUntil("login callback", () -> r.ok != null || r.failure != null);
        assertNull(r.failure);
        assertEquals(phone, r.ok.getString("username"));
        assertEquals("15", r.ok.getString("logintype"));
        screenLeft();
        // A number registered here is remembered with suffix 0, and the password it was set with
        // is stored for it.
        assertTrue(AppUtil.getHisUsernameSet(game).contains("0#" + phone + "&0"));
        assertEquals("abc12345", AppUtil.getHisUsernamePsw(game, phone + "&0"));
    }

    @Test
    public void registeredPhoneLogsInWithPasswordOrSmsCode() throws Exception {
        String phone = registeredPhone();
        Result r = login(15);
        LoginSelectActivity s = page6(phone);
        assertTrue(visible(s, "id_loginselect_page6_ll_pswlogin_part"));
        // Page 6 opens on the password part. An empty password is refused before any request, and
        // a wrong one is rejected by the backend.
        Host.view(s, "id_loginselect_page6_ll_pswlogin_part_login").performClick();
        waitToast("密码不能为空");
        type(s, "id_loginselect_page6_ll_pswlogin_part_input", "secret00");
        Host.view(s, "id_loginselect_page6_ll_pswlogin_part_login").performClick();
        waitToast("密码错误");

        // Switches page 6 to the SMS-code part. The login button of the password part
        // (pswlogin_part_login) still submits either part.
        Host.view(s, "id_loginselect_page6_ll_pswlogin_part_change").performClick();
        assertTrue(visible(s, "id_loginselect_page6_ll_phonecodelogin_part"));
        Host.view(s, "id_loginselect_page6_ll_pswlogin_part_login").performClick();
        waitToast("验证码不能为空");
        // The code for this page is requested only on reacquire. Before that click,
        // lastSmsCode(phone) is still the registration code.
        Host.view(s, "id_loginselect_page6_ll_phonecodelogin_part_reacquire").performClick();
        Host.idleUntil("sms code", () -> backend.lastSmsCode(phone) != null);
        type(s, "id_loginselect_page6_ll_phonecodelogin_part_input", backend.lastSmsCode(phone));
        Host.view(s, "id_loginselect_page6_ll_pswlogin_part_login").performClick();
        Host.idleUntil("login callback", () -> r.ok != null || r.failure != null);
        assertNull(r.failure);
        assertEquals(phone, r.ok.getString("username"));
        BackendServer.Req req = backend.requests("/api/v1/mobileLogin/login").get(backend.requests("/api/v1/mobileLogin/login").size() - 1);
        // The login request sent for the code login carries loginType "0".
        assertEquals("0", req.get("loginType"));
        screenLeft();
        // Nothing is remembered after a code login, since no password was entered to store.
        assertTrue(AppUtil.getHisUsernameSet(game).isEmpty());

        // a code login remembers nothing, so the next login asks again: the password this time
        Result again = login(15);
        // With no history the phone login opens the screen again, and page6 repeats the number
        // entry.
        LoginSelectActivity s2 = page6(phone);
        type(s2, "id_loginselect_page6_ll_pswlogin_part_input", "secret99");
        Host.view(s2, "id_loginselect_page6_ll_pswlogin_part_login").performClick();
        Host.idleUntil("login callback", () -> again.ok != null || again.failure != null);
        assertEquals(phone, again.ok.getString("username"));
        screenLeft();
        assertTrue(AppUtil.getHisUsernameSet(game).contains("0#" + phone + "&0"));
        assertEquals("secret99", AppUtil.getHisUsernamePsw(game, phone + "&0"));
    }

    @Test
    public void replyTakenAfterTheWatchdogAnswersTheGameOnce() throws Exception {
        String phone = registeredPhone();
        Result r = login(15);
        // The correct password is submitted, so a reply does arrive; the sleeps below only delay
        // when the main thread handles it.
        LoginSelectActivity s = page6(phone);
        type(s, "id_loginselect_page6_ll_pswlogin_part_input", "secret99");
        Host.view(s, "id_loginselect_page6_ll_pswlogin_part_login").performClick();
        Thread.sleep(11000); // the 10 s watchdog runs out before the main thread takes the reply
        Host.idle();
        Thread.sleep(1500); // a success would come after the 1.2 s banner
        Host.idle();
        // The watchdog's failure is the only answer the game gets. The late successful reply does
        // not call the game a second time.
        assertEquals("0 系统繁忙，请稍后再试", r.failure);
        assertNull(r.ok);
    }

    @Test
    public void screenReopenedBeforeAnyLoginTakesEmptyInputAndBack() {
        // With no callback set, the screen must still handle input without a game to answer.
        LoginSelectActivity.setSdkResultCallBack(null); // a new process: no login has handed the screen a callback
        AppUtil.setIsHomeFinish(game, 1); // the screen was left in the background
        // Resuming the game with the flag set makes the SDK start the login screen again, which
        // screen() then picks up.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        LoginSelectActivity s = screen();
        int before = backend.requests("/api/login").size();
        accountLogin(s, "", "");
        s.onBackPressed();
        // Empty fields and a back press send nothing to the backend.
        assertEquals(before, backend.requests("/api/login").size());
    }
}
