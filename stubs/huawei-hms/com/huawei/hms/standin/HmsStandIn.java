// Stand-in for Huawei HMS SDK, not the vendor's code; only the members this project calls.
package com.huawei.hms.standin;

import android.content.Intent;

import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * State shared by the HMS stand-ins, and the controls a test uses to play the user's part
 * (sign in, pay) or to make a call fail. The project itself never calls this class.
 */
public final class HmsStandIn {
    // Status codes the stand-ins answer with.
    public static final int SIGN_IN_CANCELED = 2012;
    public static final int NOT_SIGNED_IN = 2001;
    public static final int NOT_INITIALISED = 7018;
    public static final int PAY_CANCELED = 60000;
    public static final int NOT_OWNED = 60001;

    // Extras of the sign-in result Intent.
    public static final String EXTRA_OPEN_ID = "openId";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_STATUS_CODE = "statusCode";

    private static AuthHuaweiId account;
    private static long signInTime;
    private static boolean appsInitialised;
    private static AntiAddictionCallback antiAddictionCallback;
    private static boolean realName = true;
    private static boolean adult = true;
    private static boolean buoyVisible;
    private static String lastPlayerEvent;
    private static ApkUpgradeInfo updateInfo;
    // productId and developerPayload of the purchase intent waiting for the payment screen
    private static String[] pendingPurchase;
    private static String paidPurchase;
    // purchaseToken -> purchase JSON of owned, unconsumed purchases
    private static final Map<String, String> owned = new LinkedHashMap<>();
    private static final Map<String, Integer> failures = new HashMap<>();
    private static int orderCount;

    private HmsStandIn() {
    }

    // ---------------- test controls ----------------

    /** The Intent the sign-in screen returns when the user signs in with this account. */
    public static Intent signInResult(String openId, String displayName) {
        return new Intent().putExtra(EXTRA_OPEN_ID, openId).putExtra(EXTRA_DISPLAY_NAME, displayName);
    }

    /** The Intent the sign-in screen returns when sign-in ends with this status code. */
    public static Intent signInFailure(int statusCode) {
        return new Intent().putExtra(EXTRA_STATUS_CODE, statusCode);
    }

    /** Real-name and adult state of the signed-in player (both true after reset). */
    public static void setPlayerExtraInfo(boolean isRealName, boolean isAdult) {
        realName = isRealName;
        adult = isAdult;
    }

    /**
     * The user pays the pending purchase intent; price is in minor units (600 = 6.00). The purchase
     * becomes owned and unconsumed. Returns its JSON, or null when no purchase is pending.
     */
    public static String completePendingPurchase(int price) {
        if (pendingPurchase == null) {
            return null;
        }
        paidPurchase = purchase(pendingPurchase[0], pendingPurchase[1], price);
        pendingPurchase = null;
        return paidPurchase;
    }

    /** Adds an owned, unconsumed purchase (e.g. one whose result was lost). Returns its JSON. */
    public static String addOwnedPurchase(String productId, String developerPayload, int price) {
        return purchase(productId, developerPayload, price);
    }

    /** Owned, unconsumed purchases, oldest first. */
    public static List<String> ownedPurchases() {
        return new ArrayList<>(owned.values());
    }

    /** The next call of this name (e.g. "getPlayerExtraInfo", "obtainOwnedPurchases") fails with statusCode. */
    public static void failNext(String call, int statusCode) {
        failures.put(call, statusCode);
    }

    /** Makes the next update checks find a new version. */
    public static void setUpdateAvailable(boolean available) {
        updateInfo = available ? new ApkUpgradeInfo() : null;
    }

    /** Anti-addiction tells the game to exit, through the callback given to JosAppsClient.init. */
    public static void exitForAntiAddiction() {
        if (antiAddictionCallback != null) {
            antiAddictionCallback.onExit();
        }
    }

    public static boolean isBuoyVisible() {
        return buoyVisible;
    }

    /** "playerId eventType" of the last submitted player event, or null. */
    public static String lastPlayerEvent() {
        return lastPlayerEvent;
    }

    public static void reset() {
        account = null;
        signInTime = 0;
        appsInitialised = false;
        antiAddictionCallback = null;
        realName = true;
        adult = true;
        buoyVisible = false;
        lastPlayerEvent = null;
        updateInfo = null;
        pendingPurchase = null;
        paidPurchase = null;
        owned.clear();
        failures.clear();
    }

    // ---------------- used by the stand-ins ----------------

    /** Status code of an injected failure of this call, or null. */
    public static Integer takeFailure(String call) {
        return failures.remove(call);
    }

    public static void signedIn(AuthHuaweiId id) {
        account = id;
        signInTime = System.currentTimeMillis();
    }

    public static AuthHuaweiId account() {
        return account;
    }

    public static int minutesPlayed() {
        return (int) ((System.currentTimeMillis() - signInTime) / 60000);
    }

    public static void appsInitialised(AntiAddictionCallback callback) {
        appsInitialised = true;
        antiAddictionCallback = callback;
    }

    public static boolean isAppsInitialised() {
        return appsInitialised;
    }

    public static boolean isRealName() {
        return realName;
    }

    public static boolean isAdult() {
        return adult;
    }

    public static void setBuoyVisible(boolean visible) {
        buoyVisible = visible;
    }

    public static void playerEvent(String playerId, String eventType) {
        lastPlayerEvent = playerId + " " + eventType;
    }

    public static ApkUpgradeInfo updateInfo() {
        return updateInfo;
    }

    public static void purchaseIntent(String productId, String developerPayload) {
        pendingPurchase = new String[]{productId, developerPayload};
        paidPurchase = null;
    }

    /** JSON of the purchase paid on the payment screen, or null when it was left unpaid; once. */
    public static String takePaidPurchase() {
        String paid = paidPurchase;
        pendingPurchase = null;
        paidPurchase = null;
        return paid;
    }

    public static boolean consume(String purchaseToken) {
        return purchaseToken != null && owned.remove(purchaseToken) != null;
    }

    /** Base64 SHA-256 of the data, the stand-in's signature. */
    public static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String purchase(String productId, String developerPayload, int price) {
        long now = System.currentTimeMillis();
        String token = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        try {
            json.put("productId", productId);
            json.put("developerPayload", developerPayload);
            json.put("price", price);
            json.put("payOrderId", now + "-" + (++orderCount));
            json.put("purchaseToken", token);
            json.put("purchaseTime", now);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.put(token, json.toString());
        return json.toString();
    }
}
