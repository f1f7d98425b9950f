// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the calls the app makes.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here; the SDK initializes itself.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
