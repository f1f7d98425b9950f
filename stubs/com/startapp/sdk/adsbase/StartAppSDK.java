// Stand-in for the StartApp SDK (an ad service, not rebuilt here): only the calls the app makes.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    /**
     * Does nothing here; the SDK initializes itself with appId.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
