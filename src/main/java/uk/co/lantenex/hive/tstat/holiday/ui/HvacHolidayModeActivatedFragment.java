/*
 * Runs the screen shown while holiday mode is active: it offers a cancel button and moves to the
 * configuration screen once holiday mode is inactive. The presenter is attached in onStart and
 * detached in onStop, so state updates reach this view only while it is started. ButterKnife
 * bindings last from onViewCreated until onDestroyView.
 */
package uk.co.lantenex.hive.tstat.holiday.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.base.component.FragmentComponent;
import uk.co.lantenex.hive.tstat.holiday.HolidayModeState;

public class HvacHolidayModeActivatedFragment extends BaseFragment implements HvacHolidayModeActivatedPresenter.ActivatedView {
    private Unbinder unbinder;

    @javax.inject.Inject
    HvacHolidayModeActivatedPresenter presenter;
    @javax.inject.Inject
    HolidayModeNavigator navigator;

    @Override
    protected void onInject(Object injector) {
        // The cast throws ClassCastException if the injector handed over by BaseFragment is not a
        // FragmentComponent.
        inject((FragmentComponent) injector);
    }

    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hvac_holiday_mode_activated, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Unbinder is kept so that onDestroyView can release the click binding made here.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching subscribes to holiday-mode updates, and an inactive state can call
        // showHolidayInactive right away.
        presenter.attach(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaching clears every subscription, so no callback arrives after stop, and that
        // includes a pending deactivation.
        presenter.detach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showHolidayStatus(HolidayModeState holidayStatus) {

    }

    @Override
    public void showHolidayInactive() {
        // Reached both when the observed state is inactive and when deactivation completes.
        navigator.showHolidayModeConfig();
    }

    @OnClick(R.id.cancelHolidayMode)
    void deactivateHolidayMode() {
        presenter.deactivate();
    }
}
