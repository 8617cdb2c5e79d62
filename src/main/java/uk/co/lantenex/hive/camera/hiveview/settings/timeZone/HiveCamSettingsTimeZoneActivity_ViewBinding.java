/*
 * Binds the time zone screen's back arrow and list view by id onto the activity's fields, using
 * the window's decor view when no root is given. Both views are required, so a layout missing
 * either id fails at bind time.
 */
package uk.co.lantenex.hive.camera.hiveview.settings.timeZone;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HiveCamSettingsTimeZoneActivity_ViewBinding implements Unbinder {
    private HiveCamSettingsTimeZoneActivity target;

    public HiveCamSettingsTimeZoneActivity_ViewBinding(HiveCamSettingsTimeZoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HiveCamSettingsTimeZoneActivity_ViewBinding(HiveCamSettingsTimeZoneActivity target, View source) {
        this.target = target;

        target.mBackArrow = Utils.findRequiredViewAsType(source, R.id.hive_toolbar_button_back, "field 'mBackArrow'", ImageView.class);
        target.mTimeZonesListView = Utils.findRequiredViewAsType(source, R.id.time_zones_list_view, "field 'mTimeZonesListView'", ListView.class);
    }

    @Override
    public void unbind() {
        HiveCamSettingsTimeZoneActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackArrow = null;
        target.mTimeZonesListView = null;
    }
}
