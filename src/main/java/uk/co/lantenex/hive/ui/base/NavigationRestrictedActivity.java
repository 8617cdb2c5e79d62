/*
 * Opens a single screen, manage home or manage devices, chosen by a string extra set by the static
 * intent factories. It binds the sliding panel and menu button, then disables the drawer, the
 * bottom panel, the menu button and the refresh button. A missing or unknown extra makes onCreate
 * throw, so the activity must be launched through createManageHomeIntent or
 * createManageDevicesIntent.
 */
package uk.co.lantenex.hive.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.dashboard.DashboardPage;
import uk.co.lantenex.hive.ui.manageDevices.ManageDevicesFragment;

/**
 * Shows a single screen, chosen by the {@code Intent} from one of the creation methods,
 * with the drawer menus disabled.
 */
public class NavigationRestrictedActivity extends HiveBaseActivity {

    /**
     * The extra key and its two allowed values; navigateTo switches on these same constants.
     */
    private static final String KEY_NAVIGATE_TO = "navigateTo";
    private static final String TAG_MANAGE_HOME = "manageHome";
    private static final String TAG_MANAGE_DEVICES = "manageDevices";

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mSlidingLayoutView;
    @BindView(R.id.menuButtonLayout)
    View mMenuButton;

    public static Intent createManageHomeIntent(Context context) {
        return createIntent(context, TAG_MANAGE_HOME);
    }

    public static Intent createManageDevicesIntent(Context context) {
        return createIntent(context, TAG_MANAGE_DEVICES);
    }

    private static Intent createIntent(Context context, String navigateTo) {
        Intent intent = new Intent(context, NavigationRestrictedActivity.class);
        intent.putExtra(KEY_NAVIGATE_TO, navigateTo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_sliding_nav_layout);
        // Binding must run before configureLayout, which uses the bound mSlidingLayoutView and
        // mMenuButton.
        ButterKnife.bind(this);
        configureLayout();
        String navigateTo = getIntent().getStringExtra(KEY_NAVIGATE_TO);
        // Catches both a missing extra (null) and an empty one before the switch.
        if (TextUtils.isEmpty(navigateTo)) {
            throw new IllegalArgumentException("Use one of the provided Intent creation methods");
        }
        // Any other non-empty value reaches the default branch of navigateTo and throws
        // IllegalStateException.
        navigateTo(navigateTo);
    }

    @Override
    public void onTopBarChanged(boolean hasToolBar) {
    }

    private void configureLayout() {
        //dont display drawer menu
        setMenuVisible(false);
        // hide bottom drawer menu
        mSlidingLayoutView.setEnabled(false);
        // Disabling touch as well as the view stops the panel from being dragged open.
        mSlidingLayoutView.setTouchEnabled(false);
        mMenuButton.setVisibility(View.GONE);
        // hide refresh button
        setDashboardFragment((DashboardPage)null);
        // refreshButton is an inherited field.
        refreshButton.setVisibility(View.GONE);
    }

    private void navigateTo(String tag) {
        switch (tag) {
            case TAG_MANAGE_HOME: {
                showManageHome();
                break;
            }
            case TAG_MANAGE_DEVICES: {
                // Passes false as the third argument to showFragment.
                getFragmentNavigator().showFragment(new ManageDevicesFragment(), ManageDevicesFragment.TAG, false);
                break;
            }
            default: {
                throw new IllegalStateException("Invalid NAVIGATE_TO value: " + tag);
            }
        }
        // Re-applies the same restrictions after the screen is shown.
        configureLayout();
    }
}
