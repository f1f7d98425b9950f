/*
 * Spins the wheel image with an ObjectAnimator and credits a prize drawn before the spin. spin
 * picks a random slice, rotates the wheel five full turns plus that slice's angle over three
 * seconds, and when the animation ends shows PRIZES[slice] and credits it. The spin button is
 * disabled while the wheel turns, so only one spin runs at a time.
 */
package in.co.ixvoto.watchandearn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.ixvoto.watchandearn.CustomUtils.Utils;

import java.util.Random;

/** Spin & Earn: the wheel stops on one of its prizes, which is credited. */
public class WheelActivity extends AppCompatActivity {
    /** The prizes on the wheel, one slice each, clockwise. */
    private static final int[] PRIZES = {5, 10, 20, 50, 100, 25};
    /**
     * The number of extra full turns added before the wheel lands.
     */
    private static final int TURNS = 5;
    private final Random random = new Random();
    public ImageView wheel;
    public TextView dash_coin, spin, tvPrize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel);
        wheel = (ImageView) findViewById(R.id.wheel);
        dash_coin = (TextView) findViewById(R.id.dash_coin);
        spin = (TextView) findViewById(R.id.spin);
        tvPrize = (TextView) findViewById(R.id.tvPrize);
        dash_coin.setText(getSharedPreferences(Utils.prefName, 0).getString(Utils.Points, ""));

        spin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin();
            }
        });
    }

    private void spin() {
        // Draws one of the six slices uniformly; the prize is fixed here, before any animation
        // runs.
        int slice = random.nextInt(PRIZES.length);
        final int prize = PRIZES[slice];
        spin.setEnabled(false);
        // Every spin starts from 0 degrees. For example, slice 2 gives 5*360 + 2*60 = 1920 degrees
        // and a prize of 20. 360f forces float division, making each of the six slices 60 degrees.
        ObjectAnimator animator = ObjectAnimator.ofFloat(wheel, "rotation", 0,
                TURNS * 360 + slice * 360f / PRIZES.length);
        animator.setDuration(3000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The text, the re-enabled button and the credit all wait for the animation to
                // end.
                tvPrize.setText("You won " + prize + " coins");
                spin.setEnabled(true);
                Utils.creditPoints(WheelActivity.this, prize, dash_coin);
            }
        });
        animator.start();
    }
}
