// Stand-in for Huawei HMS SDK, not the vendor's code; only the members this project calls.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

public interface PlayersClient {
    Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId);

    Task<Player> getCurrentPlayer();

    Task<String> submitPlayerEvent(String playerId, String eventType);
}
