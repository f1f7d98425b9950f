/*
 * Before each test a fresh server starts, and after it the server stops; the tests then walk the
 * sign-in screens, some opened directly with their own intents. App state is read from shared
 * preferences and Utils statics, and the server's state through AppRun.request, so each check sees
 * both sides.
 */
package in.co.ixvoto.watchandearn;

import static in.co.ixvoto.watchandearn.AppRun.follow;
import static in.co.ixvoto.watchandearn.AppRun.open;
import static in.co.ixvoto.watchandearn.AppRun.preferences;
import static in.co.ixvoto.watchandearn.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import backend.BackendServer;
import in.co.ixvoto.watchandearn.CustomUtils.CallRequest;
import in.co.ixvoto.watchandearn.CustomUtils.PinEntryEditText;
import in.co.ixvoto.watchandearn.CustomUtils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Splash, e-mail sign-in, verification and the referral code. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * A new server for every test, so users from one test don't reach the next.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void signInWithAnotherUsersCodeReachesTheDashboardWithFiftyCoins() throws Exception {
        // Signing in a second address first creates the friend whose code is used, taken from the
        // reply's referal_code.
        String friendsCode = AppRun.request(new CallRequest().sendEmail("friend@example.com", ""))
                .getJSONArray("details").getJSONObject(0).getString("referal_code");

        open(launcher());
        EmailActivity email = follow();
        email.email.setText("user@example.com");
        email.verify.performClick();
        EmailVarificationActivity verification = follow();
        AppRun.enterPin(verification);
        // The correct code finishes the verification screen and stores the email and isLogin
        // before the referral screen opens.
        assertTrue(verification.isFinishing());
        assertEquals("user@example.com", preferences().getString(Utils.Email, ""));
        assertTrue(preferences().getBoolean("isLogin", false));

        ReferalCodeActivity referal = follow();
        // A valid friend's code gives 50 coins, both on the label and on the server.
        referal.referal_code.setText(friendsCode);
        referal.referal_submit.performClick();
        DashboardActivity dashboard = follow();
        assertEquals("50", DashboardActivity.dash_coin.getText().toString());
        assertEquals("50", AppRun.request(new CallRequest().updatePoint("0"))
                .getJSONArray("details").getJSONObject(0).getString("points"));

        // With isLogin stored, a new launch goes straight to the dashboard and restores
        // Utils.UserId from the uId preference.
        dashboard.finish();
        open(launcher());
        assertEquals(DashboardActivity.class.getName(), follow().getClass().getName());
        assertEquals(preferences().getString("uId", ""), Utils.UserId);
    }

    @Test
    public void emailRulesAndErrors() throws Exception {
        EmailActivity email = open(new Intent(RuntimeEnvironment.getApplication(), EmailActivity.class));
        email.email.setText("not-an-address");
        email.verify.performClick();
        // A malformed address only shows the error view; nothing is started.
        assertEquals(View.VISIBLE, email.error.getVisibility());
        assertEquals("Enter valid E-mail", email.error.getText().toString());
        assertNull(AppRun.nextStarted());

        // Both the active network and mobile info are cleared, so the app sees no connection and a
        // valid address only gets a toast.
        shadowOf((ConnectivityManager) email.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf((ConnectivityManager) email.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        email.email.setText("user@example.com");
        email.verify.performClick();
        assertEquals("Please connect to internet !", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void referralCodeErrors() throws Exception {
        // Signing in stores this user's own code under Utils.referalcode.
        AppRun.signIn("user@example.com");
        String ownCode = preferences().getString(Utils.referalcode, "");
        ReferalCodeActivity referal = open(new Intent(RuntimeEnvironment.getApplication(), ReferalCodeActivity.class));

        // An empty code sets an error on the field.
        referal.referal_submit.performClick();
        assertEquals("Enter your refferal code", referal.referal_code.getError().toString());

        referal.referal_code.setText("NO-SUCH-CODE");
        referal.referal_submit.performClick();
        // The rejections come back as toasts after the server answers.
        waitFor(() -> "Invalid referral code".equals(ShadowToast.getTextOfLatestToast()));

        referal.referal_code.setText(ownCode);
        referal.referal_submit.performClick();
        waitFor(() -> "You can not apply your own referral code".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code starts nothing and leaves the balance at "0".
        assertNull(AppRun.nextStarted());
        assertEquals("0", preferences().getString(Utils.Points, ""));
    }

    @Test
    public void verificationPinAndHelp() throws Exception {
        // Carries the extras the sign-in reply would supply; opening the screen starts nothing and
        // doesn't log in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailVarificationActivity.class)
                .putExtra("id", "7").putExtra("email", "user@example.com").putExtra("otp", "1234")
                .putExtra("points", "0").putExtra("refferal", "WNE1007");
        EmailVarificationActivity verification = open(intent);
        assertNull(AppRun.nextStarted());
        assertFalse(preferences().getBoolean("isLogin", false));
        PinEntryEditText pin = verification.findViewById(R.id.txt_pin_entry);

        pin.setText("9999");
        // A wrong code shows a toast, turns the text red and starts nothing; the field empties
        // later, so the test waits for that.
        assertEquals("OTP - Does not match", ShadowToast.getTextOfLatestToast());
        assertEquals(verification.getResources().getColor(R.color.red), pin.getCurrentTextColor());
        assertNull(AppRun.nextStarted());
        waitFor(() -> pin.length() == 0);

        // "5021" is accepted here though the otp extra holds "1234"; it starts the referral screen
        // and sets isLogin.
        pin.setText("5021");
        assertEquals(ReferalCodeActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertTrue(preferences().getBoolean("isLogin", false));

        verification.tvdidnotgetcode.performClick();
        // The help dialog names the same "5021".
        assertTrue(AppRun.texts(AppRun.shownDialog().getWindow().getDecorView()).toString().contains("put the 5021"));
    }
}
