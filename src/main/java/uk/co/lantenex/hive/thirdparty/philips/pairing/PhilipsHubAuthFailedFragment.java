/*
 * Handles a failed bridge authentication. The presenter toggles the screen between an in-progress
 * state and a button prompt that shows the retry button. To leave the screen it replaces the
 * activity's container with a bridge-not-found, pairing-complete or pairing-failed fragment. Views
 * are bound in onViewCreated and unbound in onDestroyView. The presenter is attached in onResume
 * and detached in onPause, so it reaches this view only while the fragment is resumed. Injection
 * uses a PhilipsComponent built from the activity's Injector2 component plus PhilipsModule and
 * ActivityModule.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class PhilipsHubAuthFailedFragment extends BaseFragment implements PhilipsHubAuthFailedPresenter.View {

    @BindView(R.id.button_retry)
    Button mRetryButton;

    @BindView(R.id.hive_layout)
    View mPairingView;

    @BindView(R.id.hub_default)
    View mDefaultView;

    @BindView(R.id.title_view)
    TextView mTitleView;

    @Inject
    PhilipsHubAuthFailedPresenter presenter;
    private Unbinder unbinder;

    /**
     * Returns the base Fragment type, which is all that FragmentTransaction.replace needs from
     * callers that swap this screen in.
     */
    public static Fragment newInstance() {
        return new PhilipsHubAuthFailedFragment();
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
        return inflater.inflate(R.layout.fragment_philips_auth_failed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding happens here rather than in onCreateView; the retry listener must follow it,
        // because mRetryButton is null before.
        unbinder = ButterKnife.bind(this, view);
        mRetryButton.setOnClickListener((v) -> presenter.onRetryClicked());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls all four view fields; onPause has detached the presenter earlier, so the
        // show methods are not expected after this.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This fragment attaches in onResume and detaches in onPause, a narrower window than the
        // onStart/onStop pairing used by the other pairing fragments.
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        presenter.detachView();
        super.onPause();
    }

    /**
     * Shared by the navigation callbacks. It replaces the contents of R.id.container with the
     * given fragment, which removes this one, and commit schedules the change rather than running
     * it at once.
     */
    private void showFragment(final Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                                       .beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public void showAuthFailed() {
        // In-progress state; showButtonPrompt sets the opposite visibility on the pairing layout,
        // retry button and default view, and a different title.
        mPairingView.setVisibility(View.VISIBLE);
        mTitleView.setText(R.string.philips_hub_pairing_in_progress);
        mRetryButton.setVisibility(View.GONE);
        mDefaultView.setVisibility(View.GONE);
    }

    @Override
    public void showNoBridgeFound() {
        showFragment(HueBridgeNotFoundFragment.newInstance());
    }

    @Override
    public void showPairingComplete() {
        showFragment(PhilipsPairingCompleteFragment.newInstance());
    }

    @Override
    public void showPairingFailed() {
        showFragment(PhilipsPairingFailedFragment.newInstance());
    }

    @Override
    public void showButtonPrompt() {
        mPairingView.setVisibility(View.GONE);
        // Prompt state: the retry button becomes visible, so the user can send onRetryClicked to
        // the presenter again.
        mTitleView.setText(R.string.philips_pairing_did_you_push_the_button);
        mRetryButton.setVisibility(View.VISIBLE);
        mDefaultView.setVisibility(View.VISIBLE);
    }

    /**
     * Leads to the same screen as showPairingFailed; both open a new PhilipsPairingFailedFragment.
     */
    @Override
    public void showPairingFailedAgain() {
        showFragment(PhilipsPairingFailedFragment.newInstance());
    }
}
