/*
 * Shows and controls a dimmable white light. The presenter drives it: dimmer drags update the
 * label live, a settled dimmer value becomes the new brightness, and on/off state, mode and the
 * next schedule event are read back from the presenter on each render. The presenter is attached
 * and the event bus registered in onResume, and both are undone in reverse order in onPause. Bus
 * events therefore arrive only while the fragment is resumed. A successful state update re-renders
 * and announces the new status, while a failed one posts an error toast. Bound clicks forward to
 * presenter toggles.
 */
package uk.co.lantenex.hive.ui.light.white.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import butterknife.OnClick;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.common.ToastEvent;
import uk.co.lantenex.hive.model.DeviceFeatureInterface;
import uk.co.lantenex.hive.ui.light.BaseLightFragment;
import uk.co.lantenex.hive.ui.light.LightContract;
import uk.co.lantenex.hive.ui.light.di.LightModule;
import uk.co.lantenex.hive.ui.views.LightBulbDimmer;
import uk.co.lantenex.hive.utils.TimeFormatter;

/**
 * The view layer of a dimmable white light.
 */

public class LightWhiteLightFragment extends BaseLightFragment<LightWhitePresenter> implements LightContract.LightView {

    public static final String TAG4 = LightWhiteLightFragment.class.getName();

    /**
     * Filled by the injection in onAttach and used to set the accessible views and announce state
     * changes.
     */
    @Inject
    AccessibilityHelper accessibilityHelper;

