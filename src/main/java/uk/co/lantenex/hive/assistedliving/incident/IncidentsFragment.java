/*
 * Shows the incident log screen and relays a presenter's results into a HiveList list widget.
 * After the fragment is attached, Dagger fills the injected fields. onViewCreated then binds the
 * views, builds the toolbar and creates the adapter. onStart connects the list to a PublishSubject
 * of state updates and attaches the presenter with the list's refresh signals. Each presenter
 * callback (loading, refreshing, no network, data or empty) becomes one StateUpdate pushed through
 * that subject. onStop drops the subscription and detaches the presenter, so callbacks only reach
 * the list between onStart and onStop.
 */
package uk.co.lantenex.hive.assistedliving.incident;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.assistedliving.AssistedLivingInjector;
import uk.co.lantenex.hive.assistedliving.AssistedLivingResources;
import uk.co.lantenex.hive.assistedliving.SettingsNavigator;
import uk.co.lantenex.hive.assistedliving.SettingsScreens;
import uk.co.lantenex.hive.ui.views.HiveList;

public class IncidentsFragment extends Fragment implements IncidentsPresenter.IncidentsPresenterView, IncidentsFragmentListener {
    /**
     * Fully qualified class name, usable as a fragment tag.
     */
    public static final String CLASS_NAME = IncidentsFragment.class.getName();
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.root_view)
    protected View mRootView;
    @BindView(R.id.incident_log)
    HiveList mIncidentLog;
    private Unbinder unbinder;
    /**
     * Carries each display state to mIncidentLog. Being a PublishSubject, it replays nothing, so
     * an update sent before onStart subscribes the list is lost.
     */
    private io.reactivex.subjects.Subject<HiveList.StateUpdate> stateSubject;
    @Inject
    SettingsNavigator settingsNavigator;
    private io.reactivex.disposables.CompositeDisposable disposables;
    @Inject
    protected IncidentsPresenter presenter;
    @Inject
    protected IncidentsNavigator navigator;
    private IncidentsAdapter incidentsAdapter;

    public IncidentsFragment() {
    }

    public static IncidentsFragment newInstance() {
        IncidentsFragment fragment = new IncidentsFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must happen here, before onViewCreated, because the adapter built there reads
        // the injected navigator.
        AssistedLivingInjector.from(this).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(AssistedLivingResources.LayoutIds.fragment_incidents, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The subject and the disposable container are created per view, so onStart depends on
        // onViewCreated having already run.
        stateSubject = io.reactivex.subjects.PublishSubject.create();
        disposables = new io.reactivex.disposables.CompositeDisposable();
        mToolbar.setTitleTextAppearance(getContext(), AssistedLivingResources.StyleIds.AssistedLiving_Title);
        mToolbar.setSubtitleTextAppearance(getContext(), AssistedLivingResources.StyleIds.AssistedLiving_Subtitle);
        mToolbar.setTitle(AssistedLivingResources.StringIds.incidents_title);
        // A single space stands in until the presenter supplies a date string through
        // setSubtitleText.
        mToolbar.setSubtitle(" ");
        mToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        // The fragment is passed as the adapter's IncidentsFragmentListener. The navigator's
        // default value is handed over as an initial setting.
        incidentsAdapter = new IncidentsAdapter(this, navigator, navigator.getDefault());
        incidentsAdapter.setHasStableIds(true);
        mIncidentLog.setAdapter(incidentsAdapter);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes the list to state updates before the presenter is attached, so states the
        // presenter emits on attach are not missed.
        disposables.add(mIncidentLog.subscribeStates(stateSubject));
        presenter.attachView(this, mIncidentLog.getRefreshSignals());
    }

    @Override
    public void onStop() {
        // clear() disposes the list subscription but keeps the container usable, so the next
        // onStart can add to it again.
        disposables.clear();
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void showLoading() {
        stateSubject.onNext(HiveList.StateUpdate.ofState(HiveList.State.LOADING));
    }

    @Override
    public void showUnknownState() {
        stateSubject.onNext(HiveList.StateUpdate.ofState(HiveList.State.UNKNOWN));
    }

    @Override
    public void showIncidents(String showNoIncidents, List<Incident> incidents) {
        if (incidents.isEmpty()) {
            showNoIncidents(showNoIncidents);
            return;
        }
        showIncidentList(incidents);
    }

    @Override
    public void showRefreshing() {
        stateSubject.onNext(HiveList.StateUpdate.ofState(HiveList.State.REFRESHING));
    }

    @Override
    public void clearState() {
        // Emits the same UNKNOWN state as showUnknownState.
        stateSubject.onNext(HiveList.StateUpdate.ofState(HiveList.State.UNKNOWN));
    }

    @Override
    public void openSettings() {
        settingsNavigator.navigate(SettingsScreens.settings());
    }

    @Override
    public void showNoNetwork(String errorMessage) {
        // Pairs the presenter's message with a fixed subtext resource.
        stateSubject.onNext(HiveList.StateUpdate.ofNoNetwork(errorMessage, AssistedLivingResources.StringIds.incidents_no_network_subtext));
    }

    @Override
    public void setSubtitleText(String incidentDateString) {
        mToolbar.setSubtitle(incidentDateString);
    }

    @Override
    public void openIncidentDetails(Incident incident) {
        // Only the incident id is put into the intent for the details screen.
        startActivity(IncidentDetailsActivity.createIntent(getContext(), incident.getId()));
    }

    private void showNoIncidents(String showNoIncidents) {
        // The title and message resources are fixed, and the presenter's string is passed as the
        // first value.
        stateSubject.onNext(HiveList.StateUpdate.ofNoData(
            showNoIncidents,
            AssistedLivingResources.StringIds.incidents_no_incidents_title,
            AssistedLivingResources.StringIds.incidents_no_incidents_message));
    }

    private void showIncidentList(List<Incident> incidents) {
        stateSubject.onNext(HiveList.StateUpdate.ofData(incidents));
    }
}
