// Stand-in for the ads SDK's zzas: the four fallback unit values HomeActivity sets, and b(Context) = device online.
package com.google.android.gms.ads.internal;

import android.content.Context;

import shared.util.common.tools.ImageUtils;

public class zzas {
    public static String b;
    public static String c_4;
    public static String d;
    public static String e_4;

    public static boolean b(Context context) {
        return ImageUtils.isNetworkAvailable(context);
    }
}
