/*
 * Shows the user's devices and actions either as draggable circles on swipeable pages of seven
 * slots each, or as a plain list, and acts as the view that DashboardPresenter drives. The
 * presenter owns the device lists and the editable layout config; the fragment mirrors that config
 * in pager pages and in a shared list of slot placeholders whose page and slot positions must be
 * kept in step with it. setDashboardItems builds the list and pager, onResume attaches the
 * presenter and registers for bus events, and onPause undoes both. In edit mode, drag listeners on
 * the slots, the page edges and a delete area move, swap, delete and add circles or pages,
 * reporting each change to the presenter.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.function.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.api.beekeeper.clients.attributes.model.DashboardConfig;
import uk.co.lantenex.hive.api.beekeeper.clients.dashboard.model.DashboardPage;
import uk.co.lantenex.hive.api.beekeeper.clients.dashboard.model.DashboardSlot;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.eventbus.core.DashboardFlipEvent;
import uk.co.lantenex.hive.eventbus.core.DashboardIconEvent;
import uk.co.lantenex.hive.eventbus.core.DevicePlacedEvent;
import uk.co.lantenex.hive.eventbus.core.DeviceStatusEvent;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.eventbus.core.PhilipsPairingSuccessEvent;
import uk.co.lantenex.hive.eventbus.core.ProgressEvent;
import uk.co.lantenex.hive.eventbus.events.LeakEvents;
import uk.co.lantenex.hive.hiveactions.HiveActionsActivity;
import uk.co.lantenex.hive.model.FlowAlertsState;
import uk.co.lantenex.hive.servicealert.disruptionalert.ServiceAlert;
import uk.co.lantenex.hive.servicealert.disruptionalert.dialog.ServiceAlertDialogFragment;
import uk.co.lantenex.hive.servicealert.updatealert.UpdateAlert;
import uk.co.lantenex.hive.servicealert.updatealert.UpdateAlertChecker;
import uk.co.lantenex.hive.servicealert.updatealert.UpdateAlertDialogFragment;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.ui.base.CircleType;
import uk.co.lantenex.hive.ui.boiler.BoilerEntitlementsRenewFragment;
import uk.co.lantenex.hive.ui.dashboard.di.DashboardComponent;
import uk.co.lantenex.hive.ui.dashboard.di.DashboardModule;
import uk.co.lantenex.hive.ui.views.CirclePageIndicator;
import uk.co.lantenex.hive.ui.views.ContextualTipView;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import uk.co.lantenex.hive.utils.ContextualTipManager.TipType;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.utils.animation.AnimationLoader;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;

/**
 * Besides the presenter's view contract, it receives the button callbacks of its own dashboard
 * dialogs (told apart by request code) and the update-alert dialog's dismissal.
 */
public class DashboardHomeFragment extends BaseFragment implements UpdateAlertDialogFragment.DismissListener, DashboardDialogFragment.DialogActionListener, DashboardContract.DashboardView {

	public static final String TAG = DashboardHomeFragment.class.getName();
	/**
	 * Supplies device lists, the layout config and every page or slot edit; it is attached only
	 * between onResume and onPause.
	 */
	@javax.inject.Inject
	DashboardPresenter presenter;

	@javax.inject.Inject
	FlowAlertsState dataStore;
	@javax.inject.Inject
	ContextualTipManager contextualTips;
	/**
	 * Turns an update-alert type into block offsets and a duration, and decides whether the alert
	 * dialog appears at all.
	 */
	@javax.inject.Inject
	UpdateAlertChecker updateChecker;
	@BindView(uk.co.lantenex.hive.R.id.viewPager)
	ViewPager mViewPager;
	@BindView(uk.co.lantenex.hive.R.id.dbPageIndicator)
	CirclePageIndicator mPageIndicator;
	@BindView(uk.co.lantenex.hive.R.id.dbPageIndicatorLayout)
	FrameLayout mPageIndicatorLayout;
	@BindView(uk.co.lantenex.hive.R.id.dbListView)
	ListView mListView;
	@BindView(uk.co.lantenex.hive.R.id.dbDevicesCirclesLayout)
	View mCirclesLayout;
	@BindView(uk.co.lantenex.hive.R.id.dbDevicesListLayout)
	View mListLayout;
	@BindView(uk.co.lantenex.hive.R.id.fab)
	FloatingActionButton mFloatingActionButton;
	@BindView(uk.co.lantenex.hive.R.id.delete_device_area)
	RelativeLayout mDeleteDeviceArea;
	/**
	 * Anchor view for every snackbar this fragment shows.
	 */
	@BindView(uk.co.lantenex.hive.R.id.top_level_layout)
	View mSnackbarView;
	/**
	 * Every slot placeholder of every built page, seven per page, in creation order. Slot lookups
	 * by page and slot scan this list, so page inserts and removals must renumber it, and it is
	 * cleared before pages are rebuilt.
	 */
	private final List<DashboardCircleViewPlaceholder> placeholders = new ArrayList<>();
	/**
	 * Slot whose add button was tapped; placeDevice fills it and clears it, and while it is null a
	 * placed device goes to the first free slot instead.
	 */
	private DashboardCircleViewPlaceholder pendingPlaceholder;
	private DashboardPagerAdapter pagerAdapter;
	private DashboardListAdapter listAdapter;
	private Snackbar snackbar;
	/**
	 * Id of an action circle dropped on the delete area while its confirmation dialog is open;
	 * cleared once the action is deleted or restored.
	 */
	private String pendingActionId;
	private Animation flipAnimation;
	private Animation reverseFlipAnimation;
	/**
	 * These three flags record that a tip was displayed during this fragment's life, so that the
	 * next matching tap or long press marks it seen in the tip manager.
	 */
	private boolean editTipShown;
	private boolean deleteTipShown;
	private boolean circleTipShown;
	/**
	 * Posts the delayed page-edge scrolls; created in onCreateView, and only the page-edge
	 * listener posts to or clears it.
	 */
	private Handler handler;
	private boolean editMode;
	/**
	 * Every slot receives ACTION_DRAG_ENDED for a single drag; this flag collapses those calls
	 * into one delayed presenter.onDragEnded.
	 */
	private boolean dragCheckPending;
	@javax.inject.Inject
	DashboardRefresher dashboardRefresher;

	@Override
	protected void injectComponent(Object o1) {
		this.injectPresenter((DashboardComponent) o1);
	}

	@Override
	protected Object getComponent() {
		return this.buildComponent();
	}

	/**
	 * Extends the injector taken from the host activity with this fragment's module and the
	 * dashboard, leak, heating-alert and migration modules; injectPresenter then fills the
	 * injected fields from the result.
	 */
	protected DashboardComponent buildComponent() {
		return Injector2.from(this.getActivity())
				.plus(new FragmentModule(this), new DashboardModule(this.getContext()), new uk.co.lantenex.hive.ui.leak.di.LeakModule(), new uk.co.lantenex.hive.heatingalerts.di.HeatingAlertsModule(), new uk.co.lantenex.hive.migration.di.MigrationModule());
	}

	protected void injectPresenter(DashboardComponent component) {
		component.inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(uk.co.lantenex.hive.R.layout.fragment_dashboard_home, container, false);
		ButterKnife.bind(this, view);
		// Must run before any page is built, because createPageView and setupViewPager read the
		// paddings it sets.
		DashboardDimens.init(this.getActivity());
		this.flipAnimation = AnimationUtils.loadAnimation(this.getActivity(), uk.co.lantenex.hive.R.anim.flip);
		this.reverseFlipAnimation = AnimationUtils.loadAnimation(this.getActivity(), uk.co.lantenex.hive.R.anim.reverse_flip);
		this.handler = new Handler();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The delete area takes drops only; it is visible only while editing.
		mDeleteDeviceArea.setOnDragListener(deleteDragListener);
	}

