/*
 * Activity that hooks the game into the platform's game services: it initializes the game SDK,
 * signs the player in, checks real-name and adult status, and reports the result through the base
 * class callback. onCreate prepares the verification listener and the tourist flag. After a delay,
 * initHwGame runs and, unless tourist mode is on, calls loginHuawei. Silent sign-in falls back to
 * an interactive sign-in activity whose result returns via onActivityResult; both routes reach
 * getCurrentPlayer and then gamePlayExtra. Failures open non-cancelable dialogs that either retry
 * login or finish and exit the app.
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
import com.dalvilix.wd.huawei.AntiAddictionVerifier;
import com.dalvilix.wd.huawei.AppHelper;
import com.dalvilix.wd.huawei.Logger;
import com.dalvilix.wd.huawei.ResourceUtil;
import com.dalvilix.wd.huawei.SpUtils;
import com.dalvilix.wd.platform.CWD;

import org.json.JSONException;

public class CWD4Huawei extends CWD {

    private final static String TAG = "CWD4Huawei";

    /**
     * Request code for the interactive sign-in activity; onActivityResult processes a result only
     * when it carries this value.
     */
    private final static int SIGN_IN_INTENT = 3000;

    /**
     * 15 * 60 * 1000 = 900000 milliseconds, which is fifteen minutes.
     */
    private static final int HEARTBEAT_TIME = 15 * 60 * 1000;//心跳间隔

    /**
     * Read from the Tourist_Mode manifest metadata in onCreate; when true, a successful SDK init
     * does not start sign-in.
     */
    private boolean touristMode;

    private Handler mReportHandler;
    /**
     * Assigned in onCreate and used by gamePlayExtra, so player checks must not start before
     * onCreate has run; here that holds because they are reached only from the delayed init.
     */
    private AntiAddictionVerifier.VerifiedListener mVerifiedListener;

    private HuaweiIdAuthParams getHuaweiIdParams() {
        // Built fresh on each call with the game sign-in parameters; silent and interactive
        // sign-in both use them.
        return new HuaweiIdAuthParamsHelper(
                HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    private void handleSignInResult(Intent data) {
        if (null == data) {
            Logger.e(TAG, "handleSignInResult---signIn intent is null");
            return;
        }
        // The sign-in activity returns its result as a JSON string under this extra key; a missing
        // or empty value ends handling after logging, with no dialog.
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            Logger.e(TAG, "handleSignInResult---SignIn result is empty");
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            // A status code of 0 means sign-in succeeded and moves on to loading the player; any
            // other code shows the login dialog so the user can retry or quit.
            if (0 == signInResult.getStatus().getStatusCode()) {
                Logger.e(TAG, "handleSignInResult---Sign in success. result:"
                        + signInResult.toJson());
                getCurrentPlayer();
            } else {
                tipLogin();
                Logger.e(TAG, "handleSignInResult---Sign in failed. status code: "
                        + signInResult.getStatus().getStatusCode());
            }
        } catch (JSONException e) {
            // Unparseable JSON is only logged; no dialog is shown and the flow stops here.
            Logger.e(TAG, "handleSignInResult---Failed to convert json from signInResult.");
        }
    }

    private void initHwGame() {
        AccountAuthParams appParam = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        // The SDK calls onExit when its anti-addiction rules require leaving the game, and the
        // activity then exits the app.
        AntiAddictionCallback antiAddictionCallback = new AntiAddictionCallback() {
            @Override
            public void onExit() {
                Logger.e(TAG, "JosAppsClient AntiAddictionCallback onExit");
                AppHelper.exitApp(CWD4Huawei.this);
            }
        };
        JosApps.getJosAppsClient(this).init(new AppParams(appParam, antiAddictionCallback))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    // The floating button is shown before the tourist check, so it appears even in
                    // tourist mode, where sign-in is skipped.
                    public void onInitSuccess(Void aVoid) {
                        Logger.e(TAG, "JosAppsClient onSuccess ");
                        // 显示浮标
                        Games.getBuoyClient(CWD4Huawei.this).showFloatWindow();
                        if (!touristMode) {
                            loginHuawei();
                        }
                    }

                    @Override
                    public void onSuccess(Void result) {
                        onInitSuccess(result);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.e(TAG, "JosAppsClient failed, " + e.getMessage());
                if (e instanceof ApiException) {
                    final int code = ((ApiException) e).getStatusCode();
                    // Code 907135003 calls initHwGame again, which registers fresh listeners; 7401
                    // exits the app; any other code, or any non-API exception, is only logged.
                    if (code == 907135003) {
                        // 重新初始化
                        initHwGame();
                    } else if (code == 7401) {
                        // 退出游戏
                        AppHelper.exitApp(CWD4Huawei.this);
                    }
                }
            }
        });
    }

    public boolean addictionSwitch() {
        // Both values come from the same preference file with a default of 1, so with no stored
        // value the switch reads as on; only addiction_switch decides the result, and login_switch
        // is logged alongside it.
        int value = (Integer) SpUtils.get(
                getApplicationContext(), "setting_wd_pref_file", "addiction_switch", 1);
        Logger.e(TAG, "notHappyDay--addiction_switch-" + value);
        int loginSwitch = (Integer) SpUtils.get(
                getApplicationContext(), "setting_wd_pref_file", "login_switch", 1);
        Logger.e(TAG, "notHappyDay--login_switch-" + loginSwitch);
        if (value == 1) {
            return true;
        }
        return false;
    }

    /**
     * 获取游戏玩家额外信息，这里主要是获取玩家是否通过实名认证和是否成年
     * 玩家当前所用游戏时长
     */
    public void gamePlayExtra() {
        Games.getPlayersClient(this).getPlayerExtraInfo(null).addOnSuccessListener(
                new OnSuccessListener<PlayerExtraInfo>() {
                    public void handleExtraInfo(PlayerExtraInfo data) {
                        if (data != null) {
                            String str = "IsRealName: " + data.getIsRealName() + ", IsAdult: " + data.getIsAdult()
                                    + ", PlayerId: " + data.getPlayerId() + ", PlayerDuration: " + data.getPlayerDuration();
                            Logger.e(TAG, "gamePlayExtra---onSuccess: " + str);
                            // Adults report 401 and minors 403, each with the play duration as the
                            // message; for a minor with duration 30, this sends onResult(403,
                            // "30").
                            if (data.getIsAdult()) {
                                mVerifiedListener.onResult(401,
                                        data.getPlayerDuration() + "");
                            } else {
                                mVerifiedListener.onResult(403,
                                        data.getPlayerDuration() + "");
                            }
                        } else {
                            // Missing extra info shows the verification dialog and reports 411
                            // with a fixed message, so the listener fires in every success branch.
                            tipVerified();
                            mVerifiedListener.onResult(411,
                                    "11111");
                            Logger.e(TAG, "gamePlayExtra---Player extra info is empty.");
                        }
                    }

                    @Override
                    public void onSuccess(PlayerExtraInfo result) {
                        handleExtraInfo(result);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String tip = "gamePlayExtra---rtnCode:" + apiException.getStatusCode();
                    Logger.e(TAG, tip);
                    int rtnCode = apiException.getStatusCode();
                    // Codes 7022, 7002 and 7006 return without a dialog or callback, letting play
                    // continue as the logged messages describe; every other failure, including
                    // non-API exceptions, shows the verification dialog.
                    if (rtnCode == 7022) {
                        Logger.e(TAG, "7022表示该玩家已经成年或者未实名认证，此时可以放通处理");
                        return;
                    } else if (rtnCode == 7002 || rtnCode == 7006) {
                        Logger.e(TAG, "7002806表示该帐号未在中国大陆注册，请直接放通");
                        return;
                    }
                }
                tipVerified();
            }
        });
    }

    /**
     * 获取游戏玩家基本信息
     */
    public void getCurrentPlayer() {
        PlayersClientImpl client = (PlayersClientImpl) Games.getPlayersClient(this);
        client.getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            public void handlePlayer(Player result) {
                // Player fields are only logged; gamePlayExtra, the next step, does not receive
                // them.
                String playerInfStr = "display:" + result.getDisplayName()
                        + "\nplayerId:" + result.getPlayerId()
                        + "\nplayerLevel:" + result.getLevel()
                        + "\ntimestamp:" + result.getSignTs()
                        + "\nplayerSign:" + result.getPlayerSign();
                Logger.e(TAG, "getCurrentPlayer---onSuccess: " + playerInfStr);
                gamePlayExtra();
            }

            @Override
            public void onSuccess(Player result) {
                handlePlayer(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The dialog appears for every failure; the status code is logged only when the
                // exception is an ApiException.
                tipVerified();
                if (e instanceof ApiException) {
                    String tip = "getCurrentPlayer---rtnCode:" + ((ApiException) e).getStatusCode();
                    Logger.e(TAG, tip);
                }
            }
        });
    }

    /**
     * 登录华为游戏中心
     */
    public void loginHuawei() {
        Logger.e(TAG, "loginHuawei");
        HuaweiIdAuthManager.getService(CWD4Huawei.this, getHuaweiIdParams()).silentSignIn()
                .addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            public void handleAuthHuaweiId(AuthHuaweiId huaweiId) {
                Logger.e(TAG, "loginHuawei---onSuccess---authHuaweiId:" + huaweiId.getDisplayName());
                getCurrentPlayer();
            }

            @Override
            public void onSuccess(AuthHuaweiId result) {
                handleAuthHuaweiId(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Only ApiException failures fall back to the interactive sign-in; other exception
                // types are not handled, so no sign-in screen appears.
                if (exception instanceof ApiException) {
                    ApiException apiException = (ApiException) exception;
                    Logger.e(TAG, "loginHuawei---onFailure---status code:" + apiException.getStatusCode());
                    signInNewWay();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first keeps the base activity's own result handling intact.
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request is handled; results for any other request code are logged and
        // dropped.
        if (SIGN_IN_INTENT == requestCode) {
            handleSignInResult(data);
        } else {
            Logger.e(TAG, "unknown requestCode in onActivityResult");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each verification result is forwarded to the base class as event "onVerified" with a
        // fixed first argument of 400, and the code (401, 403 or 411) and message pass through
        // unchanged.
        mVerifiedListener = new AntiAddictionVerifier.VerifiedListener() {
            @Override
            public void onResult(int errCode, String message) {
                CWD.sendCallBack(400, "onVerified", errCode, message);
            }
        };
        // These lookups resolve the three tip strings by name at startup only for logging; the
        // dialogs look them up again when shown.
        String loginTip = getString(ResourceUtil.getStringId(getApplicationContext(), "tip_login"));
        String verifiedTip = getString(ResourceUtil.getStringId(getApplicationContext(), "tip_verified"));
        String addictionTip = getString(ResourceUtil.getStringId(getApplicationContext(), "tip_addiction"));
        Logger.e(TAG, loginTip);
        Logger.e(TAG, verifiedTip);
        Logger.e(TAG, addictionTip);
        //游客模式登录
        String metaData = AppHelper.getMetaData(this, "Tourist_Mode");
        // Boolean.parseBoolean treats null or anything other than "true" (case-insensitive) as
        // false, so a missing metadata key means normal sign-in.
        touristMode = Boolean.parseBoolean(metaData);
        Logger.e(TAG, "touristMode=" + touristMode);
        /** 延迟3秒初始化游戏*/
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The Handler is bound to the main thread that runs onCreate, so initialization
                // starts there after onCreate has returned.
                initHwGame();
            }
        }, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e(TAG, "onPause");
        // Hides the floating button while the activity is in the background; onResume shows it
        // again.
        Games.getBuoyClient(this).hideFloatWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume");
        Games.getBuoyClient(this).showFloatWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.e(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.e(TAG, "onStop");
    }

    public void signInNewWay() {
        Logger.e(TAG, "signInNewWay");
        // The sign-in screen returns through onActivityResult with request code SIGN_IN_INTENT,
        // where handleSignInResult continues the flow.
        startActivityForResult(
                HuaweiIdAuthManager.getService(this, getHuaweiIdParams()).getSignInIntent(), SIGN_IN_INTENT);
    }

    //-----------提示框-------------
    public void tipLogin() {
        String tip = getString(ResourceUtil.getStringId(getApplicationContext(), "tip_login"));
        // setCancelable(false) blocks dismissal with the back button, so the user must either
        // retry sign-in or quit, which finishes the activity and then calls the app exit helper.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("登录提示")
                .setMessage(tip).setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //拉起登录
                        loginHuawei();
                    }
                }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        AppHelper.exitApp(CWD4Huawei.this);
                    }
                }).setCancelable(false).create();
        dialog.show();
    }

    public void tipVerified() {
        String tip = getString(ResourceUtil.getStringId(getApplicationContext(), "tip_verified"));
        // Same two-choice layout as tipLogin; the verification button calls loginHuawei again and
        // does not open a separate screen.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("实名认证提示")
                .setMessage(tip).setPositiveButton("实名认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //拉起登录
                        loginHuawei();
                    }
                }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        AppHelper.exitApp(CWD4Huawei.this);
                    }
                }).setCancelable(false).create();
        dialog.show();
    }

    public void tipVerifiedNoLogin() {
        String tip = getString(ResourceUtil.getStringId(getApplicationContext(), "tip_verified"));
        // Offers a single acknowledge button, so closing this dialog always finishes the activity
        // and exits the app.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("实名认证提示")
                .setMessage(tip).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        AppHelper.exitApp(CWD4Huawei.this);
                    }
                }).setCancelable(false).create();
        dialog.show();
    }

    public void tipNotAdult() {
        // Same single-button exit flow as tipVerifiedNoLogin, showing the anti-addiction tip
        // instead.
        String tip = getString(ResourceUtil.getStringId(getApplicationContext(), "tip_addiction"));
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("防沉迷提示")
                .setMessage(tip).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        AppHelper.exitApp(CWD4Huawei.this);
                    }
                }).setCancelable(false).create();
        dialog.show();
    }
}
