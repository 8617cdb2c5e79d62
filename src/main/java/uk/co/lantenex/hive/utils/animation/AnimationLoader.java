package uk.co.lantenex.hive.utils.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.lantenex.hive.R;

/**
 * Loads and plays the app's view animations.
 */
public class AnimationLoader {

    private static final float FADED_ALPHA = 0.4f;
    private static final long TEXT_FADE_MILLIS = 150L;

    /**
     * Set by init. getInstance returns null before init is called.
     */
    private static AnimationLoader instance;

    private final Context context;

    /**
     * Called at the start and the end of a fade.
     */
    public interface AnimationCallback {
        void onStart();

        void onEnd();
    }

    private AnimationLoader(Context context) {
        // Application context, so the singleton never holds an activity.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new AnimationLoader(context);
    }

    public static AnimationLoader getInstance() {
        return instance;
    }

    public Animation load(int animationId) {
        return AnimationUtils.loadAnimation(context, animationId);
    }

    /**
     * Fades the view in and shows it, or fades it out and hides it.
     */
    public void animate(View view, boolean show) {
        if (show) {
            // Made visible first so the fade-in can be seen.
            view.setVisibility(View.VISIBLE);
            view.startAnimation(load(R.anim.fade_in));
        } else {
            Animation fadeOut = load(R.anim.fade_out);
            // Hidden only when the fade ends, so the view stays visible while it fades.
            fadeOut.setAnimationListener(endListener(() -> view.setVisibility(View.GONE)));
            view.startAnimation(fadeOut);
        }
    }

    /**
     * Plays the animation resource on the view for the given time, then runs the action (if any).
     */
    public static void playAnimation(View view, int animationId, Context context, long durationMillis,
                                     Runnable onEnd) {
        Animation animation = AnimationUtils.loadAnimation(context, animationId);
        // Overrides the duration given in the resource.
        animation.setDuration(durationMillis);
        if (onEnd != null) {
            animation.setAnimationListener(endListener(onEnd));
        }
        view.startAnimation(animation);
    }

    /**
     * Plays the animation resource on the view for the given time, telling the listener (if any).
     */
    public static void startAnimation(View view, int animationId, Context context, int durationMillis,
                                      Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(context, animationId);
        animation.setDuration(durationMillis);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    public static void fadeIn(View view, int durationMillis, AnimationCallback callback) {
        // Always starts from transparent. Visibility is not changed, so a GONE view stays unseen.
        view.setAlpha(0f);
        // The view's property animator keeps this listener for later animations on the same view.
        view.animate().alpha(1f).setDuration(durationMillis).setListener(callbackListener(callback)).start();
    }

    public static void fadeOut(View view, int durationMillis, AnimationCallback callback) {
        view.animate().alpha(0f).setDuration(durationMillis).setListener(callbackListener(callback)).start();
    }

    /**
     * Shows the first view in place of the second: one fades in as the other fades out.
     */
    public static void crossFade(View viewToShow, View viewToHide) {
        long duration = viewToShow.getResources().getInteger(android.R.integer.config_shortAnimTime);
        viewToShow.setAlpha(0f);
        viewToShow.setVisibility(View.VISIBLE);
        // Clearing the listener stops one left by an earlier animation on this view from firing
        // again.
        viewToShow.animate().alpha(1f).setDuration(duration).setListener(null).start();
        viewToHide.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewToHide.setVisibility(View.GONE);
                // Alpha is reset so the view is opaque when it is next made visible.
                viewToHide.setAlpha(1f);
            }
        }).start();
    }

    /**
     * Grows the view to the scale, or shrinks it back to its size.
     */
    public static void animateScale(View view, boolean up, float scale, long durationMillis) {
        float target = up ? scale : 1f;
        // Scales about the view's pivot on both axes.
        view.animate().scaleX(target).scaleY(target).setDuration(durationMillis).start();
    }

    /**
     * Stretches the line to the scale along its length, or back to its length.
     */
    public static void animateLineScale(ImageView line, boolean up, float scale, int durationMillis) {
        // Only X changes, so the line grows in length, not in thickness.
        line.animate().scaleX(up ? scale : 1f).setDuration(durationMillis).start();
    }

    public static void animateFade(ImageView view, boolean fadeIn, long durationMillis) {
        view.animate().alpha(fadeIn ? 1f : 0f).setDuration(durationMillis).start();
    }

    public static void animateHeight(View view, int fromHeight, int toHeight) {
        animateHeight(view, fromHeight, toHeight, null);
    }

    /**
     * Resizes the view's height from one value to the other, telling the listener (if any).
     */
    public static void animateHeight(View view, int fromHeight, int toHeight, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.addUpdateListener(update -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // ofInt yields Integer values. Each frame sets the layout params again, which requests
            // a new layout.
            params.height = (int) update.getAnimatedValue();
            view.setLayoutParams(params);
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.start();
    }

    /**
     * Replaces the text, fading the old one out and the new one in.
     */
    public static void animateText(TextView textView, String text) {
        textView.animate().alpha(0f).setDuration(TEXT_FADE_MILLIS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The text changes only when fully faded, so the switch is never seen.
                textView.setText(text);
                // The listener must be cleared here. Otherwise the end of the fade-in calls this
                // handler again, and it loops.
                textView.animate().alpha(1f).setDuration(TEXT_FADE_MILLIS).setListener(null).start();
            }
        }).start();
    }

    /**
     * Changes the text's colour gradually to the given one.
     */
    public static void animateTextColor(TextView textView, int color, long durationMillis) {
        // Starts from the current colour and blends each ARGB channel.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), textView.getCurrentTextColor(), color);
        animator.addUpdateListener(update -> textView.setTextColor((int) update.getAnimatedValue()));
        animator.setDuration(durationMillis);
        animator.start();
    }

    /**
     * Dims the view (it is disabled), or shows it fully.
     */
    public static void setFaded(View view, boolean faded) {
        view.setAlpha(faded ? FADED_ALPHA : 1f);
    }

    private static Animation.AnimationListener endListener(Runnable onEnd) {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onEnd.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    private static Animator.AnimatorListener callbackListener(AnimationCallback callback) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The callback may be null, and a null callback does nothing.
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onEnd();
                }
            }
        };
    }
}