	private void clearPendingPlaceholder() {
		this.pendingPlaceholder = null;
	}

	@Override
	public void showAddDeviceSheet() {
		// The sheet is told whether any device is still unplaced.
		DashboardBottomSheetDialogFragment.newInstance(this.presenter.getUnplacedDevices().size() > 0).show(this.getChildFragmentManager(), DashboardBottomSheetDialogFragment.TAG);
	}

	/**
	 * Three outcomes: no devices at all or every device already placed each show an info dialog
	 * with code 346, whose buttons do nothing; otherwise tips are dismissed and the unplaced
	 * devices go to the host's drawer, which requires the host to be a HiveBottomDrawerActivity.
	 */
	@Override
	public void openPlaceDevices() {
		if (this.presenter.getAllDevices().isEmpty()) {
			DashboardDialogFragment.newInstance(this, 346, uk.co.lantenex.hive.R.string.you_dont_have_devices_message).show(this.getFragmentManager(), DashboardDialogFragment.CLASS_NAME);
		} else {
			if (this.presenter.getUnplacedDevices().size() == 0) {
				DashboardDialogFragment.newInstance(this, 346, uk.co.lantenex.hive.R.string.you_have_placed_all_devices).show(this.getFragmentManager(), DashboardDialogFragment.CLASS_NAME);
			} else {
				this.contextualTips.dismissAllTips((Activity) this.getActivity());
				((HiveBottomDrawerActivity) this.getActivity()).setDashboardItems(this.presenter.getUnplacedDevices());
				((HiveBottomDrawerActivity) this.getActivity()).closeRightDrawer();
			}
		}
	}

	@Override
	public void openHiveActions() {
		HiveActionsActivity.startHiveActionsWithCode(this.getActivity());
	}

	@Override
	public void onRequestFailed(String actionId) {
		// No matching circle leaves the view unchanged.
		com.annimon.stream.Optional<DashboardActionCircleView> actionCircle = findActionCircle(actionId);
		if (actionCircle.isPresent()) {
			actionCircle.get().showRequestFailed();
		}
	}

	@Override
	public void onRequestSucceeded(String actionId) {
		com.annimon.stream.Optional<DashboardActionCircleView> actionCircle = findActionCircle(actionId);
		if (actionCircle.isPresent()) {
			actionCircle.get().showRequestSucceeded();
		}
	}

	/**
	 * The circle sits in a FrameLayout inside its placeholder, so the grandparent gives the page
	 * and slot to clear in the presenter before committing. The pending id is cleared and the
	 * boost event posted even when no circle matches.
	 */
	@Override
	public void onActionDeleted(String actionId) {
		com.annimon.stream.Optional<DashboardActionCircleView> actionCircle = findActionCircle(actionId);
		if (actionCircle.isPresent()) {
			DashboardCircleView actionCircleView = actionCircle.get();
			FrameLayout parent = (FrameLayout) actionCircleView.getParent();
			DashboardCircleViewPlaceholder placeholder = (DashboardCircleViewPlaceholder) parent.getParent();
			parent.removeView(actionCircleView);
			this.presenter.removeFromSlot(placeholder.getPagePosition(), placeholder.getSlotPosition());
			this.presenter.commitDashboardChanges();
		}
		pendingActionId = null;
		EventBus.post(new LeakEvents.BoostEvent());
	}

	/**
	 * The circle was hidden when its drag began; showing it again undoes the drop on the delete
	 * area.
	 */
	@Override
	public void onActionRestored(String actionId) {
		com.annimon.stream.Optional<DashboardActionCircleView> actionCircle = findActionCircle(actionId);
		if (actionCircle.isPresent()) {
			((DashboardCircleView) actionCircle.get()).setVisibility(View.VISIBLE);
		}
		pendingActionId = null;
		EventBus.post(new LeakEvents.BoostEvent());
	}

	/**
	 * Only one service-alert snackbar at a time: a call while one is showing is ignored. Tapping
	 * the text opens the full alert dialog, and the "X" action asks the presenter to dismiss the
	 * alert; both close the snackbar.
	 */
	@Override
	public void showServiceAlertSnackbar(final ServiceAlert serviceAlert) {
		if (snackbar != null && snackbar.isShown()) {
			return;
		}
		snackbar = Snackbar.make(mSnackbarView, serviceAlert.getMessage(), -2);
		View snackbarView = snackbar.getView();
		snackbarView.setBackgroundColor(ContextCompat.getColor(this.getActivity(), uk.co.lantenex.hive.R.color.hive_error_color));
		TextView textView = (TextView) snackbarView.findViewById(uk.co.lantenex.hive.R.id.snackbar_text);
		textView.setTextSize(2, 18);
		textView.setTextColor(-1);
		textView.setOnClickListener(clickedView -> {
			showServiceAlert(serviceAlert);
			snackbar.dismiss();
		});
		snackbar.setAction("X", clickedView -> {
			presenter.dismissServiceAlert();
			snackbar.dismiss();
		});
		snackbar.setActionTextColor(-1);
		snackbar.show();
	}

	/**
	 * The checker turns the alert type into three millisecond offsets and a day count; the dialog
	 * appears only when shouldShowAlert accepts the offsets, and its dismissal comes back through
	 * onUpdateAlertDismissed.
	 */
	@Override
	public void showUpdateAlert(final UpdateAlert alertType) {
		final UpdateAlert.Type alert = alertType.getType();
		final int millisFromNoticeToBlockActions = updateChecker.getActionsBlockMillis(alert);
		final int millisFromNoticeToBlockHub = updateChecker.getHubBlockMillis(alert);
		final int millisFromNoticeToBlockHeating = updateChecker.getHeatingBlockMillis(alert);
		final int durationDays = updateChecker.getDurationDays(alert);
		final String alertLink = alertType.getLink().toString();
		if (updateChecker.shouldShowAlert(millisFromNoticeToBlockActions, millisFromNoticeToBlockHub, millisFromNoticeToBlockHeating)) {
			UpdateAlertDialogFragment.newInstance(millisFromNoticeToBlockActions, millisFromNoticeToBlockHub, millisFromNoticeToBlockHeating, durationDays, alertLink, this).show(this.getFragmentManager());
		}
	}

	@Override
	public void showBoilerEntitlementsRenew() {
		// Requires the host activity to be a BaseActivity.
		BaseActivity boilerActivity = (BaseActivity) this.getHostActivity();
		boilerActivity.showFragment(BoilerEntitlementsRenewFragment.className, this.getString(uk.co.lantenex.hive.R.string.boiler_entitlement_renew_title), false, true, true, false, null);
	}

	private void showServiceAlert(ServiceAlert serviceAlert) {
		String serviceAlertTitle = serviceAlert.getTitle();
		String serviceAlertBody = serviceAlert.getBody();
		// Without a fragment manager the dialog cannot be shown, so the alert is dropped.
		if (this.getFragmentManager() == null) {
			return;
		}
		ServiceAlertDialogFragment.newInstance(serviceAlertTitle, serviceAlertBody).show(this.getFragmentManager());
	}

	/**
	 * Scans placeholders in order and returns the first occupying circle that is an action circle
	 * with an equal id; empty when none matches.
	 */
	private com.annimon.stream.Optional<DashboardActionCircleView> findActionCircle(String actionId) {
		for (DashboardCircleViewPlaceholder placeholder : placeholders) {
			com.annimon.stream.Optional<DashboardActionCircleView> matchingCircle = placeholder
					.getDashboardCircleView()
					.filter((Predicate<View>) DashboardActionCircleView.class::isInstance)
					.map(DashboardActionCircleView.class::cast)
					.filter((Predicate<DashboardActionCircleView>) circle -> circle.getViewData().getId().equals(actionId));
			if (matchingCircle.isPresent()) {
				return matchingCircle;
			}
		}
		return com.annimon.stream.Optional.empty();
	}

