/*
 * Checks the rules that decide whether an ad placement may show, driven through PlatformFacade
 * with recording listeners: daily show caps per placement stored in the wd_share preferences,
 * switch and probability settings in setting_wd_pref_file, waiting for switch data until the
 * activity init, empty slot ids, expired or invalid reward ads, and accepted native creative
 * types. Each test builds placements with init calls, advances the looper so they load, then shows
 * them and compares the listener's event strings.
 */
package com.dalvilix.wd.huawei;

import android.app.Activity;

import com.dalvilix.wd.WdTestBase;
import com.dalvilix.wd.huawei.platform.CWD4Huawei;
import com.dalvilix.wd.platform.PlatformFacade;
import com.huawei.openalliance.ad.inter.HiAd;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class AdRulesTest extends WdTestBase {
    /**
     * A shared recorder for tests that need a single event list; the show-cap test adds one per ad
     * kind so each list can be checked on its own.
     */
    private final AdsTest.Rec rec = new AdsTest.Rec();

    /**
     * Reads today's show count for a placement from a key of the form <yyyyMMdd>_<kind>_<index>,
     * with 0 when the key is absent; the Integer cast relies on the stored value being an int,
     * like the default.
     */
    private int shows(String kindAndIndex) {
        // Locale.US keeps the formatted digits ASCII whatever the device locale is, so the key
        // matches the one the SDK writes.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return (Integer) SpUtils.get(app, "wd_share", day + "_" + kindAndIndex, 0);
    }

    private void setShows(String kindAndIndex, int count) {
        SpUtils.put(app, "wd_share", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "_" + kindAndIndex, count);
    }

    @Test
    public void showCapsCountPerPlacementInWdShareAndMinusOneHasNone() {
        CWD4Huawei game = AdsTest.game();
        AdsTest.Rec reward = new AdsTest.Rec();
        AdsTest.Rec banner = new AdsTest.Rec();
        AdsTest.Rec card = new AdsTest.Rec();
        // Seeds 50 shows on placement 2, whose cap is -1: its count reaches 51 below and it still
        // shows, which proves that -1 means no cap.
        setShows("interstitial_2", 50);
        // The fifth argument is the daily cap: 1 for placements 0 and 1, and -1 for placement 2.
        PlatformFacade.initInterstitialAd3(game, "i", "open", 0, 1, rec);
        PlatformFacade.initInterstitialAd3(game, "i", "open", 1, 1, rec);
        PlatformFacade.initInterstitialAd3(game, "i", "open", 2, -1, rec);
        PlatformFacade.initRewardVideo2(game, "r", "open", 3, 1, reward);
        PlatformFacade.initBanner2(game, "b", "open", 4, 1, banner);
        PlatformFacade.initNativeInterstitialAd3(game, "n", "open", 5, 1, card);
        advance(10);

        // Placement 0 shows once and its count becomes 1; the second show, now at cap 1, fails
        // with 9999993 and no ready event.
        PlatformFacade.showInterstitialAd3(0);
        advance(10);
        PlatformFacade.showInterstitialAd3(0);
        // Placement 1 uses the same slot and switch as 0 but keeps its own count, so it still
        // shows.
        PlatformFacade.showInterstitialAd3(1);
        advance(10);
        PlatformFacade.showInterstitialAd3(2);
        advance(10);
        assertEquals(Arrays.asList("ready 0", "show 0", "failed 0 9999993,展示次数已达上限，'插屏广告'展示失败",
                "ready 1", "show 1", "ready 2", "show 2"), rec.events);
        assertEquals(1, shows("interstitial_0"));
        assertEquals(51, shows("interstitial_2"));

        PlatformFacade.showRewardVideo2(3);
        // 3000 ms lets the reward video run through before the second show; the refused show is
        // not counted, so the count stays 1.
        advance(3000);
        PlatformFacade.showRewardVideo2(3);
        assertEquals("failed 3 9999993,展示次数已达上限，'激励视频'展示失败", reward.events.get(reward.events.size() - 1));
        assertEquals(1, shows("reward_video_3"));

        // The banner recorder only ever sees ready 4: neither the first show nor the refused
        // second one adds an event, and the count stays 1.
        PlatformFacade.showBanner2(4);
        advance(10);
        PlatformFacade.showBanner2(4);
        advance(10);
        assertEquals(Arrays.asList("ready 4"), banner.events);
        assertEquals(1, shows("banner_4"));

        PlatformFacade.showNativeInterstitialAd3(5);
        advance(10);
        PlatformFacade.showNativeInterstitialAd3(5);
        assertEquals("failed 5 9999993,展示次数已达上限，'原生插屏广告'展示失败", card.events.get(card.events.size() - 1));
        assertEquals(1, shows("native_interstitial_5"));
    }

    @Test
    public void aSwitchedOffOrZeroProbabilityPlacementDoesNotShow() {
        // off_switch set to 0 turns off every placement using the off switch, and rare_probability
        // 0 keeps rare placements from showing; both are written before the game activity is
        // built.
        SpUtils.put(app, "setting_wd_pref_file", "off_switch", 0);
        SpUtils.put(app, "setting_wd_pref_file", "rare_probability", 0f);
        CWD4Huawei game = AdsTest.game();
        PlatformFacade.initInterstitialAd3(game, "i", "off", 0, -1, rec);
        PlatformFacade.initRewardVideo2(game, "r", "off", 1, -1, rec);
        PlatformFacade.initBanner2(game, "b", "off", 2, -1, rec);
        PlatformFacade.initInterstitialAd3(game, "i", "rare", 3, -1, rec);
        PlatformFacade.initNativeInterstitialAd3(game, "n", "rare", 4, -1, rec);
        PlatformFacade.initNativeBanner2(game, "nb", "rare", 5, -1, rec);
        advance(10);
        // Load-time events are dropped so the list holds only the outcomes of the shows.
        rec.events.clear();

        PlatformFacade.showInterstitialAd3(0);
        PlatformFacade.showRewardVideo2(1);
        PlatformFacade.showBanner2(2);
        PlatformFacade.showInterstitialAd3(3);
        PlatformFacade.showNativeInterstitialAd3(4);
        PlatformFacade.showNativeBanner2(5);
        advance(10);
        // A closed switch fails with 9999992 and zero probability fails with 9999994.
        String off = "9999992,广告开关未打开或使用了错误的广告开关";
        assertEquals(Arrays.asList("failed 0 " + off, "failed 1 " + off, "failed 2 " + off,
                "failed 3 9999994,本次不展示'插屏广告'", "failed 4 9999994,本次不展示'原生插屏广告'",
                "failed 5 9999994,本次不展示'原生Banner广告'"), rec.events);
    }

    @Test
    public void managersBuiltBeforeTheSdkInitWaitForTheirSwitchData() {
        // A plain Activity, not the game activity, so the SDK activity init has not run when the
        // managers are built.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformFacade.initInterstitialAd3(activity, "i", "open", 0, -1, rec);
        PlatformFacade.initBanner2(activity, "b", "open", 1, -1, rec);
        advance(10);
        PlatformFacade.showInterstitialAd3(0);
        PlatformFacade.showBanner2(1);
        assertEquals(Arrays.asList("failed 0 9999992,广告开关数据还未请求到，'插屏广告'展示失败",
                "failed 1 9999992,广告开关数据还未请求到，'Banner广告'展示失败"), rec.events);

        rec.events.clear();
        // After initActivity2 runs with an empty callback, the interstitial built earlier shows
        // without being initialised again.
        PlatformFacade.initActivity2(activity, false, (code, msg) -> { });
        advance(10);
        PlatformFacade.showInterstitialAd3(0);
        advance(10);
        assertEquals(Arrays.asList("ready 0", "show 0"), rec.events);
    }

    @Test
    public void anEmptySlotFailsWithCode3() {
        CWD4Huawei game = AdsTest.game();
        // The reward video at 0 is never shown yet still fails, so for it the failure comes from
        // loading; each index fails exactly once, with code 3 and an empty message.
        PlatformFacade.initRewardVideo2(game, "", "open", 0, -1, rec);
        PlatformFacade.initInterstitialAd3(game, "", "open", 1, -1, rec);
        PlatformFacade.initNativeInterstitialAd3(game, "", "open", 2, -1, rec);
        PlatformFacade.initBanner2(game, "", "open", 3, -1, rec);
        PlatformFacade.initNativeBanner2(game, "", "open", 4, -1, rec);
        advance(10);
        PlatformFacade.showInterstitialAd3(1);
        PlatformFacade.showNativeInterstitialAd3(2);
        PlatformFacade.showBanner2(3);
        PlatformFacade.showNativeBanner2(4);
        advance(10);
        assertEquals(Arrays.asList("failed 0 3,", "failed 1 3,", "failed 2 3,", "failed 3 3,", "failed 4 3,"), rec.events);
    }

    @Test
    public void anExpiredOrInvalidRewardAdIsNeitherReadyNorShown() {
        CWD4Huawei game = AdsTest.game();
        // Expired during load, the ad reports the expired-or-invalid failure at once; at show,
        // with the valid flag off, it fails first as not ready and then with the same
        // expired-or-invalid message, and no show is counted.
        HiAd.setRewardAdExpired(true);
        PlatformFacade.initRewardVideo2(game, "r", "open", 0, -1, rec);
        advance(10);
        HiAd.setRewardAdExpired(false);
        HiAd.setRewardAdValid(false);
        PlatformFacade.showRewardVideo2(0);
        advance(10);
        String bad = "failed 0 9999992,广告已过期或失效，'激励视频'展示失败";
        assertEquals(Arrays.asList(bad, "failed 0 9999992,广告未准备好，'激励视频'展示失败", bad), rec.events);
        assertEquals(0, shows("reward_video_0"));
    }

    @Test
    public void onlyNativeCreativeTypes103And3AreShown() {
        CWD4Huawei game = AdsTest.game();
        PlatformFacade.initNativeInterstitialAd3(game, "n", "open", 0, -1, rec);
        PlatformFacade.initNativeBanner2(game, "nb", "open", 1, -1, rec);
        advance(10);
        // Creative type 3 is accepted; with type 7 below, each ad still reports ready and then
        // fails with the wrong-type message.
        HiAd.setNativeCreativeType(3);
        PlatformFacade.showNativeInterstitialAd3(0);
        advance(10);
        PlatformFacade.showNativeBanner2(1);
        advance(10);
        assertEquals(Arrays.asList("ready 0", "show 0", "ready 1", "show 1"), rec.events);

        rec.events.clear();
        HiAd.setNativeCreativeType(7);
        PlatformFacade.showNativeInterstitialAd3(0);
        advance(10);
        PlatformFacade.showNativeBanner2(1);
        advance(10);
        assertEquals(Arrays.asList("ready 0", "failed 0 9999992,返回广告类型错误，'原生插屏广告'展示失败",
                "ready 1", "failed 1 9999992,返回广告类型错误，'原生Banner广告'展示失败"), rec.events);
    }
}
