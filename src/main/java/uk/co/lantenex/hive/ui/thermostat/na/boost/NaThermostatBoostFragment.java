/*
 * Shows a running boost on a thermostat that can either heat or cool, reading all boost data from
 * the injected NaBoostController (field boostPresenter). Injection in onAttach must come before
 * onViewCreated, which reads nodeId and builds the BoostPresenter used by onStart and onStop.
 * onViewCreated binds the views, applies heat or cool styling and wires the wheel and timer. While
 * started, a boost-finished callback and BoostEvent (handled while resumed) re-check the boost,
 * and once it is no longer active the host activity is sent to the controller's return screen.
 * refreshState redraws the readings and status, and restyles the screen only when the mode has
 * changed.
 */
package uk.co.lantenex.hive.ui.thermostat.na.boost;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.ApiModule;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.common.ToastEvent;
import uk.co.lantenex.hive.eventbus.events.ThermostatEvents;
import uk.co.lantenex.hive.model.thermostat.ThermostatRepository;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.tstat.format.TemperatureDescriber;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment;
import uk.co.lantenex.hive.ui.base.boost.BoostActions;
import uk.co.lantenex.hive.ui.base.boost.BoostPresenter;
import uk.co.lantenex.hive.ui.views.RippleAnimationView;
import uk.co.lantenex.hive.ui.widgets.DrawableTextView;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

public class NaThermostatBoostFragment extends HiveBaseFragment {

    @javax.inject.Inject
    ThermostatRepository thermostatRepository;
    @javax.inject.Inject
    NaBoostController boostPresenter;
    @javax.inject.Inject
    TemperatureDescriber scheduleFormatter;
    @javax.inject.Inject
    StringResolver stringResolver;
    @javax.inject.Inject
    AccessibilityHelper accessibilityHelper;
    @BindView(R.id.boost_timer) View mBoostTimer;
    @BindView(R.id.tempPicker) TempWheelView mTempPicker;
    @BindView(R.id.boost_animation_view) RippleAnimationView mRippleAnimView;
    @BindView(R.id.boost_btn_stop) Button mStopBoost;
    @BindView(R.id.inside_temperature) DrawableTextView mInsideTemperature;
    @BindView(R.id.humidity) DrawableTextView mHumidity;
    @BindView(R.id.status) DrawableTextView mStatus;
    @BindView(R.id.information_bar) View mInformationBar;

    /**
     * Drives the stop button; created in onViewCreated, so onStart and onStop depend on the view
     * having been created first.
     */
    private BoostPresenter boostButtonController;
    /**
     * Mode last applied to the views by applyMode; updateModeIfChanged compares the controller's
     * current mode against it.
     */
    private boolean heatingMode;
    /**
     * Read from the controller in onAttach; it is passed to BoostPresenter and to the timer dialog
     * in onViewCreated, so it must be set first.
     */
    String nodeId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fills every @Inject field; boostPresenter is read on the next line, so this call has to
        // come first.
        Injector2.from(activity).plus(new FragmentModule(this), new ControllerModule(this), new ApiModule()).inject(this);
        nodeId = boostPresenter.getNodeId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_heat_cool_boost, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        mRippleAnimView.start();
        // The finish callback is set here and cleared in onStop, so it is registered only while
        // the fragment is started.
        boostButtonController.setOnBoostFinished(() -> finishBoost());
        // If the boost ended while the screen was stopped, this leaves the screen straight away on
        // return.
        refreshBoostStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and unregistered on pause, so the onEvent methods run only while
        // the fragment is resumed.
        EventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mRippleAnimView.stop();
        boostButtonController.setOnBoostFinished(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The last argument is the inverse of heating mode, so it is true when the thermostat is
        // cooling.
        boostButtonController = new BoostPresenter(nodeId, thermostatRepository, view, stringResolver, accessibilityHelper, !boostPresenter.isHeatingMode());

        // applyMode also records the mode in the heatingMode field, which later refreshes compare
        // against.
        applyMode(boostPresenter.isHeatingMode());

        mTempPicker.addOnTempChangeListener(new TempWheelView.OnTempChangeListener() {
            @Override
            public void onTempChanged(int wheelHash) {
                boostPresenter.onTemperatureChanged(wheelHash);
            }
        });
        mBoostTimer.setOnClickListener(v -> BoostActions.showBoostTimer(getFragmentManager(), nodeId));
        refreshState();
    }

    /**
     * Reached through the event bus while resumed; leaves the screen if the boost has stopped.
     */
    public void onEvent(ThermostatEvents.BoostEvent event) {
        refreshBoostStatus();
    }

