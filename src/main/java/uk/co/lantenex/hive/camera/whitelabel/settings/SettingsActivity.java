/*
 * Hosts the camera settings screens and shows what CameraDetailPresenter asks for; the presenter
 * is attached and started in onCreate and stopped in onDestroy. When the presenter asks for a
 * login dialog, a successful login swaps in the settings overview fragment and then tells the
 * presenter, while cancelling closes the activity. A password update puts the camera-offline
 * fragment in the container unless the overview is already visible. Errors show as a blocking
 * snackbar, and the toolbar's up arrow finishes the activity.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.detail.CameraDetailPresenter;
import uk.co.lantenex.hive.camera.whitelabel.detail.di.CameraDetailComponent;
import uk.co.lantenex.hive.camera.whitelabel.detail.di.CameraDetailModule;
import uk.co.lantenex.hive.camera.whitelabel.detail.offline.CameraOfflineFragment;
import uk.co.lantenex.hive.camera.whitelabel.login.LoginToCameraDialogFragment;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.ui.SnackbarHelper;

/**
 * Settings Activity: home to the settings list for configuring WLC
 */

public class SettingsActivity extends BaseActivity implements CameraDetailPresenter.CameraDetailView,
        LoginToCameraDialogFragment.LoginResultListener {

    @Inject
    CameraDetailPresenter presenter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.blocking_snackbar_view)
    View mBlockingSnackBarView;

    private Unbinder mUnbinder;

    /**
     * Starts this screen with a plain intent that carries no extras.
     */
    public static void start(final Context ctx) {
        ctx.startActivity(new Intent(ctx, SettingsActivity.class));
    }

    /**
     * Casts back to CameraDetailComponent, the type buildComponent returns.
     */
    @Override protected void inject(Object component) {
        injectComponent((CameraDetailComponent) component);
    }

    @Override protected Object createComponent() {
        return buildComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelabel_camera_settings);

        // Binding must follow setContentView so the toolbar and snackbar view exist; the unbinder
        // is kept for onDestroy.
        mUnbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // getSupportActionBar() is non-null here because the toolbar was just set as the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Attached before start, so a callback made while starting can reach this view.
        presenter.attachView(this);
        presenter.start();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Stopped only in onDestroy, so the presenter keeps running while the activity is in the
        // background.
        presenter.stop();
        mUnbinder.unbind();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected CameraDetailComponent buildComponent() {
        // Built from this activity's context, adding an ActivityModule for this activity and a
        // CameraDetailModule.
        return Injector2.builder((Context) this)
                .modules(new ActivityModule(this), new CameraDetailModule());
    }

    protected void injectComponent(CameraDetailComponent component) {
        component.inject(this);
    }

    @Override
    public void showLoginDialog() {
        LoginToCameraDialogFragment
                .newInstance()
                .show(getSupportFragmentManager(), LoginToCameraDialogFragment.TAG);
    }

    @Override
    public void onLoggedIn() {
        // The overview is put in place first, then the presenter is told about the login.
        showDefaultScreen();
        presenter.onLoggedIn();
    }

    @Override
    public void onCancelled() {
        // Cancelling the login closes the whole activity.
        finish();
    }

    @Override
    public void onPasswordUpdated() {
        // A visible overview is left in place; otherwise the container is replaced with the
        // offline fragment.
        if (!isFragmentShown(SettingsOverviewFragment.TAG)) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, CameraOfflineFragment.newInstance(), CameraOfflineFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void showError() {
        SnackbarHelper.show(getString(R.string.wlc_camera_error_title),
                getString(R.string.wlc_camera_error_generic),
                mBlockingSnackBarView);
    }

    private void showDefaultScreen() {
        showOverviewFragment();
    }

    @Override
    public void setTitle(String title) {
        // Writes the view contract's title straight to the support action bar.
        getSupportActionBar().setTitle(title);
    }

    private void showOverviewFragment() {
        // Skipping the replace when the overview is already on screen keeps it from being
        // recreated.
        if (!isFragmentShown(SettingsOverviewFragment.TAG)) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, SettingsOverviewFragment.newInstance(), SettingsOverviewFragment.TAG)
                    .commit();
        }
    }

    private boolean isFragmentShown(final String tag) {
        Fragment find = getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that exists but isn't visible, such as a hidden one or one without a shown
        // view, counts as not shown, so callers replace it.
        return (find != null && find.isVisible());
    }
}
