// Stand-in for the StartApp SDK (an ad service, not rebuilt here): the banner is a plain, empty view of 300 x 250 dp.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.view.View;

public class Mrec extends View {

    public Mrec(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (300 * density), (int) (250 * density));
    }
}
