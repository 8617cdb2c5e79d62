/*
 * Shows a list of time zones from the injected presenter and scrolls so the current selection sits
 * near the vertical middle of the list. Tapping a row passes its index to the presenter, sets
 * result code 5001 and closes the screen. Dependencies come from a SettingsComponent built in
 * getComponent and applied through injectComponent. The presenter is used in onCreate, so
 * injection must already have run by then.
 */
package uk.co.lantenex.hive.camera.hiveview.settings.timeZone;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.di.module.CameraModule;
import uk.co.lantenex.hive.camera.hiveview.settings.di.component.SettingsComponent;
import uk.co.lantenex.hive.camera.hiveview.settings.di.module.SettingsModule;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.di.modules.ActivityModule;

public class HiveCamSettingsTimeZoneActivity extends BaseActivity {

    public static final String TAG= HiveCamSettingsTimeZoneActivity.class.getName();

    @BindView(R.id.hive_toolbar_button_back)
    ImageView mBackArrow;
    @BindView(R.id.time_zones_list_view)
    ListView mTimeZonesListView;

    @Inject
    TimeZonePresenter presenter;

    @Override
    protected void injectComponent(final Object component) {
        inject((SettingsComponent)component);
    }

    @Override
    protected Object getComponent() {
        return buildComponent();
    }

    protected SettingsComponent buildComponent() {
        // The activity-level component is built by extending the app graph with the settings,
        // activity and camera modules, each of which receives this activity where needed.
        return Injector.get((Context)this).plus(new SettingsModule(), new ActivityModule(this), new CameraModule(this));
    }

    protected void inject(final SettingsComponent component) {
        component.inject(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hivecam_settings_time_zone);
        ButterKnife.bind(this);
        // The toolbar arrow takes the same path as the system back key.
        mBackArrow.setOnClickListener(view -> onBackPressed());
        setupTimeZoneList();
        scrollToSelection();
    }

    private void setupTimeZoneList() {
        // The adapter gets the presenter's list, so a row position is also that time zone's index
        // in the presenter's data.
        TimeZoneAdapter adapter = new TimeZoneAdapter(this, presenter.getTimeZones(this));
        mTimeZonesListView.setAdapter(adapter);
        mTimeZonesListView.setOnItemClickListener((parent, view, position, id) -> {
            presenter.selectTimeZone(position);
            // The result is set before onBackPressed finishes the activity, so the caller receives
            // it.
            setResult(5001);
            onBackPressed();
        });
    }

    private void scrollToSelection() {
        // Posting waits until the list has been laid out, so getHeight is no longer zero; with a
        // height of 800 px, the selected row's top is placed 400 px down.
        mTimeZonesListView.post(()-> mTimeZonesListView.setSelectionFromTop(presenter.getSelectedPosition(), mTimeZonesListView.getHeight()/2));
    }
}