    /**
     * Copy of the inherited presenter, taken after injection. Every method below goes through it,
     * so none may run before onAttach.
     */
    private LightWhitePresenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection has to finish before the next line copies the presenter field it fills.
        Injector2.get(getActivity())
                .plus(new FragmentModule(this),
                        new LightModule())
                .inject(this);
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_light_white, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dimmer arc is a base-class view. Brightness goes to the presenter only from the
        // settled callback, not from every change during a drag.
        this.mLightDimmingArc.setOnDimmerChangeListener(new LightBulbDimmer.DimmerChangeListener() {
            @Override
            public void onDimmerTouched(LightBulbDimmer view) {}

            @Override
            public void onDimmerChanged(LightBulbDimmer view, int value, boolean fromUser) {
                // Live-update the label only while the user drags and the light is on
                if (fromUser && mPresenter.isLightOn()) {
                    // A drag reporting 40 shows progress_on_format filled with 40. Programmatic
                    // changes, or changes while the light is off, leave the label alone.
                    mOnOffToggleText.setText(getString(R.string.progress_on_format, value));
                }
            }

            @Override
            public void onDimmerSettled(LightBulbDimmer view, int value) {
                // One settled value, such as 65, becomes a single setBrightness(65) call.
                mPresenter.setBrightness(value);
            }
        });
    }

    @Override
    protected void showMainView() {
        this.accessibilityHelper.setAccessibilityViews(new View[]{mOnOffToggle, mToggleButton});
        // Renders the toggle, label and dimmer from the presenter's current on/off state.
        b(mPresenter.isLightOn());

        // Schedule mode shows the details line, and manual mode hides it with GONE so it takes no
        // space.
        final boolean isInAutoMode = mPresenter.isScheduleMode();
        mMode.setText(isInAutoMode ? R.string.schedule : R.string.hive_common_modes_manual);
        mMode.setTextColor(getResources().getColor(R.color.light_white_grey));
        mModeDetails.setVisibility(isInAutoMode ? View.VISIBLE : View.GONE);

        // Index 0 picks on or off, and indexes 1 and 2 are the start and end times, so the array
        // needs at least three entries. Only the exact string "true" selects schedule_next_on; any
        // other value selects off. The text is built even when the details line is hidden.
        String [] nextScheduleEvent = mPresenter.getNextScheduleEvent();
        String nextStartTime = TimeFormatter.formatTime(nextScheduleEvent[1]);
        String nextEndTime = TimeFormatter.formatTime(nextScheduleEvent[2]);

        final String nextModeDetailsText = getString(
                R.string.schedule_next_details,
                getString(nextScheduleEvent[0].equals("true") ?
                        R.string.schedule_next_on :
                        R.string.schedule_next_off),
                nextStartTime,
                nextEndTime);

        mModeDetails.setText(nextModeDetailsText);
    }

    @Override
    public void refreshState() {
        // Runs the base refresh first, then redraws this fragment's own views from the presenter.
        super.refreshState();
        showMainView();
    }

    /**
     * Redraws the toggle for isOn. The outline background is set again and recoloured white on
     * every call. When on, the arc is enabled at the current brightness. When off, the arc stays
     * visible but is disabled and reset to 0, and the label shows the off text.
     */
    private void b(final boolean isOn) {
        mToggleButtonOutline.setBackgroundResource(R.drawable.drawable_gray_circle_outline);
        ((GradientDrawable) mToggleButtonOutline.getBackground()).setColor(Color.WHITE);
        if (isOn) {
            mOnOffToggle.setText(R.string.font_device_light_on);
            mOnOffToggle.setTextColor(getResources().getColor(R.color.light_white_orange));
            // If the presenter returns a fractional brightness, the cast drops the fraction, so
            // 72.9 is shown as 72.
            final int lightBrightness = (int) mPresenter.getBrightness();
            mLightDimmingArc.setEnabled(true);
            mLightDimmingArc.setValue(lightBrightness);
            mOnOffToggleText.setText(getString(R.string.progress_on_format, lightBrightness));
            mOnOffToggleText.setTextColor(getResources().getColor(R.color.light_white_grey));
            mOnOffToggleText.setContentDescription(getString(R.string.accessibility_light_on));
            mLightDimmingArc.setVisibility(View.VISIBLE);
        } else {
            mOnOffToggle.setText(R.string.font_device_light_off);
            mOnOffToggle.setTextColor(getResources().getColor(R.color.light_white_grey));
            mOnOffToggleText.setText(R.string.progress_off_format);
            mOnOffToggleText.setTextColor(getResources().getColor(R.color.light_white_grey));
            mOnOffToggleText.setContentDescription(getString(R.string.accessibility_light_off));
            mLightDimmingArc.setVisibility(View.VISIBLE);
            mLightDimmingArc.setEnabled(false);
            mLightDimmingArc.setValue(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before attaching lets events raised during attach reach this fragment.
        EventBus.register(this);
        mPresenter.attach(this);
    }

    @Override
    public void onPause() {
        // Teardown runs in the reverse order of onResume.
        mPresenter.detach();
        EventBus.unregister(this);
        super.onPause();
    }

    /**
     * Delivered by the event bus only between onResume and onPause.
     */
    public void onEvent(DeviceFeatureInterface.EventLightWhiteStateUpdated event) {
        if (event.isOK()) {
            // The refresh must come before the announcement, because the announcement reads the
            // label text that refreshState just rewrote.
            refreshState();
            this.accessibilityHelper.announce(mToggleButton, getString(R.string.accessibility_light_status_format,
                mOnOffToggleText.getText()));
        } else {
            EventBus.post(new ToastEvent(R.string.error_saving));
        }
    }

    /**
     * Announces only the new mode and does not redraw. Failed events are ignored here.
     */
    public void onEvent(DeviceFeatureInterface.EventGenericLightWhiteScheduleChanged event) {
        if (event.isOK()) {
            final int accessibilityLightMode = mPresenter.isScheduleMode() ? R.string.accessibility_light_mode_schedule : R.string.accessibility_light_mode_manual;
            this.accessibilityHelper.announce(mToggleButton, accessibilityLightMode);
        }
    }

    /**
     * The left and right arrows do the same thing, since the presenter toggles between the two
     * modes.
     */
    @OnClick({R.id.button_mode_left, R.id.button_mode_right})
    void onArrowClick() {
        mPresenter.toggleMode();
    }

    @OnClick(R.id.light_toggle)
    void onLightClick() {
        mPresenter.toggleLight();
    }

    @OnClick(R.id.light_switcher_mimic)
    void onMimicClick() {
        mPresenter.toggleMimic();
    }

    @Override
    public String getStatusMessage() {
        // Returns null when the fragment is not added, because getString needs an attached
        // context.
        return this.isAdded() ? getString(R.string.accessibility_light) : null;
    }

    @Override
    public String getModeName() {
        return "LightWhite";
    }

}
