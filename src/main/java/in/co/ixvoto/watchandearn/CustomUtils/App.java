/*
 * Initializes the Audience Network ads SDK for the whole process before the base Application
 * startup runs.
 */
package in.co.ixvoto.watchandearn.CustomUtils;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class App extends Application {

    @Override
    public void onCreate() {
        AudienceNetworkAds.initialize(this);
        super.onCreate();
    }
}
