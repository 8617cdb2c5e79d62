/*
 * Shows the filtered list of templates as the view side of DiscoverTemplatePresenter. onAttach
 * injects the presenter and takes the activity as TitleHost, and onViewCreated binds the views and
 * installs the adapter. onStart and onStop attach and detach the presenter, passing the filter
 * read from the arguments. The presenter calls back showTitle and showTemplates, and template
 * clicks return to it through onTemplateSelected.
 */
package uk.co.lantenex.hive.discovery.template.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.TitleHost;
import uk.co.lantenex.hive.discovery.injection.DiscoveryModule;
import uk.co.lantenex.hive.discovery.overview.AddDeviceType;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;

public class DiscoverTemplateListFragment extends Fragment implements DiscoverTemplatePresenter.DiscoverTemplateView {

    private static final String TAG = DiscoverTemplateListFragment.class.getName();

    /**
     * Shared with the activity, which stores the filter in its intent under this same key.
     */
    public static final String ARG_TEMPLATE_FILTER = "template_filter";

    @Inject DiscoverTemplatePresenter presenter;

    @BindView(R.id.templates_recycler_view) RecyclerView mTemplatesRecyclerView;
    @BindView(R.id.empty_view) View mEmptyView;

    private TemplateListAdapter adapter;
    private TitleHost host;
    private Unbinder unbinder;

    public static DiscoverTemplateListFragment newInstance(AddDeviceType templateFilter) {
        Bundle args = new Bundle();
        // The enum goes in as its name and readFilter restores it with valueOf, so the arguments
        // hold only a plain string.
        args.putString(ARG_TEMPLATE_FILTER, templateFilter.name());
        DiscoverTemplateListFragment fragment = new DiscoverTemplateListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private AddDeviceType readFilter() {
        return AddDeviceType.valueOf(getArguments().getString(ARG_TEMPLATE_FILTER));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Injector2.get(getActivity())
                .plus(new FragmentModule(this), new DiscoveryModule())
                .inject(this);
        // The cast throws ClassCastException if the hosting activity doesn't implement TitleHost.
        this.host = (TitleHost) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_discover_template_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields bound in setupView; onStop always comes before onDestroyView in
        // the fragment lifecycle, so the presenter is already detached by this point.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter holds the view only while the fragment is started, which is a span when
        // the bound views exist.
        presenter.attachView(this, readFilter());
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
    }

    private void setupView(View view) {
        unbinder = ButterKnife.bind(this, view);

        // Converted to pixels and given to TemplateItemDivider as the gap between rows.
        int spacing = getResources().getDimensionPixelSize(R.dimen.discover_templates_item_divider);
        mTemplatesRecyclerView.addItemDecoration(new TemplateItemDivider(spacing));

        adapter = new TemplateListAdapter();
        mTemplatesRecyclerView.setAdapter(adapter);

        // Each row click hands its TemplateItem straight to the presenter, which decides what
        // follows.
        adapter.setOnTemplateClickListener(item -> {
            presenter.onTemplateSelected(item);
        });
    }

    public String titleFor(AddDeviceType addDeviceType) {
        // Maps each filter to a toolbar string. Most cases wrap a category name in
        // template_list_title_format, both thermostat types share one name, and QUICK_ACTION uses
        // its own title without the format. Any constant not listed here throws
        // IllegalArgumentException.
        switch (addDeviceType) {
            case CATEGORY_COMFORT:
                return formatTitle(R.string.template_filter_comfort);
            case CATEGORY_EFFICIENCY:
                return formatTitle(R.string.template_filter_efficiency);
            case CATEGORY_REASSURANCE:
                return formatTitle(R.string.template_filter_reassurance);
            case DEVICE_CONTACT_SENSOR:
                return formatTitle(R.string.template_filter_door_sensor);
            case DEVICE_HIVECAM:
                return formatTitle(R.string.template_filter_camera);
            case DEVICE_HOT_WATER:
                return formatTitle(R.string.template_filter_hot_water);
            case DEVICE_LIGHT:
                return formatTitle(R.string.template_filter_light);
            case DEVICE_PLUG:
                return formatTitle(R.string.template_filter_plug);
            case DEVICE_THERMOSTAT_UK:
            case DEVICE_THERMOSTAT_US:
                return formatTitle(R.string.template_filter_thermostat);
            case DEVICE_MOTION_SENSOR:
                return formatTitle(R.string.template_filter_motion_sensor);
            case QUICK_ACTION:
                return getString(R.string.template_list_quick_action_title);
            case ALL_TEMPLATES:
                return formatTitle(R.string.template_filter_all);
            case BUILD_YOUR_OWN_TEMPLATES:
                return formatTitle(R.string.template_filter_build_your_own);
            default:
                throw new IllegalArgumentException("Unknown template Filter: " + addDeviceType);
        }
    }

    private String formatTitle(int categoryRes) {
        return getString(R.string.template_list_title_format, getString(categoryRes));
    }

    @Override
    public void showTitle(AddDeviceType addDeviceType) {
        final String title = titleFor(addDeviceType);
        host.showTitle(title);
    }

    @Override
    public void showTemplates(List<TemplateItem> templates) {
        adapter.setTemplates(templates);

        // An empty list, such as zero templates for a filter, hides the RecyclerView and shows the
        // empty view, and any non-empty list reverses both.
        mTemplatesRecyclerView.setVisibility(templates.isEmpty() ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(templates.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Reads the templates again (the drawer does so after a refresh of the home). */
    public void reload() {
        presenter.reload();
    }
}
