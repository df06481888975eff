/* Stand-in for the Play Games Services SDK: the signed-in player. */
package com.google.android.gms.games;

public class Player {
    private final String _playerId;

    Player(String playerId) {
        _playerId = playerId;
    }

    public String getPlayerId() {
        return _playerId;
    }
}
