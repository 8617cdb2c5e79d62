package uk.co.lantenex.hive.utils.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads and plays the app's view animations.
 */
public class AnimationLoader {

    private static AnimationLoader instance;

    private final Context context;

    private AnimationLoader(Context context) {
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
}
