// Stand-in for the StartApp SDK (an ad service, not rebuilt here): only the calls the app makes; no ad is shown.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

    public static void showAd(Context context) {
    }

    public static void onBackPressed(Context context) {
    }
}
