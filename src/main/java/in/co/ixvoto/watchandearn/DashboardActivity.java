/*
 * Hosts the main screen, made of a side drawer menu, a three-tab footer and a container that swaps
 * among the home, view and wallet fragments. onCreate binds the views into fields, most of them
 * static, fills the drawer list, installs every click handler and shows the home fragment.
 * setIconPrev is static and reads only those static fields and the stored context ct, so it can be
 * called without an instance, but only after onCreate has filled them. The coin count and email
 * come from the private "watchNEarn" preferences, and onResume refreshes the coins and builds a
 * new interstitial each time. Back presses either return to home or, when Utils.currentfragpos is
 * 1, need a second press within two seconds to exit.
 */
package in.co.ixvoto.watchandearn;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.sdk.adsbase.StartAppAd;

import in.co.ixvoto.watchandearn.Adapter.DrawerViewAdapter;
import in.co.ixvoto.watchandearn.CustomUtils.Utils;
import in.co.ixvoto.watchandearn.Fragment.HomeFragment;
import in.co.ixvoto.watchandearn.Fragment.ViewFragment;
import in.co.ixvoto.watchandearn.Fragment.WalletFragment;
import in.co.ixvoto.watchandearn.Model.AppsModel;
import in.co.ixvoto.watchandearn.Model.DrawerModel;

import java.util.ArrayList;

public class DashboardActivity extends AppCompatActivity implements Listner {

