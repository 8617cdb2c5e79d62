/*
 * Shows and edits a camera's time zone and summer-time setting. The activity builds a DI component
 * in createPresenter, injects itself from it in attachPresenter, binds its views in onCreate and
 * then registers itself as the presenter's view. The presenter drives the screen through the
 * TimeSettingsView callbacks (zone list, current zone, switch state, errors and re-enabling). User
 * changes on the spinner and the switch go back through selectTimeZone and toggleSummerTime. The
 * presenter is started in onStart and stopped in onStop, so it runs only while the screen is
 * visible.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.time_zone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.data.model.SpinnerItem;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSpinnerPreferenceLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSwitchPreferenceLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.time_zone.di.TimeSettingsComponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.time_zone.di.TimeSettingsModule;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.ui.SnackbarHelper;

public class TimeSettingsActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
        BlockingSwitchPreferenceLayout.ToggleListener, TimeSettingsPresenter.TimeSettingsView {

    @Inject
    TimeSettingsPresenter presenter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.spinner_timezone)
    BlockingSpinnerPreferenceLayout mBlockingTimeZoneSpinner;
    @BindView(R.id.switch_summer_time)
    BlockingSwitchPreferenceLayout mSummerTimeSwitch;
    @BindView(R.id.blocking_snackbar_view)
    View mBlockingSnackBarView;

    private Unbinder unbinder;
    private ArrayAdapter<SpinnerItem> timeZoneAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, TimeSettingsActivity.class);
    }

    @Override
    protected Object createPresenter() {
        return providePresenter();
    }

    /**
     * Builds the time-settings subcomponent from the application component. It is returned as
     * createPresenter's object, and attachPresenter later casts it back to inject this activity.
     */
    protected TimeSettingsComponent providePresenter() {
        return Injector.from((Context) this).component()
                .timeSettingsComponent(new ActivityModule(this), new TimeSettingsModule());
    }

    @Override
    protected void attachPresenter(Object presenter) {
        // The cast holds because createPresenter always returns the component from
        // providePresenter.
        attachView((TimeSettingsComponent) presenter);
    }

    protected void attachView(TimeSettingsComponent timeSettingsComponent) {
        timeSettingsComponent.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_whitelabel_camera_time_settings);
        // Must run before setSupportActionBar, because mToolbar is only filled by this binding.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.wlc_camera_settings_title_time);

        // Relies on presenter having already been injected through attachPresenter; with a null
        // field this call would fail.
        presenter.attachView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every bound view field, so any view callback that arrives after this finds null
        // views.
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showTimeZones(SpinnerItem[] timeZoneItems) {
        // Adapter positions equal array indexes, and both showSelectedTimeZone and onItemSelected
        // depend on that.
        timeZoneAdapter = new ArrayAdapter<>(this, R.layout.item_whitelabel_timezone,
                R.id.item_timezone_text, timeZoneItems);
        mBlockingTimeZoneSpinner.setAdapter(timeZoneAdapter);
    }

    @Override
    public void showSelectedTimeZone(SpinnerItem item) {
        // item.index must be a valid position in the array last passed to showTimeZones, and false
        // applies it without animation. The listener is attached only here, so no selection change
        // reaches the presenter before the current zone is known.
        mBlockingTimeZoneSpinner.setSelection(item.index, false);
        mBlockingTimeZoneSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void setSummerTimeEnabled(boolean enabled) {
        mSummerTimeSwitch.setEnabled(enabled);
    }

    @Override
    public void setSummerTimeChecked(Boolean checked) {
        // The toggle listener is attached after the initial state is set, so the presenter only
        // hears toggles made once it has supplied a value.
        mSummerTimeSwitch.setChecked(checked);
        mSummerTimeSwitch.setListener(this);
    }

    @Override
    public void showTimeZoneError() {
        showErrorSnackbar(getString(R.string.wlc_camera_error_generic));
    }

    @Override
    public void enableTimeZoneSpinner() {
        mBlockingTimeZoneSpinner.setEnabled(true);
    }

    @Override
    public void showTimeZoneErrorAndEnable() {
        // Used after a failed zone change: the spinner becomes usable again and a generic error is
        // shown.
        mBlockingTimeZoneSpinner.setEnabled(true);
        showErrorSnackbar(getString(R.string.wlc_camera_error_generic));
    }

    @Override
    public void enableSummerTimeSwitch() {
        mSummerTimeSwitch.setEnabled(true);
    }

    @Override
    public void showSummerTimeErrorAndEnable() {
        mSummerTimeSwitch.setEnabled(true);
        showErrorSnackbar(getString(R.string.wlc_camera_error_generic));
    }

    private void showErrorSnackbar(String message) {
        SnackbarHelper.show(getString(R.string.wlc_camera_error_title), message, mBlockingSnackBarView);
    }

    @Override
    public void onToggled(int id, boolean on) {
        // The id is ignored because only the summer-time switch registers this listener.
        presenter.toggleSummerTime(on);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Maps the position back through the adapter, so showTimeZones must have run first or
        // timeZoneAdapter is null.
        presenter.selectTimeZone(timeZoneAdapter.getItem(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // No implementation
    }
}
