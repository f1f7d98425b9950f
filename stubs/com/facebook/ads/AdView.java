// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only what the app calls.
// The banner is a plain, empty view, 50 dp high.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }

    /**
     * Does nothing here; the SDK's AdView requests an ad and shows it.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
