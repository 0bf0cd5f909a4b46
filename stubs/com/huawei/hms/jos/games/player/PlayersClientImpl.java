// Stand-in for the vendor class PlayersClientImpl: the concrete players client type; Games
// supplies the answers.
package com.huawei.hms.jos.games.player;

import com.huawei.hms.jos.games.PlayersClient;

public abstract class PlayersClientImpl implements PlayersClient {
    protected PlayersClientImpl() {
    }
}
