/*
 * Shows the onboarding page the Active Hub sits on while it connects, set up for the journey value
 * passed in its arguments. newInstance stores the journey under "key_journey", and onAttach reads
 * it back and hands it to a ConnectionModule, so the injected presenter is built for that journey.
 * onCreateView binds the views and registers the page with the host activity. The presenter holds
 * this fragment as its view only from onStart to onStop. showConnecting swaps in the connecting
 * image and title and reveals the body text.
 */
package uk.co.lantenex.hive.activehub.onboarding.setup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingHost;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingPage;
import uk.co.lantenex.hive.activehub.onboarding.di.OnboardingComponent;
import uk.co.lantenex.hive.activehub.onboarding.getstarted.ActiveHubOnboardingActivity.OnboardingJourney;
import uk.co.lantenex.hive.activehub.onboarding.setup.di.ConnectionModule;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingStep;

/**
 * Onboarding page shown while the Active Hub connects to Hive.
 */
public class ConnectionFragment extends Fragment implements OnboardingPage, ConnectionPresenter.ConnectionView, LeakOnboardingStep {

    /**
     * Set by the connection component in onAttach, which runs before any of the lifecycle
     * callbacks below that use it.
     */
    @Inject
    ConnectionPresenter presenter;

    @BindView(R.id.active_hub_connecting_image)
    ImageView mImageViewConnecting;

    @BindView(R.id.active_hub_connecting_text_title)
    TextView mTextViewConnectingTitle;

    @BindView(R.id.active_hub_connecting_text_body)
    TextView mTextViewConnectingBody;

    private Unbinder unbinder;

    /**
     * The journey goes through the arguments bundle rather than a field, so the framework can
     * recreate the fragment with it; getJourney reads the same key back.
     */
    public static ConnectionFragment newInstance(OnboardingJourney journey) {
        Bundle args = new Bundle();
        args.putSerializable("key_journey", journey);

        ConnectionFragment fragment = new ConnectionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read before injection because ConnectionModule needs it. It throws NullPointerException
        // if the fragment was created without arguments, that is, not through newInstance.
        OnboardingJourney journey = getJourney();
        Injector.getComponent(OnboardingComponent.class, getActivity())
                .connectionComponent(new ConnectionModule(journey))
                .inject(this);
    }

    private OnboardingJourney getJourney() {
        return (OnboardingJourney) getArguments().getSerializable("key_journey");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_hub_connection, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound view fields of this view.
        unbinder = ButterKnife.bind(this, view);
        // Does nothing when the activity is not an OnboardingHost, so the page still works in any
        // other activity.
        registerWithHost();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with detachView in onStop, so the presenter holds this fragment as its view only
        // while started, which lies inside the time the bound views exist.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the three view fields; an Unbinder throws IllegalStateException if unbound twice,
        // and each onCreateView creates a new one.
        unbinder.unbind();
    }

    private void registerWithHost() {
        if (getActivity() instanceof OnboardingHost) {
            ((OnboardingHost) getActivity()).register(this);
        }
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

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void showConnecting() {
        // Needs the bound views, so it must only run between onCreateView and onDestroyView;
        // outside that time these fields are null.
        mImageViewConnecting.setImageResource(R.drawable.hub360_red);

        mTextViewConnectingTitle.setText(R.string.active_hub_connecting_to_hive);

        mTextViewConnectingBody.setVisibility(View.VISIBLE);
    }
}
