/*
 * Hosts the camera screen. A sliding panel holds the active fragment, and the activity forwards
 * menu, configuration, result and presenter callbacks to that fragment when it implements
 * CameraCallback. onCreate builds the Dagger component, injects the presenter, snackbar helper and
 * timestamp formatter, and registers itself with the presenter; onDestroy unregisters it. The
 * presenter drives navigation through Listener callbacks such as onStreamRequested and
 * onSetupFinished. Most feedback is shown as snackbars anchored on the content root view, and the
 * timestamp field drives the status text.
 */
package uk.co.lantenex.hive.camera.hiveview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.injection.component.HiveCamComponent;
import uk.co.lantenex.hive.camera.hiveview.injection.module.HiveCamModule;
import uk.co.lantenex.hive.camera.hiveview.timeline.HiveCamEventsFragment;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.eventbus.events.DeviceUpdateEvent;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.LoadingStateEvent;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.ui.base.BaseContentFragment;
import uk.co.lantenex.hive.ui.deviceSettings.DeviceSettingsCallback;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import uk.co.lantenex.hive.utils.DialogHelper;
import uk.co.lantenex.hive.utils.screens.Screen;

public class HiveCamActivity extends HiveBottomDrawerActivity implements HiveCamPageContract
    .Listener {

    private static final String TAG = HiveCamActivity.class.getSimpleName();
    private View rootView;
    private HiveCamComponent component;
    private String fragmentTitle;
    private long timestamp;
    private String nodeId;
    private View topBar;

    @javax.inject.Inject
    HiveCamPageContract presenter;

    @javax.inject.Inject
    SnackbarHelper snackbars;

    @javax.inject.Inject
    ContextualTipManager formatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        intentHandled = true;
        // The component is built before super.onCreate, but injection happens only after it. The
        // injected fields are therefore still null while the base class runs its own onCreate.
        component = Injector.get(this)
            .plus(new HiveCamModule(this), new ActivityModule(this));
        super.onCreate(savedInstanceState);
        component.inject(this);

        topBar = getWindow().getDecorView().findViewById(R.id.full_product_top_bar);
        fragmentTitle = getIntent().getStringExtra("FRAGMENT_TITLE_EXTRA");
        nodeId = getIntent().getStringExtra("NODE_ID");
        // Registration is paired with presenter.unregister() in onDestroy.
        presenter.register(this);

        closeButton.setOnClickListener(buttonView -> finish());
        mSlidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                SlidingUpPanelLayout.PanelState newState) {
                // COLLAPSED locks the orientation to NOSENSOR, posts a Collapsed event and
                // forwards the state change to the base panelSlideListener. EXPANDED is only
                // forwarded. All other panel states are ignored.
                switch (newState) {
                    case COLLAPSED:
                        setRequestedOrientation(ActivityInfo
                            .SCREEN_ORIENTATION_NOSENSOR);
                        EventBus.post(new CameraSetupEvents.Collapsed());
                        panelSlideListener.onPanelStateChanged(panel, previousState, newState);
                        break;
                    case EXPANDED:
                        panelSlideListener.onPanelStateChanged(panel, previousState, newState);
                        break;
                    default:
                        break;
                }
            }
        });
        // Only the top bar starts a drag of the panel.
        mSlidingUpPanelLayout.setDragView(R.id.full_product_top_bar);
        menuButton.setOnClickListener(view -> notifyActiveFragment());
        rootView = findViewById(android.R.id.content);
        setScreen(Screen.HIVE_CAM);
    }

    /**
     * Refreshes the current fragment only when it implements CameraCallback; otherwise it does
     * nothing.
     */
    private void notifyActiveFragment() {
        if (getCameraCallback() != null) {
            getCameraCallback().refresh();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // getStreamFragment is null when there is no CameraCallback fragment, and then nothing
        // changes. Orientations other than landscape and portrait are also ignored.
        HiveCamStreamFragment streamFragment = getStreamFragment();
        if (streamFragment != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                topBar.setVisibility(View.GONE);
                streamFragment.hideChrome();
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                topBar.setVisibility(View.VISIBLE);
                streamFragment.showChrome();
                // Expects the events fragment to be attached under HiveCamEventsFragment.TAG in
                // the stream fragment's child manager. If it is not, findFragmentByTag returns
                // null and the refresh call throws.
                HiveCamEventsFragment eventsFragment = (HiveCamEventsFragment) streamFragment
                    .getChildFragmentManager()
                    .findFragmentByTag(HiveCamEventsFragment.TAG);
                eventsFragment.refreshEvents();
            }
        }
    }

    /**
     * Casts whatever getFragment() returns to HiveCamStreamFragment, so any other fragment type
     * causes a ClassCastException.
     */
    private HiveCamStreamFragment getStreamFragment() {
        if (getCameraCallback() != null) {
            return (HiveCamStreamFragment) getCameraCallback().getFragment();
        }
        return null;
    }

    private CameraCallback
        getCameraCallback() {
        Fragment fragment = getCurrentFragment();
        // instanceof is false for a null fragment too, so null is returned both when there is no
        // fragment and when the fragment does not implement CameraCallback.
        if (fragment instanceof CameraCallback) {
            return (CameraCallback) fragment;
        }
        return null;
    }

    public void getMenuTitle() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof CameraCallback) {
            ((CameraCallback) currentFragment).refreshTitle();
        }
    }

    public void forwardRect(RectF rect) {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof CameraCallback) {
            ((CameraCallback) currentFragment).onRect(rect);
        }
    }

    public void forwardEvent(BaseContentFragment.ContentEvent event) {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof CameraCallback) {
            ((CameraCallback) currentFragment).onEvent(event);
        }
    }

    /**
     * Switches the current fragment into or out of edit mode and then refreshes the detail
     * settings. When the current fragment is not a CameraCallback, it does neither.
     */
    public void updateMenuButtons(boolean isEditing) {
        if (getCurrentFragment() instanceof CameraCallback) {
            CameraCallback callback = (CameraCallback) getCurrentFragment();
            if (isEditing) {
                callback.showEditMode();
            } else {
                callback.exitEditMode();
            }
            refreshDashboardTitle();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onMenuItemClicked(View view) {
        // The timeline is reset before the base class handles the menu click.
        applyEditMode();
        super.onMenuItemClicked(view);
    }

    private void showStreamFragment(String fragmentTitle) {

        // If a back-stack entry named CameraCallback.TAG exists, popping with flags 0 removes only
        // the entries above it, so the existing fragment is reused. Otherwise a new fragment is
        // created, with NODE_ID in its arguments. Fragment.instantiate treats TAG as a class name,
        // so it must name a Fragment class.
        if (!getSupportFragmentManager().popBackStackImmediate(CameraCallback.TAG, 0)) {
            Bundle bundle = new Bundle();
            bundle.putString("NODE_ID", nodeId);
            Fragment streamFragment = Fragment.instantiate(this, CameraCallback.TAG,
                bundle);
            getFragmentTransactor().addFragment(streamFragment, CameraCallback.TAG, false);
        }

        // The page type is recorded and saved on both paths, before the title is set and the
        // fragment is marked as shown.
        HiveAppStatusModel.getInstance().setLastPageTypeViewed(HiveCamStreamFragment.PAGE_TYPE);
        HiveAppStatusModel.getInstance().save();

        setTitle(fragmentTitle);
        setSubtitle(fragmentTitle);
        markFragmentShown(CameraCallback.TAG);
    }

    /**
     * Stores the time and redraws the status text immediately. A value of 0 leaves the existing
     * text unchanged.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        updateStatusText();
    }

    public void showFirmwareDownloadingSnackbar() {
        snackbars.show(rootView, R.string.hivecam_hls_snackbar_download_already_in_progress,
            SnackbarHelper.SnackbarType.INFO_NEW_CENTRED, SnackbarHelper.SnackbarDuration.SHORT);
    }

    public void showDownloadingSnackbar() {
        snackbars.show(rootView, R.string.hivecam_hls_snackbar_downloading,
            SnackbarHelper.SnackbarType.INFO_NEW_CENTRED, SnackbarHelper.SnackbarDuration.SHORT);
    }

    public void showDownloadedSnackbar() {
        snackbars.show(rootView, R.string.hivecam_hls_snackbar_downloaded,
            SnackbarHelper.SnackbarType.INFO_NEW_CENTRED, SnackbarHelper.SnackbarDuration.SHORT);
    }

    public void showDeleteError() {
        DialogHelper.show("",
            getString(R.string.hivecam_hls_delete_error_text), context);
    }

    public void showRenameError() {
        DialogHelper.show("",
            getString(R.string.hivecam_hls_rename_error_text), context);
    }

    public void showEventDeletedSnackbar() {
        snackbars.show(rootView, R.string.hivecam_hls_snackbar_event_deleted,
            SnackbarHelper.SnackbarType.INFO_NEW_CENTRED, SnackbarHelper.SnackbarDuration.SHORT);
    }

    public void showEventRenamedSnackbar() {
        snackbars.show(rootView, R.string.hivecam_hls_snackbar_event_renamed,
            SnackbarHelper.SnackbarType.INFO_NEW_CENTRED, SnackbarHelper.SnackbarDuration.SHORT);
    }

    private void showFirmwareDownloadingSnackbarLong() {
        snackbars.show(rootView, R.string.camera_firmware_snackbar_downloading,
            SnackbarHelper.SnackbarType.INFO_NEW_CENTRED, SnackbarHelper.SnackbarDuration.LONG);
    }

    public void showFirmwareUpdatedSnackbar() {
        snackbars.show(rootView, R.string.camera_firmware_snackbar_updated,
            SnackbarHelper.SnackbarType.INFO_NEW_CENTRED, SnackbarHelper.SnackbarDuration.LONG);
    }

    public void showFirmwareUpdateFailedSnackbar() {
        snackbars.show(rootView, R.string.camera_firmware_snackbar_failed,
            SnackbarHelper.SnackbarType.ERROR, SnackbarHelper.SnackbarDuration.LONG);
    }

    /**
     * Returns the same component as getComponent().
     */
    public HiveCamComponent isHubSetupComplete() {
        return component;
    }

    public HiveCamComponent getComponent() {
        return component;
    }

    @Override
    protected void updateStatusText() {
        // A timestamp of 0 means none has been set. In that case the status text and top-bar
        // description are left as they are.
        if (timestamp != 0) {
            timestampView.setText(formatter.formatTimestamp(timestamp));
            updateTopBarDescription();
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onEvent(LoadingStateEvent event) {
    }

    @Override
    public void onEvent(DeviceUpdateEvent event) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes every dialog tracked by DialogHelper, so error dialogs do not outlive the paused
        // screen.
        DialogHelper.dismissAll();
    }

    @Override
    public void onSetupFinished() {
        // The result code 994 is set before finish so that the caller receives it.
        setResult(994);
        finish();
    }

    @Override
    public void onStreamRequested() {
        showStreamFragment(fragmentTitle);
    }

    @Override
    public void onGenericError() {
        String errorMsg = getString(R.string.no_error_message);
        snackbars.show(rootView, errorMsg, SnackbarHelper
            .SnackbarType.ERROR, SnackbarHelper.SnackbarDuration.LONG);
    }

    @Override
    protected void onDestroy() {
        presenter.unregister();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 501 exits edit mode on result 6001 or 6002, and 6001 also shows the long
        // firmware-downloading snackbar; other results are ignored. Request 1 passes only
        // RESULT_OK on to the presenter. Request 5003 retries on any result except
        // RESULT_CANCELED. Any other request code is logged as an error.
        switch (requestCode) {
            case 501:
                if (resultCode == 6001) {
                    showFirmwareDownloadingSnackbarLong();
                    updateMenuButtons(false);
                }

                if (resultCode == 6002) {
                    updateMenuButtons(false);
                }
                break;

            case 1:
                if (resultCode != RESULT_OK) {
                    return;
                }
                presenter.onWifiSettingsResult();
                break;

            case 5003:
                if (resultCode != RESULT_CANCELED) {
                    onRetryRequested();
                }
                break;

            default:
                Logger.e(TAG, "Unrecognised requestCode: " + requestCode);
        }
    }

    /**
     * The presenter handles the retry first, and then the active fragment is refreshed.
     */
    public void onRetryRequested() {
        presenter.onRetryRequested();
        notifyActiveFragment();
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    /**
     * Casts the detail fragment to DeviceSettingsCallback, so any non-null detail fragment must
     * implement that interface.
     */
    public void refreshDashboardTitle() {
        if (getCameraCallback() == null) {
            return;
        }

        Fragment fragment = getCameraCallback().getDetailFragment();
        if (fragment != null) {
            ((DeviceSettingsCallback) fragment).refreshSettings();
        }
    }

    /**
     * Does nothing when there is no stream fragment.
     */
    public void applyEditMode() {
        HiveCamStreamFragment streamFragment = getStreamFragment();
        if (streamFragment != null) {
            streamFragment.resetTimeline();
        }
    }

    @Override
    public void onMomentsDetectionOff() {
        snackbars.show(rootView, R.string.hivecam_hls_snackbar_moments_mode_detection_off,
            SnackbarHelper.SnackbarType.INFO_NEW_CENTRED, SnackbarHelper.SnackbarDuration.LONG);
    }

    @Override
    public void onMomentsSwitchedOn() {
        snackbars.show(rootView, R.string.hivecam_hls_snackbar_moments_mode_switched_on,
            SnackbarHelper.SnackbarType.INFO_NEW_CENTRED, SnackbarHelper.SnackbarDuration.LONG);
    }

    @Override
    public void onMomentsSwitchedOff() {
        snackbars.show(rootView, R.string.hivecam_hls_snackbar_moments_mode_switched_off,
            SnackbarHelper.SnackbarType.INFO_NEW_CENTRED, SnackbarHelper.SnackbarDuration.LONG);
    }

    @Override
    public void onMomentsSwitchedOffDetectionOn() {
        snackbars.show(rootView, R.string.hivecam_hls_snackbar_moments_mode_switched_off_detection_on,
            SnackbarHelper.SnackbarType.INFO_NEW_CENTRED, SnackbarHelper.SnackbarDuration.LONG);
    }

    @Override
    public void onFlowChanged(boolean isScrollingEnabled) {
    }

    @Override
    public void onScreenChanged(boolean isScrollingEnabled) {
    }
}
