// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the callbacks the app uses.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
