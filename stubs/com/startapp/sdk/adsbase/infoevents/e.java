// Stand-in for the StartApp SDK (an ad service, not rebuilt here): an info event, sent here to the log.
package com.startapp.sdk.adsbase.infoevents;

import android.content.Context;
import android.util.Log;

public class e {
    public static final String TAG = "StartAppInfoEvent";
    private final InfoEventCategory category;
    private String name, details, extra;

    public e(InfoEventCategory category) {
        this.category = category;
    }

    public e f(String name) {
        this.name = name;
        return this;
    }

    public e h(String details) {
        this.details = details;
        return this;
    }

    public e g(String extra) {
        this.extra = extra;
        return this;
    }

    public void a(Context context) {
        Log.i(TAG, category + " " + name + " " + details + " " + extra);
    }
}
