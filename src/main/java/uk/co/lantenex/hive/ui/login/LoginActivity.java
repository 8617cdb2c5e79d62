/*
 * Runs the login screen. Its layout holds a sliding-up panel, a locked drawer and an expandable
 * menu list. onCreate binds the views and injects dependencies, then wires the panel and menu and
 * places a LoginFragment in the container. Panel slides fade the refresh and menu buttons. Each
 * panel state change is forwarded to the registered PanelStateNotifier listeners, which is how the
 * fragment learns that the panel moved. Menu selections go to the injected navigator and then
 * force the panel open. As a FragmentHost it also hides the soft keyboard on request.
 */
package uk.co.lantenex.hive.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collection;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.di.components.ActivityComponent;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.host.FragmentHost;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.ui.base.PanelStateNotifier;
import uk.co.lantenex.hive.ui.base.ProductMenuAdapter;
import uk.co.lantenex.hive.ui.views.AnimatedExpandableListView;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import uk.co.lantenex.hive.utils.menu.MenuDataSource;
import uk.co.lantenex.hive.utils.menu.MenuTag;
import uk.co.lantenex.hive.utils.menu.MenuTags;

public class LoginActivity extends BaseActivity implements FragmentHost, PanelStateNotifier {

    @Inject
    LoginNavigator presenter;
    /**
     * Created in onCreate over a new MenuDataSource. The group click handler reads child counts
     * from it and writes expanded state back to it, so the adapter matches the list view.
     */
    private ProductMenuAdapter menuAdapter;
    @Inject
    AccessibilityHelper accessibilityHelper;
    @Inject
    ContextualTipManager contextualTipManager;

