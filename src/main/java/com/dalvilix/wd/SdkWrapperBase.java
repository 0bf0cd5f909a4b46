/*
 * Keeps the state of the SDK singleton and answers the generic calls, while abstract methods let a
 * subclass build ad managers, pay, ask for permissions and report its version and debug mode. Each
 * init call for an ad kind first tears down the manager already at that index or adId_index key,
 * then asks the subclass for a new one and stores it. Show, close and is...Hide calls look the
 * manager up again, and the destroy calls tear down and clear a whole kind. Interstitial, native
 * interstitial and reward video managers get an AdStateListener that records whether the ad is on
 * screen before forwarding each event. Lifecycle calls keep the current activity in a weak
 * reference, and ad kinds and services this build lacks either fail their listeners or only log.
 */
package com.dalvilix.wd;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.SparseArray;

import com.dalvilix.wd.huawei.ActivityListener;
import com.dalvilix.wd.huawei.AdEventListener;
import com.dalvilix.wd.huawei.AdEventListener2;
import com.dalvilix.wd.huawei.AdManagerBase;
import com.dalvilix.wd.huawei.AdSettings;
import com.dalvilix.wd.huawei.AntiAddictionVerifier;
import com.dalvilix.wd.huawei.AppHelper;
import com.dalvilix.wd.huawei.BaseAdManager;
import com.dalvilix.wd.huawei.BaseAdManager2;
import com.dalvilix.wd.huawei.Logger;
import com.dalvilix.wd.huawei.PayListener;
import com.dalvilix.wd.huawei.PermissionCallback;
import com.dalvilix.wd.huawei.PermissionManager;
import com.dalvilix.wd.huawei.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Generic logic and state of the SDK singleton. The channel subclass (WdSDKWrapper) builds the ad
 * managers, pays and asks for permissions; this class keeps the managers by kind and index and
 * answers every other call of AdSdk / PlatformManager.
 */
public abstract class SdkWrapperBase {
    private static final String TAG = "SdkWrapperBase";

    /**
     * Code part of the "code,message" failure of the ad kinds this build does not serve.
     */
    private static final String AD_FAIL_CODE = "9999992,";

    /**
     * Set from the Application by initApplication, or from the activity by initActivity when still
     * null; getChannel, checkNetwork, jump2Market and toast fall back to it.
     */
    public Context mContext;
    public PayListener mPayListener;
    // Never null: an empty reference stands for "no live activity".
    protected WeakReference<Activity> mActivity = new WeakReference<>(null);
    /**
     * Stored before initSDKActivity is called, so the subclass can already reach it during that
     * call.
     */
    protected ActivityListener mInitListener;
    /**
     * This class only reads these two flags, through hasInitActivity and hasInitApplication; it
     * never sets them.
     */
    protected boolean mHasInitActivity;
    protected boolean mHasInitApplication;

    // 广告管理器，按index存放
    protected final SparseArray<AdManagerBase> mBannerManagers = new SparseArray<>();
    /**
     * Like the banner array, keyed by the index of the init call; an init at a used index replaces
     * and tears down the previous manager.
     */
    protected final SparseArray<AdManagerBase> mNativeBannerManagers = new SparseArray<>();
    /**
     * Interstitial managers here and below are dismissed rather than destroyed when replaced or
     * cleared.
     */
    protected final SparseArray<BaseAdManager> mInterstitialManagers = new SparseArray<>();
    protected final SparseArray<BaseAdManager> mNativeInterstitialManagers = new SparseArray<>();
    /**
     * Reward video managers are released when replaced or cleared.
     */
    protected final SparseArray<BaseAdManager2> mRewardVideoManagers = new SparseArray<>();
    // 按adId + index存放的插屏2 / 原生插屏2
    protected final Map<String, BaseAdManager> mInterstitial2Managers = new HashMap<>();
    /**
     * Keyed by adId, an underscore and the index: adId a1 with index 2 is a1_2.
     */
    protected final Map<String, BaseAdManager> mNativeInterstitial2Managers = new HashMap<>();
    // initInterstitialAd2_Over / initNativeInterstitialAd2_Over 注册的监听，按adId存放
    protected final Map<String, AdEventListener> mInterstitial2Listeners = new HashMap<>();
    /**
     * Keyed by adId only, so one registered listener serves every index of that adId; no destroy
     * call clears these maps.
     */
    protected final Map<String, AdEventListener> mNativeInterstitial2Listeners = new HashMap<>();

