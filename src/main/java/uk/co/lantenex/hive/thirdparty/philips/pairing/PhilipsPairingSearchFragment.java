/*
 * Hosts the bridge search. The presenter is injected when the fragment attaches and searches while
 * the fragment is started. The two outcomes go to the hosting pairing activity, which switches
 * screens.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.thirdparty.philips.di.PhilipsModule;

/**
 * Looks for the Philips Hue bridge; moves on to pairing when one is found, else to {@link HueBridgeNotFoundFragment}.
 */
public class PhilipsPairingSearchFragment extends Fragment implements PhilipsPairingSearchPresenter.View {

    @Inject
    PhilipsPairingSearchPresenter presenter;

    public static PhilipsPairingSearchFragment newInstance() {
        return new PhilipsPairingSearchFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens in onAttach, before onStart, so the presenter is set by the time
        // attachView first runs.
        Injector2.get(context).plus(new PhilipsModule(), new ActivityModule(getActivity())).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_philips_pairing_search, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching in onStart and detaching in onStop restarts the search each time the screen
        // comes back and disposes it when the screen is hidden.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }

    /**
     * Both callbacks cast the host to PhilipsHubPairingActivity, so the fragment must live in that
     * activity.
     */
    @Override
    public void showAuthentication() {
        ((PhilipsHubPairingActivity) getActivity()).showAuthentication();
    }

    @Override
    public void showNoBridgeFound() {
        ((PhilipsHubPairingActivity) getActivity()).showNoBridgeFound();
    }
}