    /**
     * The static view references are assigned in onCreate and are null before it runs; setIconPrev
     * and the click handlers read them.
     */
    public static TextView dash_coin;
    public static DrawerLayout mDrawerLayout;
    /**
     * Holds this activity itself; setIconPrev resolves its colors through it.
     */
    public static Context ct;
    public static TextView tvTitle;
    public static TextView tvDrawerFooter;
    public static TextView drawer_header_email;
    public static LinearLayout main_footer;
    public static ImageView imgToogle,drawer_logo;
    public static RelativeLayout drawerView;
    public static ImageView home,view,wallet;
    public static TextView home_txt,view_txt,wallet_txt;
    public static Toolbar toolbar;
    /**
     * Tint for the selected tab icon, while defaultColor (black) tints the two unselected icons.
     */
    public static int color = Color.parseColor("#EB3A57");
    public static int defaultColor = Color.parseColor("#000000");
    /**
     * Backing list for the drawer adapter. Each entry's index is the case label in the drawer
     * click switch, so the order of the adds in onCreate decides which action each row runs.
     */
    public ArrayList<DrawerModel> arr = new ArrayList<>();
    public DrawerViewAdapter adapter;
    public ListView drawerview_list;
    public ActionBarDrawerToggle mDrawerToggle;
    public LinearLayout lnHome, lnInvite, lnWallet;
    public SharedPreferences preferences;
    /**
     * Starts as "1.0" and is replaced at the end of onCreate with the installed package's version
     * name when the lookup succeeds.
     */
    public String versionName="1.0";
    RelativeLayout mainView;
    public AlertDialog dialog;
    /**
     * Replaced and reloaded in every onResume, which runs after onCreate and before any user
     * input. The logout drawer item depends on it.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ct = DashboardActivity.this;
        // Initializes the mobile ads library with the app id resource before onResume creates the
        // first interstitial.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        // The same preference file whose uId and isLogin entries the logout confirmation clears.
        // The points and email keys come from Utils.
        preferences = this.getSharedPreferences("watchNEarn", Context.MODE_PRIVATE);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        main_footer = findViewById(R.id.main_footer);
        drawerview_list = findViewById(R.id.drawer_list);
        drawerView = findViewById(R.id.drawer_view);
        imgToogle = findViewById(R.id.imgToogle);
        drawer_logo = findViewById(R.id.drawer_logo);
        mainView = findViewById(R.id.main_view);

        adapter = new DrawerViewAdapter(DashboardActivity.this, arr);


        home = findViewById(R.id.imgHome);
        view = findViewById(R.id.imgView);
        wallet = findViewById(R.id.wallet);
        home_txt = findViewById(R.id.home_txt);
        view_txt = findViewById(R.id.view_txt);
        wallet_txt = findViewById(R.id.wallet_txt);

        tvTitle = findViewById(R.id.tvTitle);
        tvDrawerFooter = findViewById(R.id.tvDrawerFooter);
        dash_coin = findViewById(R.id.dash_coin);
        drawer_header_email = findViewById(R.id.drawr_header_email);

        lnHome = findViewById(R.id.lnHome);
        lnInvite = findViewById(R.id.lnInvite);
        lnWallet = findViewById(R.id.lnWallet);


        // A missing points entry shows as empty text instead of failing; onResume repeats this
        // read so the value stays current.
        dash_coin.setText(preferences.getString(Utils.Points, ""));

        drawer_header_email.setText(preferences.getString(Utils.Email, ""));

        drawerview_list.setAdapter(adapter);
        tvTitle.setText("Offer");



        // Tapping the coin counter shows the promotional dialog and replaces the container with
        // the wallet fragment behind it.
        dash_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQurekaPopup();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frm_contain, new WalletFragment());
                fragmentTransaction.commit();


            }
        });

        // There are twelve entries, indices 0 to 11, matching the cases in the item click switch
        // below. Inserting or reordering an entry shifts every later item onto another action.
        arr.add(new DrawerModel(R.drawable.ic_offer, "Offer"));
        arr.add(new DrawerModel(R.drawable.ic_wheel, "Spin & Earn"));
        arr.add(new DrawerModel(R.drawable.game_remote, "Play & earn"));
        arr.add(new DrawerModel(R.drawable.ic_watch, "Watch & Earn"));
        arr.add(new DrawerModel(R.drawable.ic_tieupwithus, "Tieup with us"));
        arr.add(new DrawerModel(R.drawable.ic_local_phone_black_24dp, "Contact us"));
        arr.add(new DrawerModel(R.drawable.ic_info_outline_black_24dp, "About us"));
        arr.add(new DrawerModel(R.drawable.ic_assignment_black_24dp, "Terms & Condition"));
        arr.add(new DrawerModel(R.drawable.ic_star_border_black_24dp, "Rate us"));
        arr.add(new DrawerModel(R.drawable.ic_share_black_24dp, "Share Us"));
        arr.add(new DrawerModel(R.drawable.ic_system_update_black_24dp, "Check Updates"));
        arr.add(new DrawerModel(R.drawable.ic_exit_to_app_black_24dp, "Logout"));


        // Besides tracking the drawer, the toggle invalidates the options menu on open and close
        // so the menu is rebuilt for the new state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu();

            }

            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);


                // Moves the main content right by the drawer's visible width. slideOffset runs
                // from 0 (closed) to 1 (open), so with a 300 px drawer at offset 0.5 the content
                // shifts 150 px.
                float moveFactor = (drawerView.getWidth() * slideOffset);

                mainView.setTranslationX(moveFactor);

                // Keeps the drawer drawn above the shifted content, and the layout request makes
                // the new child order take effect.
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();

            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The custom toggle button opens drawerView when it is closed and closes it when it is
        // open.
        imgToogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mDrawerLayout.isDrawerOpen(drawerView)) {
                    mDrawerLayout.closeDrawer(drawerView);
                } else {
                    mDrawerLayout.openDrawer(drawerView);
                }
            }
        });

        // The custom_progress resource must be an AnimationDrawable, or the cast below throws
        // ClassCastException. start() then cycles its frames on the logo.
        drawer_logo.setBackgroundResource(R.drawable.custom_progress);
        AnimationDrawable animationDrawable = (AnimationDrawable) drawer_logo.getBackground();
        drawer_logo.setVisibility(View.VISIBLE);
        animationDrawable.start();


        drawerview_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i selects the action. Positions 1 to 3 start their activity and then
                // show a full-screen StartApp ad, and most other entries first close the drawer.
                switch (i) {
                    case 0:
                        mDrawerLayout.closeDrawer(drawerView);
                        break;

                    case 1:
                        mDrawerLayout.closeDrawer(drawerView);
                        startActivity(new Intent(DashboardActivity.this, WheelActivity.class));
                        StartAppAd.showAd(DashboardActivity.this);
                        break;

                    case 2:
                        startActivity(new Intent(DashboardActivity.this, PlayGameWithComputer.class));
                        StartAppAd.showAd(DashboardActivity.this);
                        break;


                    case 3:

                        startActivity(new Intent(DashboardActivity.this, WatchActiviy.class));
                        StartAppAd.showAd(DashboardActivity.this);
                        break;

                    case 4:
                        mDrawerLayout.closeDrawer(drawerView);
                        startActivity(new Intent(DashboardActivity.this, TieupWihUsActivity.class));
                        break;

                    case 5:
                        mDrawerLayout.closeDrawer(drawerView);
                        break;
                    case 6:
                        mDrawerLayout.closeDrawer(drawerView);
                        break;
                    case 7:
                        mDrawerLayout.closeDrawer(drawerView);
                        startActivity(new Intent(DashboardActivity.this, TermsAndConditionAcivity.class));
                        break;
                    case 8:
                        mDrawerLayout.closeDrawer(drawerView);
                        // Tries the store app's market scheme first. If no activity handles it,
                        // the catch opens the web listing for the same package instead.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                        // NO_HISTORY keeps the store page off the back stack once the user leaves
                        // it, and NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                        break;

                    case 9:
                        mDrawerLayout.closeDrawer(drawerView);
                        // Sends a fixed plain-text recommendation through whichever app the user
                        // picks to handle ACTION_SEND.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey! I recommend you Watch and Earn App, It's a free earning app, Explore world class apps, It's relaxing. Click here to install: #WatchAndEarn https://play.google.com/store/apps/details?id=in.co.ixvoto.watchandearn ");
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);
                        break;
                    case 10:
                        mDrawerLayout.closeDrawer(drawerView);
                        // Opens the web store listing directly, without the market-scheme attempt
                        // that Rate us makes.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        break;
                    case 11:
                        mDrawerLayout.closeDrawer(drawerView);
                        // If the interstitial has finished loading, it is shown and the
                        // confirmation appears from onAdClosed once the user dismisses the ad.
                        // Otherwise the confirmation appears at once.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();

                        }else {
                            Log.i("TAG","Tag The interstitial wasn't loaded yet.");
                            showLogoutPopUp();

                        }

                        mInterstitialAd.setAdListener(new AdListener() {

                            public void onAdClosed() {
                                showLogoutPopUp();
                            }
                        });
                        break;


                }
            }

            // Builds the logout confirmation and keeps it in the dialog field so the No button can
            // dismiss it.
            private void showLogoutPopUp() {
                AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
                builder.setMessage("Are you sure you want to logout from app ?");
                builder.setTitle("" + getResources().getString(R.string.app_name));
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Clears the in-memory user id, the stored uId and the isLogin flag.
                        // commit writes synchronously, so the logged-out state is on disk before
                        // the activity finishes.
                        Utils.UserId="";
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("uId", "");
                        editor.putBoolean("isLogin", false);
                        editor.commit();
                        Intent intent = new Intent(DashboardActivity.this,EmailActivity.class);
                        // CLEAR_TASK with NEW_TASK starts EmailActivity as the only activity in a
                        // fresh task, so Back cannot return to this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();

                    }
                });
                dialog = builder.create();
                dialog.show();
            }


        });


        // The first content is the home fragment, and the lines below highlight the home tab to
        // match it.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frm_contain, new HomeFragment());
        fragmentTransaction.commit();


        home.setImageResource(R.drawable.ic_home);
        home.setColorFilter(color);

        //set tab text color
        home_txt.setTextColor(getResources().getColor(R.color.colorAccent));
        view_txt.setTextColor(getResources().getColor(R.color.black));
        wallet_txt.setTextColor(getResources().getColor(R.color.black));


        // Each footer tab replaces the container fragment and then passes its tab number to
        // setIconPrev: 1 for home, 2 for view, 3 for wallet.
        lnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frm_contain, new HomeFragment());
                fragmentTransaction.commit();
                setIconPrev(1);
            }
        });

        lnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frm_contain, new ViewFragment());
                fragmentTransaction.commit();
                setIconPrev(2);
            }
        });


        lnWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frm_contain, new WalletFragment());
                fragmentTransaction.commit();
                setIconPrev(3);

            }
        });


        // Reads the installed version name; if the lookup fails, the stack trace is printed and
        // the default value stays.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a dialog inflated from a custom layout with a null root, since the dialog supplies the
     * parent. Tapping the banner or either button launches the same custom-tab page.
     * setCancelable(false) stops Back and outside touches from closing it, so only the buttons
     * dismiss it.
     */
    private void showQurekaPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView= inflater.inflate(R.layout.popup_qureka, null);

