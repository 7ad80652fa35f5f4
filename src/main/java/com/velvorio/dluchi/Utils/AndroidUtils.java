package com.velvorio.dluchi.Utils;

import android.content.res.Resources;

public class AndroidUtils {

    /** Density-independent pixels to pixels on this screen. */
    public static int dp(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
