/*
 * Shows the live-stream quick settings for a camera: brightness, WDR, LDC, image flip and a link
 * to activity zones. LiveStreamSettingsPresenter drives the fragment. onStart attaches this view
 * and starts the presenter, and the presenter then calls the show methods, which set each control,
 * enable it and, for brightness, WDR and LDC, only then attach the listener. User changes go back
 * to the presenter's setters, and failures are shown through the host activity before the affected
 * control is re-enabled. The host activity must implement CameraDetailHostListener, and injection
 * runs through BaseFragment's getComponent and injectComponent hooks.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.camera.whitelabel.activityzones.ActivityZonesActivity;
import uk.co.lantenex.hive.camera.whitelabel.detail.CameraDetailHostListener;
import uk.co.lantenex.hive.camera.whitelabel.detail.CameraSettingsListener;
import uk.co.lantenex.hive.camera.whitelabel.detail.di.CameraDetailComponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.injection.LiveStreamSettingsComponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.injection.LiveStreamSettingsModule;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingRadioGroupPreferenceLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSeekBarPreferenceLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSwitchPreferenceLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.TextViewPreferenceLayout;

public class LiveStreamSettingsFragment extends BaseFragment implements
        LiveStreamSettingsPresenter.LiveStreamSettingsView, RadioGroup.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener,
        BlockingSwitchPreferenceLayout.ToggleListener {

    public static final String TAG = "LiveStreamSettingsFragment";

    @BindView(R.id.brightness_pref)
    BlockingSeekBarPreferenceLayout mBrightnessPref;

    @BindView(R.id.activity_zones_pref)
    TextViewPreferenceLayout mActivityZonePref;

    /**
     * Bound to the wdr_pref view; onToggled tells it apart from mLdcPref by that view ID.
     */
    @BindView(R.id.wdr_pref)
    BlockingSwitchPreferenceLayout mWrdPref;

    @BindView(R.id.ldc_pref)
    BlockingSwitchPreferenceLayout mLdcPref;

    @BindView(R.id.rotate_image_pref)
    BlockingRadioGroupPreferenceLayout mRotateImagePref;

    @Inject
    LiveStreamSettingsPresenter presenter;

    private Unbinder unbinder;

    /**
     * The host activity, cast in onAttach and used to show every error message.
     */
    private CameraDetailHostListener host;

    /**
     * The parent fragment, cast in onAttach.
     */
    private CameraSettingsListener parentListener;

    public static LiveStreamSettingsFragment newInstance() {
        return new LiveStreamSettingsFragment();
    }

    /**
     * Builds this screen's subcomponent from the CameraDetailComponent found through the activity;
     * BaseFragment calls this through getComponent.
     */
    protected LiveStreamSettingsComponent buildComponent() {
        return Injector2.component(CameraDetailComponent.class,
                getActivity()).liveStreamSettingsComponent(new LiveStreamSettingsModule());

    }

    protected void attachComponent(LiveStreamSettingsComponent component) {
        // Fills the @Inject presenter field.
        component.inject(this);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement CameraDetailHostListener, or attaching fails with
            // an IllegalStateException.
            host = (CameraDetailHostListener) context;
        } catch (ClassCastException e) {
            throw new IllegalStateException("Host Activity needs to implement " +
                    CameraDetailHostListener.class.getSimpleName(), e);
        }

        try {
            // Casting null gives no exception, so if there is no parent fragment this check passes
            // and parentListener stays null.
            parentListener = (CameraSettingsListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new IllegalStateException("Parent fragment needs to implement " +
                    CameraSettingsListener.class.getSimpleName(), e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whitelabel_camera_live_stream_settings,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        mRotateImagePref.setOnCheckedChangeListener(this);
        // Limits brightness to the range 0 to 99; the slider value is passed to the presenter
        // unchanged.
        mBrightnessPref.setMax(99);
        mActivityZonePref.setOnClickListener(clicked -> {
            Intent activityZonesIntent = new Intent(getActivity(), ActivityZonesActivity.class);
            // Started from the parent fragment with request code 0, so the result is delivered to
            // the parent, not to this fragment.
            getParentFragment().startActivityForResult(activityZonesIntent, 0);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view is attached only between onStart and onStop, so the presenter never calls back
        // into a stopped fragment.
        presenter.setView(this);
        presenter.start();
    }

    @Override
    public void onStop() {
        // The presenter is stopped before its view is removed, so it cannot reach a null view
        // while shutting down.
        presenter.stop();
        presenter.setView(null);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; the show methods must not run after this.
        unbinder.unbind();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Do nothing

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // One request per drag: dragging from 20 to 60 sends a single setBrightness(60).
        presenter.setBrightness(seekBar.getProgress());
    }

    @Override
    public void showBrightness(Integer brightness) {
        // The value is set before the listener is attached, so showing the current brightness does
        // not send it back to the presenter.
        mBrightnessPref.setProgress(brightness);
        mBrightnessPref.setEnabled(true);
        mBrightnessPref.setOnSeekBarChangeListener(this);
    }

    @Override
    public void showWdr(boolean isWdrOn) {
        // Setting the state before attaching the listener keeps the initial value from counting as
        // a user toggle.
        mWrdPref.setChecked(isWdrOn);
        mWrdPref.setEnabled(true);
        mWrdPref.setListener(this);
    }

    @Override
    public void showLdc(boolean isLdcOn) {
        mLdcPref.setChecked(isLdcOn);
        mLdcPref.setEnabled(true);
        mLdcPref.setListener(this);
    }

    @Override
    public void showUnflippedImage() {
        checkRotateOption(R.id.unflipped_image_rb);
    }

    @Override
    public void showHorizontallyFlipped() {
        checkRotateOption(R.id.horizontally_flipped_image_rb);
    }

    @Override
    public void showVerticallyFlipped() {
        checkRotateOption(R.id.vertically_flipped_image_rb);
    }

    @Override
    public void showBothFlipped() {
        checkRotateOption(R.id.vertically_and_horizontally_flipped_image_rb);
    }

    private void checkRotateOption(int id) {
        // Selects the radio button with this view ID and enables the group.
        mRotateImagePref.checkOption(id);
        mRotateImagePref.setEnabled(true);
    }

    /**
     * After each failure the control is re-enabled, so the user can try again.
     */
    @Override
    public void showBrightnessError() {
        host.showError(getString(R.string.wlc_failed_to_set_brightness));
        mBrightnessPref.setEnabled(true);
    }

    @Override
    public void showWdrError() {
        host.showError(getString(R.string.wlc_failed_to_set_wdr));
        mWrdPref.setEnabled(true);
    }

    @Override
    public void showLdcError() {
        host.showError(getString(R.string.wlc_failed_to_set_ldc));
        mLdcPref.setEnabled(true);
    }

    @Override
    public void showRotateError() {
        host.showError(getString(R.string.wlc_failed_to_set_rotate_image));
        mRotateImagePref.setEnabled(true);
    }

    @Override
    public void showQuickSettingsError() {
        // Only a message is shown; no control is re-enabled.
        host.showError(getString(R.string.wlc_failed_to_load_quick_settings));
    }

    @Override
    public void onToggled(int id, boolean enabled) {
        // Routes by preference view ID; toggles from any other ID are ignored.
        switch (id) {
            case R.id.wdr_pref:
                presenter.setWdr(enabled);
                break;
            case R.id.ldc_pref:
                presenter.setLdc(enabled);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // The first setFlip argument is true for the horizontal options and the second for the
        // vertical ones: the vertically flipped button gives setFlip(false, true), and the
        // combined option gives (true, true). Unknown IDs are ignored.
        switch (i) {
            case R.id.unflipped_image_rb:
                presenter.setFlip(false, false);
                break;
            case R.id.horizontally_flipped_image_rb:
                presenter.setFlip(true, false);
                break;
            case R.id.vertically_flipped_image_rb:
                presenter.setFlip(false, true);
                break;
            case R.id.vertically_and_horizontally_flipped_image_rb:
                presenter.setFlip(true, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void injectComponent(Object component) {
        // BaseFragment passes in the object that getComponent returned, so the cast holds as long
        // as buildComponent supplies it.
        attachComponent((LiveStreamSettingsComponent) component);
    }

    @Override
    protected Object getComponent() {
        return buildComponent();
    }

}
