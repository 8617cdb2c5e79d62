/*
 * Shows one camera's detail screen, driven by a presenter that onCreate attaches and starts. The
 * presenter drives the screen through the View callbacks: a login dialog whose success builds a
 * two-page pager with tabs, or an offline fragment after a password update. Playback and timeline
 * callbacks from child fragments arrive here and are forwarded to the first ControlFragment in the
 * fragment manager, which owns the media and timeline panes. Orientation ties the parts together:
 * the selected page picks the allowed orientation, and each configuration change toggles swiping,
 * the app bar and the ControlFragment's layout. Back presses go first to an optional BackHandler,
 * then to up navigation.
 */
package uk.co.lantenex.hive.camera.whitelabel.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.detail.di.CameraDetailComponent;
import uk.co.lantenex.hive.camera.whitelabel.detail.di.CameraDetailModule;
import uk.co.lantenex.hive.camera.whitelabel.detail.offline.CameraOfflineFragment;
import uk.co.lantenex.hive.camera.whitelabel.login.LoginToCameraDialogFragment;
import uk.co.lantenex.hive.camera.whitelabel.playback.PlaybackRecordingFragment;
import uk.co.lantenex.hive.camera.whitelabel.timeline.TimelineFragment;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.ui.BackHandlerHost;
import uk.co.lantenex.hive.ui.SnackbarHelper;

