/*
 * Shows the user's actions in a RecyclerView with an empty state, a filter bar, a sliding panel
 * for adding a device or discovering all actions, and a progress overlay. The lifecycle drives the
 * wiring: onAttach injects the presenter, onViewCreated binds views and sets up the list and
 * panel, onStart attaches this view to the presenter, and onStop detaches it. The presenter pushes
 * state back through the ActionsView methods. Clicks, list taps and dialog callbacks are forwarded
 * to the presenter. onDestroyView nulls the bound view fields, so view-touching code only works
 * between onViewCreated and onDestroyView.
 */
package uk.co.lantenex.hive.discovery.myactions;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.injection.DiscoveryModule;
import uk.co.lantenex.hive.discovery.overview.AddDeviceType;
import uk.co.lantenex.hive.hiveactions.dialog.ConfirmDialogFragment;
import uk.co.lantenex.hive.hiveactions.dialog.NoTemplateAssociatedDialogFragment;
import uk.co.lantenex.hive.hiveactions.dialog.NoTemplateAvailableDialogFragment;
import uk.co.lantenex.hive.hiveactions.personalise.MyActionItemModel;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.utils.ContextualTipManager;

public class MyActionsFragment extends Fragment implements MyActionsListener, MyActionsPresenter.ActionsView,
        NoTemplateAssociatedDialogFragment.AssociatedListener,
        NoTemplateAvailableDialogFragment.AvailableListener {

    public static final String className = MyActionsFragment.class.getCanonicalName();
    /**
     * Returned by ButterKnife.bind in initViews and used in onDestroyView to null the bound fields
     * and remove the click listeners; it stays null until a view has been created.
     */
    private Unbinder unbinder;

    @BindView(R.id.hive_my_actions_recycler_view)
    protected RecyclerView mActionRecyclerView;
    @BindView(R.id.hive_my_actions_list_layout)
    protected View mListLayout;
    @BindView(R.id.empty)
    protected LinearLayout mEmptyView;
    @BindView(R.id.sliding_layout)
    protected SlidingUpPanelLayout mSlidingPanel;
    @BindView(R.id.sliding_layout_overlay)
    protected View mSlidingPanelOverlay;
    @BindView(R.id.add_device_action)
    protected View mAddDeviceActionView;
    @BindView(R.id.add_device_action_title)
    protected TextView mAddDeviceActionTextView;
    @BindView(R.id.hive_my_actions_filters_layout)
    protected MyActionsFilterLayout mFiltersLayout;
    @BindView(R.id.hive_my_actions_shadow)
    protected View mShadowView;
    @BindView(R.id.remove_action_progress_bar_fl)
    ViewGroup mProgressBarLayout;

    /**
     * Filled by inject() during onAttach, so it is set before onStart attaches the view or any
     * click can reach it.
     */
    @javax.inject.Inject
    protected MyActionsPresenter presenter;

    @javax.inject.Inject
    ContextualTipManager utils;
    @javax.inject.Inject
    StringResolver stringResolver;
    /**
     * Created anew for every view in initViews; showActions pushes each new list into it.
     */
    MyActionsAdapter adapter;

    @Override
    public void onItemSelected(Object actionId) {
        // The id must be a String, since it is cast before being passed on; it then follows the
        // same path as selectTemplate.
        selectTemplate((String) actionId);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Injecting in onAttach runs before onCreateView and onStart, so the presenter exists by
        // the time onStart calls attachView.
        inject();
    }

    protected void inject() {
        Injector2.get(getActivity())
                .plus(new FragmentModule(this), new DiscoveryModule())
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_hive_my_actions, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    private void initViews(View view) {
        // Binding has to come first, because every later line in this method uses the bound views.
        unbinder = ButterKnife.bind(this, view);

        adapter = new MyActionsAdapter();
        // Row taps go straight to presenter.selectAction rather than through onItemSelected.
        adapter.setOnItemSelectedListener(s -> presenter.selectAction(s));
        // Populate list
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL);
        // Replaces the default divider drawable with divider_list before the decoration is added.
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_list));
        mActionRecyclerView.addItemDecoration(itemDecoration);
        mActionRecyclerView.setAdapter(adapter);
        mActionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only the start of a drag notifies the filter bar; the idle and settling states
                // are ignored.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mFiltersLayout.onListScrollStarted();
                }
            }
        });

        // The overlay starts unclickable so that touches pass through while the panel is
        // collapsed. The listener below makes it clickable only when the panel is fully expanded,
        // so that a tap on it then runs onOverlayClick and collapses the panel.
        mSlidingPanelOverlay.setClickable(false);
        mSlidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                          SlidingUpPanelLayout.PanelState newState) {
                // State changes can arrive after onDestroyView has unbound the overlay to null,
                // which is why it is checked here.
                if (mSlidingPanelOverlay != null) {
                    switch (newState) {
                        case COLLAPSED:
                            mSlidingPanelOverlay.setClickable(false);
                            break;
                        case EXPANDED:
                            mSlidingPanelOverlay.setClickable(true);
                            break;
                        // Intermediate states such as DRAGGING or ANCHORED keep whatever
                        // clickability the overlay already had.
                        default:
                            // Do nothing
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field and removes the click listeners; the adapter and presenter
        // fields are left as they are.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view is attached on every start together with the search term, which is empty here
        // unless a subclass overrides getSearchTerm.
        presenter.attachView(this, getSearchTerm());
    }

    protected com.annimon.stream.Optional<String> getSearchTerm() {
        return com.annimon.stream.Optional.empty();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Pairs with attachView in onStart, so that each attach is matched by a detach.
        presenter.detachView();
    }

    @OnClick(R.id.fab_open)
    public void onFabClick() {
        // The device type comes from getDefaultDeviceType, which is ALL_TEMPLATES unless a
        // subclass overrides it.
        presenter.openTemplates(getDefaultDeviceType());
    }

    @OnClick(R.id.sliding_layout_overlay)
    public void onOverlayClick() {
        collapsePanel();
    }

    @OnClick(R.id.discover_all_actions)
    public void onDiscoverAllActionsClick() {
        presenter.discoverAllActions();
        collapsePanel();
    }

    /**
     * {@link MyActionsPresenter.ActionsView#showActions}
     */
    @Override
    public void showActions(List<MyActionItemModel> actions) {
        // An empty list shows the empty view and hides the list layout; a non-empty list does the
        // reverse.
        mEmptyView.setVisibility(actions.isEmpty() ? View.VISIBLE : View.GONE);
        mListLayout.setVisibility(actions.isEmpty() ? View.GONE : View.VISIBLE);
        // Only reset the scroll position if we are at the top (not scrolling)
        int scrollY = ((LinearLayoutManager) mActionRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // The first visible position is read before setItems replaces the data. If it was 0, the
        // list is scrolled back to the top after the update. If the user had scrolled, for example
        // so that row 4 is on top, the list is left alone. An empty list gives NO_POSITION (-1),
        // so no scroll happens.
        adapter.setItems(actions);
        if (scrollY == 0) {
            mActionRecyclerView.scrollToPosition(0);
        }
    }

    public void selectTemplate(String actionItemModelId) {
        // Takes the same path as a row tap, so the presenter alone decides what selecting an
        // action does.
        presenter.selectAction(actionItemModelId);
    }

    /**
     * {@link MyActionsPresenter.ActionsView#showAddDeviceAction(AddDeviceType)}
     */
    @Override
    public void showAddDeviceAction(AddDeviceType deviceType) {
        // Sets the label, replaces any earlier click listener with one for this type, then expands
        // the panel, so the most recent call decides which device gets added.
        setAddDeviceTitle(deviceType);
        mAddDeviceActionView.setOnClickListener(v -> {
            // The lambda captures deviceType. A tap adds that device and then collapses the panel,
            // which also makes the overlay unclickable again.
            presenter.addDevice(deviceType);
            collapsePanel();
        });
        mSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * {@link MyActionsPresenter.ActionsView#setFiltersVisible(boolean)}
     */
    @Override
    public void setFiltersVisible(boolean isVisible) {
        // The filters and their shadow are shown or hidden together. While they are shown, the
        // list gets a bottom margin of my_actions_bottom_offset; when they are hidden, the margin
        // goes back to 0.
        mFiltersLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mShadowView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mActionRecyclerView.getLayoutParams();
        params.setMargins(0, 0, 0, isVisible ? getResources().getDimensionPixelSize(R.dimen.my_actions_bottom_offset) : 0);
        // Setting the params again makes the changed margin take effect on the next layout.
        mActionRecyclerView.setLayoutParams(params);
    }

    @Override
    public void showNoTemplateAssociated(String templateName) {
        // Both no-template dialogs use request code 111, which is the only code onRemoveRequested
        // acts on.
        NoTemplateAssociatedDialogFragment
                .newInstance(111, this, templateName)
                .show(getFragmentManager(), NoTemplateAssociatedDialogFragment.TAG);
    }

    @Override
    public void showNoTemplateAvailable(String templateName) {
        NoTemplateAvailableDialogFragment
                .newInstance(111, this, templateName)
                .show(getFragmentManager(), NoTemplateAvailableDialogFragment.TAG);
    }

    @Override
    public void showUpdateAppDialog() {
        // Code 112 keeps this dialog apart from the 111 dialogs that onRemoveRequested handles.
        ConfirmDialogFragment
                .newInstance(112, this,
                        R.string.my_actions_update_app_title,
                        R.string.my_actions_update_app_body,
                        R.string.ok)
                .show(getFragmentManager(), ConfirmDialogFragment.TAG);
    }

    @Override
    public void showProgress() {
        mProgressBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressBarLayout.setVisibility(View.GONE);
    }

    private void setAddDeviceTitle(AddDeviceType deviceType) {
        // A type not listed here, such as ALL_TEMPLATES, leaves the previous title unchanged; a
        // null type throws NullPointerException at the switch.
        switch (deviceType) {
            case DEVICE_THERMOSTAT_US:
                mAddDeviceActionTextView.setText(R.string.my_actions_add_thermostat);
                break;
            case DEVICE_THERMOSTAT_UK:
                mAddDeviceActionTextView.setText(R.string.my_actions_add_heating);
                break;
            case DEVICE_PLUG:
                mAddDeviceActionTextView.setText(R.string.my_actions_add_plug);
                break;
            case DEVICE_LIGHT:
                mAddDeviceActionTextView.setText(R.string.my_actions_add_light);
                break;
            case DEVICE_MOTION_SENSOR:
                mAddDeviceActionTextView.setText(R.string.my_actions_add_motion_sensor);
                break;
            case DEVICE_CONTACT_SENSOR:
                mAddDeviceActionTextView.setText(R.string.my_actions_add_door_sensor);
                break;
            case DEVICE_HOT_WATER:
                mAddDeviceActionTextView.setText(R.string.my_actions_add_hot_water);
                break;
            case DEVICE_HIVECAM:
                mAddDeviceActionTextView.setText(R.string.my_actions_add_hive_cam);
                break;
            default:
                // Do nothing
                break;
        }
    }

    private void collapsePanel() {
        // Reaching COLLAPSED also makes the overlay unclickable again, through the slide listener
        // set up in initViews.
        mSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * Subclasses may override this to open a narrower set of templates from the FAB.
     */
    public AddDeviceType getDefaultDeviceType() {
        return AddDeviceType.ALL_TEMPLATES;
    }

    @Override
    public void onRemoveRequested(int requestCode, String actionTemplateId) {
        // Only code 111, the one both no-template dialogs use, leads to removal; any other code is
        // ignored.
        if (requestCode == 111) {
            presenter.removeAction(actionTemplateId);
        }
    }
}
