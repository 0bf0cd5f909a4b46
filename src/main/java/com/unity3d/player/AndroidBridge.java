/*
 * Connects Unity scripts to the platform SDK. The public methods post work to the UI thread and
 * call PlatformFacade with fixed ad indices: banner 1, reward video 2, native interstitial 3.
 * Results go back to Unity through UnitySendMessage to the ADS object. init must run first,
 * because it sets mActivity, which every ad init and showToast uses. bannerTimer is the one shared
 * mutable field, and it is read and replaced only while holding this object's lock.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dalvilix.wd.huawei.AdEventListener;
import com.dalvilix.wd.huawei.AdEventListener2;
import com.dalvilix.wd.huawei.AdListener4;
import com.dalvilix.wd.huawei.Logger;
import com.dalvilix.wd.platform.PlatformFacade;

import java.util.Timer;
import java.util.TimerTask;

public class AndroidBridge extends UnityPlayerActivity {
	/**
	 * init sets this to the bridge instance itself, not to the activity argument.
	 */
	public static UnityPlayerActivity currentActivity;
	/**
	 * This stays null until init runs; the three ad init calls pass it as the activity, and
	 * showToast dereferences it.
	 */
	public Activity mActivity = null;
	private Timer bannerTimer;

	/**
	 * The Init message is posted only after both fields are set, so a Unity handler that calls
	 * back into the bridge finds mActivity already in place.
	 */
	public void init(Activity activity){
		currentActivity = this;
		mActivity = activity;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityPlayer.UnitySendMessage("ADS", "Init", "");
			}
		});}

	public void initBanner(final String adId){
		Log.e("msg", adId);

        runOnUiThread(new Runnable() {
        	@Override
        	public void run() {
        		// All five banner callbacks are empty, so banner load failures and clicks never
        		// reach Unity.
        		PlatformFacade.initBanner2(mActivity,adId,"",1,-1, new AdListener4(){

					@Override
					public void onAdReady(int advertId) {
					}

					@Override
					public void onAdShow(int advertId) {
						
					}

					@Override
					public void onAdClose(int advertId) {
						
					}

					@Override
					public void onAdClick(int advertId) {
						
					}

					@Override
					public void onAdFailed(int advertId, String msg) {
					}

				});
        	}
        });
	}

	public void initNativeInterstitial(final String adId){
		Log.e("msg", adId);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Index 3 here is the one showNativeInterstitialAd passes; all events from this ad
				// are ignored.
				PlatformFacade.initNativeInterstitialAd3(mActivity,adId,"",3,-1, new AdEventListener() {
					@Override
					public void onAdReady(int advertId) {
					}

					@Override
					public void onAdShow(int advertId) {

					}

					@Override
					public void onAdClose(int advertId) {

					}

					@Override
					public void onAdClick(int advertId) {

					}

					@Override
					public void onAdFailed(int advertId, String msg) {
					}
				});
			}
		});
	}

	public void initRewardVideo(final String adId){
		Log.e("msg", adId);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Index 2 matches showRewardVideo. Only close, complete and failed are relayed, as
				// the strings close, complete and fail.
				PlatformFacade.initRewardVideo2(mActivity,adId,"",2,-1, new AdEventListener2() {
					@Override
					public void onAdReady(int advertId) {
					}

					@Override
					public void onAdShow(int advertId) {

					}

					@Override
					public void onAdClose(int advertId) {
						sendToUnityBridge("close");
					}

					@Override
					public void onAdClick(int advertId) {

					}

					@Override
					public void onAdComplete(int advertId) {
						sendToUnityBridge("complete");
					}

					@Override
					public void onAdFailed(int advertId, String msg) {
						Logger.e("WD", "加载失败" + msg);

						sendToUnityBridge("fail");
					}
				});
			}
		});

	}

	public void showRewardVideo(){
		Log.e("msg", "reward");
		// This runs on the caller's thread, whereas the init calls are posted to the UI thread.
		PlatformFacade.showRewardVideo2(2);
	}

	public void showBanner(){
		Log.e("msg", "showbanner");
		// Only the latest timer runs: a new call cancels the one before, and hideBanner cancels it.
		final Timer timer = new Timer();
		// The new timer is installed under the lock before the thread starts, so if a hideBanner
		// or a second showBanner gets in first, it cancels this timer and the check below skips
		// it.
		replaceBannerTimer(timer);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The started thread only schedules the timer and then ends, skipping a timer that was
				// cancelled meanwhile. Timer runs each task on its own thread, so the show call is
				// posted back to the UI thread.
				synchronized (AndroidBridge.this) {
					// Timer.schedule throws IllegalStateException on a cancelled Timer, so
					// checking under the same lock that cancels keeps a replaced timer from ever
					// being scheduled.
					if (timer != bannerTimer) {
						return;
					}
					// show the banner now and again every 60 seconds
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									PlatformFacade.showBanner2(1);
								
								}
							});
						}
					}, 0, 60000);
				}
			}
		}).start();

		
	}

	/**
	 * Passing null, as hideBanner does, cancels any running timer and leaves none; Timer.cancel
	 * stops future runs but not a task that is already executing.
	 */
	private synchronized void replaceBannerTimer(Timer next) {
		if (bannerTimer != null) {
			bannerTimer.cancel();
		}
		bannerTimer = next;
	}

	public boolean isTest() {
		return PlatformFacade.isDebugMode2();
	}

	public void hideBanner(){
		Logger.e("WD", "close");
		replaceBannerTimer(null);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PlatformFacade.closeBanner2(1);
			}
		});
	}

    /**
     * Shows the banner once without touching bannerTimer, so a running repeat timer keeps going.
     */
    public void showBannerOnce(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformFacade.showBanner2(1);
            }
        });
    }

	public void showToast(final String msg, final int time) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// time is used directly as the Toast duration, where Toast.LENGTH_SHORT is 0 and
				// LENGTH_LONG is 1.
				Toast.makeText(mActivity.getApplicationContext(),msg,time).show();
			}
		});
	}

	public void showNativeInterstitialAd(){
		Log.e("msg","插屏");
		PlatformFacade.showNativeInterstitialAd3(3);
	}
	
	/**
	 * Posting keeps every RewardVideoCallBack send on the UI thread, whatever thread the reward
	 * listener runs on.
	 */
	public void sendToUnityBridge(final String message){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityPlayer.UnitySendMessage("ADS", "RewardVideoCallBack", message);
			}
		});
	}
}
