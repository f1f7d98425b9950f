/*
 * Drives the app end to end under Robolectric. startBackend points CallRequest's static URLs at a
 * local BackendServer, open and follow turn the intents that activities start into running
 * activities, and waitFor moves the paused main looper forward while real HTTP calls answer on
 * other threads. All helpers work on process-wide state: CallRequest's URLs, the application's
 * queue of started intents, the app's shared preferences and ShadowDialog's latest dialog.
 * startBackend must therefore run before any screen talks to the backend, and each nextStarted
 * call removes the intent it returns from the queue.
 */
package in.co.ixvoto.watchandearn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import in.co.ixvoto.watchandearn.CustomUtils.AsyncHttpRequest;
import in.co.ixvoto.watchandearn.CustomUtils.CallRequest;
import in.co.ixvoto.watchandearn.CustomUtils.PinEntryEditText;
import in.co.ixvoto.watchandearn.CustomUtils.Utils;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Runs the app as an installed app runs: the backend stand-in, its screens, and the intents that join them. */
public final class AppRun {

    /**
     * Only static helpers; no instances.
     */
    private AppRun() {
    }

    /** Starts the backend stand-in on a free port and points the app at it. */
    public static BackendServer startBackend() throws Exception {
        BackendServer backend = new BackendServer(0);
        // CallRequest.url and termsUrl are static, so every request made after this, from any
        // screen, goes to this server until another startBackend replaces them.
        CallRequest.url = backend.apiUrl();
        CallRequest.termsUrl = backend.termsUrl();
        return backend;
    }

    /** Runs the main looper, 100 ms of its clock a step, until condition holds, while background calls answer. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall clock in all; each pass sleeps 10 ms of real time so background
        // threads can finish, then moves the looper clock 100 ms. A handler posted with a 2000 ms
        // delay therefore runs on about the twentieth pass.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Checked after idling, so work posted back by a finished background call is seen;
            // even a condition that is already true costs one 100 ms idle.
            if (condition.call()) {
                return;
            }
        }
        // fail throws AssertionError, so a caller never continues after a timeout.
        fail("timed out");
    }

    /** The next intent the app started, leaving out the system's permission requests; null when none is left. */
    public static Intent nextStarted() {
        Intent intent;
        do {
            // getNextStartedActivity removes the intent from the queue, so permission requests
            // skipped here are gone for later callers; tests that need them read the queue
            // directly.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** Starts the activity of intent as the system would, and brings it up to the screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // Needs an explicit component: an implicit intent such as a market or share intent has a
        // null component and throws NullPointerException here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and makes the activity visible; the intent
        // becomes its getIntent().
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the app to start an activity and returns its intent. */
    public static Intent started() throws Exception {
        // A one-element array, because the lambda may only capture effectively final locals; the
        // condition stores what it found as a side effect.
        final Intent[] started = new Intent[1];
        // The intent from the successful pass must be kept, since calling nextStarted again would
        // return the next one or null.
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Waits for the app to start an activity, then opens it. */
    public static <T extends Activity> T follow() throws Exception {
        return open(started());
    }

    /** Signs in from the launcher as a user would, skipping the referral code, and returns the dashboard. */
    public static DashboardActivity signIn(String email) throws Exception {
        // The chain is launcher, then EmailActivity, EmailVarificationActivity,
        // ReferalCodeActivity and DashboardActivity; each follow waits for the previous screen's
        // startActivity.
        open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        EmailActivity emailActivity = follow();
        emailActivity.email.setText(email);
        emailActivity.verify.performClick();
        // Typing the right code is what makes the verification screen start the referral screen.
        enterPin(follow());
        ReferalCodeActivity referalCodeActivity = follow();
        referalCodeActivity.skip.performClick();
        // The return type is inferred as DashboardActivity; any other screen here fails with
        // ClassCastException.
        return follow();
    }

    /** Types the code that the sign-in answer carried, as the user would from the e-mail. */
    public static void enterPin(EmailVarificationActivity verification) {
        ((PinEntryEditText) verification.findViewById(R.id.txt_pin_entry)).setText(verification.otp);
    }

    /** Sends one of CallRequest's requests through the app's AsyncHttpRequest and returns the answer. */
    public static JSONObject request(Map<String, String> request) throws Exception {
        // execute starts the AsyncTask and get blocks this thread until its result is ready; a
        // reply that isn't a JSON object throws JSONException.
        return new JSONObject(new AsyncHttpRequest().execute(request).get());
    }

    /** Sets the signed-in user's balance at the backend and in preferences, as a finished game would. */
    public static void setBalance(int points) throws Exception {
        // Points travel as strings: setBalance(100) sends "100".
        request(new CallRequest().updatePointDiec("" + points));
        // commit writes synchronously, so the next screen that reads Utils.Points sees the new
        // value at once.
        preferences().edit().putString(Utils.Points, "" + points).commit();
    }

    /**
     * Mode 0 is MODE_PRIVATE; the file name is the app's own Utils.prefName, so tests read and
     * write the app's real preferences.
     */
    public static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Utils.prefName, 0);
    }

    /** The texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so its children aren't visited.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped; buttons and edit fields are TextViews, so their texts are
        // collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first: a parent's text comes before its children's, children in index
                // order.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Presses a button of an alert dialog; its click arrives through the main looper. */
    public static void press(Dialog dialog, int which) {
        ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        // Runs the posted click and dismiss work before returning, so callers see the dialog's
        // effects at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on screen, or null. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog keeps returning a dialog after it has been dismissed, hence the
        // isShowing check.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
