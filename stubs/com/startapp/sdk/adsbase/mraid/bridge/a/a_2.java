// Stand-in for the StartApp SDK (an ad service, not rebuilt here): the click callback of a banner's MRAID bridge.
package com.startapp.sdk.adsbase.mraid.bridge.a;

public interface a_2 {

    boolean onClickEvent(String url);
}
