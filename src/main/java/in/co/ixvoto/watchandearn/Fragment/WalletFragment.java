/*
 * Shows the coin balance and handles redeeming coins. The balance is read as text from the
 * "watchNEarn" preferences under Utils.Points into tvpoints and walletPoints, both in onCreateView
 * and again in onResume. The payment button either fades in a notice when the balance is under
 * 5000, or opens a bottom dialog to choose paytm or paypal and then a second dialog for the
 * account and amount. Those inputs are checked against the 5000 minimum and walletPoints before
 * setPayment sends the request. On success, setPayment stores the remaining coins and opens
 * RedeemReqSuccessActivity. The fragment also hosts ProfileTabAdapter tabs, a banner ad and an
 * image that opens a Custom Tab.
 */
package in.co.ixvoto.watchandearn.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import in.co.ixvoto.watchandearn.ActionMenu.BottomDialog;
import in.co.ixvoto.watchandearn.Adapter.ProfileTabAdapter;
import in.co.ixvoto.watchandearn.CustomUtils.AsyncHttpRequest;
import in.co.ixvoto.watchandearn.CustomUtils.CallRequest;
import in.co.ixvoto.watchandearn.CustomUtils.Utils;
import in.co.ixvoto.watchandearn.CustomUtils.countingTextView;
import in.co.ixvoto.watchandearn.DashboardActivity;
import in.co.ixvoto.watchandearn.R;
import in.co.ixvoto.watchandearn.RedeemReqSuccessActivity;

import org.json.JSONObject;

