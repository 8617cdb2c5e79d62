/*
 * Builds a guide banner from values stored by chained setters, inflates it into a container on
 * show and takes it out on hide. The setters only store values, so they must all be called before
 * show. show replaces whatever the container holds. hide removes just the view that show created
 * and hides the container once it is empty. Both show and hide can fade the banner over 300 ms.
 */
package uk.co.lantenex.hive.ui.thermostat.throubleshooting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import uk.co.lantenex.hive.R;

/**
 * A guide banner laid into a container: a message with a primary and an optional secondary button.
 */
public class ReminderGuide {

    private static final long ANIMATION_MS = 300;

    private ViewGroup container;
    private CharSequence message;
    private int primaryText;
    private View.OnClickListener primaryListener;
    private int secondaryText;
    private View.OnClickListener secondaryListener;
    /**
     * This is the banner last shown, or null once hidden; hide clears it before any fade starts,
     * so a second hide does nothing.
     */
    private View guide;

    public ReminderGuide setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public ReminderGuide setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public ReminderGuide setPrimaryButton(int text, View.OnClickListener listener) {
        primaryText = text;
        primaryListener = listener;
        return this;
    }

    public ReminderGuide setSecondaryButton(int text, View.OnClickListener listener) {
        secondaryText = text;
        secondaryListener = listener;
        return this;
    }

    /**
     * Shows the guide in its container, in place of any guide shown there before.
     */
    public void show(boolean animated) {
        // Clears every child of the container, not only an earlier guide, before the new one is
        // added.
        container.removeAllViews();
        guide = LayoutInflater.from(container.getContext()).inflate(R.layout.view_reminder_guide, container, false);
        ((TextView) guide.findViewById(R.id.reminder_guide_message)).setText(message);
        Button primary = (Button) guide.findViewById(R.id.reminder_guide_primary);
        primary.setText(primaryText);
        primary.setOnClickListener(primaryListener);
        Button secondary = (Button) guide.findViewById(R.id.reminder_guide_secondary);
        // The secondary button is kept only when a listener was set; setting its text alone does
        // not show it.
        if (secondaryListener != null) {
            secondary.setText(secondaryText);
            secondary.setOnClickListener(secondaryListener);
        } else {
            secondary.setVisibility(View.GONE);
        }
        container.addView(guide);
        container.setVisibility(View.VISIBLE);
        if (animated) {
            // Alpha is set to 0 after the view is added, so the fade runs from fully transparent
            // to opaque.
            guide.setAlpha(0f);
            guide.animate().alpha(1f).setDuration(ANIMATION_MS);
        }
    }

    public void hide(boolean animated) {
        final View shown = guide;
        guide = null;
        if (shown == null) {
            return;
        }
        if (animated) {
            // Removal waits for the fade's end action; if show ran during the fade, the new banner
            // is left in the container and keeps it visible.
            shown.animate().alpha(0f).setDuration(ANIMATION_MS).withEndAction(() -> remove(shown));
        } else {
            remove(shown);
        }
    }

    private void remove(View shown) {
        container.removeView(shown);
        // The container is hidden only once nothing else is left in it.
        if (container.getChildCount() == 0) {
            container.setVisibility(View.GONE);
        }
    }
}