	@Override
	public Context getAppContext() {
		return HiveApplication.getAppContext();
	}

	@Override
	public Activity getHostActivity() {
		return this.getActivity();
	}

	/**
	 * Tied to the resumed state, so the presenter sees false as soon as onPause runs.
	 */
	@Override
	public boolean isActive() {
		return this.isResumed();
	}

	/**
	 * Order matters: placeholders are cleared first because building the pager adapter refills
	 * them; the list and pager are set up, tips evaluated, and only then is the presenter told the
	 * items are set.
	 */
	@Override
	public void setDashboardItems(final List<CircleViewData> items) {
		placeholders.clear();
		setupListView(items);
		setupViewPager();
		refreshDashboard();
		this.presenter.onDashboardItemsSet();
		mFloatingActionButton.setOnClickListener((View view) -> {
			this.presenter.onAddClicked();
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.register(this);
		this.presenter.attachView(this);
	}

	/**
	 * Leaving while editing turns edit mode off, which commits the layout through the presenter
	 * before it is detached.
	 */
	@Override
	public void onPause() {
		EventBus.unregister(this);
		setBottomDrawerEnabled(false);
		if (isEditMode()) {
			setEditMode(false);
		}
		this.presenter.detachView();
		super.onPause();
	}

	@Override
	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Forgets the changes not applied (the shell's cancel of the editing): leaving the editing saves none.
	 */
	public void discardDashboardChanges() {
		presenter.discardDashboardChanges();
	}

	/**
	 * Rebuilds the pages from the layout (the shell's cancel of the editing).
	 */
	public void resetDashboard() {
		rebuildPages();
	}

	/** The models were refreshed: the circles show them (not while they are being arranged). */
	public void onEvent(NodeUpdateEvent event) {
		if (!editMode) {
			presenter.showRefreshedDevices();
		}
	}

	/**
	 * The add-device sheet's choice: the devices not placed yet.
	 */
	public void onAddDeviceSelected() {
		openPlaceDevices();
	}

	/**
	 * @return true while the circles (which can be arranged) are shown, not the list
	 */
	public boolean isEditable() {
		return presenter.getViewMode() == Dashboard.VIEW_TYPE_CIRCLES_VIEW;
	}

	/**
	 * A long press on a circle switches the host drawer to edit mode (only when the host is a
	 * HiveBottomDrawerActivity) and consumes the event so no click follows; a displayed edit tip
	 * is marked seen.
	 */
	private final View.OnLongClickListener editLongClickListener = (View longClickedView) -> {
		if (editTipShown) {
			contextualTips.markTipShown(TipType.EDIT_DASHBOARD_BUTTON);
		}
		setBottomDrawerEnabled(true);
		return true;
	};

	@Override
	public void showMigrationInProgress() {
		SnackbarHelper.showSnackbar(getScreenName(), this.getString(uk.co.lantenex.hive.R.string.migration_in_progress), mSnackbarView);
	}

	@Override
	public void showMigrationFailed() {
		SnackbarHelper.showSnackbar(getScreenName(), this.getString(uk.co.lantenex.hive.R.string.migration_failed), mSnackbarView);
	}

	private String getScreenName() {
		// Requires the host activity to be a BaseActivity.
		return ((BaseActivity) this.getActivity()).getScreenName();
	}

	/**
	 * Mode 0 shows the circles with the add button and jumps to the given page; mode 1 shows the
	 * list and hides the add button while keeping its space; any other value changes nothing.
	 */
	@Override
	public void setViewMode(int viewMode, int page) {
		switch (viewMode) {
		case 0:
			mFloatingActionButton.setVisibility(View.VISIBLE);
			mCirclesLayout.setVisibility(View.VISIBLE);
			mListLayout.setVisibility(View.GONE);
			mViewPager.setCurrentItem(page);
			break;
		case 1:
			mFloatingActionButton.setVisibility(View.INVISIBLE);
			mListLayout.setVisibility(View.VISIBLE);
			mCirclesLayout.setVisibility(View.GONE);
			break;
		}
	}

	private void setupListView(final List<CircleViewData> circles) {
		listAdapter = new DashboardListAdapter(this.getActivity(), circles, dataStore);
		mListView.setAdapter(listAdapter);
		// Only rows whose item is a CircleViewData reach the presenter; other rows are ignored.
		mListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
			final Object item = parent.getItemAtPosition(position);
			if (item instanceof CircleViewData) {
				CircleViewData clickedCircle = (CircleViewData) item;
				presenter.onCircleClicked(clickedCircle);
			}
		});
	}

	/**
	 * A new adapter builds every page from the presenter's config, and the presenter's current
	 * page is restored afterwards.
	 */
	private void setupViewPager() {
		int currentPage = this.presenter.getCurrentPage();
		pagerAdapter = new DashboardPagerAdapter();
		mViewPager.setAdapter(pagerAdapter);
		// Clipping is off so neighbouring pages can draw into the gap between pages.
		mViewPager.setClipChildren(false);
		mViewPager.setClipToPadding(false);
		// Gap between pages is twice the absolute side padding plus the 10dp dimension; with 24 px
		// padding and a dimension of 30 px that gives 78 px.
		int viewPagerInsetSize = (int) ((Math.abs(DashboardDimens.pageSidePadding * 2) + getResources()
				.getDimension(uk.co.lantenex.hive.R.dimen.dimen_10dp)));
		mViewPager.setPageMargin(viewPagerInsetSize);
		// Keeps up to nine pages on either side instantiated in the pager rather than destroyed
		// and re-added.
		mViewPager.setOffscreenPageLimit(9);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				presenter.setCurrentPage(position);
				if (position > 0) {
					contextualTips.dismissTip(getActivity(), TipType.DASHBOARD_CIRCLE);
				}
				DashboardHomeFragment.this.dashboardRefresher.refresh();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Scroll state 0 posts PageChangedEvent, which this fragment handles by
				// re-evaluating its tips.
				if (state == 0) {
					EventBus.post(new PageChangedEvent());
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
		mViewPager.setCurrentItem(currentPage);
		// The indicator is bound and sized only while the fragment has a view.
		if (this.getView() != null) {
			mPageIndicator.setViewPager(mViewPager);
			mPageIndicator.setFillRadius(getResources().getDimension(uk.co.lantenex.hive.R.dimen.db_page_indicator_circle_radius));
			mPageIndicator.setPadding(0, DashboardDimens.indicatorTopPadding, 0, DashboardDimens.indicatorBottomPadding);
		}
		mPageIndicatorLayout.setFocusable(true);
		// Accessibility text uses a 1-based page number; item 0 of 3 pages reads as page 1 of 3.
		mPageIndicatorLayout.setContentDescription(getString(uk.co.lantenex.hive.R.string.accessibility_page_number_from_pages, mViewPager.getCurrentItem() + 1, mViewPager
				.getAdapter()
				.getCount()));
		showDashboardCircleTip();
		showEditDashboardTip();
	}

	/**
	 * On finger down it starts a platform drag whose local state is the circle view itself, which
	 * every drag listener here casts back; API 24 and later use startDragAndDrop. On success the
	 * circle hides until a slot drop, an unhandled drop or an action restore shows it again;
	 * otherwise false lets normal touch handling run.
	 */
	private final View.OnTouchListener dragTouchListener = (View deviceView, MotionEvent event) -> {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(deviceView);
			boolean success = Build.VERSION.SDK_INT >= 24 ? deviceView
					.startDragAndDrop(data, shadowBuilder, deviceView, 0) : deviceView
					.startDrag(data, shadowBuilder, deviceView, 0);
			if (success) {
				deviceView.clearAnimation();
				deviceView.setVisibility(View.INVISIBLE);
				return true;
			}
		}
		return false;
	};

	/**
	 * The delete area grows to 1.2x over 200 ms when a drag enters and shrinks on exit, drop or
	 * end.
	 */
	private final View.OnDragListener deleteDragListener = (View v, DragEvent event) -> {
		DashboardCircleView circle = ((DashboardCircleView) event.getLocalState());
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_EXITED:
			AnimationLoader.animateScale(mDeleteDeviceArea, false, 1.2f, 200l);
			break;
		case DragEvent.ACTION_DRAG_ENTERED:
			AnimationLoader.animateScale(mDeleteDeviceArea, true, 1.2f, 200l);
			break;
		case DragEvent.ACTION_DROP:
			AnimationLoader.animateScale(mDeleteDeviceArea, false, 1.2f, 200l);
			// Placed devices are all devices minus unplaced ones; with 3 devices and 2 unplaced
			// that is 1, so removing the last device circle is refused. Returning false leaves the
			// drop unhandled, and the slots' drag-ended step shows the circle again.
			if (presenter.getAllDevices().size() - presenter.getUnplacedDevices().size() == 1 && circle instanceof DashboardDeviceCircleView) {
				DashboardDialogFragment.newInfoInstance(this, 346, uk.co.lantenex.hive.R.string.at_least_one_device_title, uk.co.lantenex.hive.R.string.at_least_one_device).show(this.getFragmentManager(), DashboardDialogFragment.CLASS_NAME);
				return false;
			}
			// Action circles stay hidden until the confirmation dialog with code 345 is answered;
			// device circles are removed from the view and the presenter slot at once.
			if (circle instanceof DashboardActionCircleView) {
				pendingActionId = circle.getViewData().getId();
				DashboardDialogFragment.newInstance(this, 345, uk.co.lantenex.hive.R.string.hive_actions_remove_action_title, uk.co.lantenex.hive.R.string.hive_actions_remove_action_body).show(this.getFragmentManager(), DashboardDialogFragment.CLASS_NAME);
			} else {
				showFirstDeleteTip();
				FrameLayout parent = (FrameLayout) circle.getParent();
				DashboardCircleViewPlaceholder placeholder = (DashboardCircleViewPlaceholder) parent.getParent();
				parent.removeView(circle);
				this.presenter.removeFromSlot(placeholder.getPagePosition(), placeholder.getSlotPosition());
			}
			break;
		case DragEvent.ACTION_DRAG_ENDED:
			AnimationLoader.animateScale(mDeleteDeviceArea, false, 1.2f, 200l);
			break;
		}
		return true;
	};

