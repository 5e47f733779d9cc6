/*
 * Stand-in for the Google Mobile Ads SDK's full-screen ad, which no registry here serves. It never
 * loads, so isLoaded stays false and show does nothing; it calls no network.
 */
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

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