    // 记录广告是否正在展示（is...Hide）
    private final SparseArray<AdStateListener> mInterstitialStates = new SparseArray<>();
    /**
     * State listeners kept in step with the manager maps of the same kind and key; the is...Hide
     * calls read them, and the destroy calls clear them along with the managers.
     */
    private final SparseArray<AdStateListener> mNativeInterstitialStates = new SparseArray<>();
    private final SparseArray<AdStateListener> mRewardVideoStates = new SparseArray<>();
    private final Map<String, AdStateListener> mInterstitial2States = new HashMap<>();
    private final Map<String, AdStateListener> mNativeInterstitial2States = new HashMap<>();

    // 本版本不提供的广告：保存监听以便在show时告知原因
    private final SparseArray<AdEventListener> mSpecAdListeners = new SparseArray<>();
    /**
     * Kept so that showFullVideo can fail the same listener again.
     */
    private final SparseArray<AdEventListener2> mFullVideoListeners = new SparseArray<>();

    // #############################  子类实现 ###################################

    public abstract void initSDKApplication(Application application, boolean log);

    /**
     * Called by initActivity after the activity, context and init listener are stored.
     */
    public abstract void initSDKActivity();

    /**
     * For interstitial, native interstitial and reward video, these factories receive an
     * AdStateListener wrapping the game's listener, not the game's own; the banner factories get
     * the game's listener directly.
     */
    public abstract BaseAdManager getInterstitialWrapper(Activity activity, String slotId, String openId, int position, int limit, AdEventListener listener);

    public abstract BaseAdManager2 getRewardVideoWrapper(Activity activity, String slotId, String openId, int position, int limit, AdEventListener listener);

    public abstract AdManagerBase getBannerWrapper(Activity activity, String slotId, String openId, int position, int limit, AdEventListener bannerListener);

    public abstract AdManagerBase getNativeBannerWrapper(Activity activity, String slotId, String openId, int position, int limit, AdEventListener nativeBannerListener);

    public abstract BaseAdManager getNativeInterstitialWrapper(Activity activity, String slotId, String openId, int position, int limit, AdEventListener listener);

    public abstract void showSplashAd(Activity activity);

    public abstract void onQuitGame(Activity activity);

    public abstract void initPay(Activity activity, PayListener payListener);

    public abstract void pay(Activity activity, String productId, String productName, int price, int param);

    public abstract void getPermissions(Activity activity, PermissionCallback permissionCallback);

    /**
     * Reached from BaseSplashAdActivity.onRequestPermissionsResult through AdSdk.
     */
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract String[] getPermissionsArrays();

    public abstract boolean isDebugMode();

    public abstract String getSdkVersion();

    // #############################  初始化接口 ###################################

    /**
     * SDK初始化Activity接口; the listener gets the result of initSDKActivity.
     */
    public void initActivity(Activity activity, boolean isCpStart, ActivityListener listener) {
        Logger.e(TAG, "initActivity---isCpStart:" + isCpStart + ", sdkVersion:" + getSdkVersion());
        mActivity = new WeakReference<>(activity);
        // An earlier context, such as the Application from initApplication, is kept.
        if (mContext == null && activity != null) {
            mContext = activity.getApplicationContext();
        }
        mInitListener = listener;
        initSDKActivity();
        // 下发初始化前创建的广告管理器的开关数据
        AdSettings.onSdkInit();
    }

    /**
     * SDK初始化Application接口
     */
    public void initApplication(Application application, boolean isCpSdk) {
        Logger.e(TAG, "initApplication---isCpSdk:" + isCpSdk);
        // Replaces any context taken from an activity. isCpSdk is only logged; initSDKApplication
        // always gets false as its log flag.
        mContext = application;
        initSDKApplication(application, false);
    }