public class WalletFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager pager;
    public TextView payment;
    public SharedPreferences preferences;
    public TextView logout, email;
    public countingTextView tvpoints;
    /**
     * Cached balance that the redemption checks compare against. setPayment refreshes the
     * preferences and tvpoints but not this field; it catches up in onResume, which runs again
     * when the user returns from RedeemReqSuccessActivity.
     */
    public int walletPoints = 0;
    /**
     * Created inside onPreExecute and dismissed on every path of onPostExecute that reaches the
     * try block.
     */
    ProgressDialog pb1;
    /**
     * Notice shown when the balance is below the redemption minimum; it is GONE except while it is
     * fading.
     */
    public TextView fade_tv;
    private AdView adView;
    public ImageView imgBanner;
    LinearLayout adContainer;
    final String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wallet,
                null);
        payment = (TextView) v.findViewById(R.id.payment);
        fade_tv = (TextView) v.findViewById(R.id.fade_tv);
        adContainer = (LinearLayout) v.findViewById(R.id.banner_container);
        tvpoints = (countingTextView) v.findViewById(R.id.points);
        tabLayout = (TabLayout) v.findViewById(R.id.tabLayout);
        pager = (ViewPager) v.findViewById(R.id.pager);
        // Uses the child fragment manager because the tab pages are nested inside this fragment.
        pager.setAdapter(new ProfileTabAdapter(getChildFragmentManager()));
        // Unselected tabs use grey text and the selected tab uses colorAccent.
        tabLayout.setTabTextColors(getResources().getColor(R.color.grey),
                getResources().getColor(R.color.colorAccent));
        tabLayout.setupWithViewPager(pager);

        preferences = getActivity().getSharedPreferences("watchNEarn", 0);
        Log.i("Taggie", "Taggie email in wallet frgmnt is :" + preferences.getString(Utils.Email, ""));

        // parseInt needs a numeric string, so Utils.Points must hold digits before this screen
        // opens; a missing value yields "" and parseInt throws.
        walletPoints = Integer.parseInt(preferences.getString(Utils.Points, ""));
        tvpoints.setText(preferences.getString(Utils.Points, ""));

        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 5000 is the same minimum that both redemption forms enforce, so the dialogs only
                // open when at least one valid amount is possible.
                if (walletPoints < 5000) {
                    // Fades in from alpha 0 over mShortAnimationDuration (400 ms). The delayed
                    // fade-out starts 5000 ms after the click: full alpha from 400 to 5000 ms,
                    // fading until about 5400 ms, then GONE so the notice stops taking space.
                    fade_tv.setAlpha(0f);
                    fade_tv.setVisibility(View.VISIBLE);
                    fade_tv.animate().alpha(1f).setDuration(mShortAnimationDuration).setListener(null);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fade_tv.animate().alpha(0f).setDuration(mShortAnimationDuration).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    fade_tv.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 5000);


                } else {
                    LayoutInflater inflater = (LayoutInflater) getActivity().
                            getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    View customView = inflater.inflate(R.layout.pay_now_layout, null);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    // First dialog. Its content states the rate 1000 coins = 10 rupees, so 5000
                    // coins is the 50-rupee minimum; the chosen radio button decides which second
                    // dialog follows.
                    final BottomDialog bm = new BottomDialog.Builder(getActivity())
                            .setTitle("Choose Payment option")
                            .setContent("1000 coins = 10\u20b9")
                            .setCustomView(customView)
                            .show();

                    RadioButton paytm = (RadioButton) customView.findViewById(R.id.paytm);
                    RadioButton paypal = (RadioButton) customView.findViewById(R.id.paypal);

                    TextView submit = (TextView) customView.findViewById(R.id.submit);

                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // paypal is checked first and paytm second; with neither selected, a
                            // toast appears and the dialog stays open.
                            if (paypal.isChecked()) {
                                bm.dismiss();
                                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                                View customView = inflater.inflate(R.layout.custom_paypal_layout, null);
                                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                final BottomDialog bmPaypal = new BottomDialog.Builder(getActivity())
                                        .setTitle("Enter your paypal registered E-mail address")
                                        .setCustomView(customView)
                                        .show();
                                final EditText email = (EditText) customView.findViewById(R.id.email);
                                final EditText paypal_points = (EditText) customView.findViewById(R.id.paypal_point);
                                TextView paypal_submit = (TextView) customView.findViewById(R.id.paypal_submit);
                                paypal_submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Checks in order: non-empty email matching emailPattern,
                                        // then a non-empty amount of at least 5000, then an amount
                                        // no larger than walletPoints. With walletPoints 7200:
                                        // 5000 is submitted, 4999 gets the minimum error, and 8000
                                        // is cleared and refocused.
                                        if (!email.getText().toString().equalsIgnoreCase("") && email.getText().toString().matches(emailPattern)) {
                                            if (!paypal_points.getText().toString().equalsIgnoreCase("") && Integer.parseInt(paypal_points.getText().toString()) >= 5000) {
                                                if (Integer.parseInt(paypal_points.getText().toString()) > walletPoints) {
                                                    // An amount above the balance is flagged, emptied
                                                    // and refocused so the user types a new one.
                                                    paypal_points.setError("");
                                                    paypal_points.setText("");
                                                    paypal_points.requestFocus();
                                                } else {
                                                    bmPaypal.dismiss();
                                                    // The dialog is dismissed before the request starts.
                                                    // The third argument carries the paypal email here
                                                    // and the paytm number in the other branch.
                                                    setPayment(paypal_points.getText().toString(), "paypal", email.getText().toString());
                                                }
                                            } else {
                                                paypal_points.setError("Enter minimum 5000 coins");
                                            }
                                        } else {
                                            email.setError("Enter valid E-mail");
                                        }
                                    }
                                });

                            } else if (paytm.isChecked()) {
                                bm.dismiss();
                                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                                View customView = inflater.inflate(R.layout.custom_paytm_layout, null);
                                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                final BottomDialog bmPaytm = new BottomDialog.Builder(getActivity())
                                        .setTitle("Enter your paytm registered number")
                                        .setCustomView(customView)
                                        .show();
                                final EditText number = (EditText) customView.findViewById(R.id.number);
                                final EditText paytm_points = (EditText) customView.findViewById(R.id.paytm_points);
                                TextView paytm_submit = (TextView) customView.findViewById(R.id.paytm_submit);
                                paytm_submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Only the length is checked (at least 10 characters), and
                                        // that check runs before the amount checks, so only one
                                        // error shows at a time.
                                        if (number.getText().toString().length() < 10) {
                                            number.setError("Enter minimum 10 digits");
                                        } else if (!paytm_points.getText().toString().equalsIgnoreCase("") && Integer.parseInt(paytm_points.getText().toString()) >= 5000) {
                                            if (Integer.parseInt(paytm_points.getText().toString()) > walletPoints) {
                                                paytm_points.setError("");
                                                paytm_points.setText("");
                                                paytm_points.requestFocus();
                                            } else {
                                                bmPaytm.dismiss();
                                                // The phone number goes into setPayment's email
                                                // parameter and from there into the "email" extra.
                                                setPayment(paytm_points.getText().toString(), "paytm", number.getText().toString());
                                            }
                                        } else {
                                            paytm_points.setError("Enter minimum 5000 coins");
                                        }

                                    }
                                });
                            } else {
                                Toast.makeText(getActivity(), "Please select any option", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }

            }
        });

        intializeAds();

        imgBanner = (ImageView) v.findViewById(R.id.imgBanner);
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(imgBanner);
        Glide.with(this).load(R.drawable.first_banner).into(imageViewTarget);

        imgBanner.setOnClickListener(new View.OnClickListener() {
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
     * Same banner setup as ViewFragment: destroy any old banner, then create, attach to
     * adContainer and load.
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
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so returning from RedeemReqSuccessActivity picks up the
        // remain_coins value setPayment stored; walletPoints has the same non-empty numeric
        // requirement as at creation.
        tvpoints.setText(preferences.getString(Utils.Points, ""));
        walletPoints = Integer.parseInt(preferences.getString(Utils.Points, ""));

        DashboardActivity.main_footer.setVisibility(View.VISIBLE);
        DashboardActivity.setIconPrev(3);
        // Position 3 marks this tab for the dashboard. dash_coin is hidden here, while
        // ViewFragment shows it.
        DashboardActivity.dash_coin.setVisibility(View.GONE);
        Utils.currentfragpos = 3;
    }

    /**
     * points is the coin amount typed by the user, type is "paypal" or "paytm", and email is the
     * account (an email or a phone number). Nothing runs without a network except a toast.
     */
    private void setPayment(String points, String type, String email) {
        if (Utils.isNetworkAvailable(getActivity())) {
            AsyncHttpRequest mAsync = new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Non-cancelable, so the user cannot dismiss it while the request
                            // runs; onPostExecute closes it.
                            pb1 = new ProgressDialog(getActivity());
                            pb1.setMessage("Please wait...");
                            pb1.setCancelable(false);
                            pb1.show();

                        }
                    });
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);

                    System.out.println("result :" + result);


                    try {
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);

                            if (jsonObject.optString("success").equalsIgnoreCase("true")) {
                                SharedPreferences.Editor et_pref = preferences.edit();
                                // optInt gives 0 when remain_coins is missing. The value is stored
                                // as a string because every reader parses Utils.Points with
                                // Integer.parseInt.
                                et_pref.putString(Utils.Points, "" + jsonObject.optInt("remain_coins"));
                                et_pref.commit();
                                tvpoints.setText(preferences.getString(Utils.Points, ""));
                                Intent intent = new Intent(getActivity(), RedeemReqSuccessActivity.class);
                                // "rs" carries the coin count the user entered, not a converted
                                // rupee amount.
                                intent.putExtra("rs", points);
                                intent.putExtra("type", type);
                                intent.putExtra("email", email);
                                startActivity(intent);


                            } else {
                                Utils.showToast("Something went wrong ! Please try again.", getActivity());
                            }
                        }
                        // Reached for success, failure and empty responses alike; the catch block
                        // repeats the dismiss because an exception skips this line.
                        pb1.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast("Something went wrong ! Please try again.", getActivity());
                        pb1.dismiss();
                    }
                }

            };

            // CallRequest.payment receives the type, the account and the points string, in that
            // order.
            mAsync.execute(new CallRequest().payment(type, email, "" + points));
        } else {
            Utils.showToast("Please connect to internet !", getActivity());
        }
    }

    /**
     * Fade duration in milliseconds for both fades of fade_tv; it is declared at the end of the
     * class but used by the payment click handler.
     */
    private int mShortAnimationDuration = 400;
}
