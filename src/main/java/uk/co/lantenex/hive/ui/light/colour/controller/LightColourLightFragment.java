/*
 * Drives a light control screen that switches between a white-tone ring, a colour (hue) ring and a
 * brightness arc. Listeners set up in onViewCreated turn settled dimmer, tone and hue gestures
 * into presenter calls. Events from the event bus call refreshState, which rebuilds the on/off
 * display, the arc and toggle colours, and which rings and switcher buttons are visible. The
 * fields inToneMode, inColourMode, hue and skipNextRefresh are shared between these paths; the
 * switcher click handlers set skipNextRefresh so that the refresh they trigger keeps the layout
 * they just chose. The presenter is attached in onViewCreated and onResume and detached in
 * onPause, in step with event-bus registration.
 */
package uk.co.lantenex.hive.ui.light.colour.controller;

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
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.common.ToastEvent;
import uk.co.lantenex.hive.model.DeviceFeatureInterface;
import uk.co.lantenex.hive.ui.light.BaseLightFragment;
import uk.co.lantenex.hive.ui.light.LightContract;
import uk.co.lantenex.hive.ui.light.di.LightModule;
import uk.co.lantenex.hive.ui.light.tunable.ToneNameFormatter;
import uk.co.lantenex.hive.ui.views.LightBulbColour;
import uk.co.lantenex.hive.ui.views.LightBulbDimmer;
import uk.co.lantenex.hive.ui.views.LightBulbTone;
import uk.co.lantenex.hive.utils.ColourUtils;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightColourController;
import javax.inject.Inject;