    public boolean hasInitActivity() {
        return mHasInitActivity;
    }

    public boolean hasInitApplication() {
        return mHasInitApplication;
    }

    /**
     * initCore, startCore and initPlugins only log.
     */
    public void initCore() {
        Logger.e(TAG, "initCore");
    }

    public void startCore() {
        Logger.e(TAG, "startCore");
    }

    public void initPlugins() {
        Logger.e(TAG, "initPlugins");
    }

    public void onActivityReady(Activity activity) {
        Logger.e(TAG, "onActivityReady");
        // Only replaces the kept activity.
        mActivity = new WeakReference<>(activity);
    }

    // #############################  Banner广告 ###################################

    public void initBanner(Activity activity, String adId, String openId, int index, int limit, AdEventListener listener) {
        Logger.e(TAG, "initBanner---adId:" + adId + ", index:" + index + ", limit:" + limit);
        // The previous manager at this index, if any, is destroyed before the new one takes its
        // slot. Banners get the game's listener directly, so no show state is kept for them.
        destroyManager(mBannerManagers.get(index));
        mBannerManagers.put(index, getBannerWrapper(activity, adId, openId, index, limit, listener));
    }

    public void showBanner(int index) {
        // find logs an index that was never initialised, and the call then does nothing.
        AdManagerBase manager = find(mBannerManagers, index, "showBanner");
        if (manager != null) {
            manager.showAd();
        }
    }

    public void closeBanner(int index) {
        AdManagerBase manager = find(mBannerManagers, index, "closeBanner");
        if (manager != null) {
            // clearViews leaves the manager registered under its index.
            manager.clearViews();
        }
    }

    public void onBannerDestroy(Activity activity) {
        Logger.e(TAG, "onBannerDestroy");
        // The activity argument is not read, which lets release pass null.
        for (int i = 0; i < mBannerManagers.size(); i++) {
            destroyManager(mBannerManagers.valueAt(i));
        }
        mBannerManagers.clear();
    }

    // #############################  原生Banner广告 ###################################

    public void initNativeBanner(Activity activity, String adId, String openId, int index, int limit, AdEventListener listener) {
        Logger.e(TAG, "initNativeBanner---adId:" + adId + ", index:" + index + ", limit:" + limit);
        // Same replace-and-destroy rule as initBanner.
        destroyManager(mNativeBannerManagers.get(index));
        mNativeBannerManagers.put(index, getNativeBannerWrapper(activity, adId, openId, index, limit, listener));
    }

    public void showNativeBanner(int index) {
        AdManagerBase manager = find(mNativeBannerManagers, index, "showNativeBanner");
        if (manager != null) {
            manager.showAd();
        }
    }

    public void closeNativeBanner(int index) {
        AdManagerBase manager = find(mNativeBannerManagers, index, "closeNativeBanner");
        if (manager != null) {
            manager.clearViews();
        }
    }

    public void onNativeBannerDestroy(Activity activity) {
        Logger.e(TAG, "onNativeBannerDestroy");
        for (int i = 0; i < mNativeBannerManagers.size(); i++) {
            destroyManager(mNativeBannerManagers.valueAt(i));
        }
        mNativeBannerManagers.clear();
    }

    // #############################  插屏广告 ###################################

    public void initInterstitialAd(Activity activity, String adId, String openId, int index, int limit, AdEventListener listener) {
        Logger.e(TAG, "initInterstitialAd---adId:" + adId + ", index:" + index + ", limit:" + limit);
        // The previous manager at this index is dismissed, and a fresh state listener replaces the
        // old one, so isInterstitialAdHide reads true until the new ad reports onAdShow.
        dismissManager(mInterstitialManagers.get(index));
        AdStateListener state = new AdStateListener(listener);
        mInterstitialStates.put(index, state);
        mInterstitialManagers.put(index, getInterstitialWrapper(activity, adId, openId, index, limit, state));
    }

    public void showInterstitialAd(int index) {
        BaseAdManager manager = find(mInterstitialManagers, index, "showInterstitialAd");
        if (manager != null) {
            manager.show();
        }
    }