	/**
	 * Hovering 800 ms over a page edge scrolls to the neighbouring page; any start, drop, exit or
	 * end cancels every pending callback on the handler.
	 */
	private final View.OnDragListener pageEdgeDragListener = (View edgeView, DragEvent event) -> {
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			handler.removeCallbacksAndMessages(null);
			break;
		case DragEvent.ACTION_DROP:
			handler.removeCallbacksAndMessages(null);
			// Returning false keeps the drop unhandled, so at drag end the slot listener shows the
			// hidden circle again.
			return false;
		case DragEvent.ACTION_DRAG_ENDED:
			handler.removeCallbacksAndMessages(null);
			break;
		case DragEvent.ACTION_DRAG_ENTERED:
			// after a short hover on a page edge, move to the neighbouring page
			handler.postDelayed(() -> {
				if (edgeView.getId() == uk.co.lantenex.hive.R.id.fl_move_to_right_screen) {
					pagerAdapter.scrollToNextPage();
				} else {
					pagerAdapter.scrollToPreviousPage();
				}
			}, 800);
			break;
		case DragEvent.ACTION_DRAG_EXITED:
			handler.removeCallbacksAndMessages(null);
			break;
		}
		return true;
	};

	/**
	 * Logs the circle's type, name and id; an action circle shows progress until
	 * onRequestSucceeded or onRequestFailed answers the presenter's request.
	 */
	private final View.OnClickListener circleClickListener = view -> {
		if (circleTipShown) {
			contextualTips.markTipShown(TipType.DASHBOARD_CIRCLE);
		}
		DashboardCircleView cv = (DashboardCircleView) view;
		CircleViewData circle = cv.getViewData();
		AnalyticsLogger.log(TAG, String.format(Locale.ROOT, "Clicked on item: type='%s' name='%s' id='%s'", circle.getTypeName(), circle.getName(), circle.getId()));
		if (cv instanceof DashboardActionCircleView) {
			((DashboardActionCircleView) cv).showRequestInProgress();
		}
		presenter.onCircleClicked(circle);
	};

	/**
	 * Attached only to action circles, by enableCircleEditing.
	 */
	private final DashboardActionCircleView.OnEditClickListener editClickListener = actionId -> presenter.onEditActionClicked(actionId);

	/**
	 * The add button sits in a FrameLayout inside the placeholder, so its grandparent is the slot
	 * to fill.
	 */
	private final View.OnClickListener addDeviceClickListener = view -> {
		pendingPlaceholder = (DashboardCircleViewPlaceholder) ((FrameLayout) view.getParent()).getParent();
		openPlaceDevices();
	};

	/**
	 * Every slot gets every event of a drag. Drags without local state are refused so the slot
	 * ignores the rest of them; otherwise the dragged circle's frame and placeholder come from its
	 * parent chain, and the target's current circle is found by the tag set in createCircleView.
	 */
	private final View.OnDragListener slotDragListener = (View slotView, DragEvent dragEvent) -> {
		if (dragEvent.getLocalState() == null) {
			return false;
		}
		DashboardCircleView droppedCircleView = (DashboardCircleView) dragEvent.getLocalState();
		FrameLayout parentFL = (FrameLayout) droppedCircleView
				.getParent();
		if (parentFL == null) {
			return false;
		}
		ImageView circleViewBackground = (ImageView) ButterKnife.findById(parentFL, uk.co.lantenex.hive.R.id.iv_circle_view_background);
		DashboardCircleViewPlaceholder droppedPlaceholder = (DashboardCircleViewPlaceholder) parentFL.getParent();
		DashboardCircleViewPlaceholder droppedSlot = (DashboardCircleViewPlaceholder) slotView;
		FrameLayout circleFrameLayout = (FrameLayout) ButterKnife.findById(slotView, uk.co.lantenex.hive.R.id.fl_circle_view_container);
		DashboardCircleView droppedSlotCircleView = (DashboardCircleView) circleFrameLayout.findViewWithTag(DashboardCircleView.class.getSimpleName());
		ImageView orangeLine = (ImageView) ButterKnife.findById(circleFrameLayout, uk.co.lantenex.hive.R.id.iv_circle_view_orange_line);
		switch (dragEvent.getAction()) {
		case DragEvent.ACTION_DROP:
			// Dropping on the circle's own slot moves nothing; the circle is only shown again.
			if (parentFL != circleFrameLayout) {
				parentFL.removeView(droppedCircleView);
				circleFrameLayout.addView(droppedCircleView);
				if (droppedSlotCircleView != null) {
					int[] locParent = new int[2];
					int[] locSlot = new int[2];
					parentFL.getLocationOnScreen(locParent);
					circleFrameLayout.getLocationOnScreen(locSlot);
					// Offset from the target frame to the source frame; source at (100, 400) and
					// target at (300, 400) move the copy by (-200, 0).
					int animateXBy = (locParent[0] - locSlot[0]);
					int animateYBy = (locParent[1] - locSlot[1]);
					// a temporary copy animates the swapped circle over to the slot the dragged one came from
					final DashboardCircleView tempCircleView = droppedSlotCircleView.getViewData().circleType.equals(CircleType.QUICK_ACTION)
							? new DashboardActionCircleView(this.getActivity())
							: new DashboardDeviceCircleView(this.getActivity());
					CircleViewData droppedSlotCircleViewData = droppedSlotCircleView.getViewData();
					tempCircleView.setViewData(droppedSlotCircleViewData);
					// The copy animates inside the target frame while the real occupant is removed
					// at once; at animation end the copy goes and the real occupant lands in the
					// source frame, needing edit mode and its drag listener re-applied.
					circleFrameLayout.addView(tempCircleView);
					TranslateAnimation anim = new TranslateAnimation(0,
							animateXBy,
							0,
							animateYBy);
					anim.setDuration(200l);
					anim.setRepeatMode(0);
					anim.setFillAfter(false);
					anim.setZAdjustment(1);
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							AnimationLoader.animateFade(circleViewBackground, true, 200l);
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							circleFrameLayout.removeView(tempCircleView);
							parentFL.addView(droppedSlotCircleView);
							AnimationLoader.animateFade(circleViewBackground, false, 200l);
							droppedSlotCircleView.enterEditMode();
							droppedSlotCircleView.setOnTouchListener(DashboardHomeFragment.this.dragTouchListener);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
					droppedSlotCircleView.clearAnimation();
					circleFrameLayout.removeView(droppedSlotCircleView);
					tempCircleView.startAnimation(anim);
				}
				// The presenter is told of the move from source to target whether or not a circle
				// was swapped.
				presenter.moveCircle(droppedPlaceholder.getPagePosition(), droppedPlaceholder.getSlotPosition(), droppedSlot.getPagePosition(), droppedSlot.getSlotPosition());
			}
			droppedCircleView.setVisibility(View.VISIBLE);
			return true;
		// Shows the circle when no listener handled the drop, re-applies editing to all circles
		// and calls presenter.onDragEnded once, 100 ms later, for all slots together.
		case DragEvent.ACTION_DRAG_ENDED:
			if (isDroppedOutside(dragEvent, droppedCircleView)) {
				droppedCircleView.setVisibility(View.VISIBLE);
			}
			enableCircleEditing();
			AnimationLoader.animateLineScale(orangeLine, false, 1.2f, 250);
			if (!dragCheckPending) {
				dragCheckPending = true;
				Handler removeCheckHandler = new Handler();
				removeCheckHandler.postDelayed(() -> {
					presenter.onDragEnded();
					dragCheckPending = false;
				}, 100);
			}
			return true;
		case DragEvent.ACTION_DRAG_ENTERED:
			AnimationLoader.animateLineScale(orangeLine, true, 1.2f, 250);
			return true;
		case DragEvent.ACTION_DRAG_EXITED:
			AnimationLoader.animateLineScale(orangeLine, false, 1.2f, 250);
			return true;
		}
		return true;
	};

	/**
	 * Holds every page view, built up front and indexed by page position. POSITION_NONE makes the
	 * pager re-instantiate all pages on each change, which inserting a page at the front needs.
	 * The two flags allow at most one new page at each end until they are reset.
	 */
	class DashboardPagerAdapter extends PagerAdapter {
		List<View> pages;
		boolean addedPageAtStart;
		boolean addedPageAtEnd;

		DashboardPagerAdapter() {
			this.buildPages();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are never inflated here; the prebuilt view for the position is attached.
			ViewGroup inflate = (ViewGroup) pages.get(position);
			container.addView(inflate);
			return inflate;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			container.removeView((View) view);
		}

		@Override
		public int getCount() {
			return pages == null ? 0 : pages.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		int removePage(final int position) {
			pages.remove(position);
			this.notifyDataSetChanged();
			return position;
		}

		/**
		 * True appends the page; false inserts it at position 0.
		 */
		void addPage(View child, boolean add) {
			if (add) {
				pages.add(child);
			} else {
				pages.add(0, child);
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Pages are added at their own index, which must not exceed the count already added, so
		 * the config must list pages in index order from 0. Each slot finds its placeholder by the
		 * tag "deviceSlot" plus its index; circles the presenter cannot resolve leave their slot
		 * empty.
		 */
		private void buildPages() {
			DashboardConfig config = presenter.getDashboardConfig();
			pages = new ArrayList<>(config.getPages().size());
			for (DashboardPage page : config.getPages()) {
				ViewGroup inflate = createPageView(page.getIndex().intValue());
				pages.add(page.getIndex().intValue(), inflate);
				for (DashboardSlot slot : page.getSlots()) {
					DashboardCircleViewPlaceholder placeholder = (DashboardCircleViewPlaceholder) inflate.findViewWithTag("deviceSlot" + slot.getSlotIndex());
					CircleViewData circle = presenter.findCircleData(slot.getCircleId());
					if (circle != null) {
						placeholder.setCircleView(createCircleView(circle));
					}
				}
			}
		}

		/**
		 * The class-name tag lets the slot drag listener find a slot's occupant; only click and
		 * long-click listeners are set here, and edit listeners come from enableCircleEditing.
		 */
		private DashboardCircleView createCircleView(CircleViewData circleData) {
			DashboardCircleView marker;
			if (circleData.circleType.equals(CircleType.QUICK_ACTION)) {
				marker = new DashboardActionCircleView(getActivity());
			} else {
				marker = new DashboardDeviceCircleView(getActivity());
			}
			marker.setTag(DashboardCircleView.class.getSimpleName());
			marker.setOnClickListener(DashboardHomeFragment.this.circleClickListener);
			marker.setOnLongClickListener(editLongClickListener);
			marker.setViewData(circleData);
			return marker;
		}

		/**
		 * Inflated with the pager's root view for layout params but not attached. Seven
		 * placeholders get page index and slot 0 to 6 plus the slot drag listener; pages created
		 * while editing show their add buttons straight away. All are appended to placeholders.
		 */
		private ViewGroup createPageView(int pageIndex) {
			ViewGroup pageHolder = (ViewGroup) LayoutInflater.from(getActivity()).inflate(uk.co.lantenex.hive.R.layout.fragment_dashboard_viewpager_page, (ViewGroup) mViewPager.getRootView(), false);
			pageHolder.setPadding((int) DashboardDimens.pageSidePadding, 0, (int) DashboardDimens.pageSidePadding, 0);
			List<DashboardCircleViewPlaceholder> slots = new ArrayList<>();
			slots.add((DashboardCircleViewPlaceholder) ButterKnife.findById(pageHolder, uk.co.lantenex.hive.R.id.deviceSlot0));
			slots.add((DashboardCircleViewPlaceholder) ButterKnife.findById(pageHolder, uk.co.lantenex.hive.R.id.deviceSlot1));
			slots.add((DashboardCircleViewPlaceholder) ButterKnife.findById(pageHolder, uk.co.lantenex.hive.R.id.deviceSlot2));
			slots.add((DashboardCircleViewPlaceholder) ButterKnife.findById(pageHolder, uk.co.lantenex.hive.R.id.deviceSlot3));
			slots.add((DashboardCircleViewPlaceholder) ButterKnife.findById(pageHolder, uk.co.lantenex.hive.R.id.deviceSlot4));
			slots.add((DashboardCircleViewPlaceholder) ButterKnife.findById(pageHolder, uk.co.lantenex.hive.R.id.deviceSlot5));
			slots.add((DashboardCircleViewPlaceholder) ButterKnife.findById(pageHolder, uk.co.lantenex.hive.R.id.deviceSlot6));
			for (int i = 0; i < slots.size(); i++) {
				DashboardCircleViewPlaceholder placeholder = slots.get(i);
				placeholder.setPagePosition(pageIndex);
				placeholder.setSlotPosition(i);
				placeholder.setOnDragListener(slotDragListener);
				if (editMode) {
					placeholder.mAddDevice.setVisibility(View.VISIBLE);
				}
			}
			placeholders.addAll(slots);
			FrameLayout moveToLeftScreen = (FrameLayout) ButterKnife.findById(pageHolder, uk.co.lantenex.hive.R.id.fl_move_to_left_screen);
			FrameLayout moveToRightScreen = (FrameLayout) ButterKnife.findById(pageHolder, uk.co.lantenex.hive.R.id.fl_move_to_right_screen);
			moveToLeftScreen.setOnDragListener(pageEdgeDragListener);
			moveToRightScreen.setOnDragListener(pageEdgeDragListener);
			return pageHolder;
		}

		/**
		 * At the first page, and only once until the flags reset, inserts a new page 0: the config
		 * shifts its pages, every existing placeholder moves up one page before the new page's
		 * placeholders take page 0, and the pager jumps to it. Pages 0 and 1 become 1 and 2.
		 */
		private void scrollToPreviousPage() {
			int currPos = mViewPager.getCurrentItem();
			if (currPos != 0) {
				mViewPager.setCurrentItem(currPos - 1, true);
			} else {
				if (addedPageAtStart) {
					return;
				}
				DashboardConfig updDashboardJson = presenter.getEditableDashboardConfig();
				updDashboardJson.shiftPages();
				DashboardPage newpage = new DashboardPage();
				newpage.setIndex(Integer.valueOf(0));
				updDashboardJson.getPages().add(newpage);
				for (DashboardCircleViewPlaceholder placeholder : placeholders) {
					placeholder.setPagePosition(placeholder.getPagePosition() + 1);
				}
				ViewGroup newPage = createPageView(0);
				addPage(newPage, false);
				newPage.setVisibility(View.GONE);
				newPage.setVisibility(View.VISIBLE);
				mViewPager.setCurrentItem(0, true);
				addedPageAtStart = true;
			}
		}

		/**
		 * Moves one page right, or past the end appends page last index plus one once until the
		 * flags reset; with last index 2 the new page is 3.
		 */
		private void scrollToNextPage() {
			int currPosition = mViewPager.getCurrentItem();
			int nextPosition = mViewPager.getChildCount();
			int movePosition = currPosition + 1;
			if (movePosition < nextPosition) {
				mViewPager.setCurrentItem(movePosition, true);
			} else {
				if (addedPageAtEnd) {
					return;
				}
				int newPageNumber = presenter.getLastPageIndex() + 1;
				DashboardPage newpage = new DashboardPage();
				newpage.setIndex(Integer.valueOf(newPageNumber));
				presenter.getEditableDashboardConfig().getPages().add(newpage);
				ViewGroup newPage = createPageView(newPageNumber);
				addPage(newPage, true);
				newPage.setVisibility(View.GONE);
				newPage.setVisibility(View.VISIBLE);
				mViewPager.setCurrentItem(mViewPager.getChildCount() - 1, true);
				addedPageAtEnd = true;
			}
		}

		void resetPageFlags() {
			addedPageAtStart = false;
			addedPageAtEnd = false;
		}
	}

	@Override
	public void onUpdateAlertDismissed() {
		this.presenter.onUpdateAlertDismissed();
	}

	/**
	 * Only code 565 with RESULT_OK is handled, reading the saved action's id from the extra; that
	 * case needs a non-null intent. Other results are only logged.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent dataIntent) {
		super.onActivityResult(requestCode, resultCode, dataIntent);
		Logger.debug(TAG, String.format("Request code %d, resultCode %d", requestCode, resultCode));
		if (requestCode == 565 && resultCode == Activity.RESULT_OK) {
			final String actionId = dataIntent.getStringExtra("arg.created.edited.hive.action.id");
			this.presenter.onActionSaved(actionId);
		}
	}

	/**
	 * Entering dismisses tips, shows the placeholders' edit state, the delete area and draggable
	 * circles. Leaving commits through the presenter, then strips the circles' touch and click
	 * listeners, so taps do nothing until pages are rebuilt. The page-add flags reset either way.
	 */
	public void setEditMode(final boolean editMode) {
		this.editMode = editMode;
		if (this.editMode) {
			contextualTips.dismissAllTips((Activity) getActivity());
			showPlaceholderEditState();
			showDeleteArea();
			enableCircleEditing();
		} else {
			presenter.commitDashboardChanges();
			disableCircleEditing();
			hideDeleteArea();
			showPlaceholderNormalState();
		}
		if (pagerAdapter != null) {
			pagerAdapter.resetPageFlags();
		}
	}

	private void showPlaceholderEditState() {
		for (DashboardCircleViewPlaceholder placeholder : placeholders) {
			placeholder.showEditState();
			placeholder.setAddDeviceClickListener(addDeviceClickListener);
		}
	}

	private void showDeleteArea() {
		mDeleteDeviceArea.setVisibility(View.VISIBLE);
	}

	/**
	 * Re-applies the edit listeners to every occupied slot and may be repeated; it runs after
	 * drags, page removal and placement so new circles get them too.
	 */
	private void enableCircleEditing() {
		for (DashboardCircleViewPlaceholder placeholder : placeholders) {
			com.annimon.stream.Optional<View> slotCircle = placeholder.getDashboardCircleView();
			if (slotCircle.isPresent()) {
				DashboardCircleView circleView = (DashboardCircleView) slotCircle.get();
				circleView.enterEditMode();
				circleView.setOnTouchListener(dragTouchListener);
				circleView.setOnClickListener(circleClickListener);
				if (circleView instanceof DashboardActionCircleView) {
					((DashboardActionCircleView) circleView).setOnEditClickListener(editClickListener);
				}
			}
		}
	}

	/**
	 * Clears touch and click listeners but not the long-click one, so a long press can still start
	 * editing.
	 */
	private void disableCircleEditing() {
		for (DashboardCircleViewPlaceholder placeholder : placeholders) {
			com.annimon.stream.Optional<View> slotCircle = placeholder.getDashboardCircleView();
			if (slotCircle.isPresent()) {
				DashboardCircleView circleView = (DashboardCircleView) slotCircle.get();
				circleView.exitEditMode();
				circleView.setOnTouchListener(null);
				circleView.setOnClickListener(null);
			}
		}
	}

	private void hideDeleteArea() {
		if (mDeleteDeviceArea != null) {
			mDeleteDeviceArea.setVisibility(View.GONE);
		}
	}

	private void showPlaceholderNormalState() {
		for (DashboardCircleViewPlaceholder placeholder : placeholders) {
			placeholder.showNormalState();
			placeholder.resetEditState();
		}
	}

	/**
	 * Code 345 is the action-delete confirmation: it shows saving progress and asks the presenter
	 * to delete the pending action, answered by onActionDeleted. Code 346 dialogs need nothing;
	 * any other code throws.
	 */
	@Override
	public void onPositiveClick(int requestCode) {
		switch (requestCode) {
		case 345:
			EventBus.post(new ProgressEvent(uk.co.lantenex.hive.R.string.saving));
			presenter.deleteAction(pendingActionId);
			break;
		case 346:
			break;
		default:
			throw new IllegalArgumentException("Illegal requestCode " + requestCode);
		}
	}

	@Override
	public void onNegativeClick(int requestCode) {
		switch (requestCode) {
		// Declining the delete shows the hidden action circle again.
		case 345:
			onActionRestored(pendingActionId);
			break;
		case 346:
			break;
		default:
			throw new IllegalArgumentException("Illegal requestCode " + requestCode);
		}
	}

	/**
	 * Shown at most once per fragment instance and only while the manager allows it, and marked
	 * seen immediately.
	 */
	private void showFirstDeleteTip() {
		if (deleteTipShown || !contextualTips.shouldShowTip(TipType.DELETE_FIRST_DEVICE)) {
			return;
		}
		DashboardDialogFragment.newInfoInstance(this, 346, uk.co.lantenex.hive.R.string.tip_first_delete_device_title, uk.co.lantenex.hive.R.string.tip_first_delete_device).show(getFragmentManager(), DashboardDialogFragment.CLASS_NAME);
		contextualTips.markTipShown(TipType.DELETE_FIRST_DEVICE);
		deleteTipShown = true;
	}

	/**
	 * No-op unless the host is a HiveBottomDrawerActivity.
	 */
	private void setBottomDrawerEnabled(boolean enabled) {
		if (getHostActivity() instanceof HiveBottomDrawerActivity) {
			HiveBottomDrawerActivity bottomDrawerHost = (HiveBottomDrawerActivity) getHostActivity();
			bottomDrawerHost.setEditMode(enabled);
		}
	}

	/**
	 * True when no listener accepted the drop and the circle is still hidden, such as after a drop
	 * on a page edge.
	 */
	private boolean isDroppedOutside(DragEvent event, DashboardCircleView circle) {
		return !event.getResult() && circle.getVisibility() != View.VISIBLE;
	}

	/**
	 * Callback whenever a page is removed
	 */
	@Override
	public void onPageRemoved(int pageNumber) {
		ListIterator<DashboardCircleViewPlaceholder> it = placeholders.listIterator();
		while (it.hasNext()) {
			if (it.next().getPagePosition() == pageNumber) {
				it.remove();
			}
		}
		for (DashboardCircleViewPlaceholder placeholder : placeholders) {
			if (placeholder.getPagePosition() > pageNumber) {
				placeholder.setPagePosition(placeholder.getPagePosition() - 1);
			}
		}
		pagerAdapter.removePage(pageNumber);
		pagerAdapter.resetPageFlags();
		enableCircleEditing();
	}

	/**
	 * A pending slot wins; otherwise the current page, then pages from 0 upward, then a new page.
	 */
	public void placeDevice(CircleViewData circle) {
		if (pendingPlaceholder != null) {
			fillPlaceholderWithDevice(pendingPlaceholder, circle);
		} else {
			placeDeviceOnCurrentPage(circle);
		}
		if (!editMode) {
			// Outside edit mode the freshly filled slots lost their listeners, so the pages are
			// rebuilt from the config.
			rebuildPages(); // saving took the circles' taps away: laid out again, they open their pages
		}
	}

	private void placeDeviceOnCurrentPage(CircleViewData circle) {
		int currentPage = mViewPager.getCurrentItem();
		// A negative slot means the page is full.
		int nextFreeSlot = presenter.findFreeSlot(currentPage);
		if (nextFreeSlot >= 0) {
			placeDeviceAt(currentPage, nextFreeSlot, circle);
		} else {
			placeDeviceOnPage(circle, 0);
		}
	}

	/**
	 * Walks upward until a page has a free slot or no page exists; with pages 0 and 1 full, page 2
	 * is missing and a new page is created. Recursion depth equals the number of full pages.
	 */
	private void placeDeviceOnPage(CircleViewData circle, int pageNumber) {
		if (presenter.getEditableDashboardConfig().getPage(pageNumber) == null) {
			placeDeviceOnNewPage(circle);
		} else {
			int nextFreeSlot = presenter.findFreeSlot(pageNumber);
			if (nextFreeSlot >= 0) {
				placeDeviceAt(pageNumber, nextFreeSlot, circle);
			} else {
				placeDeviceOnPage(circle, pageNumber + 1);
			}
		}
	}

	/**
	 * The presenter's config is updated before the pager scrolls and the view is filled.
	 */
	private void placeDeviceAt(int pageNumber, int slotNumber, CircleViewData circle) {
		presenter.placeCircle(pageNumber, slotNumber, circle);
		mViewPager.setCurrentItem(pageNumber, true);
		fillPlaceholder(pageNumber, slotNumber, circle);
	}

	/**
	 * The new page takes last index plus one; appending it also registers its placeholders, so
	 * slot 0 can then be filled.
	 */
	private void placeDeviceOnNewPage(CircleViewData circle) {
		int newPageNumber = presenter.getLastPageIndex() + 1;
		presenter.placeCircleOnNewPage(circle, newPageNumber);
		ViewGroup newPage = pagerAdapter
				.createPageView(newPageNumber);
		pagerAdapter.addPage(newPage, true);
		mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		fillPlaceholder(newPageNumber, 0, circle);
	}

	/**
	 * Fills the first placeholder with the given page and slot. Outside edit mode the dashboard is
	 * saved at once and circles are left without touch or click listeners.
	 */
	private void fillPlaceholder(int pageNumber, int slotNumber, CircleViewData circle) {
		for (DashboardCircleViewPlaceholder placeholder : placeholders) {
			if (placeholder.getPagePosition() == pageNumber && placeholder.getSlotPosition() == slotNumber) {
				placeholder.setCircleView(pagerAdapter.createCircleView(circle));
				break;
			}
		}
		if (editMode) {
			enableCircleEditing();
		} else {
			disableCircleEditing();
			saveDashboard();
		}
	}

	private void fillPlaceholderWithDevice(DashboardCircleViewPlaceholder placeholder, CircleViewData circle) {
		int page = placeholder.getPagePosition();
		int slot = placeholder.getSlotPosition();
		presenter.placeCircle(page, slot, circle);
		placeholder.setCircleView(pagerAdapter.createCircleView(circle));
		clearPendingPlaceholder();
		if (editMode) {
			enableCircleEditing();
		} else {
			disableCircleEditing();
			saveDashboard();
		}
	}

	/**
	 * Progress is posted before the presenter save starts.
	 */
	public void saveDashboard() {
		EventBus.post(new ProgressEvent(uk.co.lantenex.hive.R.string.saving));
		presenter.saveDashboard();
	}

	/**
	 * No-op before the adapter exists. Clears page views and placeholders, rebuilds them from the
	 * presenter's config, and circles regain their normal click listeners.
	 */
	public void rebuildPages() {
		if (pagerAdapter != null) {
			pagerAdapter.pages.clear();
			placeholders.clear();
			pagerAdapter.buildPages();
			pagerAdapter.notifyDataSetChanged();
		}
	}

	public void onEvent(DashboardFlipEvent flipEvent) {
		animateViewSwitch();
	}

	public void onEvent(PhilipsPairingSuccessEvent pairingSuccess) {
		presenter.reloadDashboard();
	}

	/**
	 * The presenter sees the status before the views refresh.
	 */
	public void onEvent(DeviceStatusEvent status) {
		Logger.debug(TAG, "Received EventGetMotionSensorStatus, updating dashboard adapters. DeviceId = " + status
				.getDeviceId());
		presenter.onDeviceStatusReceived(status);
		refreshDeviceStatus(status);
	}

	public void onEvent(LeakEvents.CancelEvent cancelEvent) {
		// The back stack is popped only while attached and the activity is not finishing.
		if (isAdded() && !getActivity().isFinishing()) {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				activity.getSupportFragmentManager().popBackStack();
			}
		}
	}

	/**
	 * The list refreshes whenever it exists; circles update only when the pager exists and the
	 * presenter knows the device id.
	 */
	@Override
	public void refreshDeviceStatus(DeviceStatusEvent status) {
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
			CircleViewData statusCircle = presenter.findCircleData(status
					.getDeviceId());
			if (pagerAdapter != null && statusCircle != null) {
				refreshCircle(statusCircle);
			}
		}
	}

	/**
	 * Matches by key, so every circle sharing that key gets the new data.
	 */
	private void refreshCircle(CircleViewData circle) {
		for (DashboardCircleViewPlaceholder placeholder : placeholders) {
			com.annimon.stream.Optional<View> view = placeholder.getDashboardCircleView();
			if (view.isPresent()) {
				DashboardCircleView circleView = (DashboardCircleView) view.get();
				if (circle.key.equals(circleView.getViewData().key)) {
					circleView.setViewData(circle);
				}
			}
		}
	}

	/**
	 * Two-stage flip: the visible layout plays the flip, is hidden at its end, and the other
	 * layout plays the reverse flip, after which the presenter's view mode becomes 0 for circles
	 * or 1 for the list. Listeners are set anew each call because both directions share the same
	 * two animations. With neither layout visible nothing happens.
	 */
	private void animateViewSwitch() {
		if (mListLayout.getVisibility() == View.VISIBLE) {
			mListLayout.startAnimation(flipAnimation);
			flipAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mListLayout.setVisibility(View.INVISIBLE);
					mFloatingActionButton.setVisibility(View.VISIBLE);
					mCirclesLayout.startAnimation(reverseFlipAnimation);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			reverseFlipAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// The top-bar icon changes as the second half of the flip starts.
					EventBus.post(new DashboardIconEvent(DashboardIcon.FLIP_ICON));
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mCirclesLayout.setVisibility(View.VISIBLE);
					mFloatingActionButton.setVisibility(View.VISIBLE);
					presenter.setViewMode(0);
					EventBus.post(new PageChangedEvent());
					DashboardHomeFragment.this.dashboardRefresher.refresh();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		} else if (mCirclesLayout.getVisibility() == View.VISIBLE) {
			mCirclesLayout.startAnimation(flipAnimation);
			flipAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mCirclesLayout.setVisibility(View.INVISIBLE);
					mFloatingActionButton.setVisibility(View.INVISIBLE);
					mListLayout.startAnimation(reverseFlipAnimation);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			reverseFlipAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					EventBus.post(new DashboardIconEvent(DashboardIcon.HOME_ICON));
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mListLayout.setVisibility(View.VISIBLE);
					mFloatingActionButton.setVisibility(View.INVISIBLE);
					presenter.setViewMode(1);
					contextualTips.dismissTip(getActivity(), TipType.DASHBOARD_CIRCLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
	}

	public void onEvent(DevicePlacedEvent devicePlacedEvent) {
		refreshDashboard();
	}

	public void onEvent(PageChangedEvent pageChangedEvent) {
		showDashboardCircleTip();
		showEditDashboardTip();
	}

	/**
	 * The four tip checks form a chain: circle tip, top bar menu, view flipper, then edit tip,
	 * each shown only once the manager no longer wants the earlier ones.
	 */
	private void refreshDashboard() {
		showDashboardCircleTip();
		showEditDashboardTip();
		showTopBarMenuTip();
		showViewFlipperTip();
	}

	private boolean showTopBarMenuTip() {
		if (!contextualTips.shouldShowTip(TipType.DASHBOARD_CIRCLE) && contextualTips.shouldShowTip(TipType.TOP_BAR_MENU_BUTTON) && contextualTips.shouldShowTip(TipType
				.DASHBOARD_VIEW_FLIPPER_BUTTON)) {
			contextualTips.showTip(getActivity(), TipType.TOP_BAR_MENU_BUTTON, getActivity().findViewById(uk.co.lantenex.hive.R.id.full_product_menu_button_show), getActivity().getString(uk.co.lantenex.hive.R.string.tip_top_bar_menu_button), ContextualTipView.TipPosition.DOWN_LEFT, false);
			return true;
		}
		return false;
	}

	private void showViewFlipperTip() {
		if (!contextualTips.shouldShowTip(TipType.DASHBOARD_CIRCLE) && !contextualTips.shouldShowTip(TipType.TOP_BAR_MENU_BUTTON) && contextualTips.shouldShowTip(TipType
				.DASHBOARD_VIEW_FLIPPER_BUTTON)) {
			contextualTips.showTip(getActivity(), TipType.DASHBOARD_VIEW_FLIPPER_BUTTON, getActivity().findViewById(uk.co.lantenex.hive.R.id.dashboardHomeButton), getActivity().getString(uk.co.lantenex.hive.R.string.tip_top_bar_dashboard_view_flipper_button), ContextualTipView.TipPosition.DOWN_RIGHT, false);
		}
	}

	private void showDashboardCircleTip() {
		// Needs page 0, circle mode and no editing, and the tip targets only a device circle in
		// slot 0 of page 0.
		if (mViewPager.getCurrentItem() == 0 && presenter.getViewMode() == 0 && !isEditMode() && contextualTips.shouldShowTip(TipType.DASHBOARD_CIRCLE) && contextualTips.shouldShowTip(TipType.TOP_BAR_MENU_BUTTON) && contextualTips.shouldShowTip(TipType.DASHBOARD_VIEW_FLIPPER_BUTTON)) {
			com.annimon.stream.Optional<View> notEmptyCircleView = findFirstSlotView();
			if (notEmptyCircleView.isPresent() && notEmptyCircleView.get() instanceof DashboardDeviceCircleView) {
				contextualTips.showTip(getActivity(), TipType.DASHBOARD_CIRCLE, notEmptyCircleView.get(), getActivity().getString(uk.co.lantenex.hive.R.string.tip_dashboard_circle), ContextualTipView.TipPosition.UP_RIGHT, false);
				circleTipShown = true;
			}
		}
	}

	/**
	 * Empty without a fragment view, or when slot 0 of page 0 has no placeholder or no circle.
	 */
	private com.annimon.stream.Optional<View> findFirstSlotView() {
		if (getView() == null) {
			return com.annimon.stream.Optional.empty();
		}
		for (DashboardCircleViewPlaceholder placeholder : placeholders) {
			if (placeholder.getPagePosition() == 0 && placeholder.getSlotPosition() == 0) {
				return placeholder.getDashboardCircleView();
			}
		}
		return com.annimon.stream.Optional.empty();
	}

	private void showEditDashboardTip() {
		// Anchored to the first slot in this fragment's view; editTipShown lets the next long
		// press mark the tip seen.
		if (mViewPager.getCurrentItem() == 0 && presenter.getViewMode() == 0 && !isEditMode() && !contextualTips.shouldShowTip(TipType.DASHBOARD_CIRCLE) && !contextualTips.shouldShowTip(TipType.TOP_BAR_MENU_BUTTON) && !contextualTips.shouldShowTip(TipType
				.DASHBOARD_VIEW_FLIPPER_BUTTON) && contextualTips.shouldShowTip(TipType.EDIT_DASHBOARD_BUTTON) && getView() != null) {
			contextualTips.showTip(getActivity(), TipType.EDIT_DASHBOARD_BUTTON, getView().findViewById(uk.co.lantenex.hive.R.id.deviceSlot0), getString(uk.co.lantenex.hive.R.string.tip_long_press_to_initialize_dashboard_edit_mode), ContextualTipView.TipPosition.UP_RIGHT, true);
			editTipShown = true;
		}
	}
}