public class LightColourLightFragment extends BaseLightFragment<LightPresenter>
        implements LightContract.LightView {
    public static final String TAG = LightColourLightFragment.class.getName();

    @BindView(R.id.light_colour)
    LightBulbColour mLightBulbColour;

    @BindView(R.id.light_tone)
    LightBulbTone mLightBulbTone;

    @BindView(R.id.light_switcher_tone)
    View mLightColourSwitcherTone;

    @BindView(R.id.ring_tone_switcher)
    ImageView mRingSwitcherToneIcon;

    @BindView(R.id.ring_tone_switcher_text)
    TextView mRingToneSwitcherTitle;

    @BindView(R.id.light_switcher_colour)
    View mLightColourSwitcherColour;

    @BindView(R.id.ring_colour_switcher)
    ImageView mRingSwitcherColourIcon;

    @BindView(R.id.ring_colour_switcher_text)
    TextView mRingColourSwitcherTitle;

    @BindView(R.id.light_switcher_dimmer)
    View mLightColourSwitcherDimmer;

    @BindView(R.id.ring_dimmer_switcher)
    ImageView mRingSwitcherDimmerIcon;

    @BindView(R.id.ring_dimmer_switcher_text)
    TextView mRingDimmerSwitcherTitle;

    @BindView(R.id.light_tone_status_text)
    TextView mToneStatusText;

    /**
     * Filled by the injection in onAttach, which must run before onViewCreated uses it for
     * announcements.
     */
    @Inject
    AccessibilityHelper accessibilityAnnouncer;

    /**
     * Changed only through setLightMode, together with inColourMode; both start false until a mode
     * is first recorded.
     */
    private boolean inToneMode;
    private boolean inColourMode;
    /**
     * When true, the next refreshColourState clears it and skips showOfflineIfNeeded, so a layout
     * just shown by a switcher handler survives exactly one refresh.
     */
    private boolean skipNextRefresh = false;
    /**
     * Last hue read from the presenter in updateOnOffState; applyHueColour and
     * applyWhiteIfUnsaturated read this field rather than asking the presenter.
     */
    private Double hue = LightBulbColour.MIN_HUE;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Builds this fragment's graph from the activity's injector with the fragment and light
        // modules and injects the annotated fields.
        Injector2.from(getActivity()).plus(new FragmentModule(this), new LightModule()).inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_light_colour, container, false);
    }

    @SuppressWarnings("PMD.AccessorMethodGeneration")
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Default icons and titles of the ring switchers
        mRingSwitcherToneIcon.setImageResource(R.drawable.ic_light_white);
        mRingToneSwitcherTitle.setText(R.string.switcher_title_white);
        mRingSwitcherDimmerIcon.setImageResource(R.drawable.ic_light_dimmer);
        mRingDimmerSwitcherTitle.setText(R.string.switcher_title_dimmer);
        mRingSwitcherColourIcon.setImageResource(R.drawable.ic_light_color);
        mRingColourSwitcherTitle.setText(R.string.switcher_title_picker);

        // While dragging, only the percentage label changes; brightness reaches the presenter once
        // the gesture settles.
        mLightDimmingArc.setOnDimmerChangeListener(new LightBulbDimmer.DimmerChangeListener() {
            @Override
            public void onDimmerChanged(final LightBulbDimmer view, final int percentage, final boolean fromUser) {
                // Programmatic changes (fromUser false) and a light that is off leave the label
                // alone.
                if (fromUser && presenter.isOn()) {
                    mOnOffToggleText.setText(getString(R.string.progress_on_format, percentage));
                }
            }

            @Override
            public void onDimmerSettled(final LightBulbDimmer view, final int percentage) {
                // In colour mode brightness travels inside a colour command; in tone mode it is
                // sent on its own.
                final boolean isColourMode = inColourMode;

                if (isColourMode) {
                    // While busy is set (see turnOnLight), hue 0 and saturation 0 are sent with
                    // the new brightness, the same command turnOnLight sends.
                    if (busy) {
                        presenter.setColour(0, 0, percentage);
                    } else {
                        // A hue that truncates to 0 is sent as 1: getHue() 0.7 gives 1, while
                        // 200.4 gives 200. Saturation is always sent as 99.
                        final int hue = (int) presenter.getHue() == 0 ? 1 : (int) presenter.getHue();
                        presenter.setColour(hue, 99, percentage);
                    }
                } else {
                    presenter.setBrightness(percentage);
                }
            }

            @Override
            public void onDimmerTouched(final LightBulbDimmer view) {

            }
        });

        mLightBulbTone.setOnToneChangeListener(new LightBulbTone.OnToneChangeListener() {
            @Override
            public void onToneSettled(final LightBulbTone view, final int kelvin) {
                // The isAdded check stops a late settle callback on a detached fragment from
                // calling getString, which needs an attached context.
                if (isAdded()) {
                    presenter.setColourTemperature(kelvin);
                    accessibilityAnnouncer.announce(
                            mLightBulbTone,
                            resolveToneLabel(view.getToneName()));
                }
            }

            @Override
            public void onToneChanged(final LightBulbTone view) {
                // Updates the label live while dragging; the presenter is told only in
                // onToneSettled.
                setToneStatus(view.getToneName());
            }
        });

        mLightBulbColour.setOnColourChangeListener(new LightBulbColour.ColourChangeListener() {
            @Override
            public void onColourSettled(final LightBulbColour view, final int hue, final int saturation) {
                // The saturation reported by the ring is not used: the hue goes out with
                // saturation 99 and the presenter's current brightness, then the arc and toggle
                // are recoloured.
                if (isAdded()) {
                    presenter.setColour(hue,
                            99,
                            (int) presenter.getBrightness());
                    refreshColourState();

                    // The spoken colour name also becomes the content description of the toggle
                    // outline.
                    final int resourceId = ColourUtils.getColourNameRes(hue);
                    final String color = getString(resourceId);
                    mToggleButtonOutline.setContentDescription(color);
                    accessibilityAnnouncer.announce(mLightBulbColour, color);
                }
            }

            @Override
            public void onColourChanged(final LightBulbColour view, final int value) {
            }
        });

        // Attached before hideMigrationView and the announcements below, which read colour mode,
        // hue, power and name from the presenter.
        presenter.attachView(this);
        // Hides every ring and switcher, then shows the arc plus the colour switcher in colour
        // mode, or the dimmer or tone switcher otherwise.
        hideMigrationView();

        if (presenter.isOn()) {
            final int resourceId = ColourUtils.getColourNameRes(presenter.getHue());
            final String color = getResources().getString(resourceId);
            accessibilityAnnouncer.announce(
                    mOnOffToggle,
                    getString(R.string.accessibility_light_colour_desc_on, presenter.getDeviceName(), color));
        } else {
            accessibilityAnnouncer.announce(
                    mOnOffToggle,
                    getString(R.string.accessibility_light_colour_desc_off, presenter.getDeviceName()));
        }
    }

    @Override
    protected void showMainView() {
        // Sets up accessibility on both toggle views before their text is rewritten below.
        accessibilityAnnouncer.setupAccessibility(new View[]{mOnOffToggle, mToggleButton});
        final boolean isOn = presenter.isOn();
        updateOnOffState(isOn);
        final boolean isScheduling = presenter.isScheduleMode();
        mMode.setText(isScheduling ? R.string.schedule : R.string.hive_common_modes_manual);
        mMode.setTextColor(getResources().getColor(R.color.light_white_grey));
        mModeDetails.setVisibility(isScheduling ? View.VISIBLE : View.GONE);
        // Indexes 0 to 2 are read, so the array must hold at least three entries; entry 0 is
        // compared with the string "true" to choose the next-on or next-off wording, and entries 1
        // and 2 are formatted into the details text.
        final String[] nextScheduleTrigger = presenter.getNextScheduleEvent();

        final int triggerDetail = nextScheduleTrigger[0].equals(String.valueOf(true))
                        ? R.string.schedule_next_on : R.string.schedule_next_off;
        final String nextScheduleDetails;
        // The details text is written in both cases; the visibility set above decides whether it
        // is seen.
        if (isScheduling) {
            nextScheduleDetails =
                    getString(R.string.schedule_next_details,
                            getString(triggerDetail),
                            nextScheduleTrigger[1],
                            nextScheduleTrigger[2]);
        } else {
            nextScheduleDetails =
                    getString(R.string.schedule_next_details,
                            getString(triggerDetail),
                            nextScheduleTrigger[1],
                            nextScheduleTrigger[2]);
        }
        mModeDetails.setText(nextScheduleDetails);
    }

    @Override
    public void refreshState() {
        // The base refresh runs first; showMainView then redraws power, colours and schedule text,
        // and through updateOnOffState and refreshColourState may also rearrange ring visibility.
        super.refreshState();
        showMainView();
    }

    /**
     * Hides the arc, both rings and all three switcher buttons; callers use it as a blank slate
     * and then reveal only what they need.
     */
    public void showScheduleMissingView() {
        mLightDimmingArc.setVisibility(View.GONE);
        mLightColourSwitcherDimmer.setVisibility(View.GONE);
        mLightBulbTone.setVisibility(View.GONE);
        mLightColourSwitcherTone.setVisibility(View.GONE);
        mLightBulbColour.setVisibility(View.GONE);
        mLightColourSwitcherColour.setVisibility(View.GONE);
    }

    /**
     * Hides only the three switcher buttons, leaving the arc and rings untouched, before
     * showOfflineIfNeeded picks which switchers to show.
     */
    public void hideScheduleMissingView() {
        mLightColourSwitcherDimmer.setVisibility(View.GONE);
        mLightColourSwitcherTone.setVisibility(View.GONE);
        mLightColourSwitcherColour.setVisibility(View.GONE);
    }

    public void hideMigrationView() {
        showScheduleMissingView();
        mLightDimmingArc.setVisibility(View.VISIBLE);
        mLightDimmingArc.animate().alpha(1.0f).setDuration(1000);
        // Colour mode shows the colour switcher; otherwise showDimmerOrToneSwitcher picks the
        // dimmer switcher when enabled is false and the tone switcher when it is true.
        final boolean isColourMode = presenter.getColourMode().equals(LightColourController.COLOURMODE);
        if (isColourMode) {
            mLightColourSwitcherColour.setVisibility(View.VISIBLE);
        } else {
            showDimmerOrToneSwitcher();
        }
    }

    /**
     * Runs at the end of refreshColourState unless skipNextRefresh is set; the switchers shown
     * depend on colour mode, whether the arc is visible, and enabled.
     */
    public void showOfflineIfNeeded() {
        hideScheduleMissingView();
        final boolean isColourMode = presenter.getColourMode().equals(LightColourController.COLOURMODE);
        if (isColourMode) {
            showColourSwitchers();
        } else {
            showDimmerColourSwitchers();
        }
    }

    public void showScheduleMissingIfNeeded() {
        // Set first so the refreshState that follows in onDimmerClick or onToneClick keeps this
        // arc layout.
        skipNextRefresh = true;
        showScheduleMissingView();
        mLightDimmingArc.setVisibility(View.VISIBLE);
        mLightDimmingArc.animate().alpha(1.0f).setDuration(1000);
        if (inColourMode) {
            mLightColourSwitcherColour.setVisibility(View.VISIBLE);
            // Only when enabled is false and the stored hue is above 1.0 does this also show the
            // tone switcher with the white icon and title.
            applyWhiteIfUnsaturated();
        } else {
            mLightColourSwitcherTone.setVisibility(View.VISIBLE);
            mRingSwitcherToneIcon.setImageResource(R.drawable.ic_light_tone);
            mRingToneSwitcherTitle.setText(R.string.switcher_title_tone);
        }
    }

    public void hasOfflineState() {
        // Keeps the tone-ring layout through the following refresh; the dimmer and colour
        // switchers become the ways out of it.
        skipNextRefresh = true;
        showScheduleMissingView();
        mLightBulbTone.setVisibility(View.VISIBLE);
        mLightBulbTone.animate().alpha(1.0f).setDuration(1000);
        mLightColourSwitcherDimmer.setVisibility(View.VISIBLE);
        mLightColourSwitcherColour.setVisibility(View.VISIBLE);
        mToneStatusText.setVisibility(View.VISIBLE);
        // Records tone mode so later dimmer settles send plain brightness and onColourClick sends
        // a colour command.
        setLightMode(1);

        accessibilityAnnouncer.announce(
                mLightBulbTone,
                getResources().getString(
                        R.string.accessibility_light_colour_tone_ring_desc,
                        presenter.getDeviceName(),
                        toneLabelForLevel(presenter.getColourTemperature().intValue())
                )
        );
    }

    public void showColourScreen() {
        showColourRing();
    }

    /**
     * Called on every tone drag step; the label text comes from the tone name through
     * ToneNameFormatter.
     */
    public void setToneStatus(final LightBulbTone.ToneName toneName) {
        mToneStatusText.setText(resolveToneLabel(toneName));
    }

    private void updateOnOffState(final boolean isOn) {
        // The outline background is reset on each update; refreshColourState then tints it in
        // place.
        mToggleButtonOutline.setBackgroundResource(R.drawable.drawable_gray_circle_outline);
        if (isOn) {
            mOnOffToggle.setText(R.string.font_device_light_on);

            // Rounded to the nearest whole percent, e.g. 72.5 becomes 73 and 72.4 becomes 72.
            final int brightness = (int) Math.round(presenter.getBrightness());
            final boolean isColourMode =
                    presenter.getColourMode().equals(LightColourController.COLOURMODE);
            if (isColourMode) {
                // A radius of 10 draws a glow behind the text in colour mode; a radius of 0
                // removes it in tone mode.
                mOnOffToggle.setShadowLayer(10, 0, 0, Integer.MIN_VALUE);
                mOnOffToggleText.setShadowLayer(10, 0, 0, Integer.MIN_VALUE);
            } else {
                mOnOffToggle.setShadowLayer(0, 0, 0, Integer.MIN_VALUE);
                mOnOffToggleText.setShadowLayer(0, 0, 0, Integer.MIN_VALUE);
            }
            final Integer kelvin = presenter.getColourTemperature();
            // refreshColourState runs with this raw value; the clamp below applies to the value
            // given to the colour ring and to later reads of the field.
            hue = presenter.getHue();
            refreshColourState();
            mLightDimmingArc.setEnabled(true);
            mLightDimmingArc.setPercentage(brightness);
            mLightBulbTone.setEnabled(true);
            mLightBulbTone.setKelvin(kelvin.intValue());
            mLightBulbColour.setEnabled(true);
            // Keeps the hue within LightBulbColour's range: anything above MAX_HUE becomes MAX_HUE
            // and anything below MIN_HUE becomes MIN_HUE.
            hue = hue > LightBulbColour.MAX_HUE ? LightBulbColour.MAX_HUE : hue;
            hue = hue < LightBulbColour.MIN_HUE ? LightBulbColour.MIN_HUE : hue;
            mLightBulbColour.setHue(hue);
            mOnOffToggleText.setText(getString(R.string.progress_on_format, brightness));
            mOnOffToggleText.setContentDescription(getString(R.string.accessibility_light_on));
        } else {
            mOnOffToggle.setText(R.string.font_device_light_off);
            mOnOffToggleText.setText(R.string.progress_off_format);
            mOnOffToggle.setShadowLayer(0, 0, 0, Integer.MIN_VALUE);
            mOnOffToggleText.setShadowLayer(0, 0, 0, Integer.MIN_VALUE);
            mOnOffToggleText.setContentDescription(getString(R.string.accessibility_light_off));

            // When off, the tone label is cleared, every control is disabled and reset, and the
            // label is hidden.
            mToneStatusText.setText("");

            mLightDimmingArc.setEnabled(false);
            mLightDimmingArc.setPercentage(0);
            mLightBulbTone.setEnabled(false);
            mLightBulbTone.refresh();
            mLightBulbColour.setEnabled(false);

            // Still called while off; its final power check overrides the mode colours with a
            // white outline and grey text.
            refreshColourState();

            mLightBulbColour.reset();
            mToneStatusText.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshColourState() {
        // Colour mode clears the tone label, records mode 2, swaps the tone ring for the colour
        // ring if the tone ring was showing, and tints the arc and toggle.
        if (presenter.getColourMode().equals(LightColourController.COLOURMODE)) {
            mToneStatusText.setText("");
            setLightMode(2);

            if (mLightBulbTone.getVisibility() == View.VISIBLE) {
                mLightBulbTone.setVisibility(View.INVISIBLE);
                mLightBulbColour.setVisibility(View.VISIBLE);
            }

            // While busy is set the arc and outline take the fixed colour from applyWarmWhite
            // instead of the hue.
            if (busy) {
                applyWarmWhite();
            } else {
                applyHueColour();
            }
        } else {
            // Tone mode records mode 1, swaps the colour ring for the tone ring if the colour ring
            // was showing, and paints the arc in the light_white_orange colour.
            setLightMode(1);

            if (mLightBulbColour.getVisibility() == View.VISIBLE) {
                mLightBulbTone.setVisibility(View.VISIBLE);
                mLightBulbColour.setVisibility(View.INVISIBLE);
            }

            // Compared first so the arc is only recoloured when its colour actually differs.
            if (mLightDimmingArc.getColor() != getResources().getColor(R.color.light_white_orange)) {
                mLightDimmingArc.setColor(getResources().getColor(R.color.light_white_orange));
            }

            ((GradientDrawable) mToggleButtonOutline.getBackground()).setColor(0xFFFFFFFF);
            mOnOffToggle.setTextColor(getResources().getColor(R.color.light_white_orange));
            mOnOffToggleText.setTextColor(getResources().getColor(R.color.light_white_grey));

            // Falls back to 4600 K when no tone is set
            final int updatedTone =
                    presenter.getColourTemperature().intValue() == 0
                            ? 4600 : presenter.getColourTemperature().intValue();
            // With a stored temperature of 0, the label shown is the one
            // LightBulbTone.ToneName.fromKelvin gives for 4600.
            mToneStatusText.setText(toneLabelForLevel(updatedTone));
        }

        // Applied last so an off light ends up with a white outline and grey text in either mode.
        if (!presenter.isOn()) {
            ((GradientDrawable) mToggleButtonOutline.getBackground()).setColor(0xFFFFFFFF);
            mOnOffToggle.setTextColor(getResources().getColor(R.color.light_white_grey));
            mOnOffToggleText.setTextColor(getResources().getColor(R.color.light_white_grey));
        }

        // The flag is used up here, so each set skips exactly one showOfflineIfNeeded call.
        if (skipNextRefresh) {
            skipNextRefresh = false;
        } else {
            showOfflineIfNeeded();
        }
    }

    // 1 selects tone mode, 2 selects colour mode
    private void setLightMode(final int mode) {
        // Any other value leaves both flags unchanged.
        if (mode == 1) {
            inColourMode = false;
            inToneMode = true;
        } else if (mode == 2) {
            inColourMode = true;
            inToneMode = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attached on each resume because onPause detaches; registering here pairs with the
        // unregister in onPause, so the onEvent methods handle events only between the two.
        presenter.attachView(this);
        EventBus.register(this);
    }

    @Override
    public void onPause() {

        // Detaches and unregisters before the base onPause runs.
        presenter.detachView();
        EventBus.unregister(this);
        super.onPause();
    }

    /**
     * On success the screen is redrawn first, because the announcement reads the fresh text of
     * mOnOffToggleText; on failure an error toast event is posted and nothing is redrawn.
     */
    public void onEvent(final DeviceFeatureInterface.EventLightColourStateUpdated event) {
        if (event.isOK()) {
            refreshState();
            final String status = getString(R.string.accessibility_light_status_format, mOnOffToggleText.getText());
            accessibilityAnnouncer.announce(mToggleButton, status);
        } else {
            EventBus.post(new ToastEvent(R.string.error_saving));
        }
    }

    public void onEvent(final DeviceFeatureInterface.EventGenericLightColourScheduleChanged event) {
        if (event.isOK()) {
            // The schedule is reloaded before isScheduleMode is read, so the announcement reflects
            // the new schedule; failed events are ignored.
            presenter.refreshSchedule();
            final int scheduleMode = presenter.isScheduleMode()
                    ? R.string.accessibility_light_mode_schedule : R.string.accessibility_light_mode_manual;
            accessibilityAnnouncer.announceRes(mToggleButton, scheduleMode);
        }
    }

    @Override
    public String getScreenName() {
        return "LightColour";
    }

    @Override
    public String getStatusMessage() {
        // Returns null when detached, since getString needs an attached context.
        return isAdded()
                ? getString(R.string.accessibility_light)
                : null;
    }

    @OnClick({R.id.mode_arrow_left, R.id.mode_arrow_right})
    @SuppressWarnings("PMD.AccessorMethodGeneration")
    void onArrowClick() {
        presenter.switchMode();
    }

    @OnClick(R.id.mode_content_text)
    @SuppressWarnings("PMD.AccessorMethodGeneration")
    void onLightClick() {
        presenter.onLightClicked();
    }

    @OnClick(R.id.ring_tone_switcher_layout)
    @SuppressWarnings("PMD.AccessorMethodGeneration")
    void onToneClick() {
        // Ignored while the light is off. With enabled false, turnOnLight sends a white command
        // and shows the arc; otherwise applyToneSelection shows the tone ring. Either path sets
        // skipNextRefresh, so the refreshState after it keeps that layout.
        if (presenter.isOn()) {
            if (!enabled) {
                turnOnLight();
            } else {
                applyToneSelection();
            }

            refreshState();
        }
    }

    @OnClick(R.id.ring_dimmer_switcher_layout)
    @SuppressWarnings("PMD.AccessorMethodGeneration")
    void onDimmerClick() {
        if (presenter.isOn()) {
            // showScheduleMissingIfNeeded sets skipNextRefresh, so the refreshState after it keeps
            // the arc layout.
            showScheduleMissingIfNeeded();
            refreshState();
        }
    }

    @OnClick(R.id.ring_colour_switcher_layout)
    @SuppressWarnings("PMD.AccessorMethodGeneration")
    void onColourClick() {
        if (presenter.isOn()) {
            // Leaving tone mode sends the current hue at saturation 99 and the current brightness,
            // e.g. hue 0 and brightness 60 send (1, 99, 60), then announces the colour name.
            if (inToneMode) {
                final int hue = (int) presenter.getHue() == 0 ? 1 : (int) presenter.getHue();
                presenter.setColour(hue, 99, (int) presenter.getBrightness());
                final int resourceId = ColourUtils.getColourNameRes(presenter.getHue());
                accessibilityAnnouncer.announceRes(mLightBulbColour, resourceId);
            }
            showColourScreen();
            refreshState();
        }
    }

    @OnClick(R.id.mimic_light_layout)
    @SuppressWarnings("PMD.AccessorMethodGeneration")
    void onMimicClick() {
        presenter.mimicLight();
    }

    private void showDimmerOrToneSwitcher() {

        // enabled false shows the dimmer switcher, true shows the tone switcher.
        if (!enabled) {
            mLightColourSwitcherDimmer.setVisibility(View.VISIBLE);
        } else {
            mLightColourSwitcherTone.setVisibility(View.VISIBLE);
        }
    }

    private void showColourRing() {
        // Set before the layout change so the refreshState in onColourClick keeps the colour ring
        // shown here.
        skipNextRefresh = true;
        showScheduleMissingView();
        setLightMode(2);
        final int resourceId = ColourUtils.getColourNameRes(presenter.getHue());
        final String colour = getResources().getString(resourceId);
        accessibilityAnnouncer.announce(
                mLightBulbTone,
                getString(R.string.accessibility_light_colour_colour_ring_desc, presenter.getDeviceName(), colour));
        // Both branches show the colour ring with the dimmer and tone switchers and the white tone
        // icon; the enabled branch also hides the tone status label.
        if (!enabled) {
            showTonePicker();
        } else {
            showWhiteToneRing();
        }
    }

    private void showWhiteToneRing() {
        mLightBulbColour.setVisibility(View.VISIBLE);
        mLightBulbColour.animate().alpha(1.0f).setDuration(1000);
        mLightColourSwitcherTone.setVisibility(View.VISIBLE);
        mLightColourSwitcherDimmer.setVisibility(View.VISIBLE);
        mToneStatusText.setVisibility(View.INVISIBLE);
        mRingSwitcherToneIcon.setImageResource(R.drawable.ic_light_white);
        mRingToneSwitcherTitle.setText(R.string.switcher_title_white);
    }

    private void showTonePicker() {
        mLightBulbColour.setVisibility(View.VISIBLE);
        mLightBulbColour.animate().alpha(1.0f).setDuration(1000);
        mLightColourSwitcherDimmer.setVisibility(View.VISIBLE);
        mRingSwitcherToneIcon.setImageResource(R.drawable.ic_light_white);
        mRingToneSwitcherTitle.setText(R.string.switcher_title_white);
        mLightColourSwitcherTone.setVisibility(View.VISIBLE);
    }

    private void showColourSwitchers() {
        // With the arc visible only the colour switcher is shown; otherwise the dimmer and tone
        // switchers, with the status label hidden when enabled is true.
        if (mLightDimmingArc.getVisibility() == View.VISIBLE) {
            mLightColourSwitcherColour.setVisibility(View.VISIBLE);
        } else {
            if (!enabled) {
                mLightColourSwitcherDimmer.setVisibility(View.VISIBLE);
                mLightColourSwitcherTone.setVisibility(View.VISIBLE);
            } else {
                mLightColourSwitcherTone.setVisibility(View.VISIBLE);
                mLightColourSwitcherDimmer.setVisibility(View.VISIBLE);
                mToneStatusText.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showDimmerColourSwitchers() {
        // Arc visible: enabled false shows the colour switcher, true the tone switcher. Arc
        // hidden: enabled false shows only the dimmer switcher, true shows the colour and dimmer
        // switchers plus the status label.
        if (mLightDimmingArc.getVisibility() == View.VISIBLE) {
            if (!enabled) {
                mLightColourSwitcherColour.setVisibility(View.VISIBLE);
            } else {
                mLightColourSwitcherTone.setVisibility(View.VISIBLE);
            }
        } else {
            if (!enabled) {
                mLightColourSwitcherDimmer.setVisibility(View.VISIBLE);
            } else {
                mLightColourSwitcherColour.setVisibility(View.VISIBLE);
                mLightColourSwitcherDimmer.setVisibility(View.VISIBLE);
                mToneStatusText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void applyWhiteIfUnsaturated() {
        // Both conditions must hold; with enabled true or a hue of 1.0 or less nothing changes.
        if (!enabled) {
            if (hue > 1.0) {
                mRingSwitcherToneIcon.setImageResource(R.drawable.ic_light_white);
                mRingToneSwitcherTitle.setText(R.string.switcher_title_white);
                mLightColourSwitcherTone.setVisibility(View.VISIBLE);
            }
        }
    }

    private void applyWarmWhite() {
        // Paints the arc and outline one fixed RGB colour and switches the toggle text to black,
        // whatever the stored hue is.
        mLightDimmingArc.setColor(Color.rgb(255, 246, 185));
        ((GradientDrawable) mToggleButtonOutline.getBackground()).setColor(Color.rgb(255, 246, 185));
        mOnOffToggle.setTextColor(getResources().getColor(R.color.black));
        mOnOffToggleText.setTextColor(getResources().getColor(R.color.black));
    }

    private void applyHueColour() {
        // Compared first so the arc is only recoloured when the hue colour differs; the outline
        // and text are set every time.
        if (mLightDimmingArc.getColor() != ColourUtils.getColour(hue.doubleValue())) {
            mLightDimmingArc.setColor(ColourUtils.getColour(hue));
        }
        ((GradientDrawable) mToggleButtonOutline.getBackground()).setColor(
                ColourUtils.getColour(hue.doubleValue()));
        mOnOffToggle.setTextColor(getResources().getColor(R.color.white));
        mOnOffToggleText.setTextColor(getResources().getColor(R.color.white));
    }

    private void turnOnLight() {
        // Sends hue 0 and saturation 0 at the current rounded brightness, then sets busy, so later
        // colour-mode dimmer settles also send saturation 0 and refreshColourState uses the fixed
        // applyWarmWhite colour.
        final int brightness = (int) Math.round(presenter.getBrightness());
        presenter.setColour(0, 0, brightness);
        busy = true;
        showScheduleMissingIfNeeded();
    }

    private void applyToneSelection() {
        // Only in colour mode is a temperature sent, using the stored value or 4600 when it is 0,
        // followed by an announcement of its tone label; in either mode the tone ring is then
        // shown.
        if (inColourMode) {
            final int kelvin = presenter.getColourTemperature().intValue() == 0
                    ? 4600
                    : presenter.getColourTemperature().intValue();
            presenter.setColourTemperature(kelvin);
            final String colour = toneLabelForLevel(presenter.getColourTemperature().intValue());
            accessibilityAnnouncer.announce(mLightBulbTone, colour);
        }
        hasOfflineState();
    }

    private String toneLabelForLevel(final int level) {
        // Maps a Kelvin value to a tone name and then to its label text.
        return resolveToneLabel(LightBulbTone.ToneName.fromKelvin(level));
    }

    private String resolveToneLabel(final LightBulbTone.ToneName toneName) {
        // A new formatter is made on each call; the string lookup needs the fragment to be
        // attached.
        final ToneNameFormatter formatter = new ToneNameFormatter();
        return getString(formatter.getNameRes(toneName));
    }
}
