/*
 * Drives the game's SdkHandler calls through the HMS channel, with a runner that swaps in a
 * resources package whose settings asset says usesdk=6. Each test resets HmsStandIn, takes the one
 * backend Host keeps for the run, and starts from an initialised game. Whenever the SDK starts a
 * screen for a result, answer() takes that start, checks its action and returns a result through
 * the game activity, just as the HMS screen would. Checks read the game's Result and the requests
 * the backend recorded, counted from a baseline taken before each step because the backend keeps
 * the requests of earlier tests.
 */
package com.meltavio.mutisdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.standin.HmsStandIn;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.meltavio.mutisdk.library.Host.Result;
import com.meltavio.mutisdk.library.demo.GameActivity;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.standin.BackendServer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The Huawei channel: the program built with usesdk=6 in its settings asset, driven by the game's calls. */
@RunWith(HuaweiChannelTest.Usesdk6.class)
public class HuaweiChannelTest {

    /** Runs the tests on the app whose settings asset says usesdk=6 (target/resources-usesdk6.ap_, made by the pom). */
    public static final class Usesdk6 extends RobolectricTestRunner {
        public Usesdk6(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        /**
         * Works on a copy of the default properties and changes one entry: the resource package
         * becomes resources-usesdk6.ap_ in the same directory as the default one.
         */
        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties p = new Properties();
            p.putAll(super.getBuildSystemApiProperties());
            // Needs android_resource_apk to be set; with it missing, new File(null) throws a
            // NullPointerException and the runner cannot start.
            File apk = new File(p.getProperty("android_resource_apk"));
            p.setProperty("android_resource_apk", new File(apk.getParentFile(), "resources-usesdk6.ap_").getPath());
            return p;
        }
    }

    private BackendServer backend;
    private GameActivity game;

    @Before
    public void initGame() throws Exception {
        // Reset before init, because init starts HMS (checked by isAppsInitialised) and failures
        // or owned purchases queued by an earlier test would otherwise carry into this game.
        HmsStandIn.reset();
        backend = Host.backend();
        game = Host.initialisedGame();
    }

    @Test
    public void initThroughTheExampleGameStoresConsentAndStartsHms() {
        // Consent is stored in the isPrivacy preferences under isagreement; the default null would
        // fail the check if the agree click had not been stored.
        assertEquals("yes", game.getSharedPreferences("isPrivacy", 0).getString("isagreement", null));
        assertFalse(Host.latestDialog().isShowing());
        assertTrue(HmsStandIn.isAppsInitialised());
    }

    @Test
    public void signInAnsweredThroughTheGameLogsInAndACancelFails() {
        // Baseline for the user checks: a cancelled sign-in must not reach the backend, so the
        // count stays the same.
        int checks = backend.requests("/api/check/user").size();
        Result cancelled = new Result();
        SdkHandler.getInstance().gameLogin(game, 0, cancelled);
        // An OK result with an empty Intent carries no account, and the SDK reports it to the game
        // as a cancel.
        answer(HuaweiIdAuthManager.SIGN_IN_ACTION, new Intent());
        assertEquals("0 取消登陆", cancelled.failure);
        assertEquals(checks, backend.requests("/api/check/user").size());

        // A real sign-in: the backend's check receives the player id as the first request after
        // the baseline, and the game gets the name, appid 1001 and a non-empty token.
        Result r = signIn("hw-player-1", "华为玩家");
        assertEquals("华为玩家", r.ok.getString("username"));
        assertEquals("1001", r.ok.getString("appid"));
        assertFalse(r.ok.getString("token").isEmpty());
        assertEquals("hw-player-1", backend.requests("/api/check/user").get(checks).get("playerId"));

        Result declined = new Result();
        SdkHandler.getInstance().gameLogin(game, 0, declined);
        // A sign-in failure with status 7400 is reported with the same cancel message as an empty
        // result.
        answer(HuaweiIdAuthManager.SIGN_IN_ACTION, HmsStandIn.signInFailure(7400));
        assertEquals("0 取消登陆", declined.failure);
        // The sign-in itself succeeds, but the player info call that follows fails once, and the
        // game gets the retry failure.
        HmsStandIn.failNext("getPlayerExtraInfo", HmsStandIn.NOT_INITIALISED);
        assertEquals("0 登录失败，请重试", signIn("hw-player-1", "华为玩家").failure);
    }

