/*
 * Shows the success screen at the end of pairing. It hides the action bar, sends accept taps to
 * the presenter, and shows or hides a refreshing view and snackbar when the presenter asks.
 * Between onStart and onStop the fragment is attached to the presenter and registered on EventBus,
 * which delivers PhilipsPairingSuccessEvent to onEvent. openDrawerActivity leaves the flow by
 * starting HiveBottomDrawerActivity by class name and finishing the hosting activity.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.PhilipsPairingSuccessEvent;
import uk.co.lantenex.hive.thirdparty.philips.di.PhilipsComponent;
import uk.co.lantenex.hive.thirdparty.philips.di.PhilipsModule;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import javax.inject.Inject;

public class PhilipsPairingCompleteFragment extends BaseFragment implements PhilipsPairingCompletePresenter.View {

    @BindView(R.id.button_accept)
    protected Button mButton;

    @BindView(R.id.refresh_view)
    View mRefreshView;

    @Inject
    PhilipsPairingCompletePresenter presenter;

    private Unbinder unbinder;

    public static PhilipsPairingCompleteFragment newInstance() {
        return new PhilipsPairingCompleteFragment();
    }

    @Override
    protected void inject(Object component) {
        // The cast throws ClassCastException if the component handed over is not a
        // PhilipsComponent.
        PhilipsComponent philipsComponent = (PhilipsComponent) component;
        inject(philipsComponent);
    }

    @Override
    protected Object getComponent() {
        return createComponent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hue_pairing_success, container, false);
        // Hides the bar as soon as the view is inflated, before binding in onViewCreated.
        hideActionBar();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);
        // Must follow bind, because mButton is null until then.
        mButton.setOnClickListener((v) -> presenter.onAcceptClicked());
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
        // Registering on EventBus while started means onEvent reaches the presenter only while it
        // is attached.
        EventBus.register(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        EventBus.unregister(this);

        super.onStop();
    }

    protected void inject(PhilipsComponent component) {
        component.inject(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls mButton and mRefreshView, so a later showRefreshing or hideRefreshing
        // call would throw NullPointerException.
        unbinder.unbind();
        presenter.detachView();
    }

    protected PhilipsComponent createComponent() {
        return Injector2.get((Context) getActivity()).plus(new PhilipsModule(), new ActivityModule(getActivity()));
    }

    @Override
    public void openDrawerActivity() {
        // The target activity is named by a string, so an unmatched name surfaces only at run
        // time, as an ActivityNotFoundException from startActivity.
        this.startActivity(new Intent().setClassName(getActivity(), "uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity"));
        // Finishing the host removes the pairing activity, so back from the drawer screen does not
        // return to this flow.
        getActivity().finish();
    }

    @Override
    public void showRefreshing() {
        // The refresh view is made visible before it is handed to SnackbarHelper.show, together
        // with the activity title and the refreshing text.
        mRefreshView.setVisibility(View.VISIBLE);
        SnackbarHelper.show(getTitleText(), getString(R.string.refreshing), mRefreshView);
    }

    @Override
    public void hideRefreshing() {
        SnackbarHelper.dismiss();
        mRefreshView.setVisibility(View.GONE);
    }

    private String getTitleText() {
        return getActivity().getTitle().toString();
    }

    private void hideActionBar() {
        // The cast throws ClassCastException if the host is not an AppCompatActivity; a host
        // without an action bar is passed over by the null check.
        final ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(final PhilipsPairingSuccessEvent event) {
        presenter.onPairingSuccess();
    }
}
