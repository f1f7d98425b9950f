/*
 * Shows a full-screen interstitial ad when watch is tapped, and credits WATCH_POINTS when the user
 * closes it. One InterstitialAd is reused: onCreate loads the first ad, and each close credits
 * coins and loads the next, so the button works again only once isLoaded is true. dash_coin starts
 * from the saved Points preference and is handed to creditPoints.
 */
package in.co.ixvoto.watchandearn;

import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import in.co.ixvoto.watchandearn.CustomUtils.Utils;

/** Watch & Earn: a video ad is shown, and coins are credited when it closes. */
public class WatchActiviy extends AppCompatActivity {
    private static final int WATCH_POINTS = 5;
    private InterstitialAd mInterstitialAd;
    public TextView dash_coin, watch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch);
        // The ads SDK is initialised before any ad is requested.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        dash_coin = (TextView) findViewById(R.id.dash_coin);
        watch = (TextView) findViewById(R.id.watch);
        dash_coin.setText(getSharedPreferences(Utils.prefName, 0).getString(Utils.Points, ""));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.fullscreen_ads));
        // The listener is set before the first load, so no close is missed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Utils.creditPoints(WatchActiviy.this, WATCH_POINTS, dash_coin);
                // A shown interstitial cannot be shown again, so the next ad is requested right
                // after each close.
                loadAd();
            }
        });
        loadAd();

        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLoaded stays false while a load is in progress or after a load has failed, and
                // in those cases only a toast is shown.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Utils.showToast("The video is not loaded yet, please try again.", WatchActiviy.this);
                }
            }
        });
    }

    /**
     * Called from onCreate and after every close; each call builds a new AdRequest for the same
     * InterstitialAd.
     */
    private void loadAd() {
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(android_id).build());
    }
}
