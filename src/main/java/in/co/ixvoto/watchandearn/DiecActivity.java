/*
 * Runs a one-tap dice game that multiplies the stored wallet points by the face of a four-sided
 * die, reports the product to the server, and then locks the die for a day. Once location
 * permission is granted, tapping the die starts a background thread that calls doRoll fifty times.
 * Each call picks a new face and messages animationHandler, which draws it on the main thread and
 * records it in multiplyBy. When the rolls end, updatePoint sends walletPoints times (multiplyBy +
 * 1); on success it stores the new points and a deadline 24 hours ahead. timerstart reads that
 * deadline from preferences and counts it down, clearing the lock when it passes.
 */
package in.co.ixvoto.watchandearn;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import in.co.ixvoto.watchandearn.CustomUtils.AsyncHttpRequest;
import in.co.ixvoto.watchandearn.CustomUtils.CallRequest;
import in.co.ixvoto.watchandearn.CustomUtils.Utils;
import in.co.ixvoto.watchandearn.CustomUtils.countingTextView;

import java.io.IOException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also registered as the accelerometer listener in onCreate and unregistered in onDestroy.
 */
public class DiecActivity extends AppCompatActivity implements SensorEventListener {
    /**
     * Number of doRoll calls per tap; with delayTime of 15 ms each, one roll animates for at least
     * 50 * 15 = 750 ms.
     */
    private final int rollAnimations = 50;
    private final int delayTime = 15;
    /**
     * Four faces; the indexes 0 to 3 produced by doRoll select among these, and dice holds the
     * drawables loaded from them in the same order.
     */
    private final int[] diceImages = {R.drawable.d1, R.drawable.d2, R.drawable.d3, R.drawable.d4};
    private Drawable[] dice = new Drawable[4];
    private Resources res;
    private final Random randomGen = new Random();
    private ImageView die1;
    /**
     * Only roll[0] decides the shown face and the multiplier; roll[1] feeds diceSum alone.
     */
    private int[] roll = {1, 2, 3, 4};
    private int diceSum;
    private Handler animationHandler;
    /**
     * Starts at -1 so the first accelerometer event always passes the UPDATE_DELAY check.
     */
    private long lastUpdate = -1;
    private float x, y, z;
    private float last_x, last_y, last_z;
    private static final int SHAKE_THRESHOLD = 800;
    private static final int UPDATE_DELAY = 50;
    private SensorManager sensorMgr;
    private boolean paused = false;
    /**
     * Guards rollDice against a second tap; it stays true from the start of a roll until
     * updatePoint ends, either on the server reply or when no network is found.
     */
    private boolean rolling = false;
    public countingTextView dash_coin;
    public SharedPreferences preferences;
    public TextView tvTimer;
    /**
     * Holds the last face index drawn, 0 to 3, so the reward factor multiplyBy + 1 ranges from 1
     * to 4; reset to 0 after a successful update.
     */
    public int multiplyBy = 0;
    /**
     * Points balance parsed from the stored Points string; used as the base of the reward and as
     * the start value of the coin animation.
     */
    public int walletPoints = 0;
    public LinearLayout lnBreak;
    public boolean isPermissionGranted = false;
    private static final int INITIAL_REQUEST = 1337;
    private static final int LOCATION_REQUEST = INITIAL_REQUEST + 3;
    private static final String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        paused = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diec_activity);
        // On Android 6.0 and later, location is asked for at once; the answer arrives in
        // onRequestPermissionsResult, which alone sets isPermissionGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            {
                requestPermissions(LOCATION_PERMS, LOCATION_REQUEST);
            }
        }
        lnBreak = (LinearLayout) findViewById(R.id.lnBreak);
        tvTimer = (TextView) findViewById(R.id.tvTimer);
        dash_coin = (countingTextView) findViewById(R.id.dash_coin);
        preferences = getSharedPreferences("watchNEarn", 0);
        // Expects the Points preference to hold an integer string, such as the one updatePoint
        // stores after a successful roll.
        walletPoints = Integer.parseInt(preferences.getString(Utils.Points, ""));
        dash_coin.setText(preferences.getString(Utils.Points, ""));
        res = getResources();


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        for (int i = 0; i < 4; i++) {
            dice[i] = res.getDrawable(diceImages[i]);
        }
        die1 = (ImageView) findViewById(R.id.die1);
        // A tap rolls only once isPermissionGranted is true; otherwise it shows the permission
        // request again on Android 6.0 and later. Any exception thrown by rollDice is dropped.
        die1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPermissionGranted) {
                    try {
                        rollDice();

                    } catch (Exception e) {
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        {
                            requestPermissions(LOCATION_PERMS, LOCATION_REQUEST);
                        }
                    }

                }

            }
        });
        // Created on the main thread, so each message posted from the roll thread updates the
        // image there; the last message processed leaves multiplyBy equal to the final face.
        animationHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                die1.setImageDrawable(dice[roll[0]]);
                Log.i("Taggie", "Taggie handlemsg :" + roll[0]);
                multiplyBy = roll[0];

            }
        };
        sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);

        // registerListener returns false when the accelerometer listener cannot be registered, for
        // example when the device has none.
        boolean accelSupported = sensorMgr.registerListener(this,
                sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);

        if (!accelSupported) {
            sensorMgr.unregisterListener(this);
        }
        // Restores the lock state on every launch, so a countdown started in an earlier session
        // resumes from the stored deadline.
        timerstart();

    }

    private boolean canAccessLocation() {
        return (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /**
     * Below Android 6.0 permissions are granted at install, so only newer versions ask
     * checkSelfPermission.
     */
    private boolean hasPermission(String perm) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PackageManager.PERMISSION_GRANTED == checkSelfPermission(perm));
    }

    /**
     * The grant is read back through canAccessLocation instead of grantResults, so the flag
     * reflects the current permission state whatever the dialog returned.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case LOCATION_REQUEST:
                if (canAccessLocation()) {
                    isPermissionGranted = true;
                } else {
                    isPermissionGranted = false;
                }
                break;
        }
    }

    /**
     * Runs on the main thread; the face changes go to a worker thread, so the sound below starts
     * right away while the faces change.
     */
    private void rollDice() {
        Log.i("Taggie", "Taggie in rollDice");
        // Three gates apply: the activity is not paused, no roll is in progress, and no 24-hour
        // lock from a previous successful update is active.
        if (!this.paused && !rolling && !preferences.getBoolean("isCubeTimeOut", false)) {
            rolling = true;

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Each pass sets roll[0], queues a redraw and sleeps 15 ms; the animation set
                    // is attached through post so it is applied on the main thread.
                    for (int i = 0; i < rollAnimations; i++) {
                        doRoll();
                        final AnimationSet animSet = new AnimationSet(false);
                        RotateAnimation rotate = new RotateAnimation(0, 180);
                        ScaleAnimation zoom = new ScaleAnimation(0, 0, 1, 1);
                        animSet.addAnimation(rotate);
                        animSet.addAnimation(zoom);
                        animSet.start();
                        die1.post(new Runnable() {
                            @Override
                            public void run() {
                                die1.setAnimation(animSet);
                            }
                        });
                    }
                    // Posted to the same main queue after all fifty redraw messages, so it runs
                    // once multiplyBy holds the last drawn face.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: walletPoints 100 and a final face index of 2 give 100 * 3 =
                            // 300, which is sent as the new points value.
                            int finalvalue = walletPoints * (multiplyBy + 1);
                            Log.i("Taggie", "Taggie multiply value is=" + multiplyBy);
                            Log.i("Taggie", "Taggie final value is=" + finalvalue);
                            updatePoint(finalvalue);
                        }
                    });


                }
            }).start();

            // The sound plays once per accepted roll, and the player releases itself in its
            // completion listener.
            MediaPlayer mp = MediaPlayer.create(DiecActivity.this, R.raw.roll);
            try {
                mp.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }
    }

    /**
     * Sends the computed total only when a network is available; both branches clear rolling so
     * the die can be tapped again.
     */
    private void updatePoint(final int points) {
        if (Utils.isNetworkAvailable(DiecActivity.this)) {
            final AsyncHttpRequest callApi = new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // Cleared before parsing, so a failed or malformed reply still unlocks the
                    // die.
                    rolling = false;
                    System.out.println("result :" + result);
                    Log.i("Taggie", "Taggie result is : " + result);
                    try {
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);
                            // On success, the first details entry carries the server's point
                            // total, which replaces the stored Points value.
                            if (jsonObject.optString("success").equalsIgnoreCase("true")) {
                                multiplyBy = 0;
                                JSONArray jsonArray = jsonObject.getJSONArray("details");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    JSONObject jo = jsonArray.getJSONObject(0);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString(Utils.Points, jo.optString("points"));
                                    editor.putBoolean("isCubeTimeOut", true);
                                    // The lock deadline is 86400 seconds (24 hours) after now, in
                                    // milliseconds; timerstart counts down to it.
                                    editor.putLong("CubeTIME", System.currentTimeMillis() + (86400 * 1000));
                                    editor.commit();
                                    // Animates the coin counter from the old balance to the new
                                    // one before walletPoints is reloaded from preferences.
                                    dash_coin.animateText(walletPoints, Integer.parseInt(jo.optString("points")));
                                    walletPoints = Integer.parseInt(preferences.getString(Utils.Points, ""));
                                    lnBreak.setVisibility(View.VISIBLE);
                                    // Starts the countdown at once for the lock just stored.
                                    timerstart();
                                }

                            } else {
                                Utils.showToast("Something went wrong ! Please try again.", DiecActivity.this);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast("Something went wrong ! Please try again.", DiecActivity.this);
                    }
                }
            };
            callApi.execute(new CallRequest().updatePointDiec(points + ""));
        } else {
            rolling = false;
            Utils.showToast("Please connect to internet !", DiecActivity.this);
        }
    }

    /**
     * While the lock deadline lies ahead, shows the break panel and counts down to the deadline.
     * When there is no lock or the deadline has passed, it clears both lock preferences and hides
     * the panel.
     */
    private void timerstart() {
        if (preferences.getBoolean("isCubeTimeOut", false)) {
            long store = preferences.getLong("CubeTIME", 0);
            long current = System.currentTimeMillis();
            Log.i("Taggie", "Taggie timestart in preference if condition");
            long xtime = store - current;
            Log.i("Taggie", "Taggie xtime is :" + xtime);
            // Seconds left until the deadline, negative once it has passed; the hours and minutes
            // derived below only feed the logs.
            long difference = (store - current) / 1000;
            long hours = (difference % (60 * 60 * 24)) / 3600;
            long minute = (difference % 3600) / 60;
            long min = minute + (hours * 60);
            long sec = difference / 1000;
            Log.i("Taggie", "Taggie in difference : " + difference);
            Log.i("Taggie", "Taggie in elapsed minute is : " + min);
            Log.i("Taggie", "Taggie in elapsed second is : " + difference);
            // Example: with 90 seconds left, the timer runs for 91,000 ms and ticks every second;
            // one second or less left is treated as expired.
            if (difference > 1) {

                new CountDownTimer((difference * 1000) + 1000, 1000) {
                    @Override
                    public void onTick(long elapsed) {
                        Log.i("Taggie", "Taggie in onTick elapsed : " + elapsed);
                        lnBreak.setVisibility(View.VISIBLE);
                        // Splits the remaining milliseconds for display: 3,725,000 ms gives 3725
                        // s, shown as 1:2:5 because the fields are not zero-padded.
                        int seconds = (int) (elapsed / 1000);
                        int hours = seconds / 3600;
                        int minutes = (seconds % 3600) / 60;
                        seconds = seconds % 60;
                        tvTimer.setText("" + hours + ":" + minutes + ":" + seconds);

                    }

                    @Override
                    public void onFinish() {
                        Log.i("Taggie", "Taggie in onTImer Finish");
                        // When the countdown ends, the lock is cleared the same way as in the
                        // expired branch, so the next tap can roll.
                        SharedPreferences.Editor et = preferences.edit();
                        et.putBoolean("isCubeTimeOut", false);
                        et.putLong("CubeTIME", 0);
                        et.commit();
                        lnBreak.setVisibility(View.GONE);
                    }
                }.start();
            } else {
                SharedPreferences.Editor et = preferences.edit();
                et.putBoolean("isCubeTimeOut", false);
                et.putLong("CubeTIME", 0);
                et.commit();
                lnBreak.setVisibility(View.GONE);
            }
        } else {
            Log.i("Taggie", "Taggie in preference else condition");
            SharedPreferences.Editor et = preferences.edit();
            et.putBoolean("isCubeTimeOut", false);
            et.putLong("CubeTIME", 0);
            et.commit();
            lnBreak.setVisibility(View.GONE);

        }
    }

    /**
     * Runs on the roll thread: picks new faces, queues one redraw message, then sleeps delayTime
     * so the fifty redraws are spread over time.
     */
    private void doRoll() {
        Log.i("Taggie", "Taggie in doRoll");
        // nextInt(4) yields 0 to 3, always a valid index into dice.
        roll[0] = randomGen.nextInt(4);
        roll[1] = randomGen.nextInt(4);

        Log.i("Taggie", "Taggie in roll[0]=" + roll[0]);
        Log.i("Taggie", "Taggie in roll[0]=" + roll[1]);
        // With both values in 0 to 3, diceSum ranges from 3 to 9.
        diceSum = roll[0] + roll[1] + 3;
        synchronized (getLayoutInflater()) {
            // The empty message only triggers handleMessage, which reads roll[0] itself when it
            // runs on the main thread.
            animationHandler.sendEmptyMessage(0);
        }
        try {
            Thread.sleep(delayTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor mySensor = event.sensor;
        if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long curTime = System.currentTimeMillis();
            if ((curTime - lastUpdate) > UPDATE_DELAY) {
                long diffTime = (curTime - lastUpdate);
                lastUpdate = curTime;
                x = event.values[SensorManager.DATA_X];
                y = event.values[SensorManager.DATA_Y];
                z = event.values[SensorManager.DATA_Z];
                // Example: summed axes changing by 2 over 100 ms give 2 / 100 * 10000 = 200, below
                // the SHAKE_THRESHOLD of 800.
                float speed = Math
                        .abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
                if (speed > SHAKE_THRESHOLD) {

                }
                // The current reading becomes the baseline for the next sample.
                last_x = x;
                last_y = y;
                last_z = z;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    protected void onDestroy() {
        // Stops accelerometer callbacks once the activity is destroyed.
        sensorMgr.unregisterListener(this);
        super.onDestroy();
    }


}
