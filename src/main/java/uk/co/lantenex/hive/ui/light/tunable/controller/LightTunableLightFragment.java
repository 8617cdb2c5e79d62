/*
 * Displays and controls a tunable white light. A dimming arc sets brightness and a tone ring sets
 * colour temperature in kelvin, and a ring switcher swaps which of the two is visible. User
 * changes flow from the listeners set in onViewCreated to the presenter. State flows back through
 * the event bus: a state-updated event makes refreshState redraw the toggle, arc, tone and
 * schedule text from the presenter. The presenter and the event bus are attached in onResume and
 * released in onStop, so events reach the fragment only between those calls.
 */
package uk.co.lantenex.hive.ui.light.tunable.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.common.ToastEvent;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.model.DeviceFeatureInterface;
import uk.co.lantenex.hive.ui.light.BaseLightFragment;
import uk.co.lantenex.hive.ui.light.LightContract;
import uk.co.lantenex.hive.ui.light.di.LightModule;
import uk.co.lantenex.hive.ui.light.tunable.ToneNameFormatter;
import uk.co.lantenex.hive.ui.views.LightBulbDimmer;
import uk.co.lantenex.hive.ui.views.LightBulbTone;
import uk.co.lantenex.hive.utils.TimeFormatter;
import javax.inject.Inject;

/**
 * This is the UI for the light fixture when viewed in arc/tone mode
 */
public class LightTunableLightFragment extends BaseLightFragment<LightPresenter> implements LightContract.LightView {

    /**
     * Holds the fully qualified class name, usable as a tag for this fragment.
     */
    public static final String TAG3 = "uk.co.lantenex.hive.ui.light.tunable.controller.LightTunableLightFragment";
    
    @BindView(R.id.light_tone)
    LightBulbTone mLightBulbTone;

    @BindView(R.id.light_tone_status_text)
    TextView mToneStatusText;

    @BindView(R.id.ring_switcher_text)
    TextView mRingSwitcherTitle;

    @BindView(R.id.ring_switcher)
    ImageView mRingSwitcherIcon;
    
    /**
     * Filled by the injection in onAttach; showMainView and the event handlers use it to announce
     * state changes for accessibility.
     */
    @Inject
    AccessibilityHelper accessibilityAnnouncer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds a sub-component from a FragmentModule for this fragment and a LightModule, then
        // fills the @Inject fields. This is done here so they exist before any view callback uses
        // them.
        Injector2.get(getContext()).plus(new FragmentModule(this), new LightModule()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super is discarded. This fragment's own tunable layout is inflated
        // and returned instead, with attachToRoot false because the fragment manager adds the view
        // to the container itself.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_light_tunable, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mLightDimmingArc and the other m-prefixed fields not declared here are inherited from
        // the base fragment.
        mLightDimmingArc.setOnDimmerChangeListener(new LightBulbDimmer.DimmerChangeListener() {
            @Override
            public void onDimmerTouched(LightBulbDimmer lightBulbDimmer) {

            }

            // Only the settled brightness is sent to the presenter, so a drag produces a single
            // value when the finger stops rather than one per movement.
            @Override
            public void onDimmerSettled(LightBulbDimmer lightBulbDimmer, int brightness) {
                presenter.setBrightness(brightness);
            }

            @Override
            public void onDimmerChanged(LightBulbDimmer lightBulbDimmer, int brightness, boolean fromUser) {
                // Live updates only rewrite the label, and only for user drags while the light is
                // on. For example, dragging to 40 shows the progress_on_format text with 40
                // without contacting the presenter.
                if (fromUser && presenter.isOn()) {
                    mOnOffToggleText.setText(getString(R.string.progress_on_format, brightness));
                }
            }
        });

        mLightBulbTone.setOnToneChangeListener(new LightBulbTone.OnToneChangeListener() {
            @Override
            public void onToneSettled(LightBulbTone lightBulbTone, int newKelvinValue) {
                // The settle callback can arrive after the fragment has been removed, so the tone
                // is sent only while the fragment is still added.
                if (isAdded()) {
                    presenter.setTone(newKelvinValue);
                }
            }

            @Override
            public void onToneChanged(LightBulbTone lightBulbTone) {
                updateToneStatus(lightBulbTone.getToneName());
            }
        });

        // The screen starts with the dimming arc visible and the tone ring hidden.
        setSwitcherMode(false);
    }

