/*
 * Animates a number in a TextView. animateText runs an integer ValueAnimator for one second and
 * writes each frame's value as text. No animator is kept, so overlapping calls both write to the
 * same text.
 */
package in.co.ixvoto.watchandearn.CustomUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A TextView that counts the number it shows from one value to another. */
public class countingTextView extends AppCompatTextView {
    private static final long DURATION = 1000;

    public countingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame shows the current integer in decimal, so animateText(0, 50) shows
                // rising values that end on 50, though some numbers in between may be skipped.
                setText("" + animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
