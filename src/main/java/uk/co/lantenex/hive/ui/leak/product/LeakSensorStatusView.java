/*
 * A ConstraintLayout that shows a leak sensor's status with a title, a tinted icon, a detail panel
 * and an overlay. Each setter looks up its child views by id on every call, so the inflated
 * content must contain those ids before a setter is used. Text and visibility changes can
 * optionally be animated.
 */
package uk.co.lantenex.hive.ui.leak.product;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.animation.AnimationLoader;

public class LeakSensorStatusView extends ConstraintLayout {

    public LeakSensorStatusView(Context context) {
        super(context);
    }

    public LeakSensorStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeakSensorStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStatusTextAttributes(String title, int color, boolean animate) {
        TextView titleTextView = findViewById(R.id.leak_sensor_status_text);
        if (animate) {
            // Animates the new text and fades the colour over 400 ms; without animation, both are
            // set at once.
            AnimationLoader.animateText(titleTextView, title);
            AnimationLoader.animateTextColor(titleTextView, color, 400L);
        } else {
            titleTextView.setText(title);
            titleTextView.setTextColor(color);
        }
    }

    public void setStatusIcon(int tintColor, int icon) {
        ImageView imageView = findViewById(R.id.leak_sensor_status_icon);
        imageView.setImageResource(icon);
        // Wrapping and mutating gives this view its own drawable instance, so the tint below does
        // not change other drawables loaded from the same resource. The tint is then applied to
        // the drawable the view now holds.
        imageView.setImageDrawable(android.support.v4.graphics.drawable.DrawableCompat.wrap(imageView.getDrawable()).mutate());
        android.support.v4.graphics.drawable.DrawableCompat.setTint(imageView.getDrawable(), tintColor);
    }

    public void setDetailContainerAttributes(String body, int visibility, boolean animate) {
        ViewGroup detailContainer = findViewById(R.id.leak_sensor_status_detail_container);
        TextView detailBody = findViewById(R.id.leak_sensor_status_detail_body);

        // The body text is always updated, even when the visibility is unchanged and the method
        // returns early.
        detailBody.setText(body);

        if (visibility == detailContainer.getVisibility()) return;

        if (animate) {
            if (visibility == View.VISIBLE) {
                // The container is made visible before its 400 ms fade-in so that the animation
                // can be seen.
                detailContainer.setVisibility(visibility);
                AnimationLoader.playAnimation(detailContainer, R.anim.fade_in, getContext(), 400L, null);
            } else {
                // When hiding, the visibility change is passed as the callback of the 250 ms
                // fade-out instead of being applied first, so the container stays on screen while
                // it fades.
                AnimationLoader.playAnimation(detailContainer, R.anim.fade_out, getContext(), 250L, () -> detailContainer.setVisibility(visibility));
            }
        } else {
            detailContainer.setVisibility(visibility);
        }
    }

    public void setOverlay(int visibility) {
        View parentView = findViewById(R.id.overlay_view);
        // Sets the overlay background to full opacity, 255 of 255, on every call, whatever alpha
        // it had before.
        parentView.getBackground().setAlpha(255);
        parentView.setVisibility(visibility);
    }
}