    /**
     * Redraws everything from presenter state: the toggle, arc and tone through updateToggleState,
     * then the mode label and the schedule line.
     */
    @Override
    protected void showMainView() {
        accessibilityAnnouncer.setUpViews(new View[]{mOnOffToggle, mToggleButton});
        updateToggleState(presenter.isOn());

        boolean isInScheduleMode = presenter.isScheduleMode();
        mMode.setText(isInScheduleMode ? R.string.schedule : R.string.hive_common_modes_manual);
        mMode.setTextColor(getResources().getColor(R.color.light_white_grey));
        mModeDetails.setVisibility(isInScheduleMode ? View.VISIBLE : View.GONE);

        // getScheduleDetails must return at least three entries. Index 0 is compared to "true" to
        // pick the next-on or next-off wording, and indexes 1 and 2 are formatted as the start and
        // end times. The line is built even in manual mode, where it stays hidden.
        String[] scheduleDetails = presenter.getScheduleDetails();
        String startTime = TimeFormatter.formatTime(scheduleDetails[1]);
        String endTime = TimeFormatter.formatTime(scheduleDetails[2]);
        boolean startWillBeOn = scheduleDetails[0].equals("true");
        String onOffString = getString(startWillBeOn ? R.string.schedule_next_on : R.string.schedule_next_off);
        String scheduleString = getString(R.string.schedule_next_details, onOffString, startTime, endTime);
        mModeDetails.setText(scheduleString);
    }

    @Override
    public void refreshState() {
        super.refreshState();
        showMainView();
    }

    /**
     * Toggles the ring: when the arc is currently shown, passing true hides it and shows the tone
     * ring; otherwise the arc comes back.
     */
    public void showScheduleMissingView() {
        boolean toneVisible = mLightDimmingArc.isShown();
        setSwitcherMode(toneVisible);
    }

    public void updateToneStatus(LightBulbTone.ToneName toneName) {
        // Maps the tone name to a string resource id, which setText then resolves.
        ToneNameFormatter tonenameFormatter = new ToneNameFormatter();
        int status = tonenameFormatter.toStringRes(toneName);
        mToneStatusText.setText(status);
    }

    @OnClick({R.id.button_mode_left, R.id.button_mode_right})
    void onArrowClick() {
        presenter.toggleMode();
    }

    @OnClick(R.id.light_toggle)
    void onLightClick() {
        presenter.toggleLight();
    }

    @OnClick(R.id.light_switcher_tone)
    void onRingSwitcherClick() {
        showScheduleMissingView();
    }

    /**
     * true hides the dimming arc and shows the tone ring, and sets the switcher icon and title to
     * the dimmer so they name the view the next tap will show; false does the reverse. Visibility
     * changes at once, while alpha animates over 1000 ms.
     */
    private void setSwitcherMode(boolean isDimmer) {
        if (isDimmer) {
            mLightDimmingArc.setVisibility(View.INVISIBLE);
            mLightDimmingArc.animate().alpha(0.0f).setDuration(1000L);
            mLightBulbTone.setVisibility(View.VISIBLE);
            mLightBulbTone.animate().alpha(1.0f).setDuration(1000L);
            mRingSwitcherIcon.setImageResource(R.drawable.ic_light_dimmer);
            mRingSwitcherTitle.setText(R.string.switcher_title_dimmer);
        } else {
            mLightDimmingArc.setVisibility(View.VISIBLE);
            mLightDimmingArc.animate().alpha(1.0f).setDuration(1000L);
            mLightBulbTone.setVisibility(View.INVISIBLE);
            mLightBulbTone.animate().alpha(0.0f).setDuration(1000L);
            mRingSwitcherIcon.setImageResource(R.drawable.ic_light_tone);
            mRingSwitcherTitle.setText(R.string.switcher_title_tone);
        }
    }

