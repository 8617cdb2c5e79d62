/*
 * Shows a screen saying geolocation is inactive, with a single button that goes back to the
 * dashboard. The host activity must implement DashboardNavigator. It is cast in onAttach and
 * dropped in onDetach, so the button works only while the fragment is attached. ButterKnife
 * binding in onCreateView wires the click.
 */
package uk.co.lantenex.hive.ui.location.na;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.navigation.DashboardNavigator;

public class NaGeolocationInactiveFragment extends Fragment {

    public static final String TAG = NaGeolocationInactiveFragment.class.getName();

    private DashboardNavigator navigator;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the hosting activity is not a DashboardNavigator.
        this.navigator = (DashboardNavigator) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached fragment from holding on to the activity.
        this.navigator = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_geolocation_inactive, container, false);
        // Binding after inflation attaches the click handler for btn_to_dashboard.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_to_dashboard)
    public void onDashboardClicked() {
        this.navigator.goToDashboard();
    }
}
