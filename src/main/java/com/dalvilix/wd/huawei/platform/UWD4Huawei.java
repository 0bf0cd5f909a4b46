/*
 * Runs the game activity's startup on Huawei HMS: after a delayed SDK init it signs the player in,
 * fetches the current player, and reports the real-name and adult status through the inherited
 * callback channel. Control passes from init to silent sign-in, then on failure to the interactive
 * sign-in screen whose answer comes back through onActivityResult, then to the current-player
 * lookup, and finally to the player extra-info check. Each stage is started from the previous
 * stage's success listener. Many failures end in one of the modal dialogs, whose buttons either
 * restart the chain at loginHuawei or finish the activity and exit the app. The touristMode flag,
 * read once in onCreate, decides whether sign-in starts automatically after init.
 */
package com.dalvilix.wd.huawei.platform;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.dalvilix.wd.huawei.AppHelper;
import com.dalvilix.wd.huawei.AntiAddictionVerifier;
import com.dalvilix.wd.huawei.Logger;
import com.dalvilix.wd.huawei.ResourceUtil;
import com.dalvilix.wd.huawei.SpUtils;
import com.dalvilix.wd.platform.UWD;

import org.json.JSONException;

/**
 * Game Activity
 */
public class UWD4Huawei extends UWD {

    private static final String TAG = "UWD4Huawei";

    /**
     * Receives the verification outcome and forwards it to sendCallBack; it is created in
     * onCreate, so gamePlayExtra must not run before onCreate.
     */
    private AntiAddictionVerifier.VerifiedListener mVerifiedListener;
    // SignIn event code
    private static final int SIGN_IN_INTENT = 3000;

    /**
     * True only when the Tourist_Mode meta-data value parses as "true"; in that case init does not
     * start sign-in on its own.
     */
    private boolean touristMode;

    /**
     * 1000 × 60 × 15 = 900,000 ms, which is 15 minutes.
     */
    private static final int HEARTBEAT_TIME = 1000 * 60 * 15;
    private Handler mReportHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every outcome goes through the inherited sendCallBack with code 400 and event name
        // onVerified, carrying the errorCode (401, 403 or 411 in this class) and message
        // unchanged.
        mVerifiedListener = new AntiAddictionVerifier.VerifiedListener() {
            @Override
            public void onResult(int errorCode, String msg) {
                sendCallBack(400, "onVerified", errorCode, msg);
            }
        };

        // The three prompt strings are resolved by name and only logged here; each dialog looks
        // its text up again when shown.
        int tip_login = ResourceUtil.getStringId(getApplicationContext(),"tip_login");
        int tip_verified = ResourceUtil.getStringId(getApplicationContext(),"tip_verified");
        int tip_addiction = ResourceUtil.getStringId(getApplicationContext(), "tip_addiction");
        String loginTip = getString(tip_login);
        String verifiedTip = getString(tip_verified);
        String addictionTip = getString(tip_addiction);
        Logger.e(TAG, loginTip);
        Logger.e(TAG, verifiedTip);
        Logger.e(TAG, addictionTip);
        //是否支持游客模式
        String touristModeStr = AppHelper.getMetaData(this, "Tourist_Mode");
        // Boolean.parseBoolean yields false for null or any text other than "true" ignoring case,
        // so a missing value means sign-in runs after init.
        touristMode = Boolean.parseBoolean(touristModeStr);
        Logger.e(TAG, "touristMode=" + touristMode);

