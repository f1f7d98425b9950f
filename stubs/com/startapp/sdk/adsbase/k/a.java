// Stand-in for the StartApp SDK (an ad service, not rebuilt here): the visibility check that VisibilityPoller runs.
package com.startapp.sdk.adsbase.k;

import android.graphics.Rect;
import android.view.View;

public class a {

    /** Whether at least percent of the view's area is visible on screen; false for null. */
    public static boolean a(View view, int percent) {
        Rect visible = new Rect();
        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        return area > 0 && (long) visible.width() * visible.height() * 100 >= area * percent;
    }
}
