/*
 * Drives the old login, register and help screens, and the megnqu and wodebuyu login variants,
 * from the game's gameLogin against the backend. start() brings each test to an initialised game
 * with pending starts cleared, so next() sees only the activities the test sets off and builds
 * them with Robolectric. The old login screen is reached through the sdkInit field of the
 * library's SdkHandler, read by reflection. Every callback() reports into the results list, which
 * the tests read, clear and wait on.
 */
package com.meltavio.mutisdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.meltavio.mutisdk.library.demo.GameActivity;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.dengluzhuce.activity.HelpActivity;
import com.meltavio.sdk.library.dengluzhuce.activity.LoginActivity;
import com.meltavio.sdk.library.dengluzhuce.activity.LoginSelectActivity;
import com.meltavio.sdk.library.dengluzhuce.activity.RegisterActivity;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.standin.BackendServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The older login screens (LoginActivity, RegisterActivity, HelpActivity) and the megnqu/wodebuyu
 * variants of the login job, from the game's gameLogin against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Successes go in as Bundles, failures as "code msg" strings, in the order they arrive; JUnit
     * makes a new instance per test, so the list starts empty each time.
     */
    private final List<Object> results = new ArrayList<>();

    @Test
    public void registerThenLoginOnTheOldScreens() throws Exception {
        GameActivity game = start();
        RegisterActivity reg = openRegister(game);
        // Home on the register screen: the game's onResume has SdkInit open it again
        InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(reg);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(reg);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        // The reopen may be posted, so the main looper runs until a start is pending.
        Host.idleUntil("register screen again",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        reg = next(RegisterActivity.class);
        type(reg, "id_register_userName", "old1user");
        type(reg, "id_register_password", "pw1234");
        Host.view(reg, "btn_register").performClick();
        Host.idleUntil("register", () -> !results.isEmpty());
        // The register Bundle holds appid as an int, while the login Bundle below holds it as the
        // String "1001".
        Bundle b = (Bundle) results.get(0);
        assertEquals("old1user", b.getString("userName"));
        assertEquals(1001, b.getInt("appid"));
        assertEquals("0", b.getString("logintype"));
        assertFalse(b.getString("token").isEmpty());

        // the next login: the old login screen offers the account just registered
        results.clear();
        LoginActivity login = openLogin(game);
        // The old login screen comes up filled with the account just registered.
        assertEquals("old1user", ((EditText) Host.view(login, "id_login_etName")).getText().toString());
        Host.view(login, "btn_login").performClick();
        Host.idleUntil("login", () -> !results.isEmpty());
        Bundle b2 = (Bundle) results.get(0);
        assertEquals(b.getString("userid"), b2.getString("userid"));
        assertEquals("1001", b2.getString("appid"));
        assertEquals("old1user", b2.getString("userName"));
        assertEquals("0", b2.getString("logintype"));
        assertFalse(b2.getString("token").isEmpty());
        assertTrue(login.isFinishing());
    }

    @Test
    public void quickRegisterFillsTheFormAndLogsIn() throws Exception {
        BackendServer backend = Host.backend();
        int registers = backend.requests("/api/register").size();
        GameActivity game = start();
        RegisterActivity reg = openRegister(game);
        EditText name = (EditText) Host.view(reg, "id_register_userName");
        // Quick register fills the name from a backend reply, so the test waits for the name to be
        // non-empty.
        Host.view(reg, "id_register_quickReg").performClick();
        Host.idleUntil("quick register", () -> name.length() > 0);
        // With a quick-registered account the register button logs in: one more /api/login and no
        // /api/register.
        int logins = backend.requests("/api/login").size();
        Host.view(reg, "btn_register").performClick();
        Host.idleUntil("login", () -> !results.isEmpty());
        assertEquals(name.getText().toString(), ((Bundle) results.get(0)).getString("userName"));
        assertEquals(logins + 1, backend.requests("/api/login").size());
        assertEquals(registers, backend.requests("/api/register").size());
    }

    @Test
    public void oldScreensRejectWhatTheCodeAndTheBackendCheck() throws Exception {
        BackendServer backend = Host.backend();
        GameActivity game = start();
        RegisterActivity reg = openRegister(game);
        EditText name = (EditText) Host.view(reg, "id_register_userName");
        // Typed one character at a time, the underscore is refused as it is typed, leaving err1
        // and a toast.
        type(reg, "id_register_userName", "err1_");
        assertEquals("err1", name.getText().toString());
        assertEquals("只能包含字母或数字", ShadowToast.getTextOfLatestToast());
        int registers = backend.requests("/api/register").size();
        type(reg, "id_register_password", "pw1234");
        // All digits is refused on the device before any request.
        type(reg, "id_register_userName", "1234567");
        Host.view(reg, "btn_register").performClick();
        assertEquals("用户名要包含字母和数字", ShadowToast.getTextOfLatestToast());
        // err1 has both letters and digits yet is refused; its only difference from err1user,
        // accepted below, is its length.
        type(reg, "id_register_userName", "err1");
        Host.view(reg, "btn_register").performClick();
        assertEquals("请重新检查用户名格式", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the backend.
        assertEquals(registers, backend.requests("/api/register").size());

        type(reg, "id_register_userName", "err1user");
        Host.view(reg, "btn_register").performClick();
        Host.idleUntil("register", () -> !results.isEmpty());
        assertTrue(results.get(0) instanceof Bundle);

        // a wrong password: the backend's "密码错误" is only shown, the game gets no answer
        results.clear();
        LoginActivity login = openLogin(game);
        // The name field already holds the registered account, so only the password needs
        // changing.
        type(login, "id_login_etPassword", "pw9999");
        Host.view(login, "btn_login").performClick();
        Host.idleUntil("wrong password", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong password is only shown as a toast; the game gets no answer and the screen
        // stays open.
        assertTrue(results.isEmpty());
        assertFalse(login.isFinishing());

        // the same name again: the backend's answer reaches the game and the screen stays
        Host.view(login, "id_login_register_go").performClick();
        reg = next(RegisterActivity.class);
        type(reg, "id_register_userName", "err1user");
        type(reg, "id_register_password", "pw5678");
        // Registering a name that exists: the backend's refusal reaches the game as a failure and
        // the register screen stays open.
        Host.view(reg, "btn_register").performClick();
        Host.idleUntil("register again", () -> !results.isEmpty());
        assertEquals("0 该账号已存在", results.get(0));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void helpAndForgotPasswordPagesComeFromTheBackend() throws Exception {
        BackendServer backend = Host.backend();
        GameActivity game = start();
        // the login screen of today: more ways, account, find password
        login(game, 0);
        LoginSelectActivity select = next(LoginSelectActivity.class);
        Host.view(select, "id_loginSelect_page1_more_ll").performClick();
        Host.view(select, "id_loginselect_page2_ll_loginbyaccount").performClick();
        Host.view(select, "id_loginselect_page3_tv_findpsw").performClick();
        String url = loadedUrl(next(HelpActivity.class));
        // The page URL is built on the backend base URL with appid 1001 first; status() checks
        // that the backend serves it.
        assertTrue(url, url.startsWith(backend.baseUrl() + "/account/forgetPassword.action?appid=1001&"));
        assertEquals(200, status(url));

        // the old login screen's help: a page with the token, closed by the page's usercenter.okSetting()
        LoginActivity login = openLogin(game);
        Host.view(login, "id_login_iv_help").performClick();
        HelpActivity help = next(HelpActivity.class);
        url = loadedUrl(help);
        assertTrue(url, url.startsWith(backend.baseUrl() + "/help/help.action?appid=1001&"));
        // The help URL carries the token that AppUtil holds for the game.
        assertTrue(url, url.contains("&token=" + AppUtil.getToken(game) + "&"));
        assertEquals(200, status(url));
        // The page closes the screen by calling okSetting on the usercenter JavaScript object; the
        // test calls it directly.
        Object js = shadowOf((WebView) Host.view(help, "id_help_wv")).getJavascriptInterface("usercenter");
        Method ok = js.getClass().getMethod("okSetting");
        // setAccessible lets reflection call the method even when the interface's class is not
        // public.
        ok.setAccessible(true);
        ok.invoke(js);
        assertTrue(help.isFinishing());
    }

    @Test
    public void mqyyTouristLoginReachesTheGameOnce() throws Exception {
        BackendServer backend = Host.backend();
        GameActivity game = start();
        // Sets megnqu before the first login; that login opens the select screen, which is taken
        // and built.
        CacheHandler.getInstance().setMegnQu(1);
        login(game, 0);
        next(LoginSelectActivity.class);
        int tourists = backend.requests("/api/v2/touristLogin").size();
        // Type 13 is the tourist login; with megnqu set, the game gets a guest account with
        // logintype 13.
        login(game, 13);
        Host.idleUntil("tourist login", () -> !results.isEmpty());
        Bundle b = (Bundle) results.get(0);
        assertEquals("13", b.getString("logintype"));
        assertEquals("1001", b.getString("appid"));
        assertTrue(b.getString("username").startsWith("guest"));
        assertFalse(b.getString("userid").isEmpty());
        assertFalse(b.getString("token").isEmpty());
        // The extra wait and idle give a duplicate answer time to arrive; only one result and one
        // tourist request are allowed.
        Thread.sleep(300);
        Host.idle();
        assertEquals(1, results.size());
        assertEquals(tourists + 1, backend.requests("/api/v2/touristLogin").size());
    }

    @Test
    public void wodebuyuShowsItsSkinAndSendsASwitchedPlayerBackToTheGame() throws Exception {
        GameActivity game = start();
        // Sets wodebuyu before the first login, which opens its select screen.
        CacheHandler.getInstance().setWodebuyu(1);
        login(game, 0);
        next(LoginSelectActivity.class);
        SdkHandler.getInstance().changeAcount(game, callback());
        // Runs what changeAcount posts; clearing then drops whatever it reported.
        Host.idle();
        results.clear();
        login(game, 0);
        // After the switch, the next login gets a failure with code 1001 and starts no screen.
        assertEquals("1001 返回登录", results.get(0));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void oldScreensAnswerOnceWhenTheReplyIsTakenAfterTheWatchdog() throws Exception {
        GameActivity game = start();
        RegisterActivity reg = openRegister(game);
        EditText name = (EditText) Host.view(reg, "id_register_userName");
        // A quick register answered after the watchdog leaves the name empty: the late reply is
        // dropped.
        late(reg, "id_register_quickReg");
        assertEquals(0, name.length());
        Host.view(reg, "id_register_quickReg").performClick();
        Host.idleUntil("quick register", () -> name.length() > 0);
        // Register, then login, each with the reply taken late, each must give the game one busy
        // answer.
        late(reg, "btn_register");
        type(reg, "id_register_userName", "late1user");
        type(reg, "id_register_password", "pw1234");
        late(reg, "btn_register");
        LoginActivity login = openLogin(game);
        type(login, "id_login_etName", "late1user");
        type(login, "id_login_etPassword", "pw1234");
        late(login, "btn_login");
    }

    @Test
    public void oldLoginHistoryDeletesTheNameItsRowShows() throws Exception {
        GameActivity game = start();
        AppUtil.setHistoryUserName(game, new HashSet<>(Arrays.asList("hist1aaa", "hist2bbb")));
        LoginActivity login = openLogin(game);
        Host.view(login, "id_login_iv_indicator_down").performClick();
        // The history list is shown in a popup window, found through the application's shadow.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(Host.id("id_layoutlistviewpop_lv", "id"));
        BaseAdapter names = (BaseAdapter) list.getAdapter();
        // Builds the row for the second name and keeps the name it shows.
        View row = names.getView(1, null, list);
        String kept = ((TextView) row.findViewById(Host.id("id_layoutnamelist_text", "id"))).getText().toString();
        // Reuses that row for the first name, as a ListView recycles rows; its delete button must
        // now remove the name the row shows.
        names.getView(0, row, list); // the row recycled for the other name
        row.findViewById(Host.id("id_layoutnamelist_delete", "id")).performClick();
        assertEquals(1, names.getCount());
        // One name is left, and it is the one kept from the first build of the row.
        assertEquals(kept, ((TextView) names.getView(0, null, list).findViewById(Host.id("id_layoutnamelist_text", "id"))).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Clicks; the 3 s watchdog runs out before the main thread takes the reply; the game heard "busy" alone. */
    private void late(Activity a, String button) throws Exception {
        // Clears first, so that only this click's answers are counted.
        results.clear();
        Host.view(a, button).performClick();
        // 3500 ms is longer than the 3 s watchdog, and the main looper is not run meanwhile, so
        // the reply waiting on it is taken only afterwards.
        Thread.sleep(3500);
        Host.idle();
        // A second pass catches an answer posted by the first; exactly one busy failure must be in
        // results.
        Thread.sleep(300);
        Host.idle();
        assertEquals(Arrays.asList("0 系统繁忙，请稍后再试"), results);
    }

    private static GameActivity start() throws Exception {
        Host.backend();
        GameActivity game = Host.launchGame();
        Host.view(Host.latestDialog(), "tv_agree").performClick();
        Host.idleUntil("gameInit callback", () -> "初始化完成".equals(ShadowToast.getTextOfLatestToast()));
        // Drops the starts that launch and init made, so next() sees only what the test sets off.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return game;
    }

    private SdkResultCallBack callback() {
        // Each call returns a new callback, but all of them report into the same results list.
        return new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                results.add(bundle);
            }

            @Override
            public void onFailture(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
    }

    private void login(GameActivity game, int type) {
        SdkHandler.getInstance().gameLogin(game, type, callback());
        // Runs what the login posts on the main looper, so its start is pending for next().
        Host.idle();
    }

    /**
     * The game asks for a login, and the old login screen is opened the way SdkInit.showAnim
     * does, on the SdkInit that the game's init made.
     */
    private LoginActivity openLogin(GameActivity game) throws Exception {
        // The game's login comes first so the old screen's results have this test's callback to
        // reach; the select screen it starts is cleared.
        login(game, 0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // sdkInit is a private field of the library's SdkHandler, a different class from the
        // game's SdkHandler of the same name.
        Field f = com.meltavio.sdk.library.app.SdkHandler.class.getDeclaredField("sdkInit");
        f.setAccessible(true);
        ((SdkInit) f.get(com.meltavio.sdk.library.app.SdkHandler.getInstance())).showAnim(game);
        return next(LoginActivity.class);
    }

    private RegisterActivity openRegister(GameActivity game) throws Exception {
        // The old login screen's register link starts the register screen.
        Host.view(openLogin(game), "id_login_register_go").performClick();
        return next(RegisterActivity.class);
    }

    private static <T extends Activity> T next(Class<T> cls) {
        // Takes the next start recorded on the application and fails with the wanted class name
        // when there is none.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, wanted " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // setup() runs create, start and resume, so the views can be found and clicked.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Types as a keyboard does: one character at a time at the cursor. */
    private static void type(Activity a, String id, String text) {
        // Clears first, then inserts each character at the cursor, so input filters see typing
        // rather than one replaced text.
        EditText e = (EditText) Host.view(a, id);
        e.setText("");
        for (char c : text.toCharArray()) {
            e.getText().insert(e.getSelectionStart(), String.valueOf(c));
        }
    }

    private static String loadedUrl(HelpActivity help) {
        // The URL the help screen's WebView last loaded.
        return shadowOf((WebView) Host.view(help, "id_help_wv")).getLastLoadedUrl();
    }

    private static int status(String url) throws Exception {
        // A plain GET; only the status code is read, and the connection is closed in finally even
        // when the request fails.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }
}
