// Stand-in for the StartApp SDK (an ad service, not rebuilt here): a plain banner view whose MRAID clicks go to UrlClickListener.
package com.startapp.sdk.ads.banner.bannerstandard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class BannerStandard extends View {
    /** h: the user has touched the banner; i: the ad is a JavaScript tag. */
    boolean h, i;
    final com.startapp.sdk.adsbase.mraid.bridge.a.a_2 urlClickListener = new UrlClickListener(this);

    public BannerStandard(Context context) {
        super(context);
    }

    /** Opens url and says whether it could. */
    static boolean access$3400(BannerStandard banner, String url) {
        try {
            banner.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
