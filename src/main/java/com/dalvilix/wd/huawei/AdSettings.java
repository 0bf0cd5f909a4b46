package com.dalvilix.wd.huawei;

import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Ad settings shared by the managers: the show-count key prefix, the probability draw, and the
 * arrival of the switch data.
 */
public class AdSettings {

    /**
     * Arrivals of managers built before the SDK's initActivity ran.
     */
    private static final List<Runnable> pending = new ArrayList<>();

    private AdSettings() {
    }

    /**
     * The current day, e.g. "20240131", so show caps count per day.
     */
    public static String getKeyPrefix() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * A probability of 1 always shows and 0 never does.
     */
    public static boolean shouldShow(float probability) {
        return Math.random() < probability;
    }

    /**
     * The switch data arrives as a server's answer would: on the main looper, once the SDK's
     * initActivity has run.
     */
    public static synchronized void whenLoaded(Runnable arrival) {
        if (WdSDKWrapper.getInstance().hasInitActivity()) {
            new Handler(Looper.getMainLooper()).post(arrival);
        } else {
            pending.add(arrival);
        }
    }

    /**
     * Called by the SDK right after its initActivity ran: delivers every waiting arrival.
     */
    public static synchronized void onSdkInit() {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable arrival : pending) {
            handler.post(arrival);
        }
        pending.clear();
    }
}
