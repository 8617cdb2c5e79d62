/*
 * Shows a camera's connection status, model, serial number, IP address and gateway in read-only
 * rows, filled in by an injected presenter through the DeviceInfoView callbacks. createComponent
 * builds a DeviceInfoComponent and injectComponent uses it to inject the presenter field, which
 * onCreate relies on. onCreate inflates the layout, binds the views with ButterKnife, sets up the
 * toolbar and rows, then attaches the activity as the presenter's view. The presenter is started
 * in onStart and stopped in onStop, view bindings are released in onDestroy, and a load failure is
 * reported with a snackbar.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.device_info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.settings.device_info.di.DeviceInfoComponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.device_info.di.DeviceInfoModule;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.TextViewPreferenceLayout;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.ui.SnackbarHelper;

public class DeviceInfoActivity extends BaseActivity implements DeviceInfoPresenter.DeviceInfoView {
    /**
     * Filled by component.inject in attachPresenter; onCreate dereferences it, so injection must
     * have happened before then.
     */
    @Inject
    DeviceInfoPresenter presenter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.text_layout_connected)
    TextViewPreferenceLayout mTextLayoutConnected;
    @BindView(R.id.text_layout_model)
    TextViewPreferenceLayout mTextLayoutModel;
    @BindView(R.id.text_layout_serial)
    TextViewPreferenceLayout mTextLayoutSerial;
    @BindView(R.id.text_layout_ip)
    TextViewPreferenceLayout mTextLayoutIp;
    @BindView(R.id.text_layout_gateway)
    TextViewPreferenceLayout mTextLayoutGateway;
    @BindView(R.id.snackbar)
    View mSnackbar;

    /**
     * Returned by ButterKnife.bind in onCreate and used in onDestroy to null the bound view fields
     * again.
     */
    private Unbinder unbinder;

    @Override
    protected void injectComponent(final Object component) {
        attachPresenter((DeviceInfoComponent) component);
    }

    @Override
    protected Object createComponent() {
        return buildPresenter();
    }

    /**
     * Plain explicit intent with no extras; the screen needs no arguments to start.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DeviceInfoActivity.class);
    }

    /**
     * Extends the application component with an activity-scoped module and DeviceInfoModule.
     * injectComponent casts its argument to DeviceInfoComponent, so the object handed to it must
     * be of this type.
     */
    protected DeviceInfoComponent buildPresenter() {
        return Injector2.get((Context) this).appComponent().plus(
                new ActivityModule(this),
                new DeviceInfoModule()
        );
    }

    protected void attachPresenter(DeviceInfoComponent component) {
        component.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelabel_camera_device_information);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; initViews and the view callbacks need these fields non-null.
        unbinder = ButterKnife.bind(this);
        initViews();
        // Attached only after the views are bound and configured, so any callback the presenter
        // makes finds live views.
        presenter.attachView(this);
    }

    private void initViews() {
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because the bound toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.wlc_camera_settings_title_device_info);

        // The rows only display values, so all five have their icons hidden.
        mTextLayoutGateway.setIconVisible(false);
        mTextLayoutIp.setIconVisible(false);
        mTextLayoutSerial.setIconVisible(false);
        mTextLayoutConnected.setIconVisible(false);
        mTextLayoutModel.setIconVisible(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // start and stop bracket the visible period of the screen.
        presenter.start();
    }

    @Override
    protected void onStop() {
        // The presenter is stopped before super.onStop, the reverse of the order used in onStart.
        presenter.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bound fields are null, so no view callback may run past onDestroy.
        unbinder.unbind();
    }

    //region DeviceInfoView
    @Override
    public void showAddresses(String address, String gateway) {
        // Values are shown exactly as passed; no formatting is applied.
        mTextLayoutIp.setValueText(address);
        mTextLayoutGateway.setValueText(gateway);
    }

    @Override
    public void showDeviceDetails(String model, String serial, String firmware) {
        mTextLayoutModel.setValueText(model);
        mTextLayoutSerial.setValueText(serial);
    }

    @Override
    public void showConnectionStatus(boolean online) {
        // Maps the flag to one of two localized labels: true shows the online string, false the
        // offline one.
        mTextLayoutConnected.setValueText((online)
                ? getString(R.string.wlc_camera_device_info_online)
                : getString(R.string.wlc_camera_device_info_offline));
    }

    @Override
    public void showLoadError() {
        // Shown in the bound snackbar container with a fixed error title and a settings-load
        // message, whatever the cause.
        SnackbarHelper.show(
                getString(R.string.wlc_camera_error_title),
                getString(R.string.wlc_camera_device_settings_load_settings_error),
                mSnackbar
        );
    }
    //endregion

    //region BaseActivity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initViews just finishes this activity, returning to whatever
        // screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion
}
