/*
 * Stand-in for the Google Mobile Ads SDK's listener, which no registry here serves: the callbacks
 * that ToastAdListener overrides, all empty. The stand-in ads never call them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
