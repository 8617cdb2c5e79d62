/*
 * Shows the screen for when no bridge was found, and waits for the user to retry. It inflates and
 * binds its layout, then sends retry taps to the presenter. The presenter drives it back in one of
 * two ways: by swapping this fragment out for PhilipsPairingSearchFragment in the activity's
 * container, or by switching its own views into a searching state. The presenter is attached in
 * onStart and detached in onStop, so its callbacks reach this view only while the fragment is
 * started. Dependencies come from a PhilipsComponent built by adding PhilipsModule and
 * ActivityModule to the component that Injector2 returns for the hosting activity.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import android.content.Context;
import android.os.Bundle;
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

public class HueBridgeNotFoundFragment extends BaseFragment implements HueBridgeNotFoundPresenter.View {

    /**
     * Tag passed when PhilipsHubPairingActivity and PhilipsHubAuthenticationFragment put this
     * fragment into R.id.container.
     */
    public static final String TAG = "HueBridgeNotFoundFragment";

    @BindView(R.id.hive_layout)
    View mPairingView;

    @BindView(R.id.no_hue_bridge_desc)
    TextView mNoHueBridgeDesc;

    @BindView(R.id.no_hue_bridge_title)
    TextView mNoHueBridgeTitle;

    @BindView(R.id.try_again_button)
    Button mTryAgainButton;

    @BindView(R.id.hub_default)
    View mDefaultView;

    @Inject
    HueBridgeNotFoundPresenter presenter;
    /**
     * Holds the binding made in onCreateView; onDestroyView unbinds it, which sets every bound
     * view field back to null.
     */
    private Unbinder unbinder;

    public static HueBridgeNotFoundFragment newInstance() {
        return new HueBridgeNotFoundFragment();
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
        View view = inflater.inflate(R.layout.fragment_no_hue_bridge_found, container, false);

        // Binding must come before the listener line, because mTryAgainButton is null until the
        // views are bound.
        unbinder = ButterKnife.bind(this, view);
        mTryAgainButton.setOnClickListener((v) -> presenter.onRetryClicked());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching here and detaching in onStop keeps presenter calls to the view methods inside
        // the window in which the views are bound.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields, so a later showSearching call would throw
        // NullPointerException; onStop has already detached the presenter by the time this runs.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void showPairingSearch() {
        // Replaces whatever R.id.container holds, which includes this fragment, so this fragment's
        // view is torn down once the transaction runs.
        getActivity().getSupportFragmentManager()
           .beginTransaction()
           .replace(R.id.container, PhilipsPairingSearchFragment.newInstance())
           .commit();
    }

    @Override
    public void onRetry() {
        // A retry leads to the same search screen as showPairingSearch.
        showPairingSearch();
    }

    @Override
    public void showSearching() {
        // Searching state: the layout stays visible under the looking-for-bridge title, while the
        // retry button, description and default view are all removed from the layout.
        mPairingView.setVisibility(View.VISIBLE);
        mNoHueBridgeTitle.setText(R.string.hue_pairing_looking_for_hue_bridge);
        mTryAgainButton.setVisibility(View.GONE);
        mNoHueBridgeDesc.setVisibility(View.GONE);
        mDefaultView.setVisibility(View.GONE);
    }
}