    public boolean isInterstitialAdHide(int index) {
        // True when the index was never initialised or its ad is not on screen.
        return isHide(mInterstitialStates.get(index));
    }

    public void onInterstitialAdDestroy(Activity activity) {
        Logger.e(TAG, "onInterstitialAdDestroy");
        for (int i = 0; i < mInterstitialManagers.size(); i++) {
            dismissManager(mInterstitialManagers.valueAt(i));
        }
        mInterstitialManagers.clear();
        // Clearing the states makes every isInterstitialAdHide return true afterwards.
        mInterstitialStates.clear();
    }

    // #############################  插屏广告2（按adId） ###################################

    public void initInterstitialAd2(Activity activity, String adId, String openId, int index, int limit) {
        Logger.e(TAG, "initInterstitialAd2---adId:" + adId + ", index:" + index + ", limit:" + limit);
        // No listener is passed here; at each event, the state listener resolves the one
        // registered for adId through initInterstitialAd2_Over. For example, adId a1 with index 2
        // gives key a1_2, which showInterstitialAd2 and isInterstitialAdHide2 build again.
        String key = adId + "_" + index;
        dismissManager(mInterstitial2Managers.get(key));
        AdStateListener state = new AdStateListener(mInterstitial2Listeners, adId);
        mInterstitial2States.put(key, state);
        mInterstitial2Managers.put(key, getInterstitialWrapper(activity, adId, openId, index, limit, state));
    }

    /**
     * The listener is looked up when an event arrives, so it may be registered before or after
     * initInterstitialAd2.
     */
    public void initInterstitialAd2_Over(String adId, AdEventListener listener) {
        Logger.e(TAG, "initInterstitialAd2_Over---adId:" + adId);
        mInterstitial2Listeners.put(adId, listener);
    }

    public void showInterstitialAd2(String adId, int index) {
        BaseAdManager manager = mInterstitial2Managers.get(adId + "_" + index);
        if (manager != null) {
            manager.show();
        } else {
            // An unknown key is logged and nothing is shown.
            Logger.e(TAG, "showInterstitialAd2---adId:" + adId + ", index:" + index + "未初始化");
        }
    }

    public boolean isInterstitialAdHide2(String adId, int index) {
        return isHide(mInterstitial2States.get(adId + "_" + index));
    }

    public void onInterstitialAd2Destroy(Activity activity) {
        Logger.e(TAG, "onInterstitialAd2Destroy");
        for (BaseAdManager manager : mInterstitial2Managers.values()) {
            dismissManager(manager);
        }
        mInterstitial2Managers.clear();
        // The adId listeners are not cleared, so a later initInterstitialAd2 with the same adId
        // reaches them again.
        mInterstitial2States.clear();
    }

    // #############################  原生插屏广告 ###################################

    public void initNativeInterstitialAd(Activity activity, String adId, String openId, int index, int limit, AdEventListener listener) {
        Logger.e(TAG, "initNativeInterstitialAd---adId:" + adId + ", index:" + index + ", limit:" + limit);
        // Same replace rule as initInterstitialAd: the old manager is dismissed and a new state
        // listener is stored.
        dismissManager(mNativeInterstitialManagers.get(index));
        AdStateListener state = new AdStateListener(listener);
        mNativeInterstitialStates.put(index, state);
        mNativeInterstitialManagers.put(index, getNativeInterstitialWrapper(activity, adId, openId, index, limit, state));
    }

    public void showNativeInterstitialAd(int index) {
        BaseAdManager manager = find(mNativeInterstitialManagers, index, "showNativeInterstitialAd");
        if (manager != null) {
            manager.show();
        }
    }

    public boolean isNativeInterstitialAdHide(int index) {
        return isHide(mNativeInterstitialStates.get(index));
    }

    public void onNativeInterstitialAdDestroy(Activity activity) {
        Logger.e(TAG, "onNativeInterstitialAdDestroy");
        for (int i = 0; i < mNativeInterstitialManagers.size(); i++) {
            dismissManager(mNativeInterstitialManagers.valueAt(i));
        }
        mNativeInterstitialManagers.clear();
        mNativeInterstitialStates.clear();
    }

