// Stand-in for Huawei HMS SDK, not the vendor's code; only the members this project calls.
package com.huawei.hms.jos.games.player;

public class Player {
    private final String playerId;
    private final String displayName;
    private final String playerSign;
    private final String signTs;
    private final int level;

    public Player(String playerId, String displayName, String playerSign, String signTs, int level) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.playerSign = playerSign;
        this.signTs = signTs;
        this.level = level;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerSign() {
        return playerSign;
    }

    public String getSignTs() {
        return signTs;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return "Player{playerId=" + playerId + ", displayName=" + displayName + ", level=" + level + ", signTs=" + signTs + "}";
    }
}
