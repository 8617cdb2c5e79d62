/*
 * Shows the screen where the user starts bridge authentication. A tap on the bridge view calls the
 * presenter. The presenter then either starts the logo animation and in-progress text, or moves on
 * by replacing the activity's container with an auth-failed, bridge-not-found or pairing-complete
 * fragment. Views are bound in onCreateView, the logo's AnimationDrawable is taken in
 * onViewCreated, and the presenter is attached between onStart and onStop.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.thirdparty.philips.di.PhilipsComponent;
import uk.co.lantenex.hive.thirdparty.philips.di.PhilipsModule;
import javax.inject.Inject;

public class PhilipsHubAuthenticationFragment extends BaseFragment implements PhilipsHubAuthenticationPresenter.View {

    @BindView(R.id.pairing_title)
    TextView mPairingInProgressTitle;

    @BindView(R.id.container_hue_bridge)
    View mPhilipsHubView;

    @BindView(R.id.hive_logo)
    ImageView mHiveLogo;

    @Inject
    PhilipsHubAuthenticationPresenter presenter;

    /**
     * Taken from mHiveLogo in onViewCreated. The cast throws ClassCastException unless the image's
     * drawable is an AnimationDrawable, and the field stays null if that drawable is null.
     */
    private AnimationDrawable logoAnimation;
    private Unbinder unbinder;

    public static PhilipsHubAuthenticationFragment newInstance() {
        return new PhilipsHubAuthenticationFragment();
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

    protected PhilipsComponent createComponent() {
        return Injector2.get((Context) getActivity()).plus(new PhilipsModule(), new ActivityModule(getActivity()));
    }

    protected void inject(PhilipsComponent component) {
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_philips_hue_authentication, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must follow bind, because mPhilipsHubView is null until then.
        mPhilipsHubView.setOnClickListener((v) -> presenter.onHubClicked());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has bound mHiveLogo; startAnimation dereferences this field, so
        // a call before this point would throw NullPointerException.
        logoAnimation = (AnimationDrawable) mHiveLogo.getDrawable();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart comes after onViewCreated, so a startAnimation call from the attached presenter
        // finds logoAnimation already set.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the three view fields; the presenter was detached in onStop, which runs
        // before this.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void showAuthFailed() {
        // On this screen an auth failure leads to PhilipsHubAuthFailedFragment, while
        // PhilipsHubPairingActivity.showAuthFailed leads to PhilipsPairingFailedFragment.
        getActivity().getSupportFragmentManager()
           .beginTransaction()
           .replace(R.id.container, PhilipsHubAuthFailedFragment.newInstance())
           .commit();
    }

    @Override
    public void showNoBridgeFound() {
        // Adds the fragment under HueBridgeNotFoundFragment.TAG, as
        // PhilipsHubPairingActivity.showNoBridgeFound does, so the fragment carries the same tag
        // whichever screen shows it.
        getActivity().getSupportFragmentManager()
           .beginTransaction()
           .replace(R.id.container, HueBridgeNotFoundFragment.newInstance(), HueBridgeNotFoundFragment.TAG)
           .commit();
    }

    @Override
    public void showPairingSuccess() {
        // Puts in the same screen as showPairingComplete: a new PhilipsPairingCompleteFragment in
        // R.id.container.
        getActivity().getSupportFragmentManager()
           .beginTransaction()
           .replace(R.id.container, PhilipsPairingCompleteFragment.newInstance())
           .commit();
    }

    @Override
    public void showPairingComplete() {
        getActivity().getSupportFragmentManager()
           .beginTransaction()
           .replace(R.id.container, PhilipsPairingCompleteFragment.newInstance())
           .commit();
    }

    @Override
    public void startAnimation() {
        // Hiding the bridge view with GONE after starting the animation also stops it taking
        // clicks, so onHubClicked can't be sent again from this screen while it stays hidden.
        logoAnimation.start();
        mPairingInProgressTitle.setText(getActivity().getString(R.string.philips_hub_pairing_in_progress));
        mPhilipsHubView.setVisibility(View.GONE);
    }
}