public class CameraDetailActivity extends BaseActivity implements CameraDetailPresenter.View, CameraDetailHostListener,
        LoginToCameraDialogFragment.LoginResultListener, PlaybackRecordingFragment.PlaybackListener,
        TimelineFragment.TimelineHost, BackHandlerHost {

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    TouchBlockingViewPager mViewPager;
    @BindView(R.id.blocking_snackbar_view)
    View mBlockingSnackBarView;
    @BindView(R.id.offline_fragment_container)
    View mOfflineFragmentContainer;

    /**
     * Set by a child through setBackHandler; while it is null, back presses go straight to up
     * navigation.
     */
    private BackHandler mBackHandler;

    /**
     * onCreate calls attachView and start on this, so it must already be injected when onCreate
     * runs.
     */
    @Inject
    CameraDetailPresenter presenter;

    /**
     * Receives the object that getComponent returned and casts it back to CameraDetailComponent,
     * so the two methods must stay in step.
     */
    @Override
    protected void attachView(Object view) {
        inject((CameraDetailComponent) view);
    }

    @Override
    protected Object getComponent() {
        return createComponent();
    }

    public static void start(Context context) {
        Intent cameraDetailActivity = new Intent(context, CameraDetailActivity.class);
        context.startActivity(cameraDetailActivity);
    }

    /**
     * Extends the app-wide component with the activity and camera-detail modules; a subclass can
     * override this together with inject to supply another graph.
     */
    protected CameraDetailComponent createComponent() {
        return Injector.from(this).component().plus(new ActivityModule(this), new CameraDetailModule());
    }

    protected void inject(CameraDetailComponent component) {
        component.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelabel_camera_details);
        // Views are bound and the toolbar installed before the presenter starts, because presenter
        // callbacks such as setActionBarTitle and showErrorSnackBar use the action bar and these
        // views.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        presenter.attachView(this);
        presenter.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            return onNavigateUp();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }

    /**
     * Rebuilds the parent's back stack when up navigation would leave the task or this activity is
     * the task root; otherwise it finishes through onCancelled. It always reports the event as
     * handled.
     */
    @Override
    public boolean onNavigateUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
            TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
        } else {
            onCancelled();
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getSupportFragmentManager().findFragmentByTag(LoginToCameraDialogFragment.TAG) != null) {
            // orientation handling is skipped while the login dialog is showing
            return;
        }
        applyOrientation(newConfig);
    }

    @Override
    public void onLoggedIn() {
        // The tabs are built before the presenter hears of the login, so the pager already exists
        // for any presenter calls that follow.
        showPlayerTabs();
        presenter.loggedIn();
    }

    @Override
    public void showLoginDialog() {
        LoginToCameraDialogFragment.newInstance().show(getSupportFragmentManager(), LoginToCameraDialogFragment.TAG);
    }

    @Override
    public void showGenericError() {
        showErrorSnackBar(getString(R.string.wlc_camera_error_generic));
    }

    @Override
    public void onCancelled() {
        finish();
    }

    @Override
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Installs the adapter, a per-page orientation rule and the tab strip. Page 0 may follow the
     * sensor, and any other page is locked to portrait, so rotating the device while on page 1
     * keeps the layout upright.
     */
    private void showPlayerTabs() {
        setOfflineContainerVisible(false);
        setTabsVisible(true);
        mViewPager.setAdapter(new CameraPagerAdapter(this, getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
        // onConfigurationChanged only fires on later changes, so the current configuration is
        // applied once here; for example, if login finishes in landscape, swiping is disabled and
        // the app bar hidden straight away.
        applyOrientation(getResources().getConfiguration());
    }

    @Override
    public void onPasswordUpdated() {
        // Used instead of the pager: the tabs and pager are hidden and the offline fragment is
        // added into its own container.
        setOfflineContainerVisible(true);
        setTabsVisible(false);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.offline_fragment_container, CameraOfflineFragment.newInstance())
                .commit();
    }

    private void setTabsVisible(boolean visible) {
        mTabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        mViewPager.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setOfflineContainerVisible(boolean visible) {
        mOfflineFragmentContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorSnackBar(String message) {
        SnackbarHelper.showSnackbar(getString(R.string.wlc_camera_error_title), message, mBlockingSnackBarView);
    }

    @Override
    public void goLive() {
        // The Optional is fetched once and used for both calls, so both reach the same
        // ControlFragment; if none is attached, nothing happens.
        Optional<ControlFragment> controlFrags = getControlFragments();
        controlFrags.ifPresent(ControlFragment::showLiveStream);
        controlFrags.ifPresent(ControlFragment::refreshTimeline);
    }

    @Override
    public void previous() {
        // Routes to ControlFragment.enableTimelineControls, which asks the timeline to refresh;
        // this and next do nothing when no ControlFragment exists.
        getControlFragments().ifPresent(ControlFragment::enableTimelineControls);

    }

    @Override
    public void next() {
        getControlFragments().ifPresent(ControlFragment::disableTimelineControls);
    }

    @Override
    public void setPlaybackState(boolean startPlaying, boolean makeSilent) {
        getControlFragments().ifPresent(controlFrag -> controlFrag.showPlayback(startPlaying, makeSilent));
    }

    /**
     * Portrait enables pager swiping and shows the app bar; landscape disables swiping and hides
     * the app bar. The same configuration is passed to the ControlFragment, which hides its
     * timeline pane in landscape.
     */
    private void applyOrientation(Configuration newConfig) {
        boolean shouldAllowSwiping = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        mViewPager.setEnableSwipe(shouldAllowSwiping);
        mAppBarLayout.setVisibility(shouldAllowSwiping ? View.VISIBLE : View.GONE);
        getControlFragments().ifPresent(controlFragment -> controlFragment.onConfigurationChanged(newConfig));
    }

    /**
     * Scans the activity's top-level fragments and returns the first ControlFragment, or an empty
     * Optional before the pager has created one.
     */
    private Optional<ControlFragment> getControlFragments() {
        return Stream.of(getSupportFragmentManager().getFragments())
                .filter(frag -> frag instanceof ControlFragment)
                .findFirst()
                .flatMap(frag -> Optional.of((ControlFragment) frag));
    }

    @Override
    public void setBackHandler(BackHandler handler) {
        mBackHandler = handler;
    }

    @Override
    public void onBackPressed() {
        // A handler that returns true lets the press fall through to onNavigateUp; false means the
        // handler dealt with the press itself.
        if (mBackHandler == null || mBackHandler.onBackPressed()) {
            onNavigateUp();
        }
    }

    @Override
    public void showErrorMessage(String message) {
        showErrorSnackBar(message);
    }

    /**
     * The timeline went to a recording (the tabs slide away) or back to the live stream (they come back).
     */
    @Override
    public void onStateChanged(boolean isLive, boolean animated) {
        // isLive true expands the app bar and false collapses it; animated chooses between a
        // smooth slide and an immediate jump.
        mAppBarLayout.setExpanded(isLive, animated);
    }

}