    // #############################  原生插屏广告2（按adId） ###################################

    public void initNativeInterstitialAd2(Activity activity, String adId, String openId, int index, int limit) {
        Logger.e(TAG, "initNativeInterstitialAd2---adId:" + adId + ", index:" + index + ", limit:" + limit);
        // Same key form as initInterstitialAd2 but in separate maps, so an interstitial and a
        // native interstitial with the same adId and index do not collide.
        String key = adId + "_" + index;
        dismissManager(mNativeInterstitial2Managers.get(key));
        AdStateListener state = new AdStateListener(mNativeInterstitial2Listeners, adId);
        mNativeInterstitial2States.put(key, state);
        mNativeInterstitial2Managers.put(key, getNativeInterstitialWrapper(activity, adId, openId, index, limit, state));
    }

    /**
     * Like initInterstitialAd2_Over, the listener is looked up when an event arrives.
     */
    public void initNativeInterstitialAd2_Over(String adId, AdEventListener listener) {
        Logger.e(TAG, "initNativeInterstitialAd2_Over---adId:" + adId);
        mNativeInterstitial2Listeners.put(adId, listener);
    }

    public void showNativeInterstitialAd2(String adId, int index) {
        BaseAdManager manager = mNativeInterstitial2Managers.get(adId + "_" + index);
        if (manager != null) {
            manager.show();
        } else {
            Logger.e(TAG, "showNativeInterstitialAd2---adId:" + adId + ", index:" + index + "未初始化");
        }
    }

    public boolean isNativeInterstitialAdHide2(String adId, int index) {
        return isHide(mNativeInterstitial2States.get(adId + "_" + index));
    }

    public void onNativeInterstitialAd2Destroy(Activity activity) {
        Logger.e(TAG, "onNativeInterstitialAd2Destroy");
        for (BaseAdManager manager : mNativeInterstitial2Managers.values()) {
            dismissManager(manager);
        }
        mNativeInterstitial2Managers.clear();
        // Listeners from initNativeInterstitialAd2_Over survive this clear.
        mNativeInterstitial2States.clear();
    }

    // #############################  激励视频 ###################################

    public void initRewardVideo(Activity activity, String adId, String openId, int index, int limit, AdEventListener2 listener) {
        Logger.e(TAG, "initRewardVideo---adId:" + adId + ", index:" + index + ", limit:" + limit);
        // The previous reward manager is released, not dismissed. The game's AdEventListener2 is
        // wrapped, so onAdComplete still reaches it through the state listener.
        releaseManager(mRewardVideoManagers.get(index));
        AdStateListener state = new AdStateListener(listener);
        mRewardVideoStates.put(index, state);
        mRewardVideoManagers.put(index, getRewardVideoWrapper(activity, adId, openId, index, limit, state));
    }

    public void showRewardVideo(int index) {
        BaseAdManager2 manager = find(mRewardVideoManagers, index, "showRewardVideo");
        if (manager != null) {
            manager.show();
        }
    }

    public boolean isRewardVideoHide(int index) {
        return isHide(mRewardVideoStates.get(index));
    }

    public void onRewardVideoDestroy(Activity activity) {
        Logger.e(TAG, "onRewardVideoDestroy");
        for (int i = 0; i < mRewardVideoManagers.size(); i++) {
            releaseManager(mRewardVideoManagers.valueAt(i));
        }
        mRewardVideoManagers.clear();
        mRewardVideoStates.clear();
    }

    // #############################  全屏视频（本版本不提供） ###################################

    public void initFullVideo(Activity activity, String adId, String openId, int index, int limit, AdEventListener2 listener) {
        Logger.e(TAG, "initFullVideo---adId:" + adId + ", index:" + index + ", limit:" + limit);
        // The listener is kept and failed at once; showFullVideo fails it again, and
        // isFullVideoHide always returns true.
        mFullVideoListeners.put(index, listener);
        failUnsupportedAd(listener, index, "initFullVideo", "全屏视频");
    }

