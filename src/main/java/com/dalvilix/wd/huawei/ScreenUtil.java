/*
 * Reads the screen width and height in pixels from the context's resource DisplayMetrics and
 * returns them as a two-element array.
 */
package com.dalvilix.wd.huawei;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /**
     * @return {width, height} in px
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
