/*
 * Each test opens an earning screen from the dashboard and checks the new balance in three places.
 * assertBalance first waits for the Utils.Points preference, then compares the screen's balance
 * label and the server's record, which backendBalance reads. The dice screen's permission request
 * shows up as a started intent that the tests answer with receiveResult. Its accelerometer
 * listener is watched through the shadow SensorManager, and the device is taken offline through
 * the shadow ConnectivityManager.
 */
package in.co.ixvoto.watchandearn;

import static in.co.ixvoto.watchandearn.AppRun.nextStarted;
import static in.co.ixvoto.watchandearn.AppRun.open;
import static in.co.ixvoto.watchandearn.AppRun.preferences;
import static in.co.ixvoto.watchandearn.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.ixvoto.watchandearn.CustomUtils.CallRequest;
import in.co.ixvoto.watchandearn.CustomUtils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Spin, Dice, Tic-tac-toe and Watch each change the balance; the tie-up form. */
@RunWith(RobolectricTestRunner.class)
public class EarningTest extends SignedIn {

    /** The balance the backend stand-in holds for the user. */
    private int backendBalance() throws Exception {
        // Reads the stored balance through an updatePoint("0") request, relying on the reply
        // carrying points in the first object of details.
        return AppRun.request(new CallRequest().updatePoint("0")).getJSONArray("details").getJSONObject(0).getInt("points");
    }

    private void assertBalance(int points, TextView shown) throws Exception {
        // The preference is the signal to wait on; once it matches, the label and the server are
        // expected to agree already, so they are checked without waiting.
        waitFor(() -> ("" + points).equals(preferences().getString(Utils.Points, "")));
        assertEquals("" + points, shown.getText().toString());
        assertEquals(points, backendBalance());
    }

    @Test
    public void spinCreditsThePrizeItStopsOn() throws Exception {
        WheelActivity wheel = open(drawerEntry(1));
        wheel.spin.performClick();
        waitFor(() -> wheel.tvPrize.length() > 0);
        // Strips every non-digit, so a label such as "Prize: 20" gives 20.
        int prize = Integer.parseInt(wheel.tvPrize.getText().toString().replaceAll("\\D", ""));
        assertTrue(Arrays.asList(5, 10, 20, 50, 100, 25).contains(prize));
        // The balance started at zero, so it equals the prize.
        assertBalance(prize, wheel.dash_coin);
    }

    @Test
    public void diceAsksForLocationThenMultipliesTheBalanceAndBreaks() throws Exception {
        // Starting from 100 makes the multiplier visible: a face of 3 must give 300.
        AppRun.setBalance(100);
        shownFragment().getView().findViewById(R.id.dice).performClick();
        DiecActivity dice = open(nextStarted());
        // On opening, the screen queues a permission request; cancelling it leaves the permission
        // ungranted.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(dice).receiveResult(asked, Activity.RESULT_CANCELED, null);
        ImageView die = dice.findViewById(R.id.die1);
        // Without the permission a tap asks again instead of rolling, so the balance stays 100.
        die.performClick();
        asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        assertEquals("100", preferences().getString(Utils.Points, ""));

        // Granting, then answering the second request, lets the next tap roll.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(dice).receiveResult(asked, Activity.RESULT_OK, new Intent());
        die.performClick();
        View pause = dice.findViewById(R.id.lnBreak);
        waitFor(() -> pause.getVisibility() == View.VISIBLE);
        // The face comes from the drawable's resource: d3 is index 2, so face 3. Any other
        // drawable gives index -1 and face 0, which then expects a balance of 0.
        int shown = Arrays.asList(R.drawable.d1, R.drawable.d2, R.drawable.d3, R.drawable.d4)
                .indexOf(shadowOf(die.getDrawable()).getCreatedFromResId()) + 1;
        assertBalance(100 * shown, dice.dash_coin);
        // After a roll the break timer counts down from 23:59.
        assertTrue(dice.tvTimer.getText().toString().matches("23:59:\\d+"));

        // A fresh instance from the same intent still shows the break, so the break outlives the
        // activity that started it.
        DiecActivity again = open(dice.getIntent());
        assertEquals(View.VISIBLE, again.findViewById(R.id.lnBreak).getVisibility());
    }

