/*
 * Drives SdkHandler.gamePay from an initialised GameActivity under Robolectric: the web cashier in
 * PayWebActivity, WeChat Pay through WXPayEntryActivity, and Alipay, all against the
 * BackendServer. Cashier wraps one shown cashier; cashier() builds it from the started intent and
 * loads its page over HTTP, follow and open move to the backend's other pages, and run invokes the
 * Java methods the page's script would call on the "fee" bridge. wechatReplies delivers a PayResp
 * through the OpenSDK channel to the entry activity. Each test checks the game's Result and the
 * backend's request log or order state; GAME_ISONLYSINGLE is changed in one test and restored in a
 * finally.
 */
package com.meltavio.mutisdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.meltavio.mutisdk.library.demo.GameActivity;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.Host.Result;
import com.meltavio.sdk.library.dengluzhuce.activity.LoginSelectActivity;
import com.meltavio.sdk.library.dengluzhuce.activity.PayWebActivity;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.ConfigController;
import com.meltavio.sdk.wxapi.WXPayEntryActivity;
import com.meltavio.standin.BackendServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The game's gamePay with the own SDK (usesdk 0): the web cashier, WeChat Pay and Alipay, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {


    /** The web cashier as shown: its activity, its WebView and the page the WebView loads. */
    final class Cashier {
        /**
         * Kept so a test can check isFinishing or drive the activity through pause, stop and
         * destroy.
         */
        ActivityController<PayWebActivity> screen;
        WebView web;
        /**
         * The URL the WebView was told to load. Its query carries the token, noLogin, money,
         * proName, object and sid the SDK sent.
         */
        Uri url;
        String page;

        /** The page's call of the bridge ("fee.name(args)"), made on the object the cashier registered. */
        void run(String html, String name) throws Exception {
            // Captures the text between the parentheses of the first fee.name(...) call.
            // Parentheses inside the arguments are not handled.
            Matcher m = Pattern.compile("fee\\." + name + "\\(([^)]*)\\)").matcher(html);
            assertTrue(name + " in " + html, m.find());
            String args = m.group(1);
            // When the argument is a single variable name, takes that variable's quoted string
            // literal from the page. Example: with "var d=\"x\";" and "fee.balence(d)", args is d
            // and the values become ["x"].
            Matcher var = Pattern.compile("var " + Pattern.quote(args) + "=(\"[^\"]*\");").matcher(html);
            // Otherwise the literal arguments are read as a JSON array. For example,
            // 1,"o1","1","6.0" gives four values.
            JSONArray values = new JSONArray("[" + (var.find() ? var.group(1) : args) + "]");
            Object fee = shadowOf(web).getJavascriptInterface("fee");
            for (Method method : fee.getClass().getMethods()) {
                // Overloads are told apart only by name and argument count. The first public
                // method that matches is used.
                if (method.getName().equals(name) && method.getParameterCount() == values.length()) {
                    Object[] a = new Object[values.length()];
                    for (int i = 0; i < a.length; i++) {
                        // Only int and String parameters are converted. Any other parameter type
                        // is handed a String by getString.
                        a[i] = method.getParameterTypes()[i] == int.class ? values.getInt(i) : values.getString(i);
                    }
                    method.setAccessible(true);
                    method.invoke(fee, a);
                    // Lets work the bridge method posted to the main looper run before the test
                    // asserts on the Result.
                    Host.idle();
                    return;
                }
            }
            throw new AssertionError("no bridge method " + name);
        }

        /** The page's button that goes to another page of the backend (location.href). */
        String follow(String buttonId) throws Exception {
            Matcher m = Pattern.compile("id=\"" + buttonId + "\" onclick=\"location.href='([^']*)'").matcher(page);
            assertTrue(buttonId + " in " + page, m.find());
            // Relative hrefs are resolved against the backend's base URL, the same way a page
            // served from it would resolve them.
            return open(backend.baseUrl() + m.group(1));
        }

        /** The WebView going to a page: it tells its client, then loads it. */
        String open(String pageUrl) throws Exception {
            // The client is told first, so the cashier records which page is current before the
            // content is fetched. This is why a foreign URL passed here makes later bridge calls
            // be ignored.
            shadowOf(web).getWebViewClient().onPageStarted(web, pageUrl, null);
            return fetch(pageUrl);
        }
    }

    private BackendServer backend;
    private GameActivity game;

    @Before
    public void initGame() throws Exception {
        backend = Host.backend();
        game = Host.initialisedGame();
    }

    private Result login() {
        // Most pay tests start logged in as a tourist. The token from this login is the one the
        // cashier URL must carry.
        return Host.touristLogin(game);
    }

    /** The game buys "钻石" for 6 yuan on server s1, its bill "bill-7" passed through. */
    private Result pay(int payType, int noLogin) {
        Result r = new Result();
        // Arguments in order: goods id, name, price, the game's bill, server id, server name, pay
        // type and the noLogin flag, with r as the callback.
        SdkHandler.getInstance().gamePay(game, "gold60", "钻石", 6.0, "bill-7", "s1", "一区", payType, noLogin, r);
        return r;
    }

    private static String fetch(String url) throws Exception {
        // toASCIIString percent-encodes non-ASCII characters such as "钻石" in the query, which
        // java.net.URL would otherwise send raw.
        try (InputStream in = new URL(URI.create(url).toASCIIString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The cashier the SDK started from the game, created as the system would, and its page loaded as the WebView would. */
    private Cashier cashier() throws Exception {
        Host.idleUntil("cashier started", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), next.getComponent().getClassName());
        Cashier c = new Cashier();
        c.screen = Robolectric.buildActivity(PayWebActivity.class, next).setup();
        Host.idle();
        // The WebView lives in a dialog the cashier activity shows, not in the activity's own
        // layout, so it is looked up in the latest dialog.
        c.web = (WebView) Host.view(Host.latestDialog(), "id_payweb_wv_pay");
        String url = shadowOf(c.web).getLastLoadedUrl();
        assertEquals(backend.baseUrl() + "/pay/pay.action", url.substring(0, url.indexOf('?')));
        c.url = Uri.parse(url);
        int orders = backend.requests("/pay/pay.action").size();
        c.page = c.open(url);
        // Loading pay.action is what creates the order, so exactly one new request is counted, and
        // the page shows the backend's latest order id.
        assertEquals(orders + 1, backend.requests("/pay/pay.action").size());
        assertTrue(c.page.contains("订单号：" + backend.lastOrderId()));
        return c;
    }

    /** Plays WeChat: its reply to the pay request, sent through the OpenSDK's own channel to the entry activity. */
    private void wechatReplies(int errCode, String prepayId) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        Bundle extras = new Bundle();
        // The response is written into the bundle the way the OpenSDK writes it, so the entry
        // activity can read it back as a PayResp.
        resp.toBundle(extras);
        // Marks the bundle as an OpenSDK message. The entry activity's handling of the intent
        // expects this token.
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = game.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = extras;
        // send starts the entry activity on the game. Robolectric only records the intent, so the
        // next line creates the activity from it.
        assertTrue(MMessageActV2.send(game, args));
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        Host.idle();
    }

    @Test
    public void webCashierReportsPaidOnceTheOrderIsPaid() throws Exception {
        String token = login().ok.getString("token");
        Result r = pay(0, 0);
        Cashier c = cashier();
        assertEquals(token, c.url.getQueryParameter("token"));
        assertEquals("0", c.url.getQueryParameter("noLogin"));
        assertEquals("6.0", c.url.getQueryParameter("money"));
        assertEquals("钻石", c.url.getQueryParameter("proName"));
        assertEquals("bill-7", c.url.getQueryParameter("object"));
        assertEquals("s1", c.url.getQueryParameter("sid"));
        // The cashier raises this flag while it is shown. It is expected to be cleared once the
        // activity is destroyed.
        assertTrue(AppUtil.getIsPayWebActivity(game));
        String order = backend.lastOrderId();
        // The order is paid at the backend before the result page is fetched, so that page reports
        // success.
        assertTrue(backend.markPaid(order));
        String result = c.follow("done");
        assertTrue(result.contains("支付成功"));
        // checkWx is the call the result page makes. Here it ends in success and finishes the
        // cashier.
        c.run(result, "checkWx");
        assertNull(r.failure);
        assertEquals("支付成功", r.ok.getString("userPayResult"));
        assertTrue(c.screen.get().isFinishing());
        c.screen.pause().stop().destroy();
        assertFalse(AppUtil.getIsPayWebActivity(game));
    }

    @Test
    public void webCashierUnpaidBalanceShortAndClosedAreFailures() throws Exception {
        login();
        Result r = pay(0, 0);
        Cashier c = cashier();
        // The order was never paid, so the same result page's checkWx answers failure and leaves
        // the order unpaid.
        c.run(c.follow("done"), "checkWx");
        assertEquals("0 支付失败", r.failure);
        assertTrue(c.screen.get().isFinishing());
        assertFalse(backend.isPaid(backend.lastOrderId()));

        r = pay(0, 0);
        c = cashier();
        String balance = c.follow("balance");
        assertTrue(balance.contains("余额不足"));
        // The balance page calls the bridge method named balence, which ends in the same failure.
        c.run(balance, "balence");
        assertEquals("0 支付失败", r.failure);

        r = pay(0, 0);
        c = cashier();
        // Closing the cashier's dialog gives the game a failure with a different message from an
        // unpaid order.
        c.run(c.page, "dialogClose");
        assertEquals("0 退出支付", r.failure);
        assertTrue(c.screen.get().isFinishing());
        assertNull(r.ok);
    }

    @Test
    public void webCashierWalletsNeedTheirApps() throws Exception {
        login();
        Result r = pay(0, 0);
        Cashier c = cashier();
        // Without WeChat installed, the WeChat button only shows a toast. The game is not answered
        // and the cashier stays open.
        c.run(c.page, "ipaynow");
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(r.failure);
        assertTrue(Host.latestDialog().isShowing());
        // the Alipay SDK is not in this build: its executor answers unpaid
        c.run(c.page, "alipay");
        assertEquals("0 支付失败", r.failure);
        assertNull(r.ok);
        assertFalse(backend.isPaid(backend.lastOrderId()));
    }

    @Test
    public void payBeforeLoginLogsInFirstUnlessTheGameAllowsNoLogin() throws Exception {
        // noLogin 0, not logged in: the login screen first, then the cashier with the new token
        Result r = pay(0, 0);
        Host.idleUntil("login screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
        LoginSelectActivity s = Robolectric.buildActivity(LoginSelectActivity.class, next).setup().get();
        Host.view(s, "id_loginSelect_page1_quick_ll").performClick();
        Host.view(Host.latestDialog(), "id_layout_touristalert_quick_true").performClick();
        Cashier c = cashier();
        assertEquals(AppUtil.getToken(game), c.url.getQueryParameter("token"));
        assertEquals("0", c.url.getQueryParameter("noLogin"));
        // The page for a logged-in user offers paying from the balance. The no-login page checked
        // below has no such button.
        assertTrue(c.page.contains("id=\"balance\""));
        c.run(c.page, "dialogClose");
        assertEquals("0 退出支付", r.failure);

        // noLogin 1, logged out: straight to the cashier with no token, the order belongs to nobody
        Result out = new Result();
        // Logs out first, so the noLogin 1 case runs with the token cleared to "".
        SdkHandler.getInstance().changeAcount(game, out);
        Host.idleUntil("logged out", () -> out.ok != null);
        pay(0, 1);
        c = cashier();
        assertEquals("", c.url.getQueryParameter("token"));
        assertEquals("1", c.url.getQueryParameter("noLogin"));
        assertFalse(c.page.contains("id=\"balance\""));

        // isonlysingle: a tourist login in the background, then the cashier
        ConfigController.GAME_ISONLYSINGLE = 1;
        try {
            int tourists = backend.requests("/api/v2/touristLogin").size();
            pay(0, 0);
            c = cashier();
            assertEquals(tourists + 1, backend.requests("/api/v2/touristLogin").size());
            assertFalse(c.url.getQueryParameter("token").isEmpty());
            assertEquals(AppUtil.getToken(game), c.url.getQueryParameter("token"));
            // the game's bill is kept as the unfinished order, checked when the game sets its switch listener: paid, its goods
            assertTrue(backend.markPaid(backend.lastOrderId()));
            Result check = new Result();
            SdkHandler.getInstance().setSwitchAccountListener(game, check);
            // done is the condition: either callback has arrived.
            Host.idleUntil("unfinished-order check", check::done);
            assertNull(check.failure);
            assertEquals("gold60", check.ok.getString("goodId"));
            // The query is made with the game's own bill, "bill-7", not with the backend's order
            // id.
            assertEquals("bill-7", backend.requests("/api/singleQueryPay").get(0).get("order_id"));
            // After the check, the stored unfinished order is removed from the "payRequestId"
            // preferences.
            assertTrue(game.getSharedPreferences("payRequestId", 0).getAll().isEmpty());
        } finally {
            ConfigController.GAME_ISONLYSINGLE = 0;
        }
    }

    @Test
    public void webCashierHeedsOnlyTheBackendsPagesAndShowsItsProgressOnItsOwnScreen() throws Exception {
        login();
        Result r = pay(0, 0);
        Cashier c = cashier();
        // Progress at 100 lets the cashier finish its loading state before the test goes on.
        shadowOf(c.web).getWebChromeClient().onProgressChanged(c.web, 100);
        // a page from elsewhere, opened in the cashier: its claim of a payment is ignored
        shadowOf(c.web).getWebViewClient().onPageStarted(c.web, "http://pay.other.example/paid", null);
        // Issued while the foreign page is current, so the cashier must not answer the game even
        // though the arguments claim a payment.
        c.run("fee.checkWx(1,\"o1\",\"1\",\"6.0\")", "checkWx");
        assertFalse(r.done());
        // Opening the backend's own page makes bridge calls count again. The order is unpaid, so
        // it ends in failure.
        c.run(c.follow("done"), "checkWx");
        assertEquals("0 支付失败", r.failure);
        c.screen.pause().stop().destroy();

        // the next cashier's loading progress shows on its own screen
        pay(0, 0);
        c = cashier();
        shadowOf(c.web).getWebChromeClient().onProgressChanged(c.web, 100);
        // The progress dialog of the second cashier must belong to that new activity, not to the
        // first one, which was destroyed.
        assertSame(c.screen.get(), ((ContextWrapper) Host.latestDialog().getContext()).getBaseContext());
    }

    @Test
    public void wechatPayWithoutWeChatThenWeChatsReplyReachesTheGame() throws Exception {
        String token = login().ok.getString("token");
        int before = backend.requests("/api/getPayParams").size();
        Result r = pay(22, 0);
        Host.idleUntil("pay callback", () -> r.failure != null || r.ok != null);
        // Pay type 22 is WeChat Pay. Without WeChat present, the game gets a failure right after
        // the order is created.
        assertEquals("0 当前微信版本不支持", r.failure);
        BackendServer.Req req = backend.requests("/api/getPayParams").get(before);
        // Pay type 22 is sent to the backend as payType "1"; Alipay's 21 is sent as "2".
        assertEquals("1", req.get("payType"));
        assertEquals(token, req.get("token"));
        assertEquals("6.0", req.get("money"));
        // The sign must equal the SDK's MD5 of this fixed string.
        assertEquals(AppUtil.Md5("5f1c0e9a2b7d4c38_1001"), req.get("sign"));

        String order = backend.lastOrderId();
        assertTrue(backend.markPaid(order));
        // A reply that arrives later still reaches the game. The Result now holds a success, even
        // though its earlier failure was set.
        wechatReplies(BaseResp.ErrCode.ERR_OK, "wx" + order);
        assertEquals("支付成功", r.ok.getString("userPayResult"));
    }

    @Test
    public void wechatReplyCancelledOrFailedIsAFailure() throws Exception {
        login();
        Result r = pay(22, 0);
        Host.idleUntil("pay callback", () -> r.failure != null);
        // Each reply answers the game again. The second overwrites the failure text left by the
        // first.
        wechatReplies(BaseResp.ErrCode.ERR_USER_CANCEL, "wx" + backend.lastOrderId());
        assertEquals("0 取消支付", r.failure);
        wechatReplies(BaseResp.ErrCode.ERR_COMM, "wx" + backend.lastOrderId());
        assertEquals("0 支付失败", r.failure);
        assertNull(r.ok);
    }

    @Test
    public void alipayWithoutTheAlipaySdkAnswersUnpaid() throws Exception {
        login();
        int before = backend.requests("/api/getPayParams").size();
        Result r = pay(21, 0);
        Host.idleUntil("pay callback", () -> r.failure != null || r.ok != null);
        assertEquals("0 支付失败", r.failure);
        assertEquals("2", backend.requests("/api/getPayParams").get(before).get("payType"));
        assertFalse(backend.isPaid(backend.lastOrderId()));
        // No trade query follows, since the Alipay executor reports unpaid without a result to
        // check.
        assertTrue(backend.requests("/alipay/tradeQuery").isEmpty());
    }

    @Test
    public void clientPayRefusedByTheServerIsARequestError() throws Exception {
        login();
        // The backend refuses this token, so creating the order fails and the game gets a request
        // error, not a pay failure.
        AppUtil.setToken(game, "t-expired");
        Result r = pay(21, 0);
        Host.idleUntil("pay callback", () -> r.failure != null || r.ok != null);
        assertEquals("0 请求出错，请重试", r.failure);
    }
}
