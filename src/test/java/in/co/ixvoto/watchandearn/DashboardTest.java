package in.co.ixvoto.watchandearn;

import static in.co.ixvoto.watchandearn.AppRun.nextStarted;
import static in.co.ixvoto.watchandearn.AppRun.open;
import static in.co.ixvoto.watchandearn.AppRun.preferences;
import static in.co.ixvoto.watchandearn.AppRun.shownDialog;
import static in.co.ixvoto.watchandearn.AppRun.texts;
import static in.co.ixvoto.watchandearn.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import in.co.ixvoto.watchandearn.CustomUtils.CallRequest;
import in.co.ixvoto.watchandearn.CustomUtils.Utils;
import in.co.ixvoto.watchandearn.Fragment.HomeFragment;
import in.co.ixvoto.watchandearn.Fragment.ViewFragment;
import in.co.ixvoto.watchandearn.Fragment.WalletFragment;
import in.co.ixvoto.watchandearn.Model.AppsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The dashboard, its drawer and tabs, Logout, the Offer tab and Terms. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends SignedIn {

    @Test
    public void drawerEntriesEachDoTheirAction() throws Exception {
        // Twelve entries, positions 0 to 11; position 11 is Logout, covered below.
        assertEquals(12, dashboard.drawerview_list.getAdapter().getCount());
        assertEquals("0", DashboardActivity.dash_coin.getText().toString());
        assertEquals("user@example.com", DashboardActivity.drawer_header_email.getText().toString());
        // Positions 0, 5 and 6 start no activity, so the queue stays empty and drawerEntry gives
        // null.
        assertNull(drawerEntry(0));
        assertEquals(WheelActivity.class.getName(), drawerEntry(1).getComponent().getClassName());
        assertEquals(PlayGameWithComputer.class.getName(), drawerEntry(2).getComponent().getClassName());
        assertEquals(WatchActiviy.class.getName(), drawerEntry(3).getComponent().getClassName());
        assertEquals(TieupWihUsActivity.class.getName(), drawerEntry(4).getComponent().getClassName());
        assertNull(drawerEntry(5));
        assertNull(drawerEntry(6));
        TermsAndConditionAcivity terms = open(drawerEntry(7));
        // The terms page loads CallRequest.termsUrl, which startBackend set, so it comes from the
        // local server.
        assertEquals(CallRequest.termsUrl, shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        // Position 8 uses a market URI; position 10 uses the web store address for the same
        // package.
        assertEquals("market://details?id=in.co.ixvoto.watchandearn", drawerEntry(8).getDataString());
        Intent share = drawerEntry(9);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only containment is checked, since the share text carries the link among other words.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=in.co.ixvoto.watchandearn"));
        assertEquals("http://play.google.com/store/apps/details?id=in.co.ixvoto.watchandearn", drawerEntry(10).getDataString());
    }

    @Test
    public void tabsSwapFragmentsAndColours() {
        int accent = dashboard.getResources().getColor(R.color.colorAccent);
        int black = dashboard.getResources().getColor(R.color.black);
        // The chosen tab's label turns accent and the one left turns black.
        assertTrue(tab(dashboard.lnInvite) instanceof ViewFragment);
        assertEquals(accent, DashboardActivity.view_txt.getCurrentTextColor());
        assertEquals(black, DashboardActivity.home_txt.getCurrentTextColor());
        // The invite tab stores position 2 and the home tab position 1.
        assertEquals(2, Utils.currentfragpos);

        assertTrue(tab(dashboard.lnWallet) instanceof WalletFragment);
        assertEquals(accent, DashboardActivity.wallet_txt.getCurrentTextColor());
        assertEquals(black, DashboardActivity.view_txt.getCurrentTextColor());
        // The balance label is hidden on the wallet tab and shown again on home.
        assertEquals(View.GONE, DashboardActivity.dash_coin.getVisibility());

        assertTrue(tab(dashboard.lnHome) instanceof HomeFragment);
        assertEquals(accent, DashboardActivity.home_txt.getCurrentTextColor());
        assertEquals(black, DashboardActivity.wallet_txt.getCurrentTextColor());
        assertEquals(View.VISIBLE, DashboardActivity.dash_coin.getVisibility());
        assertEquals(1, Utils.currentfragpos);
    }

    @Test
    public void balanceLabelOpensQuizPopupAndWallet() {
        // One tap both shows the popup and switches to the wallet fragment.
        DashboardActivity.dash_coin.performClick();
        AlertDialog popup = (AlertDialog) shownDialog();
        assertEquals("Play", popup.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertTrue(shownFragment() instanceof WalletFragment);
        AppRun.press(popup, DialogInterface.BUTTON_NEGATIVE);
        // The negative button starts an intent aimed at the com.android.chrome package.
        assertEquals("com.android.chrome", nextStarted().getPackage());
    }

    @Test
    public void backTwiceLeavesAndBackOnAnotherTabReturnsHome() {
        tab(dashboard.lnWallet);
        // Back from another tab returns to home instead of leaving.
        dashboard.onBackPressed();
        assertTrue(shownFragment() instanceof HomeFragment);
        assertFalse(dashboard.isFinishing());

        // On home the first back only shows a toast; only a second back finishes the activity.
        dashboard.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void logoutAsksAfterTheInterstitialWhenLoadedAndYesClearsTheSession() throws Exception {
        drawerEntry(11);
        assertNull(shownDialog());
        // Right after the tap no dialog shows; the confirmation appears only once the looper and
        // background work have run.
        waitFor(() -> shownDialog() != null);
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("Are you sure you want to logout from app ?"));
        // No keeps the session: isLogin stays true.
        AppRun.press(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shownDialog());
        assertTrue(preferences().getBoolean("isLogin", false));

        drawerEntry(11);
        // The second tap shows the dialog at once, without waiting.
        AppRun.press(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        // Yes clears isLogin, the uId preference and Utils.UserId, then starts EmailActivity with
        // FLAG_ACTIVITY_CLEAR_TASK so back cannot reach the dashboard again.
        assertFalse(preferences().getBoolean("isLogin", true));
        assertEquals("", preferences().getString("uId", null));
        assertEquals("", Utils.UserId);
        Intent intent = nextStarted();
        assertEquals(EmailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void offerTabListsTheAppsAndOpensTheirDetails() throws Exception {
        ListView offers = ((HomeFragment) shownFragment()).offer_list;
        // The adapter is set only once the server's list arrives.
        waitFor(() -> offers.getAdapter() != null);
        assertEquals(3, offers.getAdapter().getCount());

        // Position 1 is the second app; no view is passed, so the item listener must work from the
        // position alone.
        offers.performItemClick(null, 1, 0);
        Intent details = nextStarted();
        // The chosen app travels as a Serializable AppsModel in the "data" extra.
        assertEquals("Word Puzzle", ((AppsModel) details.getSerializableExtra("data")).getName());
        ExpandAdvertiseApp app = open(details);
        assertTrue(texts(app.getWindow().getDecorView()).contains("Find the hidden words"));
        app.findViewById(R.id.install).performClick();
        // Install opens the store page for that app's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.wordpuzzle", nextStarted().getDataString());
    }
}
