// Stand-in for play-services-ads' AdSize: h and j are banner sizes.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize h = new AdSize(300, 250);
    public static final AdSize j = new AdSize(320, 50);
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