    public void showFullVideo(int index) {
        // With no init at this index, the stored listener is null and only a log line is written.
        failUnsupportedAd(mFullVideoListeners.get(index), index, "showFullVideo", "全屏视频");
    }

    public boolean isFullVideoHide(int index) {
        return true;
    }

    public void onFullVideoDestroy(Activity activity) {
        Logger.e(TAG, "onFullVideoDestroy");
        mFullVideoListeners.clear();
    }

    // #############################  SpecAd（本版本不提供） ###################################

    public void initSpecAd(Activity activity, String adId, String openId, int index, int limit, AdEventListener listener) {
        Logger.e(TAG, "initSpecAd---adId:" + adId + ", index:" + index + ", limit:" + limit);
        // Same pattern as initFullVideo: kept, failed now, and failed again on show.
        mSpecAdListeners.put(index, listener);
        failUnsupportedAd(listener, index, "initSpecAd", "SpecAd广告");
    }

    public void showSpecAd(int index) {
        failUnsupportedAd(mSpecAdListeners.get(index), index, "showSpecAd", "SpecAd广告");
    }

    public void closeSpecAd(int index) {
        // Only logs; no ad of this kind is ever shown, so there is nothing to close.
        Logger.e(TAG, "closeSpecAd---index:" + index + ", 华为渠道版本不提供SpecAd广告，没有可关闭的广告");
    }

    public boolean isSpecAdHide(int index) {
        return true;
    }

    public void onSpecAdDestroy(Activity activity) {
        Logger.e(TAG, "onSpecAdDestroy");
        mSpecAdListeners.clear();
    }

    // #############################  生命周期接口 ###################################

    public void onCreate(Activity activity) {
        Logger.e(TAG, "onCreate");
        // onCreate, onStart, onResume and onRestart each make the given activity the kept one;
        // onPause and onStop only log.
        mActivity = new WeakReference<>(activity);
    }

    public void onStart(Activity activity) {
        Logger.e(TAG, "onStart");
        mActivity = new WeakReference<>(activity);
    }

    public void onResume(Activity activity) {
        Logger.e(TAG, "onResume");
        mActivity = new WeakReference<>(activity);
    }

    public void onRestart(Activity activity) {
        Logger.e(TAG, "onRestart");
        mActivity = new WeakReference<>(activity);
    }