        // The no-argument Handler binds to the looper of the thread running onCreate, the UI
        // thread, so initHwGame runs there 3000 ms after creation rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initHwGame();
            }
        }, 3000);
    }

    private void initHwGame() {
        // Initialises the game SDK with the default game auth params; the AntiAddictionCallback's
        // onExit ends the app through AppHelper.exit.
        Task<Void> task = JosApps.getJosAppsClient(UWD4Huawei.this).init(
                new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME,
                        new AntiAddictionCallback() {
                            @Override
                            public void onExit() {
                                Logger.e(TAG, "JosAppsClient AntiAddictionCallback onExit");
                                AppHelper.exit(UWD4Huawei.this);
                            }
                        }));
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Logger.e(TAG, "JosAppsClient onSuccess ");
                //success
                Games.getBuoyClient(UWD4Huawei.this).showFloatWindow();
                if (!touristMode) {
                    loginHuawei();
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.e(TAG, "JosAppsClient failed, " + e.getMessage());
                // Status 907135003 re-runs initHwGame at once, and 7401 exits the app; any other
                // code, or a failure that is not an ApiException, is only logged and sign-in does
                // not start.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int statusCode = apiException.getStatusCode();
                    if (statusCode == 907135003) {
                        initHwGame();
                    } else if (statusCode == 7401) {
                        AppHelper.exit(UWD4Huawei.this);
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.e(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume");
        // Paired with hideFloatWindow in onPause, so the buoy is shown only while the activity is
        // in the foreground.
        Games.getBuoyClient(UWD4Huawei.this).showFloatWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e(TAG, "onPause");
        Games.getBuoyClient(UWD4Huawei.this).hideFloatWindow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.e(TAG, "onStop");

    }

    /**
     * Reads both switches from the setting_wd_pref_file preferences, each defaulting to 1 when
     * absent. Only addiction_switch decides the result, e.g. a stored 0 returns false.
     * login_switch is just logged.
     */
    public boolean addictionSwitch() {
        int addiction_switch = (Integer) SpUtils.get(getApplicationContext(), "setting_wd_pref_file",
                "addiction_switch", 1);
        int login_switch = (Integer) SpUtils.get(getApplicationContext(), "setting_wd_pref_file",
                "login_switch", 1);
        Logger.e(TAG, "addictionSwitch--addiction_switch-" + addiction_switch);
        Logger.e(TAG, "addictionSwitch--login_switch-" + login_switch);
        return addiction_switch == 1;
    }

    public void loginIn() {
    }

    public void loginHuawei(){
        Logger.e(TAG, "loginHuawei");
        // Tries sign-in without any UI first; on success the chain continues at getCurrentPlayer.
        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.getService(this, getHuaweiIdParams()).silentSignIn();
        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                Logger.e(TAG, "loginHuawei---onSuccess---authHuaweiId:" + authHuaweiId.getDisplayName());
                getCurrentPlayer();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an ApiException falls back to the interactive sign-in screen; any other
                // exception type stops the chain without a dialog.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Logger.e(TAG, "loginHuawei---onFailure---status code:" + apiException.getStatusCode());
                    signInNewWay();
                }
            }
        });
    }

    public void gamePlayExtra() {
        Task<PlayerExtraInfo> task = Games.getPlayersClient(this).getPlayerExtraInfo(null);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                if (playerExtraInfo != null) {
                    String msg = "IsRealName: " + playerExtraInfo.getIsRealName()
                            + ", IsAdult: " + playerExtraInfo.getIsAdult()
                            + ", PlayerId: " + playerExtraInfo.getPlayerId()
                            + ", PlayerDuration: " + playerExtraInfo.getPlayerDuration();
                    Logger.e(TAG, "gamePlayExtra---onSuccess: " + msg);
                    // An adult reports 401 and a minor 403, each with the play duration turned
                    // into text, e.g. a duration of 30 gives the message "30".
                    if (playerExtraInfo.getIsAdult()) {
                        //已经成人,放通处理
                        mVerifiedListener.onResult(401, playerExtraInfo.getPlayerDuration() + "");
                    } else {
                        //未成人
                        mVerifiedListener.onResult(403, playerExtraInfo.getPlayerDuration() + "");
                    }
                } else {
                    // When no extra info comes back, the verification dialog is shown and 411 is
                    // reported as well.
                    tipVerified();
                    mVerifiedListener.onResult(411, "11111");
                    Logger.e(TAG, "gamePlayExtra---Player extra info is empty.");
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Logger.e(TAG, "gamePlayExtra---rtnCode:" + apiException.getStatusCode());
                    int ret = apiException.getStatusCode();
                    // For 7022, 7002 and 7006 the failure is only logged, and the log text treats
                    // these as pass-through; no onVerified result is sent. Every other failure
                    // shows the verification dialog.
                    if (ret == 7022) {
                        Logger.e(TAG, "7022表示该玩家已经成年或者未实名认证，此时可以放通处理");

                    } else if (ret == 7002 || ret == 7006) {
                        Logger.e(TAG, "7002806表示该帐号未在中国大陆注册，请直接放通");
                    } else {
                        tipVerified();
                    }
                } else {
                    tipVerified();
                }
            }
        });
    }

    public void getCurrentPlayer() {
        PlayersClientImpl client = (PlayersClientImpl) Games.getPlayersClient(this);
        Task<Player> task = client.getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String msg = "display:" + player.getDisplayName()
                        + "\nplayerId:" + player.getPlayerId()
                        + "\nplayerLevel:" + player.getLevel()
                        + "\ntimestamp:" + player.getSignTs()
                        + "\nplayerSign:" + player.getPlayerSign();
                Logger.e(TAG, "getCurrentPlayer---onSuccess: " + msg);

                // The player details are only logged; the chain then moves on to the real-name and
                // adult check.
                gamePlayExtra();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Any failure, whatever its type, shows the verification dialog first; the status
                // code is logged only for an ApiException.
                tipVerified();
                //登录失败的逻辑处理
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int ret = apiException.getStatusCode();
                    Logger.e(TAG, "getCurrentPlayer---rtnCode:" + ret + ",errorMsg=" + apiException.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 3000 from signInNewWay are handled; other codes are logged
        // and dropped.
        if (SIGN_IN_INTENT == requestCode) {
            handleSignInResult(data);
        } else {
            Logger.e(TAG, "unknown requestCode in onActivityResult");
        }
    }

    private void handleSignInResult(Intent data) {
        // A null intent, an empty result extra or unparsable JSON each return without a dialog, so
        // the flow stops until something else calls loginHuawei.
        if (data == null) {
            Logger.e(TAG, "handleSignInResult---signIn intent is null");
            return;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            Logger.e(TAG, "handleSignInResult---SignIn result is empty");
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            // Status code 0 means success and continues the chain; any other code offers a login
            // retry through tipLogin.
            if (0 == signInResult.getStatus().getStatusCode()) {
                Logger.e(TAG, "handleSignInResult---Sign in success.");
                getCurrentPlayer();
            } else {
                tipLogin();
                Logger.e(TAG, "handleSignInResult---Sign in failed. status code: " + signInResult.getStatus().getStatusCode());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "handleSignInResult---Failed to convert json from signInResult.");
        }
    }

    private HuaweiIdAuthParams getHuaweiIdParams() {

        // Built fresh on each call from the default game params, so the silent and the interactive
        // sign-in request the same parameters.
        return new HuaweiIdAuthParamsHelper(
                HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    public void signInNewWay() {
        Logger.e(TAG, "signInNewWay");
        Intent intent = HuaweiIdAuthManager.getService(this, getHuaweiIdParams()).getSignInIntent();
        // The result comes back in onActivityResult under SIGN_IN_INTENT.
        startActivityForResult(intent, SIGN_IN_INTENT);
    }

    public void tipLogin(){
        int tip_login = ResourceUtil.getStringId(getApplicationContext(),"tip_login");
        String loginTip = getString(tip_login);
        // The dialog cannot be cancelled, so back or an outside tap does not close it. The
        // positive button retries loginHuawei, and the negative one finishes the activity and
        // exits the app.
        new AlertDialog.Builder(this)
                .setTitle("登录提示")
                .setMessage(loginTip)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        loginHuawei();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        AppHelper.exit(UWD4Huawei.this);
                    }
                }).setCancelable(false).create().show();
    }
    public void tipVerifiedNoLogin(){
        int tip_verified = ResourceUtil.getStringId(getApplicationContext(),"tip_verified");
        String verifiedTip = getString(tip_verified);
        // Offers a single button, so closing this dialog always finishes the activity and exits.
        new AlertDialog.Builder(this)
                .setTitle("实名认证提示")
                .setMessage(verifiedTip)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        AppHelper.exit(UWD4Huawei.this);
                    }
                }).setCancelable(false).create().show();
    }


    public void tipVerified(){
        int tip_verified = ResourceUtil.getStringId(getApplicationContext(),"tip_verified");
        String verifiedTip = getString(tip_verified);
        // Built like tipLogin but shows the tip_verified text; its retry restarts the whole chain
        // from silent sign-in, which leads back to gamePlayExtra.
        new AlertDialog.Builder(this)
                .setTitle("实名认证提示")
                .setMessage(verifiedTip)
                .setPositiveButton("实名认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        loginHuawei();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        AppHelper.exit(UWD4Huawei.this);
                    }
                }).setCancelable(false).create().show();
    }

    public void tipNotAdult(){
        int tip_addiction = ResourceUtil.getStringId(getApplicationContext(), "tip_addiction");
        String addictionTip = getString(tip_addiction);
        // Like tipVerifiedNoLogin, its single button ends the activity and exits; it shows the
        // tip_addiction text.
        new AlertDialog.Builder(this)
                .setTitle("防沉迷提示")
                .setMessage(addictionTip)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        AppHelper.exit(UWD4Huawei.this);
                    }
                }).setCancelable(false).create().show();
    }

}