    private void refreshBoostStatus() {
        if (!boostPresenter.isBoostActive()) {
            finishBoost();
        }
    }

    /**
     * getActivity() is null once the fragment is detached, and nothing happens in that case; the
     * cast requires the host to be a BaseActivity.
     */
    private void finishBoost() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((BaseActivity) activity).showScreen(boostPresenter.getReturnScreen());
        }
    }

    public void onEvent(ToastEvent event) {
        refreshState();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void refreshState() {
        // The wheel target, mode styling and stop button are refreshed only while the boost is
        // active, but inside temperature, humidity and status are always redrawn.
        if (boostPresenter.isBoostActive()) {
            updateModeIfChanged();
            // Posting defers setting the wheel until the picker's queued UI work runs, rather than
            // setting it in the middle of the current pass.
            mTempPicker.post(() -> mTempPicker.setTemperature(boostPresenter.getTargetTemperature()));
            boostButtonController.refresh();
        }

        mInsideTemperature.setText(TextUtils.concat(boostPresenter.getInsideTemperature(), getString(R.string.degree)));
        mInsideTemperature.setContentDescription(
            getString(R.string.accessibility_current_inside_temperature, boostPresenter.getInsideTemperature(),
                this.scheduleFormatter.getTemperatureUnit()));
        // With no humidity the view is made INVISIBLE, not GONE, so it keeps its place in the
        // layout.
        if (boostPresenter.hasHumidity()) {
            mHumidity.setText(TextUtils.concat(boostPresenter.getHumidity(), "%"));
            mHumidity.setContentDescription(
                getString(R.string.accessibility_humidity_inside, boostPresenter.getHumidity()));
            mHumidity.setVisibility(View.VISIBLE);
        } else {
            mHumidity.setVisibility(View.INVISIBLE);
        }
        updateStatus();
    }

    /**
     * Active heating shows the heating icon, tinted with the heating colour and "heating now"
     * while it runs, and light grey with "temp reached" otherwise; cooling works the same way with
     * its own icon, colour and text. An inactive boost hides the status.
     */
    private void updateStatus() {
        if (boostPresenter.isBoostActive()) {
            if (boostPresenter.isHeatingMode()) {
                boolean isHeatingNow = boostPresenter.isHeatingNow();

                final int drawableColorResId = isHeatingNow ? R.color.heatingNow :
                    R.color.hive_brand_light_grey_color;
                mStatus.setDrawableTintColor(drawableColorResId);
                mStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heating_normal, 0, 0,
                    0);
                final String message = getString(isHeatingNow ? R.string.heating_now : R.string.temp_reached);
                mStatus.setText(message);
                mStatus.setContentDescription(message);
            } else {
                boolean isCoolingNow = boostPresenter.isCoolingNow();
                final int drawableColorResId = isCoolingNow ? R.color.coolingNow :
                    R.color.hive_brand_light_grey_color;
                mStatus.setDrawableTintColor(drawableColorResId);
                mStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cooling_normal, 0, 0,
                    0);
                final String message = getString(isCoolingNow ? R.string.cooling_now : R.string.temp_reached);
                mStatus.setText(message);
                mStatus.setContentDescription(message);
            }
        } else {
            mStatus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restyling resets the wheel's adapter, so it is done only when the mode differs from the one
     * last applied.
     */
    private void updateModeIfChanged() {
        boolean heatingMode = boostPresenter.isHeatingMode();
        if (this.heatingMode != heatingMode) {
            applyMode(heatingMode);
        }
    }

    private void applyMode(boolean heating) {
        // The second argument is true for cooling, which matches the cool wheel in the schedule
        // dialog.
        mTempPicker.setTempPickerAdapter(boostPresenter.getTempPickerAdapter(), !heating);

        int colorResId;
        int messageResId;
        if (heating) {
            colorResId = R.color.heatingNow;
            messageResId = R.string.stopQuickHeat;
        } else {
            colorResId = R.color.coolingNow;
            messageResId = R.string.stopQuickCool;
        }

        // Uses the activity's theme, so it needs the fragment to be attached.
        int statusColor = android.support.v4.content.res.ResourcesCompat.getColor(getResources(), colorResId, getActivity().getTheme());
        mRippleAnimView.setColor(statusColor);
        mStopBoost.setText(messageResId);
        mStopBoost.setContentDescription(this.stringResolver.getString(messageResId));
        this.heatingMode = heating;
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public String getStatusMessage() {
        // A fixed English string; it is not taken from resources.
        return "Boost is active.";
    }

}
