/*
 * Shows the referral screen. The code is read from the "watchNEarn" preferences into a TextView,
 * and every share icon and the code itself call send(), which starts a plain-text ACTION_SEND
 * intent with that code in the message. Creation also starts an interstitial that the showAds
 * listener displays as soon as it loads, puts a 50dp banner into banner_container, and loads one
 * image into two banners that open a Custom Tab. onResume sets the dashboard's shared footer, coin
 * view and Utils.currentfragpos to position 2, and onDestroy releases both ads.
 */
package in.co.ixvoto.watchandearn.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.MobileAds;

import in.co.ixvoto.watchandearn.CustomUtils.AsyncHttpRequest;
import in.co.ixvoto.watchandearn.CustomUtils.CallRequest;
import in.co.ixvoto.watchandearn.CustomUtils.Utils;
import in.co.ixvoto.watchandearn.DashboardActivity;
import in.co.ixvoto.watchandearn.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewFragment extends Fragment{
    /**
     * Created by intializeAds and released in onDestroy; intializeAds destroys any earlier
     * instance first, so at most one banner is live.
     */
    private AdView adView;
    /**
     * Loaded in onCreateView; only the listener attached in showAds ever calls show().
     */
    private InterstitialAd interstitialAd;
    public ImageView wapp,fb,msg,messenger,link;
    public TextView referal;
    /**
     * Same "watchNEarn" file that WalletFragment reads; here it supplies the referral code and
     * receives points from updatePoint.
     */
    public SharedPreferences preferences;
    private static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public ImageView imgBanner,imgBanner2;
    LinearLayout adContainer;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the view is returned detached and the fragment manager
        // attaches it.
        View v = inflater.inflate(R.layout.fragment_view, null);
        preferences=getActivity().getSharedPreferences("watchNEarn",0);

        // Loading starts here, and showAds, called later in this method, attaches the listener
        // that displays the ad once loaded.
        interstitialAd = new InterstitialAd(getActivity(), ""+getString(R.string.fb_intertial_ads));
        interstitialAd.loadAd();


        MobileAds.initialize(getActivity(),
                "ca-app-pub-3940256099942544/5224354917");

        referal=(TextView) v.findViewById(R.id.referal);
        wapp=(ImageView)v.findViewById(R.id.wapp);
        fb=(ImageView)v.findViewById(R.id.fb);
        msg=(ImageView)v.findViewById(R.id.msg);
        messenger=(ImageView)v.findViewById(R.id.messenger);
        link=(ImageView)v.findViewById(R.id.link);
        adContainer = (LinearLayout) v.findViewById(R.id.banner_container);
        // Shows an empty string when no code is stored. send() reads the code back from this
        // TextView, so the shared message always matches what is on screen.
        referal.setText(preferences.getString(Utils.referalcode,""));
        Log.i("Taggie","Taggie referal in Viewfrg is :"+referal);
        // All six click targets, the referral text included, run the same send(); none of them
        // tells the share intent which app to use.
        wapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        messenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        referal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        // Must follow the banner_container lookup above, because intializeAds adds the banner to
        // adContainer.
        intializeAds();
        // Must follow the interstitial's creation, since showAds dereferences interstitialAd.
        showAds();

        imgBanner = (ImageView) v.findViewById(R.id.imgBanner);
        imgBanner2= (ImageView) v.findViewById(R.id.imgBanner2);
        // Both banners get the same drawable through separate Glide targets and open the same
        // page.
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(imgBanner);
        Glide.with(this).load(R.drawable.first_banner).into(imageViewTarget);

        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a fresh Custom Tabs intent with a colorPrimary toolbar.
                // setPackage ties the launch to the com.android.chrome package rather than letting
                // the system choose a browser.
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(getActivity(), Uri.parse("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID"));
            }
        });

        GlideDrawableImageViewTarget imageViewTarget2 = new GlideDrawableImageViewTarget(imgBanner2);
        Glide.with(this).load(R.drawable.first_banner).into(imageViewTarget2);

        imgBanner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(getActivity(), Uri.parse("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID"));
            }
        });
        return v;
    }

    /**
     * Reads the banner id from resources, replaces any existing banner, adds the new one to
     * adContainer and starts loading it.
     */
    private void intializeAds() {
        String bannerId = getResources().getString(R.string.fb_bottom_banner);
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(getActivity(), bannerId, AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }


    @Override
    public void onDestroy() {
        // Both ads are released before super.onDestroy; the null checks cover creation having
        // stopped early.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Updates the dashboard's static views. Position 2 marks this tab for the dashboard, while
        // WalletFragment uses 3 and hides dash_coin, which this tab shows.
        DashboardActivity.main_footer.setVisibility(View.VISIBLE);
        DashboardActivity.setIconPrev(2);
        DashboardActivity.dash_coin.setVisibility(View.VISIBLE);
        Utils.currentfragpos=2;
    }

    /**
     * Only onAdLoaded acts, and it shows the ad at once. A load error is ignored, so no
     * interstitial appears and nothing is retried.
     */
    public void showAds() {
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }
    /**
     * The code is inserted twice in the message, and the text is taken from the referral view at
     * click time.
     */
    public  void send(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "I am inviting you to download Watch & Earn App. Enter my referral code '"+referal.getText().toString()+"' and earn 50 coins direct in your wallet. Download now: https://play.google.com/store/apps/details?id=in.co.ixvoto.watchandearn .Do not forget to enter my refer code: "+referal.getText().toString());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Posts the point count through CallRequest.updatePoint when a network is available. On a
     * "true" success flag it stores points from the first element of "details" under Utils.Points.
     * Failure responses raise a toast, and parse errors only print a stack trace.
     */
    private void updatePoint(int points){
        if (Utils.isNetworkAvailable(getActivity())){
            AsyncHttpRequest mAsync = new AsyncHttpRequest(){
                @Override
                protected void onPreExecute() {
                    // Posts an empty runnable, so nothing appears on screen before the request.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    
                    System.out.println("result :" + result);


                    try {
                        // An empty response is skipped without a message.
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);

                            // Compared as a string, case-insensitively; org.json's optString turns
                            // a boolean true into "true", so both forms pass.
                            if (jsonObject.optString("success").equalsIgnoreCase("true")) {
                                JSONArray jsonArray=jsonObject.getJSONArray("details");
                                // Only the first element of "details" is read; an empty array
                                // leaves the stored points unchanged.
                                if(jsonArray!=null && jsonArray.length()>0){
                                    JSONObject jo=jsonArray.getJSONObject(0);
                                    SharedPreferences.Editor et_pref = preferences.edit();
                                    et_pref.putString(Utils.Points, jo.optString("points"));
                                    et_pref.commit();
                                }


                            } else {
                                Utils.showToast("Something went wrong ! Please try again.", getActivity());

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

            };

            // The int is turned into a string with ""+ before CallRequest builds the request.
            mAsync.execute(new CallRequest().updatePoint(""+points));
        }else {
            Utils.showToast("Please connect to internet !", getActivity());
        }
    }
}
