/*
 * Tints the indeterminate drawable of a progress bar through a repeating cycle of three colours.
 * Construction builds one 500 ms ARGB animator for each step of the cycle.
 * setColourChangingEnabled chains these steps in an AnimatorSet that restarts itself from its end
 * listener. Turning the cycle off cancels that set and drops it.
 */
package uk.co.lantenex.hive.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;

public class ProgressBarColoured extends ProgressBar {

    /**
     * Colour resource ids in the order the cycle visits them; the last colour blends back to the
     * first.
     */
    private static final int[] colours = new int[]{
            R.color.hivecam_progress_sapphire,
            R.color.hivecam_progress_emerald,
            R.color.hivecam_progress_ruby
    };

    private AnimatorSet colourAnimator;
    private final List<Animator> animators = new ArrayList<>();

    public ProgressBarColoured(Context context) {
        super(context);
        buildAnimators();
    }

    public ProgressBarColoured(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildAnimators();
    }

    public ProgressBarColoured(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildAnimators();
    }

    /**
     * With the three colours, the steps are sapphire to emerald and emerald to ruby, then, after
     * the loop, ruby back to sapphire, so a full cycle takes 1.5 seconds. The list is built once
     * and reused by every AnimatorSet made later.
     */
    private void buildAnimators() {
        int end = -1;
        for (int i = 0; i < colours.length - 1; i++) {
            int start = ContextCompat.getColor(getContext(), colours[i]);
            end = ContextCompat.getColor(getContext(), colours[i + 1]);
            animators.add(createColourAnimator(start, end));
        }
        animators.add(createColourAnimator(end, ContextCompat.getColor(getContext(), colours[0])));
    }

    public void setColourChangingEnabled(boolean enabled) {
        // Any running set is cancelled first, so calling this twice with true does not leave two
        // sets tinting the drawable.
        stopColourAnimation();

        if (!enabled) {
            return;
        }

        colourAnimator = new AnimatorSet();
        colourAnimator.playSequentially(animators);

        AnimatorListenerAdapter onAnimationEnd = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restarting from the end listener is what makes the cycle repeat.
                colourAnimator.start();
            }
        };
        colourAnimator.addListener(onAnimationEnd);
        colourAnimator.start();
    }

    private ValueAnimator createColourAnimator(int start, int end) {
        ValueAnimator animator = new ValueAnimator();
        animator.setIntValues(start, end);
        animator.setEvaluator(new ArgbEvaluator());
        animator.addUpdateListener(animation -> {
            int colour = (Integer) animation.getAnimatedValue();
            // SRC_IN paints the animated colour only where the drawable has pixels, keeping the
            // drawable's own alpha shape.
            PorterDuffColorFilter filter = new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN);
            getIndeterminateDrawable().setColorFilter(filter);
        });
        animator.setDuration(500);
        return animator;
    }

    private void stopColourAnimation() {
        if (colourAnimator != null) {
            colourAnimator.cancel();
            colourAnimator.removeAllListeners();
            colourAnimator = null;
        }
    }
}
