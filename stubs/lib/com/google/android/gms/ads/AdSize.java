// Stand-in for the Google Mobile Ads SDK: no ad is ever filled.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(), SMART_BANNER = new AdSize();
}