    public void onPause(Activity activity) {
        Logger.e(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Logger.e(TAG, "onStop");
    }

    /**
     * Forgets the activity only when it is the one kept; a later activity may already be live.
     */
    public void onDestroy(Activity activity) {
        Logger.e(TAG, "onDestroy");
        // Compared by reference: after A is created and B resumed, destroying A leaves B kept.
        if (mActivity.get() == activity) {
            mActivity = new WeakReference<>(null);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Logger.e(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.e(TAG, "onActivityResult---requestCode:" + requestCode + ", resultCode:" + resultCode);
    }

    /**
     * 释放所有广告
     */
    public void release() {
        Logger.e(TAG, "release");
        // Each destroy call ignores its activity argument, so null is passed. Listeners registered
        // by the _Over calls are not cleared.
        onBannerDestroy(null);
        onNativeBannerDestroy(null);
        onInterstitialAdDestroy(null);
        onInterstitialAd2Destroy(null);
        onNativeInterstitialAdDestroy(null);
        onNativeInterstitialAd2Destroy(null);
        onRewardVideoDestroy(null);
        onFullVideoDestroy(null);
        onSpecAdDestroy(null);
    }

    public boolean onBackPressed(Activity activity) {
        // Always reports the back press as handled, after onQuitGame runs.
        onQuitGame(activity);
        return true;
    }

    // #############################  更新、渠道、网络 ###################################

    public void checkUpdate(Activity activity) {
        // checkUpdate and startUpdate only log.
        Logger.e(TAG, "checkUpdate---华为渠道在SDK初始化时通过华为更新服务检查更新");
    }

    public void startUpdate() {
        Logger.e(TAG, "startUpdate---华为渠道的更新由华为更新服务的更新弹窗完成");
    }

    public String getChannel() {
        // Reads the channel meta-data through mContext, so it relies on initApplication or
        // initActivity having run.
        return AppHelper.getMetaData(mContext, "channel");
    }

    public void checkNetwork(Activity activity) {
        // The activity's application context is preferred, then mContext.
        Context context = activity != null ? activity.getApplicationContext() : mContext;
        if (context == null) {
            Logger.e(TAG, "checkNetwork---context为空");
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network. Only an unavailable network gives a
        // log line and a toast; a connected one gives nothing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            Logger.e(TAG, "checkNetwork---网络不可用");
            ToastUtil.show(context, "网络不可用，请检查网络设置");
        }
    }

    public boolean hasAllPermissions(Activity activity, String[] permissions) {
        return PermissionManager.getInstance().hasAllPermissions(activity, permissions);
    }

    /**
     * 打开应用市场中本应用的详情页
     */
    public void jump2Market(Activity activity) {
        // An Activity context is used as is; the application context needs FLAG_ACTIVITY_NEW_TASK,
        // which Android requires for starting an activity from outside an activity.
        Context context = activity != null ? activity : mContext;
        if (context == null) {
            Logger.e(TAG, "jump2Market---context为空");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "jump2Market---未找到应用市场");
            ToastUtil.show(context, "未找到应用市场");
        }
    }

    // #############################  本版本不提供的服务 ###################################

    public void login(Activity activity, AntiAddictionVerifier.LoginListener listener) {
        String msg = "华为渠道版本不提供login：登录由游戏页面的华为帐号登录完成";
        Logger.e(TAG, msg);
        if (listener != null) {
            // login, logout, verified and sendInfo answer their listener at once with code -1 and
            // the message; a null listener is skipped.
            listener.onResult(-1, msg);
        }
    }

    public void logout(Activity activity, AntiAddictionVerifier.LogoutListener listener) {
        String msg = "华为渠道版本不提供logout";
        Logger.e(TAG, msg);
        if (listener != null) {
            listener.onResult(-1, msg);
        }
    }

    public boolean isLogin() {
        Logger.e(TAG, "isLogin---华为渠道版本不提供登录状态，返回false");
        return false;
    }

    public void verified(Activity activity, AntiAddictionVerifier.VerifiedListener listener) {
        String msg = "华为渠道版本不提供verified：实名认证结果由游戏页面登录后通过onVerified返回";
        Logger.e(TAG, msg);
        if (listener != null) {
            listener.onResult(-1, msg);
        }
    }

    public void sendInfo(Activity activity, String info, AntiAddictionVerifier.InfoListener listener) {
        String msg = "华为渠道版本不提供sendInfo，信息未发送";
        Logger.e(TAG, msg + ": " + info);
        if (listener != null) {
            listener.onResult(-1, msg);
        }
    }

    public void jump(Activity activity, int type) {
        String msg = "华为渠道版本不提供跳转(jump)，type:" + type;
        Logger.e(TAG, msg);
        // jump and showCustomerService only log and show the message as a toast.
        toast(activity, msg);
    }

    public void showCustomerService(Activity activity) {
        String msg = "华为渠道版本不提供客服页面";
        Logger.e(TAG, msg);
        toast(activity, msg);
    }

    public void tdEvent(String eventId, String eventValue) {
        // tdEvent and umengEvent only log; no event is sent anywhere.
        Logger.e(TAG, "tdEvent---华为渠道版本未接入TalkingData统计，事件未上报: " + eventId + ", " + eventValue);
    }

    public void umengEvent(String eventId, String eventValue) {
        Logger.e(TAG, "umengEvent---华为渠道版本未接入友盟统计，事件未上报: " + eventId + ", " + eventValue);
    }

    // #############################  内部方法 ###################################

    private void toast(Activity activity, String msg) {
        // The activity is preferred, then mContext; with neither, nothing is shown.
        Context context = activity != null ? activity : mContext;
        if (context != null) {
            ToastUtil.show(context, msg);
        }
    }

    private static void failUnsupportedAd(AdEventListener listener, int index, String call, String kind) {
        String msg = "华为渠道版本不提供'" + kind + "'";
        Logger.e(TAG, call + "---index:" + index + ", " + msg);
        if (listener != null) {
            // The message is AD_FAIL_CODE followed by the text, so the listener gets code, comma
            // and message in one string.
            listener.onAdFailed(index, AD_FAIL_CODE + msg);
        }
    }

    private static <T> T find(SparseArray<T> managers, int index, String call) {
        // Logs a missed index and returns null; every caller checks for null before using the
        // manager.
        T manager = managers.get(index);
        if (manager == null) {
            Logger.e(TAG, call + "---index:" + index + "未初始化");
        }
        return manager;
    }

    private static boolean isHide(AdStateListener state) {
        // A missing state counts as hidden, so unknown or destroyed keys report true.
        return state == null || !state.showing;
    }

    private static void destroyManager(AdManagerBase manager) {
        // destroyManager, dismissManager and releaseManager each accept null and use the teardown
        // call of their manager type: destroy, dismiss or release.
        if (manager != null) {
            manager.destroy();
        }
    }

    private static void dismissManager(BaseAdManager manager) {
        if (manager != null) {
            manager.dismiss();
        }
    }

    private static void releaseManager(BaseAdManager2 manager) {
        if (manager != null) {
            manager.release();
        }
    }

    /**
     * Hands every event of one placement on to the game's listener (onAdComplete only when it is
     * an AdEventListener2) and records whether the ad is on screen: shown on onAdShow, hidden on
     * onAdClose / onAdClick / onAdFailed. The adId-keyed kinds look their listener up by adId when
     * the event arrives.
     */
    private static final class AdStateListener implements AdEventListener2 {
        /**
         * Game listener for the index-keyed kinds; null for the adId-keyed ones, which use
         * overListeners and adId instead.
         */
        private final AdEventListener listener;
        private final Map<String, AdEventListener> overListeners;
        private final String adId;
        /**
         * Written by the events below and read by isHide; it starts false, so a new placement
         * reads as hidden.
         */
        boolean showing;

        AdStateListener(AdEventListener listener) {
            this.listener = listener;
            this.overListeners = null;
            this.adId = null;
        }

        AdStateListener(Map<String, AdEventListener> overListeners, String adId) {
            this.listener = null;
            this.overListeners = overListeners;
            this.adId = adId;
        }

        private AdEventListener target() {
            // Looked up at every event, so an _Over registration made or replaced after init takes
            // effect on the next event. With no listener, the event is logged and dropped.
            AdEventListener target = overListeners != null ? overListeners.get(adId) : listener;
            if (target == null) {
                Logger.e(TAG, "广告事件没有监听, adId:" + adId);
            }
            return target;
        }

        @Override
        public void onAdReady(int param) {
            // onAdReady only forwards; the show state is unchanged.
            AdEventListener target = target();
            if (target != null) {
                target.onAdReady(param);
            }
        }

        @Override
        public void onAdShow(int param) {
            // showing is set before forwarding, so a listener that calls is...Hide inside its
            // callback sees the new state; a dropped event still updates it.
            showing = true;
            AdEventListener target = target();
            if (target != null) {
                target.onAdShow(param);
            }
        }

        @Override
        public void onAdClose(int param) {
            showing = false;
            AdEventListener target = target();
            if (target != null) {
                target.onAdClose(param);
            }
        }

        @Override
        public void onAdClick(int param) {
            // A click also counts as the ad leaving the screen.
            showing = false;
            AdEventListener target = target();
            if (target != null) {
                target.onAdClick(param);
            }
        }

        @Override
        public void onAdFailed(int param, String msg) {
            showing = false;
            AdEventListener target = target();
            if (target != null) {
                target.onAdFailed(param, msg);
            }
        }

        @Override
        public void onAdComplete(int param) {
            AdEventListener target = target();
            // Completion is forwarded only to an AdEventListener2; a plain AdEventListener target
            // never receives it, and showing is not changed.
            if (target instanceof AdEventListener2) {
                ((AdEventListener2) target).onAdComplete(param);
            }
        }
    }
}
