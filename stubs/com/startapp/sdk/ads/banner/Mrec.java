// Stand-in for the StartApp SDK (an ad service, not rebuilt here): the banner is a plain, empty view.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.view.View;

public class Mrec extends View {

    public Mrec(Context context) {
        super(context);
    }
}
