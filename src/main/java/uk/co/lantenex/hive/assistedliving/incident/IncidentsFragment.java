package uk.co.lantenex.hive.assistedliving.incident;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.j;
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

public class IncidentsFragment extends j implements IncidentsPresenter.IncidentsPresenterView, IncidentsFragmentListener {
    public static final String CLASS_NAME = IncidentsFragment.class.getName();
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.root_view)
    protected View mRootView;
    @BindView(R.id.incident_log)
    HiveList mIncidentLog;
    private Unbinder unbinder;
    private d.b.k.e_2<HiveList.StateUpdate> stateSubject;
    @Inject
    SettingsNavigator settingsNavigator;
    private d.b.b.a_2 disposables;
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
    public void a(Context context) {
        super.a(context);
        AssistedLivingInjector.from(this).inject(this);
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(AssistedLivingResources.LayoutIds.fragment_incidents, container, false);
        return view;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        stateSubject = d.b.k.c_2.u();
        disposables = new d.b.b.a_2();
        mToolbar.setTitleTextAppearance(o(), AssistedLivingResources.StyleIds.AssistedLiving_Title);
        mToolbar.setSubtitleTextAppearance(o(), AssistedLivingResources.StyleIds.AssistedLiving_Subtitle);
        mToolbar.setTitle(AssistedLivingResources.StringIds.incidents_title);
        mToolbar.setSubtitle(" ");
        mToolbar.setNavigationOnClickListener(v -> p().onBackPressed());
        incidentsAdapter = new IncidentsAdapter(this, navigator, navigator.getDefault());
        incidentsAdapter.b(true);
        mIncidentLog.setAdapter(incidentsAdapter);
    }

    @Override
    public void h() {
        unbinder.unbind();
        super.h();
    }

    @Override
    public void f() {
        super.f();
        disposables.a(mIncidentLog.subscribeStates(stateSubject));
        presenter.attachView(this, mIncidentLog.getRefreshSignals());
    }

    @Override
    public void C_() {
        disposables.c();
        presenter.detachView();
        super.C_();
    }

    @Override
    public void showLoading() {
        stateSubject.a_(HiveList.StateUpdate.ofState(HiveList.State.LOADING));
    }

    @Override
    public void showUnknownState() {
        stateSubject.a_(HiveList.StateUpdate.ofState(HiveList.State.UNKNOWN));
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
        stateSubject.a_(HiveList.StateUpdate.ofState(HiveList.State.REFRESHING));
    }

    @Override
    public void clearState() {
        stateSubject.a_(HiveList.StateUpdate.ofState(HiveList.State.UNKNOWN));
    }

    @Override
    public void openSettings() {
        settingsNavigator.navigate(SettingsScreens.settings());
    }

    @Override
    public void showNoNetwork(String errorMessage) {
        stateSubject.a_(HiveList.StateUpdate.ofNoNetwork(errorMessage, AssistedLivingResources.StringIds.incidents_no_network_subtext));
    }

    @Override
    public void setSubtitleText(String incidentDateString) {
        mToolbar.setSubtitle(incidentDateString);
    }

    @Override
    public void openIncidentDetails(Incident incident) {
        a(IncidentDetailsActivity.createIntent(o(), incident.getId()));
    }

    private void showNoIncidents(String showNoIncidents) {
        stateSubject.a_(HiveList.StateUpdate.ofNoData(
            showNoIncidents,
            AssistedLivingResources.StringIds.incidents_no_incidents_title,
            AssistedLivingResources.StringIds.incidents_no_incidents_message));
    }

    private void showIncidentList(List<Incident> incidents) {
        stateSubject.a_(HiveList.StateUpdate.ofData(incidents));
    }
}