    @BindView(R.id.full_product_menu_list)
    AnimatedExpandableListView mMenuListView;
    @BindView(R.id.refresh_button)
    View mRefreshButton;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.full_product_menu_button_show)
    View mShowMenuButton;
    @BindView(R.id.sliding_layout)
    protected SlidingUpPanelLayout mSlidingUpPanelLayout;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    private Unbinder unbinder;
    private SlidingUpPanelLayout.PanelSlideListener panelSlideListener;
    /**
     * Panel state listeners, created in onCreate. It is a plain list, so adding the same listener
     * twice gives two notifications, and remove drops only one copy.
     */
    private Collection<Listener> listeners;

    @Override
    protected Object getComponent() {
        return createComponent();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_sliding_nav_layout);
        // The list must exist before the fragment added below reaches onResume and calls
        // addListener.
        listeners = new ArrayList<>();
        // Binding fills the @BindView fields that every step below dereferences; the Unbinder is
        // kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        ((ActivityComponent) getCachedComponent()).inject(this);
        // Locked closed, so the drawer cannot be swiped open on this screen.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mTitle.setText(R.string.login_title);
        mRefreshButton.setVisibility(View.INVISIBLE);
        mShowMenuButton.setOnClickListener(menuButtonClickListener);

        // slideOffset runs from 0 when collapsed to 1 when expanded, so both header buttons fade
        // as the panel closes; halfway up gives alpha 0.5.
        panelSlideListener = new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelSlide(final View panel, final float slideOffset) {
                mRefreshButton.setAlpha(slideOffset);
                mShowMenuButton.setAlpha(slideOffset);
            }

            @Override
            public void onPanelStateChanged(final View panel, final SlidingUpPanelLayout.PanelState previousState,
                                            final SlidingUpPanelLayout.PanelState newState) {
                notifyPanelState(newState);
            }
        };
        mSlidingUpPanelLayout.addPanelSlideListener(panelSlideListener);
        menuAdapter = new ProductMenuAdapter(this, accessibilityHelper, new MenuDataSource());
        mMenuListView.setAdapter(menuAdapter);
        // A null indicator removes the default expand arrow drawn beside each group.
        mMenuListView.setGroupIndicator(null);
        mMenuListView.setFocusable(false);
        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs after the menu action.
        mMenuListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            handleMenuItem(v);
            return false;
        });
        mMenuListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition,
                                        final long id) {
                // Groups with children toggle open or shut with animation, and the adapter is told
                // the new state. Inside this branch the child count is above zero, so expanding
                // always passes true.
                if (menuAdapter.getChildrenCount(groupPosition) > 0) {
                    if (mMenuListView.isGroupExpanded(groupPosition)) {
                        mMenuListView.collapseGroupWithAnimation(groupPosition);
                        menuAdapter.setGroupExpanded(groupPosition, false);
                    } else {
                        mMenuListView.expandGroupWithAnimation(groupPosition);
                        menuAdapter.setGroupExpanded(groupPosition, menuAdapter.getChildrenCount(groupPosition) > 0);
                    }
                } else {
                    // A group with no children acts as a menu item itself.
                    handleMenuItem(v);
                }
                // Consuming the click stops ExpandableListView from running its own expand or
                // collapse on top of the animated one.
                return true;
            }
        });
        // replace swaps out whatever is in the container, and the TAG lets the fragment be found
        // by tag later.
        getSupportFragmentManager().beginTransaction().replace(R.id.hive_fragment_container, LoginFragment.newInstance(), LoginFragment.TAG).commit();
    }

    private final View.OnClickListener menuButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            togglePanel();
        }
    };

    /**
     * Dispatches on the clicked view's MenuTag. A null tag, or one matching none of the five
     * entries, does nothing, but the panel is still expanded afterwards. A tag that is not a
     * MenuTag throws ClassCastException.
     */
    private void handleMenuItem(final View v) {
        final MenuTag menuTag = (MenuTag) v.getTag();
        if (MenuTags.ABOUT_HIVE.equals(menuTag)) {
            presenter.openAboutHiveFromMenu();
        } else if (MenuTags.QUICK_TOUR.equals(menuTag)) {
            presenter.openQuickTour();
        } else if (MenuTags.FORGOT_PASSWORD.equals(menuTag)) {
            presenter.openForgotPassword();
        } else if (MenuTags.CREATE_ACCOUNT.equals(menuTag)) {
            presenter.openCreateAccountFromMenu();
        } else if (MenuTags.HELP.equals(menuTag)) {
            presenter.openHelp();
        }
        expandPanel();
    }

    private void expandPanel() {
        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Only EXPANDED collapses; COLLAPSED, ANCHORED, HIDDEN and DRAGGING all expand.
     */
    private void togglePanel() {
        if (mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            collapsePanel();
        } else {
            expandPanel();
        }
    }

    private void collapsePanel() {
        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the @BindView fields set in onCreate.
        unbinder.unbind();
    }

    /**
     * Builds the activity-scoped component from the application component, with a module bound to
     * this activity. getComponent returns a new one on every call.
     */
    protected ActivityComponent createComponent() {
        return Injector.getAppComponent((Context) this).createActivityComponent(new ActivityModule(this));
    }

    @Override
    public void addListener(final Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Iterates the live list, so a listener that adds or removes listeners inside
     * onPanelStateChanged would trigger ConcurrentModificationException.
     */
    private void notifyPanelState(final SlidingUpPanelLayout.PanelState state) {
        for (Listener listener : listeners) {
            listener.onPanelStateChanged(state);
        }
    }

    /**
     * Hides the soft keyboard using the window token of the visible fragment's view when one is
     * found, and otherwise the activity's decor view. HIDE_NOT_ALWAYS leaves a keyboard that was
     * shown with SHOW_FORCED on screen.
     */
    @Override
    public void hideKeyboard() {
        try {
            final InputMethodManager inputMethodManager =
                    (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                final Fragment fragment = contextualTipManager.findVisibleFragment(this);
                if (fragment != null && fragment.isVisible()) {
                    inputMethodManager.hideSoftInputFromWindow(fragment.getView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            // Don't let hide keyboard crash
            Logger.logException(e);
        }
    }

    @Override
    public void onLoadingChanged(final boolean loadingInProgress) {
        // Do nothing.
    }

}
