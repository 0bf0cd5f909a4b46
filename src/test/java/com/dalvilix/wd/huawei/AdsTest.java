/*
 * Exercises each ad kind end to end, from the game bridges to the views and callbacks. The Cocos
 * entry points in CWD report through evaluated scripts, the Unity AndroidBridge reports through
 * UnityPlayer messages, and PlatformFacade reports to a Rec listener. Scripts are told apart by
 * their type number: 20 banner, 30 interstitial, 31 and 62 the ad-id keyed interstitials, 50 full
 * video, 60 native banner and 70 spec ad. The view tests search the window's decor view for the
 * containers the managers add.
 */
package com.dalvilix.wd.huawei;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilix.wd.WdTestBase;
import com.dalvilix.wd.huawei.platform.CWD4Huawei;
import com.dalvilix.wd.huawei.platform.UWD4Huawei;
import com.dalvilix.wd.platform.CWD;
import com.dalvilix.wd.platform.PlatformFacade;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.unity3d.player.AndroidBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends WdTestBase {

    /** Records each ad event as "event index [msg]". */
    static class Rec implements AdEventListener2, AdListener4 {
        /**
         * Events are appended in arrival order; tests compare whole lists or pick one by position,
         * e.g. get(2) for the close after ready and show.
         */
        final List<String> events = new ArrayList<>();
        public void onAdReady(int i) { events.add("ready " + i); }
        public void onAdShow(int i) { events.add("show " + i); }
        public void onAdClose(int i) { events.add("close " + i); }
        public void onAdClick(int i) { events.add("click " + i); }
        public void onAdComplete(int i) { events.add("complete " + i); }
        /**
         * The message follows the index after one space, so onAdFailed(0, "3,") gives "failed 0
         * 3,".
         */
        public void onAdFailed(int i, String msg) { events.add("failed " + i + " " + msg); }
    }

    /** The Cocos game activity; starting it initialises the SDK. */
    static CWD4Huawei game() {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(CWD4Huawei.class).setup().get();
    }

    /**
     * Keeps the scripts whose JSON carries the given type; matching the trailing comma stops type
     * 3 from matching 30 or 31, since {"type":3, never occurs inside {"type":30,.
     */
    private static List<String> scripts(int type) {
        List<String> found = new ArrayList<>();
        for (String script : scripts()) {
            if (script.contains("{\"type\":" + type + ",")) {
                found.add(script);
            }
        }
        return found;
    }

    private static String js(String func, int type, int param) {
        // Builds the exact script expected for a callback with an empty msg, e.g. js("onAdReady",
        // 20, 1) gives onAdReady('{"type":20,"param":1,"msg":""}').
        return func + "('{\"type\":" + type + ",\"param\":" + param + ",\"msg\":\"\"}')";
    }

    private static ViewGroup lastChild(ViewGroup group) {
        // Tests call this right after an init to get the container that init appended to the decor
        // view; it throws ClassCastException if that last child is not a ViewGroup.
        return (ViewGroup) group.getChildAt(group.getChildCount() - 1);
    }

    @Test
    public void bannerLoadsInItsContainerPlacedByMetaDataAndCloses() {
        // Writes banner_position_1 into the app's manifest meta-data before the game starts; the
        // value top|right*0*10 is expected to give gravity TOP|RIGHT and a top margin of 10 dp.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("banner_position_1", "top|right*0*10");
        ViewGroup decor = (ViewGroup) game().getWindow().getDecorView();
        CWD.initBanner("bslot", "open", 1, -1);
        ViewGroup box = lastChild(decor);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);
        assertEquals(DensityUtil.dp2px(app, 10), params.topMargin);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width); // banner_size_1 = -1*50

        advance(10);
        // A banner show reports only onAdReady, and the banner view becomes the first child of its
        // container.
        CWD.showBanner(1);
        assertEquals(Arrays.asList(js("onAdReady", 20, 1)), scripts(20));
        assertTrue(box.getChildAt(0) instanceof PPSBannerView);
        // Closing removes the banner view and leaves its container with no children.
        CWD.closeBanner(1);
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void interstitialShowsOnlyWhenAskedAndIsNotHiddenWhileOnScreen() {
        game();
        CWD.initInterstitialAd("islot", "open", 0, -1);
        // Even after 5 seconds, loading alone sends no script and the ad counts as hidden; ready
        // is reported only together with the show.
        advance(5000);
        assertTrue(scripts(30).isEmpty());
        assertTrue(CWD.isInterstitialAdHide(0));

        CWD.showInterstitialAd(0);
        assertEquals(Arrays.asList(js("onAdReady", 30, 0), js("onAdShow", 30, 0)), scripts(30));
        assertFalse(CWD.isInterstitialAdHide(0));
        // 3000 ms lets the shown interstitial close on its own, giving onAdClose as the third
        // script and hidden again.
        advance(3000);
        assertEquals(js("onAdClose", 30, 0), scripts(30).get(2));
        assertTrue(CWD.isInterstitialAdHide(0));
    }

    @Test
    public void rewardVideoThroughTheUnityBridgeCompletesThenCloses() {
        // The Unity activity is the game; AndroidBridge is built as a separate activity and bound
        // to it by init.
        UWD4Huawei game = Robolectric.buildActivity(UWD4Huawei.class).setup().get();
        AndroidBridge bridge = Robolectric.buildActivity(AndroidBridge.class).setup().get();
        bridge.init(game);
        bridge.initRewardVideo("rslot");
        advance(10);
        bridge.showRewardVideo();
        advance(3000);
        List<String> sent = new ArrayList<>();
        // Only entries whose element 1 is RewardVideoCallBack are kept, as elements 0 and 2 joined
        // by a space; complete must come before close.
        for (String[] message : UnityPlayer.getMessages()) {
            if (message[1].equals("RewardVideoCallBack")) {
                sent.add(message[0] + " " + message[2]);
            }
        }
        assertEquals(Arrays.asList("ADS complete", "ADS close"), sent);
    }

    @Test
    public void nativeInterstitialShowsItsCardOverTheOverlayAndClosesByItsButton() throws Exception {
        CWD4Huawei game = game();
        Rec rec = new Rec();
        PlatformFacade.initNativeInterstitialAd3(game, "nslot", "open", 3, -1, rec);
        advance(10);
        PlatformFacade.showNativeInterstitialAd3(3);
        advance(10);
        assertEquals(Arrays.asList("ready 3", "show 3"), rec.events);
        assertFalse(new PlatformFacade().isNativeInterstitialAdHide3(3));

        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The card is found by its root layout, whose parent is the box the manager put in the
        // decor view; the view just before the box is the overlay.
        ViewGroup box = (ViewGroup) decor.findViewById(R.id.ad_root_layout).getParent();
        View overlay = decor.getChildAt(decor.indexOfChild(box) - 1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Ad nslot", ((TextView) box.findViewById(R.id.ad_title_tv)).getText().toString());
        assertEquals("广告", ((TextView) box.findViewById(R.id.ad_label_tv)).getText().toString());
        TextView download = box.findViewById(R.id.ad_download_btn);
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals("下载", download.getText().toString());
        ImageView image = box.findViewById(R.id.ad_img_iv);
        // The image arrives in real time rather than on the looper clock, so this polls up to 500
        // times with 10 ms sleeps, about 5 seconds in all, running due looper tasks each round.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            advance(0);
        }
        assertNotNull(image.getDrawable());

        // Clicking the unlike button closes the card: close is the third event, the overlay goes
        // GONE and the box is emptied.
        box.findViewById(R.id.unlike_iv).performClick();
        assertEquals("close 3", rec.events.get(2));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, box.getChildCount());
        assertTrue(new PlatformFacade().isNativeInterstitialAdHide3(3));
    }

    @Test
    public void nativeInterstitialShowsAgainAfterBeingDismissedTwice() {
        CWD4Huawei game = game();
        Rec rec = new Rec();
        // The manager is taken from the SDK directly so show and dismiss can be called on it
        // without the facade.
        BaseAdManager card = WdSDKWrapper.getInstance().getNativeInterstitialWrapper(game, "nslot", "open", 3, -1, rec);
        advance(10);
        card.show();
        advance(10);
        // A second dismiss must do no harm; a later show then builds a new card with a fresh ready
        // event and puts the root layout back in the window.
        card.dismiss();
        card.dismiss();
        assertNull(game.getWindow().getDecorView().findViewById(R.id.ad_root_layout));
        card.show();
        advance(10);
        assertEquals(Arrays.asList("ready 3", "show 3", "ready 3", "show 3"), rec.events);
        assertNotNull(game.getWindow().getDecorView().findViewById(R.id.ad_root_layout));
    }

    @Test
    public void unityBannerTimerEndsWhenShownAgainAndWhenHidden() throws Exception {
        UWD4Huawei game = Robolectric.buildActivity(UWD4Huawei.class).setup().get();
        AndroidBridge bridge = Robolectric.buildActivity(AndroidBridge.class).setup().get();
        bridge.init(game);
        bridge.initBanner("bslot");
        advance(10);
        // Same key layout as AdRulesTest's shows(), with the prefix taken from AdSettings and
        // index 1 for the Unity banner.
        String shows = AdSettings.getKeyPrefix() + "_banner_1";
        for (int expected = 1; expected <= 2; expected++) {
            bridge.showBanner();
            // Each count is polled with real sleeps for up to about 5 s, and the second show must
            // raise it to 2.
            for (int i = 0; i < 500 && (int) SpUtils.get(app, "wd_share", shows, 0) < expected; i++) {
                Thread.sleep(10);
                advance(0);
            }
            assertEquals(expected, (int) SpUtils.get(app, "wd_share", shows, 0));
        }
        // After hiding, every thread whose name starts with Timer-, the default name of
        // java.util.Timer threads, must finish within 2 s.
        bridge.hideBanner();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                thread.join(2000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    @Test
    public void nativeBannerShowsItsCardAndReportsAsType60() {
        ViewGroup decor = (ViewGroup) game().getWindow().getDecorView();
        CWD.initNativeBanner("nbslot", "open", 1, -1);
        // The native banner's container is appended at init, before anything loads, so it can be
        // taken right away.
        ViewGroup box = lastChild(decor);
        advance(10);
        CWD.showNativeBanner(1);
        assertEquals(Arrays.asList(js("onAdReady", 60, 1), js("onAdShow", 60, 1)), scripts(60));
        assertEquals("Ad nbslot", ((TextView) box.findViewById(R.id.ad_title_tv)).getText().toString());

        // Closing by the unlike button empties the box and sends onAdClose as the third type-60
        // script.
        box.findViewById(R.id.unlike_iv).performClick();
        assertEquals(0, box.getChildCount());
        assertEquals(js("onAdClose", 60, 1), scripts(60).get(2));
    }

    @Test
    public void adIdKeyedInterstitialsReportToTheListenerOfTheirAdIdUntilDestroyed() {
        CWD4Huawei game = game();
        CWD.initInterstitialAd2("a2", "open", 5, -1);
        // Each ad-id keyed init is followed by its _Over call with the same id before the looper
        // runs.
        CWD.initInterstitialAd2_Over("a2");
        CWD.initNativeInterstitialAd2("n2", "open", 6, -1);
        CWD.initNativeInterstitialAd2_Over("n2");
        advance(10);
        CWD.showInterstitialAd2("a2", 5);
        CWD.showNativeInterstitialAd2("n2", 6);
        assertEquals(Arrays.asList(js("onAdReady", 31, 5), js("onAdShow", 31, 5)), scripts(31));
        assertEquals(Arrays.asList(js("onAdReady", 62, 6), js("onAdShow", 62, 6)), scripts(62));
        assertFalse(CWD.isInterstitialAdHide2("a2", 5));
        assertFalse(CWD.isNativeInterstitialAdHide2("n2", 6));
        // Hidden state is kept per ad id and param: a2 with param 4, which was never shown, counts
        // as hidden.
        assertTrue(CWD.isInterstitialAdHide2("a2", 4));

        // Destroying through the facade drops both ad-id keyed placements: they count as hidden,
        // the native card leaves the window, and later shows send no scripts, so each type keeps
        // just its two earlier ones.
        PlatformFacade.onInterstitialAd2Destroy2(game);
        PlatformFacade.onNativeInterstitialAd2Destroy2(game);
        assertTrue(CWD.isInterstitialAdHide2("a2", 5));
        assertTrue(CWD.isNativeInterstitialAdHide2("n2", 6));
        assertNull(game.getWindow().getDecorView().findViewById(R.id.ad_root_layout));
        CWD.showInterstitialAd2("a2", 5);
        CWD.showNativeInterstitialAd2("n2", 6);
        assertEquals(2, scripts(31).size());
        assertEquals(2, scripts(62).size());
    }

    @Test
    public void specAdsAndFullScreenVideoAnswerThatThisBuildHasNone() {
        game();
        CWD.initSpecAd("s", "open", 1, -1);
        CWD.showSpecAd(1);
        CWD.initFullVideo("f", "open", 2, -1);
        CWD.showFullVideo(2);
        // The message is JSON inside a single-quoted script string, so its apostrophes appear
        // escaped as \' in the expected text.
        String none = "\"msg\":\"9999992,华为渠道版本不提供\\'";
        // The init and the show each send the same failure, hence two identical scripts per kind,
        // and both placements count as hidden.
        assertEquals(Arrays.asList("onAdFailed('{\"type\":70,\"param\":1," + none + "SpecAd广告\\'\"}')",
                "onAdFailed('{\"type\":70,\"param\":1," + none + "SpecAd广告\\'\"}')"), scripts(70));
        assertEquals(Arrays.asList("onAdFailed('{\"type\":50,\"param\":2," + none + "全屏视频\\'\"}')",
                "onAdFailed('{\"type\":50,\"param\":2," + none + "全屏视频\\'\"}')"), scripts(50));
        assertTrue(CWD.isSpecAdHide(1));
        assertTrue(CWD.isFullVideoHide(2));
    }
}
