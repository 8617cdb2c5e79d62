/*
 * Runs the onboarding step that sets a time zone and daylight saving (DST). The presenter and
 * navigator are injected in onAttach and the views are bound in onCreateView. onViewCreated then
 * wires the text view to open the spinner, the DST switch to the presenter and the proceed button
 * to the navigator, and attaches the view. The presenter is started in onStart and stopped in
 * onStop. It pushes the zone list, the current zone, the DST state and error messages back through
 * the view methods. Spinner choices made by the user go to the presenter and update the text view.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.time_zone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.data.model.SpinnerItem;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.OnboardingNavigator;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.injection.OnboardingComponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.time_zone.di.SetTimeZoneModule;
import uk.co.lantenex.hive.camera.whitelabel.settings.time_zone.TimeSettingsPresenter;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.ui.SnackbarHelper;

/**
 * Fragment for showing set time zone view
 */
public class SetTimeZoneFragment extends Fragment implements TimeSettingsPresenter.TimeSettingsView,
        AdapterView.OnItemSelectedListener {

    @Inject
    TimeSettingsPresenter mPresenter;

    @Inject
    OnboardingNavigator navigator;

    @BindView(R.id.time_zone_text_view)
    TextView mTimeZoneTextView;

    @BindView(R.id.time_zone_spinner)
    Spinner mTimeZoneSpinner;

    @BindView(R.id.dst_switch_view)
    Switch mDstSwitch;

    @BindView(R.id.onboarding_proceed_btn)
    View mProceedView;

    @BindView(R.id.snackbar_view)
    View mSnackBarView;

    /**
     * Built in showTimeZones. onItemSelected reads items from it, so showTimeZones must run before
     * a selection can be handled.
     */
    private ArrayAdapter<SpinnerItem> timeZoneAdapter;

    private Unbinder unbinder;

    public static Fragment newInstance() {
        return new SetTimeZoneFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Injector2.getComponent(OnboardingComponent.class, getActivity())
                .plus(new SetTimeZoneModule())
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.fragment_whitelabel_onboarding_choose_time_zone,
                container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The text view is the visible control; tapping it opens the spinner's list.
        mTimeZoneTextView.setOnClickListener(v -> mTimeZoneSpinner.performClick());
        // setChecked calls from setDst, showDst and showDefaultDst also fire this listener
        // whenever the state changes, so those changes reach onDstChanged too.
        mDstSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> mPresenter.onDstChanged(isChecked));
        mProceedView.setOnClickListener(v -> navigator.proceedFromTimeZone());
        mPresenter.attachView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter runs only while the fragment is started; onStop stops it.
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showTimeZones(SpinnerItem[] timeZones) {
        // Each call replaces the adapter. Row text comes from each SpinnerItem's toString and is
        // placed in item_timezone_text.
        timeZoneAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_whitelabel_timezone, R.id.item_timezone_text,
                timeZones);
        mTimeZoneSpinner.setAdapter(timeZoneAdapter);
    }

    @Override
    public void showTimeZone(SpinnerItem item) {
        mTimeZoneTextView.setText(item.name);
        // item.index must be that zone's position in the array given to showTimeZones. Passing
        // false selects it without animation.
        mTimeZoneSpinner.setSelection(item.index, false);
        // Listener is set only after the initial selection so it does not fire for it
        mTimeZoneSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void setDst(boolean value) {
        mDstSwitch.setChecked(value);
    }

    @Override
    public void showDst(Boolean value) {
        mDstSwitch.setChecked(value);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoadError() {
        // Load and save errors show the same message text.
        String error = getString(R.string.wlc_onboarding_set_time_zone_error_title);
        showSnackBar(error);
    }

    @Override
    public void showDefaultDst() {
        mDstSwitch.setChecked(true);
    }

    @Override
    public void showSaveError() {
        String error = getString(R.string.wlc_onboarding_set_time_zone_error_title);
        showSnackBar(error);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the array given to showTimeZones. The chosen name is also copied to
        // the text view that stands in for the spinner.
        SpinnerItem item = timeZoneAdapter.getItem(position);
        mPresenter.onTimeZoneSelected(item);
        mTimeZoneTextView.setText(item.name);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    private void showSnackBar(String message) {
        // The snackbar uses the general camera error title, with the step's message as its body.
        SnackbarHelper.show(getString(R.string.wlc_camera_error_title), message, mSnackBarView);
    }
}
