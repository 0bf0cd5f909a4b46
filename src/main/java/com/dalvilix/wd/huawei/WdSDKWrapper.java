/*
 * Bridges SdkWrapperBase to HMS services: SDK start-up, ad manager factories, the buoy float
 * window across resume and pause, a quit dialog, in-app payment, permissions and an update check.
 * Payment runs as a chain. initPay creates the IAP client and restores earlier purchases. pay
 * saves its param under the product ID, then ProductInfoCallback and PurchaseIntentCallback lead
 * to the payment screen, whose result returns to onActivityResult. Delivery verifies the
 * signature, grants through PurchaseDeliveryStore, reports to the pay listener and consumes the
 * purchase. These steps share mClient, mParam and mPayListener, so initPay must run before pay.
 * getInstance serves a single instance.
 */
package com.dalvilix.wd.huawei;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.dalvilix.wd.SdkWrapperBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class WdSDKWrapper extends SdkWrapperBase {
    private static final String TAG = "WdSDKWrapper";

    /**
     * getSdkVersion returns a separate literal whose last part matches this value, so the two must
     * be edited together.
     */
    public static final String HUAWEI_WD_SDK_VERSION = "1.21";

    /**
     * Guards initPay so the IAP client and listener are set once. It is never reset, so a second
     * initPay with a different listener is ignored.
     */
    private boolean mHasInitPay = false;
    /**
     * SpUtils file mapping each product ID to the param pay saved for it, read back when an
     * unfinished purchase is restored.
     */
    private static final String SP_PAY_FILE_NAME = "pay_sp_file";

    // iap代理类
    IapClient mClient;
    // 支付回调时回传的参数
    int mParam = -1;

    // #############################  初始化接口 ###################################

    /**
     * SDK初始化Application接口
     */
    @Override
    public void initSDKApplication(Application application, boolean log) {
        // The flag is inherited from SdkWrapperBase and is set before the Application is handed to
        // HMS.
        mHasInitApplication = true;
        HuaweiMobileServicesUtil.setApplication(application);
        // 设置是否开启广告Log日志，第二个参数是级别
        HiAd.getInstance(application).initLog(log, Log.ERROR);
    }

    /**
     * SDK初始化Activity接口
     */
    @Override
    public void initSDKActivity() {
        Logger.e(TAG, "initSDKActivity");
        mHasInitActivity = true;
        // Success code 101 is reported before the update check starts, so the result does not wait
        // on checkUpdate. mInitListener must already be set, or this call throws.
        mInitListener.onResult(101, "SDK初始化成功");
        // 检查游戏版本
        checkUpdate();
    }


    // #############################  各种Manager ###################################

    /**
     * 获取插屏广告管理器
     */
    @Override
    public BaseAdManager getInterstitialWrapper(Activity activity, String slotId, String openId, int position, int limit, AdEventListener listener) {
        // The listener is attached before loadAd so early load events reach it.
        InterstitialManager.InterstitialManagerBuilder builder = new InterstitialManager.InterstitialManagerBuilder().setActivity(activity).setSlotId(slotId).setLimit(limit).setPosition(position);
        // A missing openId is only logged; the manager is still built, given its listener and
        // loaded without one.
        if (!TextUtils.isEmpty(openId)) {
            builder.setOpenId(openId);
        } else {
            Logger.e(TAG, "请设置'插屏广告'的openId");
        }
        BaseAdManager baseAdManager = builder.build();
        baseAdManager.setAdListener(listener);
        baseAdManager.loadAd();
        return baseAdManager;
    }


    /**
     * 获取激励广告管理器
     */
    @Override
    public BaseAdManager2 getRewardVideoWrapper(Activity activity, String slotId, String openId, int position, int limit, AdEventListener listener) {
        // Same build, listen, load sequence as the interstitial path, but the manager is typed as
        // BaseAdManager2.
        RewardVideoManager.Builder builder = new RewardVideoManager.Builder().setActivity(activity).setSlotId(slotId).setLimit(limit).setPosition(position);

        if (!TextUtils.isEmpty(openId)) {
            builder.setOpenId(openId);
        } else {
            Logger.e(TAG, "请设置'激励视频'的openId");
        }

        BaseAdManager2 baseAdManager = builder.build();
        baseAdManager.setAdListener(listener);
        baseAdManager.loadAd();
        return baseAdManager;
    }

    /**
     * 获取Banner广告管理器
     */
    @Override
    public AdManagerBase getBannerWrapper(Activity activity, String slotId, String openId, int position, int limit, AdEventListener bannerListener) {
        // The banner starts loading before it is returned.
        BannerManager.BannerManagerBuilder builder = new BannerManager.BannerManagerBuilder().setActivity(activity).setSlotId(slotId).setLimit(limit).setPosition(position);
        if (!TextUtils.isEmpty(openId)) {
            builder.setOpenId(openId);
        } else {
            Logger.e(TAG, "请设置'Banner广告'的openId");
        }

        AdManagerBase adManagerBase = builder.build();
        adManagerBase.setAdListener(bannerListener);
        // 加载Banner广告
        adManagerBase.loadAd();
        return adManagerBase;
    }

    /**
     * 获取原生Banner广告管理器
     */
    @Override
    public AdManagerBase getNativeBannerWrapper(Activity activity, String slotId, String openId, int position, int limit, AdEventListener nativeBannerListener) {
        // Same sequence as the other factories; the loaded native banner is returned as
        // AdManagerBase.
        NativeBannerAd.Builder builder = new NativeBannerAd.Builder().setActivity(activity).setSlotId(slotId).setLimit(limit).setPosition(position);
        if (!TextUtils.isEmpty(openId)) {
            builder.setOpenId(openId);
        } else {
            Logger.e(TAG, "请设置'原生Banner广告'的openId");
        }
        AdManagerBase adManagerBase = builder.build();
        adManagerBase.setAdListener(nativeBannerListener);
        // 加载原生Banner广告
        adManagerBase.loadAd();
        return adManagerBase;
    }

    /**
     * 获取原生插屏广告管理器
     */
    @Override
    public BaseAdManager getNativeInterstitialWrapper(Activity activity, String slotId, String openId, int position, int limit, AdEventListener listener) {
        // Same sequence again for native interstitials, returned as BaseAdManager.
        NativeInterstitial.Builder builder = new NativeInterstitial.Builder().setActivity(activity).setSlotId(slotId).setLimit(limit).setPosition(position);
        if (!TextUtils.isEmpty(openId)) {
            builder.setOpenId(openId);
        } else {
            Logger.e(TAG, "请设置'原生插屏广告'的openId");
        }
        BaseAdManager baseAdManager = builder.build();
        baseAdManager.setAdListener(listener);
        baseAdManager.loadAd();
        return baseAdManager;
    }

    @Override
    public void showSplashAd(Activity activity) {
        // Delegates entirely to SplashAdActivity; no listener is attached here.
        SplashAdActivity.start(activity, true);
    }

    // #############################  生命周期接口 ###################################

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The float window follows foreground state: shown on each resume and hidden on each
        // pause, using the activity from mActivity rather than the argument.
        Games.getBuoyClient(mActivity.get()).showFloatWindow();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        Games.getBuoyClient(mActivity.get()).hideFloatWindow();
    }


    // #############################  退出游戏接口 ###################################

    /**
     * 退出游戏
     */
    @Override
    public void onQuitGame(Activity activity) {
        // The positive button ends the activity task and then the process; the negative button
        // only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("退出")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finishAffinity();
                        activity.finish();
                        // Runs after finishAffinity and finish so that the process itself ends,
                        // not only its activities.
                        System.exit(0);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }


    // #############################  华为SDK相关接口 ###################################
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Base handling runs first for every request code; only the pay request code 4002 is
        // processed below.
        super.onActivityResult(activity, requestCode, resultCode, data);
        // 4002: 支付请求码
        if (requestCode == 4002) {
            // A null Intent cannot be parsed, so the pay is failed with whatever mParam currently
            // holds.
            if (data == null) {
                Logger.e(TAG, "data is null");
                if (mPayListener != null) {
                    mPayListener.onPayFail(mParam, "data is null");
                }
                return;
            }
            // A fresh client is built from the given activity just for parsing; mClient is not
            // used here.
            final IapClient iapClient = Iap.getIapClient(activity);

            // 解析支付结果信息
            PurchaseResultInfo purchaseResultInfo = iapClient.parsePurchaseResultInfoFromIntent(data);
            // Any return code not listed below is ignored, with no listener call.
            switch (purchaseResultInfo.getReturnCode()) {
                case 0:
                    Logger.e(TAG, "订单支付成功！");
                    // 验证签名 并 发放商品

                    deliverProduct(false, purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature());
                    break;
                case 60000:
                    // 用户取消支付操作
                    Logger.e(TAG, "订单已取消！");
                    ToastUtil.show(activity.getApplicationContext(), "订单已取消！");
                    if (mPayListener != null) {
                        mPayListener.onPayCancel(mParam, "订单已取消！");
                    }
                    break;
                // Falls through to the -1 case. Both re-query owned purchases, so anything paid
                // but not delivered is handed out and consumed.
                case 60051:
                    // 商品已拥有
                case -1:
                    // 支付失败
                    Logger.e(TAG, "订单支付失败或需要补单！");
                    // 核对发货，已经发放商品则消耗
                    queryPurchases(activity, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pages through owned purchases. Each page's items go to deliverProduct as restores, and a
     * non-empty continuation token triggers a recursive call for the next page. Errors go to
     * IapErrorHandler without notifying the pay listener. It uses mClient, so initPay must have
     * run.
     */
    final void queryPurchases(final Activity activity, final String continuationToken) {

        IapHelper.obtainOwnedPurchases(mClient, 0, continuationToken, new ResultCallback<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult ownedPurchasesResult) {
                // A null result ends the query silently, and no listener is notified.
                if (ownedPurchasesResult == null) {
                    Logger.e(TAG, "queryPurchases---result is null");
                    return;
                }
                Logger.e(TAG, "queryPurchases---success");

                if (ownedPurchasesResult.getInAppPurchaseDataList() != null) {
                    List<String> inAppPurchaseDataList = ownedPurchasesResult.getInAppPurchaseDataList();
                    List<String> inAppSignature = ownedPurchasesResult.getInAppSignature();
                    // The signature list is read in step with the data list, so element i of each
                    // belongs to the same purchase.
                    for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                        final String inappPurchaseData = inAppPurchaseDataList.get(i);
                        final String inappPurchaseDataSignature = inAppSignature.get(i);
                        // 发放商品
                        deliverProduct(true, inappPurchaseData, inappPurchaseDataSignature);
                    }
                }
                // Example: a page returning token T leads to queryPurchases(activity, T). The
                // chain stops at the first page whose token is null or empty.
                if (!TextUtils.isEmpty(ownedPurchasesResult.getContinuationToken())) {
                    // 需要使用continuationToken再次出发queryPurchases接口获取下一页的商品信息
                    queryPurchases(activity, ownedPurchasesResult.getContinuationToken());
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e(TAG, "queryPurchases---fail, type=0, " + e.getMessage());
                IapErrorHandler.handle(activity, e);
            }
        });
    }

    /**
     * 发放商品
     *
     * @param isRestore 是否为补单，补单时从sp文件读取param
     */
    private void deliverProduct(boolean isRestore, String inappPurchaseData, String inappPurchaseDataSignature) {
        // Signature verification comes first; only a verified, parseable record with purchase
        // state 0 goes on to delivery. A token the store already reports as delivered is only
        // consumed, with no second onPaySuccess.
        Logger.e(TAG, "deliverProduct---mParam:" + mParam);
        boolean result = SignatureVerifier.verifySignature(inappPurchaseData, inappPurchaseDataSignature, SignatureVerifier.getPublicKey());
        if (result) {
            try {
                InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(inappPurchaseData);
                // Any other state returns silently: no listener call and no consume.
                if (inAppPurchaseData.getPurchaseState() != 0) {
                    return;
                }
                // 发放商品
                String purchaseToken = inAppPurchaseData.getPurchaseToken();
                String productId = inAppPurchaseData.getProductId();
                if (PurchaseDeliveryStore.isDelivered(mContext, purchaseToken)) {
                    // 已发放，消耗商品
                    Logger.e(TAG, productId + "已发放");
                    // Consuming here clears a purchase that was granted earlier but never
                    // consumed.
                    IapHelper.consumeOwnedPurchase(mClient, purchaseToken);
                } else {
                    // 恢复购买时根据ProductID 获取下param,不然下面判断-1就过不去
                    if (isRestore) {
                        // Restores take the param pay saved for this product ID. If nothing was
                        // saved, the default 0 is used, so onPaySuccess then reports 0.
                        mParam = (int) SpUtils.get(mContext, SP_PAY_FILE_NAME, productId, 0);
                    }
                    // 发放
                    if (PurchaseDeliveryStore.deliver(mContext, productId, purchaseToken)) {
                        // Order after a grant is success report, then consume, then removal of the
                        // saved param. If it stops before removal, the entry stays for a later
                        // restore.
                        Logger.e(TAG, productId + "发放成功");
                        ToastUtil.show(mContext, productId + "发放成功");
                        if (mPayListener != null) {
                            mPayListener.onPaySuccess(mParam, "发送物品");
                        }
                        IapHelper.consumeOwnedPurchase(mClient, purchaseToken);

                        // 移除数据
                        SpUtils.remove(mContext, SP_PAY_FILE_NAME, productId);
                    } else {
                        // A failed grant neither consumes the purchase nor removes the saved
                        // param.
                        Logger.e(TAG, productId + "发放失败");
                        ToastUtil.show(mContext, productId + "发放失败");
                        if (mPayListener != null) {
                            mPayListener.onPayFail(mParam, "发放失败");
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.e(TAG, "发放失败，error:" + e.getMessage());
                // mParam still holds -1, its start value until pay or a restore sets it, so the
                // failure is only logged with no listener call.
                if (mParam == -1) {
                    return;
                }

                if (mPayListener != null) {
                    mPayListener.onPayFail(mParam, "发放失败，error:" + e.getMessage());
                }
            }
        } else {
            // Same -1 rule as the JSON failure: the toast shows, but the listener is told only
            // once a param has been set.
            Logger.e(TAG, "验签失败");
            ToastUtil.show(mContext, "验签失败");
            if (mParam == -1) {
                return;
            }
            if (mPayListener != null) {
                mPayListener.onPayFail(mParam, "发放失败");
            }
        }
    }

    /**
     * 初始化支付SDK
     */
    @Override
    public void initPay(Activity activity, PayListener payListener) {
        Logger.e(TAG, "initPay");
        if (mHasInitPay) {
            Logger.e(TAG, "initPay 禁止重复调用");
            return;
        }
        mHasInitPay = true;
        // The listener is stored before the restore query, so purchases recovered at start-up can
        // report through it.
        mPayListener = payListener;

        // 获取支付代理类
        mClient = Iap.getIapClient(mContext);
        // Uses mClient, which is created just above. Recovers purchases paid in an earlier run
        // that were never delivered or consumed.
        queryPurchases(activity, null);
    }


    /**
     * 支付
     *
     * @param productId 商品ID
     * @param param     支付回调时回传的参数
     */
    @Override
    public void pay(Activity activity, String productId, String productName, int price, int param) {
        Logger.e(TAG, "pay---productName:" + productId + ", param:" + param);

        List<String> productList = new ArrayList<>();
        productList.add(productId);

        // Each pay overwrites mParam, so later listener callbacks carry the param of the most
        // recent pay.
        mParam = param;

        // 将商品ID和param存到sp文件,方便异常退出恢复购买时使用
        SpUtils.put(mContext, SP_PAY_FILE_NAME, productId, mParam);

        // Starts the chain: product info, then ProductInfoCallback, purchase intent,
        // PurchaseIntentCallback, payment screen and onActivityResult with 4002. Needs the mClient
        // that initPay creates.
        IapHelper.obtainProductInfo(mClient, productList, 0, new ProductInfoCallback(this, activity));
    }

    // #############################  华为权限接口 ###################################

    /**
     * 获取华为权限
     */
    @Override
    public void getPermissions(Activity activity, PermissionCallback permissionCallback) {
        // Any exception from the request is logged and swallowed, and permissionCallback is not
        // called from this method.
        try {
            Logger.e(TAG, "getPermissions");
            PermissionManager.getInstance().requestPermissions(activity, getPermissionsArrays(), permissionCallback);
        } catch (Exception e) {
            Logger.logException(TAG, "getPermissions---Exception:", e);
        }
    }

    /**
     * 将权限请求结果转交给权限管理器
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is dropped; PermissionManager receives only the permission names and
        // results.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    /**
     * 华为权限的列表
     */
    @Override
    public String[] getPermissionsArrays() {
        // READ_PHONE_STATE is always requested; storage permissions only when AppHelper lists them
        // for mContext. Example: a list holding only READ_EXTERNAL_STORAGE yields
        // [READ_PHONE_STATE, READ_EXTERNAL_STORAGE].
        List<String> sysPermissions = Arrays.asList(AppHelper.getRequestedPermissions(mContext));
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        if (sysPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (sysPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return permissions.toArray(new String[permissions.size()]);
    }

    // #############################  华为检测更新接口 ###################################

    private void checkUpdate() {
        // Called from initSDKActivity, so mActivity must already hold an activity. A dialog
        // appears only when the intent carries an ApkUpgradeInfo; each error callback only logs.
        AppUpdateClient updateClient = JosApps.getAppUpdateClient(mActivity.get());

        updateClient.checkAppUpdate(mActivity.get(), new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                Logger.e(TAG, "checkUpdate onUpdateInfo");
                if (intent != null) {
                    // 获取版本更新信息
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        Logger.e(TAG, "checkUpdate success");
                        JosApps.getAppUpdateClient(mActivity.get()).showUpdateDialog(mActivity.get(), (ApkUpgradeInfo) info, false);
                    } else {
                        Logger.e(TAG, "checkUpdate failed");
                    }
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
                Logger.e(TAG, "onMarketInstallInfo---check update failed");
            }

            @Override
            public void onMarketStoreError(int responseCode) {
                Logger.e(TAG, "onMarketStoreError---check update failed:" + responseCode);
            }

            @Override
            public void onUpdateStoreError(int responseCode) {
                Logger.e(TAG, "onUpdateStoreError---check update failed:" + responseCode);
            }
        });
    }

    // #############################  华为专用接口 ###################################

    @Override
    public boolean isDebugMode() {
        // Reads debugMode from setting_wd_pref_file. Any value but 1, including the default 0 when
        // nothing is stored, means not debug.
        int debugMode = (Integer) SpUtils.get(mActivity.get(), "setting_wd_pref_file", "debugMode", 0);
        Logger.e(TAG, "debugMode=" + debugMode);
        return debugMode == 1;
    }

    @Override
    public String getSdkVersion() {
        return "3.23.1.21";
    }

    /**
     * The instance is created when getInstance first touches InstanceHolder, and class
     * initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static final WdSDKWrapper instance = new WdSDKWrapper();
    }

    /**
     * Private, so getInstance is the only way to get the wrapper.
     */
    private WdSDKWrapper() {
    }

    public static WdSDKWrapper getInstance() {
        return InstanceHolder.instance;
    }
}
