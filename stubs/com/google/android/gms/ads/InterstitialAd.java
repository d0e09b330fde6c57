// Stand-in for Google Mobile Ads' InterstitialAd (no ad service here): no ad ever loads.
package com.google.android.gms.ads;

public class InterstitialAd {
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
