// Stand-in for the vendor class Games: hands out the buoy (floating window) client and the
// players client. By default the player is real-name verified and adult; static knobs let
// tests change the answers.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;

public class Games {
    private static boolean adult = true;
    private static boolean extraInfoMissing = false;
    private static Integer nextExtraInfoFailure;
    private static Integer nextCurrentPlayerFailure;

    private Games() {
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClientImpl() {
            @Override
            public Task<Player> getCurrentPlayer() {
                Integer failure = takeCurrentPlayerFailure();
                if (failure != null) {
                    return Task.forException(new ApiException(new Status(failure)));
                }
                return Task.forResult(new Player("Player", "player-1", 1, "0", ""));
            }

            @Override
            public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
                Integer failure = takeExtraInfoFailure();
                if (failure != null) {
                    return Task.forException(new ApiException(new Status(failure)));
                }
                synchronized (Games.class) {
                    if (extraInfoMissing) {
                        return Task.forResult(null);
                    }
                    return Task.forResult(new PlayerExtraInfo(true, adult, "player-1", 0));
                }
            }
        };
    }

    private static synchronized Integer takeCurrentPlayerFailure() {
        Integer code = nextCurrentPlayerFailure;
        nextCurrentPlayerFailure = null;
        return code;
    }

    private static synchronized Integer takeExtraInfoFailure() {
        Integer code = nextExtraInfoFailure;
        nextExtraInfoFailure = null;
        return code;
    }

    // ---- test knobs ----

    public static synchronized void setAdult(boolean value) {
        adult = value;
    }

    public static synchronized void setExtraInfoMissing(boolean value) {
        extraInfoMissing = value;
    }

    public static synchronized void failNextExtraInfo(int code) {
        nextExtraInfoFailure = code;
    }

    public static synchronized void failNextCurrentPlayer(int code) {
        nextCurrentPlayerFailure = code;
    }

    public static synchronized void reset() {
        adult = true;
        extraInfoMissing = false;
        nextExtraInfoFailure = null;
        nextCurrentPlayerFailure = null;
        BuoyClient.resetShown();
    }
}