    private void updateToggleState(boolean isOn) {
        // The background is cast to GradientDrawable to fill it white, so that drawable resource
        // must inflate as a GradientDrawable or this throws ClassCastException.
        mToggleButtonOutline.setBackgroundResource(R.drawable.drawable_gray_circle_outline);
        ((GradientDrawable) mToggleButtonOutline.getBackground()).setColor(Color.WHITE);
        if(isOn){
            mOnOffToggle.setText(R.string.font_device_light_on);
            mOnOffToggle.setTextColor(getResources().getColor(R.color.light_white_orange));
            // Brightness is truncated to an int, and that value feeds both the arc and the
            // percentage label.
            int arcValue = (int) presenter.getBrightness();
            Integer toneValue = presenter.getTone();
            mLightDimmingArc.setEnabled(true);
            mLightDimmingArc.setBrightness(arcValue);
            mLightBulbTone.setEnabled(true);
            mLightBulbTone.setKelvin(toneValue);
            // The tone name is derived from the same kelvin value given to the ring, so the status
            // text matches it.
            LightBulbTone.ToneName toneName = LightBulbTone.ToneName.fromKelvin(toneValue);
            updateToneStatus(toneName);
            mOnOffToggleText.setText(getString(R.string.progress_on_format, arcValue));
            mOnOffToggleText.setTextColor(getResources().getColor(R.color.light_white_grey));
            mOnOffToggleText.setContentDescription(getString(R.string.accessibility_light_on));
        } else {
            mOnOffToggle.setText(R.string.font_device_light_off);
            mOnOffToggle.setTextColor(getResources().getColor(R.color.light_white_grey));
            mOnOffToggleText.setText(R.string.progress_off_format);
            mOnOffToggleText.setTextColor(getResources().getColor(R.color.light_white_grey));
            mOnOffToggleText.setContentDescription(getString(R.string.accessibility_light_off));
            // When the light is off, the tone status is blanked and both controls are disabled,
            // and the arc is reset to 0 whatever the stored brightness.
            mToneStatusText.setText("");
            mLightDimmingArc.setEnabled(false);
            mLightDimmingArc.setBrightness(0);
            mLightBulbTone.setEnabled(false);
            mLightBulbTone.refresh();
        }
    }
    
    @OnClick(R.id.light_switcher_mimic)
    void onMimicClick() {
        presenter.startMimic();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onStop; the onEvent methods below are delivered only in
        // between.
        EventBus.register(this);
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        // The presenter is detached before the bus is unregistered, and both happen ahead of
        // super.onStop.
        presenter.detachView();
        EventBus.unregister(this);
        super.onStop();
    }

    public void onEvent(DeviceFeatureInterface.EventLightTunableStateUpdated event) {
        // On success the whole view is redrawn and the new on/off label text is announced. On
        // failure only an error toast is posted, and the view keeps its previous state.
        if (event.isOK()) {
            refreshState();
            accessibilityAnnouncer.announce(mToggleButton,
                    getString(R.string.accessibility_light_status_format, mOnOffToggleText.getText()));
        } else {
            EventBus.post(new ToastEvent(R.string.error_saving));
        }
    }

    public void onEvent(DeviceFeatureInterface.EventGenericLightTunableScheduleChanged event) {
        if (event.isOK()) {
            // After a successful schedule change, the current mode is announced as schedule or
            // manual; failed changes produce no announcement.
            int lightMode = presenter.isScheduleMode() ? R.string.accessibility_light_mode_schedule :
                    R.string.accessibility_light_mode_manual;
            accessibilityAnnouncer.announce(mToggleButton, lightMode);
        }
    }

    @Override
    public String getAnalyticsName() {
        return "LightTunable";
    }

    @Override
    public String getStatusMessage() {
        // getString needs the fragment attached, so null is returned when it is not added.
        return isAdded() ? getString(R.string.accessibility_light) : null;
    }
}
