/*
 * Hosts one fragment, named in the launching intent's extras, inside the navigation-drawer layout
 * and manages a shared back/close button flipper and a save button around it. Extras choose the
 * fragment, its title and whether the top bar, back button, menu and trash button appear. Back and
 * close actions either finish the activity or are posted as HiveEventBus events when a fragment
 * subscribes to them. Events from the fragment toggle the close button, the save button's state
 * and toasts.
 */
package uk.co.lantenex.hive.ui.base;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.common.ToastEvent;
import uk.co.lantenex.hive.eventbus.core.HiveEventBus;
import uk.co.lantenex.hive.eventbus.events.LeakEvents;

/**
 * Extends BaseActivity, so refreshButton, topLevelLayout and titleView assigned below are
 * inherited fields.
 */
public class HiveActivity extends BaseActivity {

    private static final String TAG = "HiveActivity";

    /**
     * Child 0 of this flipper is the back button and child 1 is the close button; onBackPressed
     * branches on which child is showing.
     */
    private ViewFlipper backCancelFlipper;
    /**
     * Only assigned when the intent carried extras, which is why updateSaveButton checks for null.
     */
    private TextView saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nav_drawer_layout);

        // All setup below, including the view lookups, runs only when the intent has extras;
        // without them no fragment is shown.
        Bundle argBundle = getIntent().getExtras();

        if (argBundle != null) {
            String fragmentToLoadName = argBundle.getString("load_fragment");
            String fragmentTitle = argBundle.getString("fragment_title");

            refreshButton = findViewById(R.id.refresh_button);
            saveButton = (TextView) findViewById(R.id.save);
            backCancelFlipper = (ViewFlipper) findViewById(R.id.backCancelBtnFlipper);

            topLevelLayout = findViewById(R.id.top_level_layout);
            boolean rebuild = argBundle.getBoolean("fragment_refresh");
            // Each flag has its own default when absent: the back button and trash button are off,
            // while the top bar and menu are on.
            boolean showBackButton = argBundle.getBoolean("fragment_back_button", false);
            boolean showTopBar = argBundle.getBoolean("fragment_show_top_bar", true);
            boolean enableMenu = argBundle.getBoolean("fragment_enable_menu", true);
            boolean showTrashButton = argBundle.getBoolean("SHOW_TRASH_BUTTON", false);

            findViewById(R.id.top_bar).setVisibility(showTopBar ? View.VISIBLE : View.GONE);

            if (showBackButton) {
                backCancelFlipper.setVisibility(View.VISIBLE);
                backCancelFlipper.setDisplayedChild(0);
                // A subscribed fragment takes over the back action through BackRequestedEvent;
                // otherwise the activity simply finishes. Nothing happens when canHandleBack() is
                // false.
                findViewById(R.id.backBtn).setOnClickListener(v -> {
                    if (canHandleBack()) {
                        if (HiveEventBus.hasSubscriberForEvent(LeakEvents.BackRequestedEvent.class)) {
                            HiveEventBus.post(new LeakEvents.BackRequestedEvent());
                        } else {
                            finish();
                        }
                    }
                });
            }

            // The bundle is passed whole, so the fragment also receives these navigation flags as
            // its arguments.
            getFragmentNavigator().showFragmentByName(fragmentToLoadName, argBundle, null, fragmentTitle, rebuild, showTrashButton, enableMenu, true, false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isNavigateUpEnabled()) {
                    NavUtils.navigateUpFromSameTask(this);
                }
                // The home item is reported as handled even when navigate-up is disabled, so the
                // superclass never sees it.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Looks up the title view again from the current layout before delegating, so the
        // inherited titleView field points into this activity's layout.
        titleView = (TextView) findViewById(R.id.title);
        super.setTitle(title);
    }

    @Override
    public void showHome() {
        // Reports result code 993 to an activity that started this one for a result, then closes.
        setResult(993);
        finish();
    }

    @Override
    public void onBackPressed() {

        if (canHandleBack()) {
            // When the flipper shows the close button, the back key asks the fragment to close
            // instead of navigating back.
            if (backCancelFlipper.getDisplayedChild() == 1) {
                HiveEventBus.post(new LeakEvents.CloseRequestedEvent());
            } else {
                if (HiveEventBus.hasSubscriberForEvent(LeakEvents.BackRequestedEvent.class)) {
                    HiveEventBus.post(new LeakEvents.BackRequestedEvent());
                } else {
                    // Falls back to the platform back handling only when no fragment subscribes to
                    // BackRequestedEvent.
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Deliberately empty; this activity does not react to top bar changes.
     */
    @Override
    public void onTopBarChanged(boolean hasToolBar) {

    }

    public void onEvent(LeakEvents.CloseButtonEvent aEvent) {

        // Shows the flipper even if the intent did not ask for a back button.
        backCancelFlipper.setVisibility(View.VISIBLE);

        if (aEvent.isCloseVisible()) {
            backCancelFlipper.setDisplayedChild(1);

            // The close click posts CloseRequestedEvent only while navigate-up is enabled, whereas
            // the back key posts it whenever canHandleBack() allows.
            findViewById(R.id.closeBtn).setOnClickListener(v -> {
                if (isNavigateUpEnabled()) {
                    HiveEventBus.post(new LeakEvents.CloseRequestedEvent());
                }
            });

        } else {
            backCancelFlipper.setDisplayedChild(0);
        }
    }

    public void onEvent(ToastEvent event) {
        Toast.makeText(this, event.getMessage(this), Toast.LENGTH_SHORT).show();
    }

    public void onEvent(LeakEvents.SaveButtonEvent aEvent) {
        // Visibility and enabled state come separately from the event, so the button can be
        // visible but disabled.
        updateSaveButton(aEvent.isVisible(), aEvent.isEnabled());
    }

    private void updateSaveButton(boolean showSaveButton, boolean isEnabled) {
        if (saveButton != null) {
            saveButton.setVisibility(showSaveButton ? View.VISIBLE : View.GONE);
            // An enabled button is shown in the brand orange and takes clicks. A disabled one uses
            // the passive colour and ignores clicks.
            if (isEnabled) {
                saveButton.setTextColor(getResources().getColor(R.color.hive_brand_orange_color));
                saveButton.setClickable(true);
            } else {
                saveButton.setTextColor(getResources().getColor(R.color.hive_brand_passive_heavy_colour));
                saveButton.setClickable(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "being destroyed");
    }

}
