/*
 * Shows the user's device groups as a vertical list and routes taps to other screens. onAttach
 * injects the presenter through a fragment component built from the app component with repository
 * and mimic modules. The presenter is attached in onStart, detached in onStop, and calls back
 * showGroups, openSettings and openDetails. showGroups decides what a create-new tap does: with no
 * groups and no subscription it opens the upsell screen, otherwise the presenter creates a group.
 * Group taps go back to the presenter.
 */
package uk.co.lantenex.hive.devicesgrouping.managepage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.devicesgrouping.DeviceGroup;
import uk.co.lantenex.hive.devicesgrouping.injection.DeviceGroupRepositoryModule;
import uk.co.lantenex.hive.devicesgrouping.details.DeviceGroupDetailsActivity;
import uk.co.lantenex.hive.devicesgrouping.details.UpsellGroupingActivity;
import uk.co.lantenex.hive.devicesgrouping.settings.DeviceGroupSettingsActivity;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.mimic.injection.MimicModule;
import uk.co.lantenex.hive.ui.widgets.DividerItemDecoration;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import javax.inject.Inject;

public class ManageGroupsFragment extends android.support.v4.app.Fragment implements ManageGroupsPresenter.ManageGroupsView {
    public static final String FRAGMENT_NAME = "uk.co.lantenex.hive.devicesgrouping.managepage.ManageGroupsFragment";

    @Inject
    ManageGroupsPresenter presenter;

    /**
     * Replaced on every showGroups call, and null before the first one.
     */
    ManageGroupsAdapter adapter;

    ContextualTipManager helper;

    @BindView(R.id.group_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.devices_group_introduction_container)
    ViewGroup mIntroductionContainer;

    private Unbinder unbinder;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens before any view exists, so the presenter is ready when onStart
        // attaches this view.
        Injector2.getAppComponent(getActivity())
                .createFragmentComponent(new FragmentModule(this), new DeviceGroupRepositoryModule(), new MimicModule())
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_manage_groups, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A vertical, non-reversed layout, so the create row at index 0 sits at the top.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView has already run by now, so the presenter can push groups into bound views
        // as soon as it is attached.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void openUpsellGrouping() {
        getActivity().startActivity(UpsellGroupingActivity.createIntent(getContext()));
    }

    @Override
    public void showGroups(final List<DeviceGroup> groups, final boolean subscribed) {
        // A new adapter is built on each call instead of calling addGroups on the old one, which
        // only appends and would duplicate rows. The list therefore shows only the latest groups.
        adapter = new ManageGroupsAdapter(getContext());
        adapter.addGroups(groups);
        adapter.setListener(new ManageGroupsAdapter.GroupClickListener() {

            @Override
            public void onGroupClicked(final DeviceGroup group) {
                presenter.openGroup(group);
            }

            @Override
            public void onCreateNewClicked() {
                // Both values are captured from this call. For example, no groups and not
                // subscribed opens the upsell screen, while no groups but subscribed, or one group
                // while not subscribed, goes to presenter.createGroup.
                if (groups.isEmpty() && !subscribed) {
                    openUpsellGrouping();
                } else {
                    presenter.createGroup();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void openSettings() {
        getActivity().startActivity(DeviceGroupSettingsActivity.createIntent(getContext()));
    }

    @Override
    public void openDetails() {
        getActivity().startActivity(DeviceGroupDetailsActivity.createIntent(getContext()));
    }
}
