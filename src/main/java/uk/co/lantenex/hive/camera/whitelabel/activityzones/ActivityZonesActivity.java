/*
 * Screen that shows a camera's activity-zone grid as one checkbox per cell and sends the edited
 * grid to the presenter. The presenter loads the zones in onStart and calls showZones. The screen
 * keeps that same ActivityZones object and writes the checkbox states back into its cells array
 * when Save is clicked. The presenter then reports a missing zone, an error, or success, and
 * success finishes the screen with RESULT_OK.
 */
package uk.co.lantenex.hive.camera.whitelabel.activityzones;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.data.model.ActivityZones;
import uk.co.lantenex.hive.camera.whitelabel.di.WhitelabelCameraComponent;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.base.BaseActivity;

/**
 * Edits the camera's activity zones on a grid laid over its picture; saving ends the screen with RESULT_OK.
 */
public class ActivityZonesActivity extends BaseActivity implements ActivityZonesPresenter.ActivityZonesView {

    /**
     * Filled by injectComponent through the camera component from createComponent.
     */
    @Inject
    ActivityZonesPresenter presenter;

    private GridLayout grid;
    private View snackbarView;
    /**
     * Stays null until the first showZones, so clicks on Save before the zones load do nothing.
     */
    private ActivityZones zones;

    @Override
    protected Object createComponent() {
        return Injector2.from(this).cameraComponent();
    }

    @Override
    protected void injectComponent(Object component) {
        ((WhitelabelCameraComponent) component).inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelabel_activity_zones);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.wlc_camera_activity_zones_title);
        grid = findViewById(R.id.activity_zones_grid);
        snackbarView = findViewById(R.id.blocking_snackbar_view);
        findViewById(R.id.activity_zones_save_btn).setOnClickListener(clicked -> save());
        // Attached in onCreate, before onStart calls presenter.start(), because the presenter's
        // callbacks go to this view.
        presenter.attachView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Zones are fetched again on each start, which replaces the grid.
        presenter.start();
    }

    @Override
    protected void onStop() {
        // Clears pending requests so no result reaches the screen after it stops.
        presenter.stop();
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up leaves without setting a result, so the caller sees a cancel.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showZones(ActivityZones zones) {
        this.zones = zones;
        // Clears old checkboxes so a reload does not add a second set of cells.
        grid.removeAllViews();
        grid.setColumnCount(zones.columns);
        grid.setRowCount(zones.rows);
        // GridLayout fills row by row, so cell i sits at row i / columns and column i % columns;
        // with 3 columns, cell 4 is row 1, column 1.
        for (int i = 0; i < zones.cells.length; i++) {
            CheckBox cell = new CheckBox(this);
            cell.setChecked(zones.cells[i]);
            grid.addView(cell);
        }
    }

    private void save() {
        if (zones == null) {
            return;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Child i maps back to cells[i] in the same order it was added; the edits go into the
            // object from showZones.
            zones.cells[i] = ((CheckBox) grid.getChildAt(i)).isChecked();
        }
        presenter.save(zones);
    }

    @Override
    public void showNoZoneError() {
        SnackbarHelper.show(getString(R.string.wlc_camera_error_title),
                getString(R.string.wlc_camera_activity_zones_none_error), snackbarView);
    }

    @Override
    public void onZonesSaved() {
        // RESULT_OK is set only once the camera has accepted the zones.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError() {
        SnackbarHelper.show(getString(R.string.wlc_camera_error_title),
                getString(R.string.wlc_camera_error_generic), snackbarView);
    }
}