    @Test
    public void diceOfflineRollsOnceATapSaysSoAndLetsTheSensorGo() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // With an accelerometer present, setup registers the activity as its listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<DiecActivity> controller = Robolectric.buildActivity(DiecActivity.class).setup();
        DiecActivity dice = controller.get();
        assertTrue(shadowOf(sensors).hasListener(dice));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission request is read straight from the queue, because nextStarted would skip
        // it.
        shadowOf(dice).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent());
        ConnectivityManager network = (ConnectivityManager) dice.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both the active network and mobile info makes the app see no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        View die = dice.findViewById(R.id.die1);
        // Two quick taps give only one toast, even after a real 300 ms wait and an idle; the
        // second tap is ignored.
        die.performClick();
        die.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Please connect to internet !", ShadowToast.getTextOfLatestToast());
        // A later tap is handled again and shows a second toast.
        die.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);

        // Destroying the activity removes it as sensor listener.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(sensors).hasListener(dice));
    }

    /** Plays the squares in order, the phone answering each; returns what the game says. */
    private String play(PlayGameWithComputer game, int... squares) {
        // New game clears the board, so games in one test don't affect each other.
        game.findViewById(R.id.newGame).performClick();
        for (int square : squares) {
            ((GridLayout) game.findViewById(R.id.board)).getChildAt(square).performClick();
        }
        // The status is read at once, so the phone's answer to each move is expected to happen
        // within the click.
        return game.tvStatus.getText().toString();
    }

    @Test
    public void ticTacToeCreditsOnlyAWin() throws Exception {
        shownFragment().getView().findViewById(R.id.tictac).performClick();
        TicTacActivity menu = open(nextStarted());
        View button = ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        button.performClick();
        PlayGameWithComputer game = open(nextStarted());

        // The numbers are child indexes of the board.
        assertEquals("You won 10 coins!", play(game, 1, 4, 7));
        assertBalance(10, game.dash_coin);
        // A loss and a draw leave the balance at 10.
        assertEquals("You lost", play(game, 8, 7, 5));
        assertEquals("Draw", play(game, 1, 3, 4, 6, 8));
        // An always-true condition idles the looper once, so any credit posted by the last games
        // runs before the server is asked.
        waitFor(() -> true);
        assertEquals(10, backendBalance());
    }

    @Test
    public void watchingTheVideoCreditsWhenItCloses() throws Exception {
        WatchActiviy watch = open(drawerEntry(3));
        watch.watch.performClick();
        // Closing the video credits 5 coins.
        assertBalance(5, watch.dash_coin);
    }

    @Test
    public void tieUpFormRulesThenTheServersMessage() throws Exception {
        TieupWihUsActivity tieUp = open(drawerEntry(4));
        // Each field is checked in turn with the earlier ones already good, so only field i can
        // fail.
        EditText[] fields = {tieUp.name, tieUp.em, tieUp.mobile, tieUp.msg};
        String[] good = {"Asha", "asha@company.example", "9876543210", "Let us work together"};
        String[] bad = {"", "asha@", "98765", ""};
        // The message field fails with an empty error text, not with no error.
        String[] errors = {"Enter your name", "Enter valid E-mail", "Enter 10 digit mobile number", ""};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(bad[i]);
            tieUp.submit.performClick();
            assertEquals(errors[i], fields[i].getError().toString());
            // The good value goes back before the next field is tried.
            fields[i].setText(good[i]);
        }
        // A rejected form shows no toast.
        assertNull(ShadowToast.getLatestToast());
        tieUp.submit.performClick();
        // The success text arrives as a toast after the server answers.
        waitFor(() -> "Thank you, we will contact you soon".equals(ShadowToast.getTextOfLatestToast()));
    }
}
