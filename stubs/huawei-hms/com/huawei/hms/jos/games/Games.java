// Stand-in for Huawei HMS SDK, not the vendor's code; only the members this project calls.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.standin.HmsStandIn;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.UUID;

/**
 * Player calls answer for the signed-in account; they fail before JosAppsClient.init or sign-in.
 */
public class Games {

    private static final PlayersClient PLAYERS_CLIENT = new PlayersClient() {
        @Override
        public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
            ApiException refused = refusal("getPlayerExtraInfo");
            if (refused != null) {
                return Tasks.fromException(refused);
            }
            return Tasks.fromResult(new PlayerExtraInfo(HmsStandIn.isRealName(), HmsStandIn.isAdult(),
                    HmsStandIn.account().getOpenId(), HmsStandIn.minutesPlayed()));
        }

        @Override
        public Task<Player> getCurrentPlayer() {
            ApiException refused = refusal("getCurrentPlayer");
            if (refused != null) {
                return Tasks.fromException(refused);
            }
            AuthHuaweiId account = HmsStandIn.account();
            String ts = String.valueOf(System.currentTimeMillis());
            // The signature here is an unkeyed SHA-256 digest of openId plus the timestamp, unlike
            // HMS, where the Huawei server signs the player data with its private key so that a
            // game server can verify it.
            String sign = HmsStandIn.sign(account.getOpenId() + ts);
            return Tasks.fromResult(new Player(account.getOpenId(), account.getDisplayName(), sign, ts, 1));
        }

        @Override
        public Task<String> submitPlayerEvent(String playerId, String eventType) {
            ApiException refused = refusal("submitPlayerEvent");
            if (refused != null) {
                return Tasks.fromException(refused);
            }
            HmsStandIn.playerEvent(playerId, eventType);
            return Tasks.fromResult(UUID.randomUUID().toString());
        }
    };

    private static final BuoyClient BUOY_CLIENT = new BuoyClient() {
        @Override
        public void showFloatWindow() {
            HmsStandIn.setBuoyVisible(true);
        }

        @Override
        public void hideFloatWindow() {
            HmsStandIn.setBuoyVisible(false);
        }
    };

    public static PlayersClient getPlayersClient(Activity activity) {
        return PLAYERS_CLIENT;
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return BUOY_CLIENT;
    }

    private static ApiException refusal(String call) {
        Integer fail = HmsStandIn.takeFailure(call);
        if (fail != null) {
            return new ApiException(fail, call + " failed");
        }
        if (!HmsStandIn.isAppsInitialised()) {
            return new ApiException(HmsStandIn.NOT_INITIALISED, "apps client not initialised");
        }
        if (HmsStandIn.account() == null) {
            return new ApiException(HmsStandIn.NOT_SIGNED_IN, "not signed in");
        }
        return null;
    }
}
