/*
 * An onboarding page shown when hub migration fails, offering a call button and an exit button.
 * onAttach injects the presenter and OnboardingFlow from the activity's OnboardingComponent.
 * onCreateView binds the views, registers the page with an OnboardingHost activity and wires the
 * clicks. Call goes to the presenter, which may answer through openDialer to dial through the
 * flow, while exit goes straight to the flow. The presenter is attached in onResume and detached
 * in onPause.
 */
package uk.co.lantenex.hive.activehub.migration;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingFlow;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingHost;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingPage;
import uk.co.lantenex.hive.activehub.onboarding.di.OnboardingComponent;
import uk.co.lantenex.hive.injection.Injector2;

public class HubMigrationFailedFragment extends Fragment
    implements MigrationFailedPresenter.MigrationFailedView, OnboardingPage {

    @Inject
    MigrationFailedPresenter presenter;

    @Inject
    OnboardingFlow navigator;

    @BindView(R.id.call_button)
    View mCallButton;

    @BindView(R.id.exit_button)
    View mExitButton;

    private Unbinder unbinder;

    public static HubMigrationFailedFragment newInstance() {
        return new HubMigrationFailedFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Injector2.get(OnboardingComponent.class, getActivity())
            .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_hub_migration_failed, container, false);
        unbinder = ButterKnife.bind(this, view);

        registerWithHost();
        bindClickListeners();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detachView();
    }

    private void bindClickListeners() {
        mCallButton.setOnClickListener(view -> presenter.onCallClicked());
        mExitButton.setOnClickListener(view -> navigator.exitOnboarding());
    }

    private void registerWithHost() {
        // Registration is skipped when the activity is not an OnboardingHost. Because this runs in
        // onCreateView, the host gets another registerPage call each time the view is recreated.
        if (getActivity() instanceof OnboardingHost) {
            ((OnboardingHost) getActivity()).registerPage(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls both button fields before the superclass tears down the view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void openDialer(String number) {
        // Called by the presenter. The number is passed through unchanged to the flow.
        navigator.dial(number);
    }

    /**
     * The OnboardingHost reads this title, along with the close and back flags below.
     */
    @Override
    public int getTitleRes() {
        return R.string.active_hub_wifi_setup;
    }

    @Override
    public boolean showsCloseButton() {
        // This page offers close but no back navigation.
        return true;
    }

    @Override
    public boolean showsBackButton() {
        return false;
    }

}
