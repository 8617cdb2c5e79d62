/*
 * Drives a boost screen's stop button through a small private Boost interface, which the public
 * constructors fill from either BoostFeatures or ThermostatRepository, so the rest of the code
 * treats both alike. Building the presenter finds the stop button under the given root and wires
 * clicks to stopBoost. refresh, which update also calls, shows or hides the button from the
 * device's boost state and runs the finished callback whenever no boost is active. stopBoost stops
 * the boost, announces it and hides the button at once, without asking the device again.
 */
package uk.co.lantenex.hive.ui.base.boost;

import android.view.View;
import android.widget.TextView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.model.thermostat.ThermostatRepository;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.v6sdk.features.BoostFeatures;

/**
 * The stop button of a boost screen (heating, hot water, heat/cool thermostat): stops the device's boost and tells
 * the screen once the boost is over.
 */
public class BoostPresenter {

    private final Boost boost;
    private final TextView stopButton;
    private final StringResolver strings;
    private final AccessibilityHelper accessibility;
    private final int stopTextResId;
    private Runnable onBoostFinished;

    public BoostPresenter(String nodeId, BoostFeatures boostFeatures, View root, StringResolver strings,
                          AccessibilityHelper accessibility) {
        // Heating and hot water: the state and the stop call go through BoostFeatures, and the
        // button is labelled with the plain stop-boost string.
        this(new Boost() {
            @Override
            public boolean isActive() {
                return boostFeatures.isBoostActive(nodeId);
            }

            @Override
            public void stop() {
                boostFeatures.cancelBoost(nodeId);
            }
        }, root, strings, accessibility, R.string.stop_boost);
    }

    public BoostPresenter(String nodeId, ThermostatRepository thermostats, View root, StringResolver strings,
                          AccessibilityHelper accessibility, boolean cooling) {
        // Thermostats: cooling picks the stop-quick-cool text, and otherwise the stop-quick-heat
        // text is used.
        this(new Boost() {
            @Override
            public boolean isActive() {
                return thermostats.isBoostActive(nodeId);
            }

            @Override
            public void stop() {
                thermostats.finishBoost(nodeId);
            }
        }, root, strings, accessibility, cooling ? R.string.stopQuickCool : R.string.stopQuickHeat);
    }

    private BoostPresenter(Boost boost, View root, StringResolver strings,
                           AccessibilityHelper accessibility, int stopTextResId) {
        this.boost = boost;
        // The root must contain a boost_btn_stop view that is a TextView, or this cast fails.
        this.stopButton = (TextView) root.findViewById(R.id.boost_btn_stop);
        this.strings = strings;
        this.accessibility = accessibility;
        this.stopTextResId = stopTextResId;
        stopButton.setOnClickListener(v -> stopBoost());
    }

    /**
     * @param onBoostFinished run once the boost is over; null for nothing
     */
    public void setOnBoostFinished(Runnable onBoostFinished) {
        this.onBoostFinished = onBoostFinished;
    }

    public void update() {
        refresh();
    }

    /**
     * Shows the stop button while the boost runs, and tells the screen when it no longer does.
     */
    public void refresh() {
        boolean active = boost.isActive();
        // INVISIBLE rather than GONE, so the screen's layout does not shift when the boost ends.
        stopButton.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
        stopButton.setContentDescription(strings.getString(stopTextResId));
        // Runs on every refresh while no boost is active, not just the first time it ends, so the
        // callback must tolerate repeats.
        if (!active && onBoostFinished != null) {
            onBoostFinished.run();
        }
    }

    /**
     * Hides the button and reports the end right after asking the device to stop, without waiting
     * for it to confirm.
     */
    void stopBoost() {
        boost.stop();
        accessibility.announce(stopButton, strings.getString(R.string.boost_stopped));
        stopButton.setVisibility(View.INVISIBLE);
        if (onBoostFinished != null) {
            onBoostFinished.run();
        }
    }

    private interface Boost {

        boolean isActive();

        void stop();
    }
}
