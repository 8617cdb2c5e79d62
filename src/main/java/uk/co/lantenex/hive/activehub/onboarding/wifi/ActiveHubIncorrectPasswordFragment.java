/*
 * Shows the error page for a wrong Wi-Fi password and offers two ways out through the injected
 * OnboardingFlow: retry or join another network. Injection from the wifi component happens in
 * onAttach. After that, onCreateView binds the views, registers the page with the host and wires
 * both click listeners to the navigator. The page reports itself as standalone and without
 * credential input.
 */
package uk.co.lantenex.hive.activehub.onboarding.wifi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingFlow;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingHost;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingPage;
import uk.co.lantenex.hive.activehub.onboarding.di.OnboardingComponent;
import uk.co.lantenex.hive.activehub.onboarding.wifi.di.WifiModule;
import uk.co.lantenex.hive.injection.Injector;

/**
 * Displays an error screen saying that the <code>Wifi</code> password entered was incorrect.
 */
public class ActiveHubIncorrectPasswordFragment extends Fragment implements OnboardingPage {

    @BindView(R.id.retry_button)
    Button mRetryButton;

    @BindView(R.id.text_join_another)
    TextView mJoinAnotherNetwork;

    /**
     * Used only from the click lambdas, which can only fire after onAttach has injected it.
     */
    @Inject
    OnboardingFlow navigator;

    private Unbinder unbinder;

    public static ActiveHubIncorrectPasswordFragment newInstance() {
        ActiveHubIncorrectPasswordFragment fragment = new ActiveHubIncorrectPasswordFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Must come before onCreateView, since the click listeners set there dereference
        // navigator.
        Injector.getComponent(OnboardingComponent.class, getActivity())
                .wifiComponent(new WifiModule())
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_wrong_password, container, false);
        unbinder = ButterKnife.bind(this, view);

        registerWithHost();
        // Has to follow bind, because the listeners are set on the button and text that bind
        // assigns.
        bindClickListeners();
        return view;
    }

    private void registerWithHost() {
        if (getActivity() instanceof OnboardingHost) {
            ((OnboardingHost) getActivity()).register(this);
        }
    }

    private void bindClickListeners() {
        mRetryButton.setOnClickListener(clickedView -> onRetryClicked());
        // The join-another text acts as a link: clicking it only calls the navigator, and this
        // fragment does nothing else.
        mJoinAnotherNetwork.setOnClickListener(clickedView -> navigator.joinAnotherNetwork());
    }

    private void onRetryClicked() {
        navigator.retry();
    }

    @Override
    public void onDestroyView() {
        // Unbinds before super.onDestroyView. This nulls the button and text fields, so nothing
        // here may touch them afterwards.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public int getTitleResId() {
        return R.string.active_hub_wifi_setup;
    }

    @Override
    public boolean isStandalone() {
        return true;
    }

    @Override
    public boolean hasWifiCredentialsInput() {
        return false;
    }

}