        ImageView imgBanner =dialogView.findViewById(R.id.imgBanner);

        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChromeQureka();
            }
        });


        builder.setView(dialogView)
                .setPositiveButton("Play", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                      onChromeQureka();
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onChromeQureka();
                    }
                })
                .setCancelable(false);
        builder.show();
    }

    /**
     * Opens a fixed page in a Custom Tab whose toolbar is tinted with the primary color.
     * setPackage limits the launch to one specific browser package.
     */
    private void onChromeQureka() {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.setPackage("com.android.chrome");
        customTabsIntent.launchUrl(this, Uri.parse("https://416.win.qureka.com/intro/question"));
    }

    /**
     * Highlights one footer tab: the chosen label gets colorAccent and its icon the color tint,
     * while the other two get black text and defaultColor. For example, pos 2 colors view and
     * view_txt and resets home and wallet. Any pos other than 1, 2 or 3 changes nothing. onCreate
     * must have run first, because this reads static views and ct.
     */
    public static void setIconPrev(int pos) {
        switch (pos) {
            case 1:

                //set tab text color
                home_txt.setTextColor(ct.getResources().getColor(R.color.colorAccent));
                view_txt.setTextColor(ct.getResources().getColor(R.color.black));
                wallet_txt.setTextColor(ct.getResources().getColor(R.color.black));

                //set tab icon color
                home.setColorFilter(color);
                wallet.setColorFilter(defaultColor);
                view.setColorFilter(defaultColor);

                break;
            case 2:
                //set tab text color
                home_txt.setTextColor(ct.getResources().getColor(R.color.black));
                view_txt.setTextColor(ct.getResources().getColor(R.color.colorAccent));
                wallet_txt.setTextColor(ct.getResources().getColor(R.color.black));

                //set tab icon color
                view.setColorFilter(color);
                home.setColorFilter(defaultColor);
                wallet.setColorFilter(defaultColor);


                break;
            case 3:

                //set tab text color
                home_txt.setTextColor(ct.getResources().getColor(R.color.black));
                view_txt.setTextColor(ct.getResources().getColor(R.color.black));
                wallet_txt.setTextColor(ct.getResources().getColor(R.color.colorAccent));

                //set tab icon color
                wallet.setColorFilter(color);
                home.setColorFilter(defaultColor);
                view.setColorFilter(defaultColor);
                break;
            default:
                break;
        }

    }

    /**
     * Runs on every return to this screen. It shows points that may have changed elsewhere and
     * creates and loads a fresh interstitial, replacing the previous one.
     */
    @Override
    protected void onResume() {
        super.onResume();

        dash_coin.setText(preferences.getString(Utils.Points, ""));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.fullscreen_ads));

        // The device's ANDROID_ID is passed as the test-device id on the ad request.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        AdRequest adRequest= new AdRequest.Builder()
                .addTestDevice(android_id)
                .build();
        // loadAd is asynchronous, so isLoaded stays false until loading completes, and the logout
        // item checks it before showing.
        mInterstitialAd.loadAd(adRequest);

    }




    /**
     * Listner callback that opens the detail screen and passes the model as the "data" extra.
     * putExtra only accepts it if AppsModel is Parcelable or Serializable.
     */
    @Override
    public void onExpandApp(AppsModel appsModel) {
        Intent intent = new Intent(DashboardActivity.this, ExpandAdvertiseApp.class);
        intent.putExtra("data", appsModel);
        startActivity(intent);
    }


    /**
     * Set by the first qualifying back press and cleared two seconds later by the delayed runnable
     * below.
     */
    boolean doubleBackToExitPressedOnce = false;



    @Override
    public void onBackPressed() {
        // A value of 1 takes the double-press exit path. Any other value swaps the home fragment
        // into the container instead of leaving.
        if (Utils.currentfragpos == 1) {

            if (doubleBackToExitPressedOnce) {
                // StartAppAd.onBackPressed runs before super.onBackPressed finishes the activity.
                StartAppAd.onBackPressed(this);
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // new Handler() binds to the main looper here, because onBackPressed runs on the main
            // thread. For example, a press at 0 ms arms the flag and a second press at 1500 ms
            // exits, but one at 2500 ms only shows the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
        else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frm_contain, new HomeFragment());
            fragmentTransaction.commit();
        }


    }






}
