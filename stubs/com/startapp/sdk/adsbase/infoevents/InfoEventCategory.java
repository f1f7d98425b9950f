// Stand-in for the StartApp SDK (an ad service, not rebuilt here): the category of an info event.
package com.startapp.sdk.adsbase.infoevents;

public enum InfoEventCategory {
    ERROR
}