    @Test
    public void aPurchasePaidOnHuaweisScreenIsVerifiedAndAnUnpaidOneFails() {
        signIn("hw-player-1", "华为玩家");
        // Baseline for the payment verifications the SDK sends to /async/sdk/6.
        int verified = backend.requests("/async/sdk/6").size();
        Result paid = pay();
        // Marks the purchase the payment screen holds as paid, 600 in amount, before the screen
        // answers; the SDK then verifies it with the backend's order id as changeId and consumes
        // it, so nothing stays owned.
        HmsStandIn.completePendingPurchase(600);
        answer(Iap.PAY_ACTION, new Intent());
        Host.idleUntil("pay callback", paid::done);
        assertNull(paid.failure);
        assertEquals(backend.lastOrderId(), backend.requests("/async/sdk/6").get(verified).get("changeId"));
        assertTrue(backend.isPaid(backend.lastOrderId()));
        assertTrue(HmsStandIn.ownedPurchases().isEmpty());

        // Nothing is completed this time, so the OK answer carries no payment: the game is told of
        // a cancel and the order stays unpaid.
        Result unpaid = pay();
        answer(Iap.PAY_ACTION, new Intent());
        assertEquals("0 取消支付", unpaid.failure);
        assertFalse(backend.isPaid(backend.lastOrderId()));

        Result cancelled = pay();
        // An explicit RESULT_CANCELED gives the same cancel message.
        answer(Iap.PAY_ACTION, Activity.RESULT_CANCELED, new Intent());
        assertEquals("0 取消支付", cancelled.failure);
    }

    @Test
    public void recoveryVerifiesEveryOwnedPurchaseAndConsumesOnlyTheAcceptedOnes() {
        signIn("hw-player-1", "华为玩家");
        // Each loop makes a backend order that fails at the payment screen, then leaves a purchase
        // for it owned at HMS, as if payment had gone through but was never verified.
        String[] orders = new String[2];
        for (int i = 0; i < orders.length; i++) {
            pay();
            answer(Iap.PAY_ACTION, new Intent());
            orders[i] = backend.lastOrderId();
            HmsStandIn.addOwnedPurchase("gold60", orders[i], 600);
        }
        int verified = backend.requests("/async/sdk/6").size();
        // A third owned purchase whose order the backend does not know; the returned id is what
        // ownedPurchases lists.
        String unknown = HmsStandIn.addOwnedPurchase("gold60", "no-such-order", 600);
        // Submitting a created role is what sets off recovery here; the map is a mutable HashMap
        // rather than the immutable one Map.of gives.
        SdkHandler.getInstance().submitRoleInfo(new HashMap<>(Map.of("roleid", "r1", "rolename", "Page", "type", "createRole")));
        // Recovery is done when all three purchases have been verified and only the unknown one is
        // still owned: the two the backend accepted were consumed.
        Host.idleUntil("all verified, the accepted ones consumed", () -> backend.requests("/async/sdk/6").size() == verified + 3
                && HmsStandIn.ownedPurchases().equals(List.of(unknown)));
        assertTrue(backend.isPaid(orders[0]) && backend.isPaid(orders[1]));
    }

