// Stand-in for the StartApp SDK (an ad service, not rebuilt here): the URL shortening used for info events.
package com.startapp.sdk.adsbase;

public class a_2 {
    private static final int MAX_LENGTH = 200;

    /** The url cut to at most 200 characters, so that an info event stays small; null stays null. */
    public static String e(String url) {
        return url == null || url.length() <= MAX_LENGTH ? url : url.substring(0, MAX_LENGTH);
    }
}
