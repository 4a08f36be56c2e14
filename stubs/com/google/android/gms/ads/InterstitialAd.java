// A plain stand-in for the ad service (not served here): no ad is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /** No ad server is reached here, so no ad is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