    @Test
    public void aTouristIsBoundToAHuaweiPlayerOnceOnly() throws Exception {
        // The tourist account is made straight at the backend by device id, with no login through
        // the game.
        String tourist = touristUserid("device-a");
        int checks = backend.requests("/api/check/user").size();
        Result bound = bind(tourist, "hw-player-2");
        assertEquals(1, bound.ok.getInt("state"));
        // Binding signs in at HMS but makes no user check of its own, so the check count is
        // unchanged.
        assertEquals(checks, backend.requests("/api/check/user").size());
        // get(0) takes the first bind request the backend recorded in the run, so this holds while
        // no earlier test has bound an account.
        assertEquals(tourist, backend.requests("/api/bindSdkUserId").get(0).get("touristUserId"));
        // A later sign-in as the same HMS player returns the tourist's userid, which shows the
        // bind took.
        assertEquals(tourist, signIn("hw-player-2", "华为玩家").ok.getString("userid"));

        Result again = bind(touristUserid("device-b"), "hw-player-2");
        // A second tourist with the same HMS player is refused by the backend, and the refusal
        // reaches the game as a failure.
        assertEquals("0 该华为账号已绑定其他账号", again.failure);
    }

    @Test
    public void exitDialogCancelKeepsTheGameConfirmExits() {
        Result stay = new Result();
        SdkHandler.getInstance().showExitDialog(game, stay);
        // Cancel reports a failure with code 0; confirm, below, reports success and dismisses the
        // dialog.
        Host.view(Host.latestDialog(), "id_layout_gameexit_cancel").performClick();
        assertEquals("0 继续游戏", stay.failure);

        Result exit = new Result();
        SdkHandler.getInstance().showExitDialog(game, exit);
        Host.view(Host.latestDialog(), "id_layout_gameexit_true").performClick();
        assertTrue(exit.ok != null && !Host.latestDialog().isShowing());
    }

    // ------------------------------------------------------------------ helpers

    /** The game's login; the player signs in on Huawei's screen and its result comes back through the game. */
    private Result signIn(String playerId, String name) {
        Result r = new Result();
        // Type 0 is the channel login that opens the HMS sign-in screen; answer() below plays that
        // screen's result.
        SdkHandler.getInstance().gameLogin(game, 0, r);
        answer(HuaweiIdAuthManager.SIGN_IN_ACTION, HmsStandIn.signInResult(playerId, name));
        Host.idleUntil("login callback", r::done);
        return r;
    }

    private Result bind(String touristUserid, String playerId) {
        Result r = new Result();
        // The bind also goes through the HMS sign-in screen, answered here for the given player.
        SdkHandler.getInstance().onBindSdkUserId(game, touristUserid, r);
        answer(HuaweiIdAuthManager.SIGN_IN_ACTION, HmsStandIn.signInResult(playerId, "华为玩家"));
        Host.idleUntil("bind callback", r::done);
        return r;
    }

    private Result pay() {
        Result r = new Result();
        // Product gold60 at 6.0 for bill-7 on server s1; the SDK gets a backend order first, so
        // the payment screen starts later, from the reply.
        SdkHandler.getInstance().gamePay(game, "gold60", "钻石", 6.0, "bill-7", "s1", "一区", 0, 0, r);
        // Peek, not get, so that answer() can still take this start afterwards.
        Host.idleUntil("Huawei's payment screen", () -> shadowOf(game).peekNextStartedActivityForResult() != null);
        return r;
    }

    /** The screen that the SDK starts for a result (from a worker thread or a backend reply) answers, and the game forwards its result. */
    private void answer(String action, Intent result) {
        // Most screens answer with RESULT_OK; a cancel is passed explicitly.
        answer(action, Activity.RESULT_OK, result);
    }

    private void answer(String action, int resultCode, Intent result) {
        // The start may come from a worker thread or a backend reply, so the main looper runs
        // until it appears.
        Host.idleUntil(action, () -> shadowOf(game).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // The intent's full text is the assertion message, so a wrong start is shown in the
        // failure.
        assertEquals(started.intent.toString(), action, started.intent.getAction());
        // Routes the result to the game's onActivityResult, which passes it to the SDK; idling
        // then runs the work it posts.
        shadowOf(game).receiveResult(started.intent, resultCode, result);
        Host.idle();
    }

    private static String touristUserid(String deviceId) throws Exception {
        // The backend answers with JSON whose data object holds the new tourist's userid.
        return new JSONObject(Host.post("/api/v2/touristLogin", "deviceId=" + deviceId)).getJSONObject("data").getString("userid");
    }
}
