/*
 * Binds the schedule activity's back arrow, title, schedule switch, schedule frame and heading
 * into its fields, and nulls them on unbind. All five lookups also cast, so each id in the
 * searched tree must exist and be of the declared class, for example a DisableableFrameLayout for
 * the schedule frame, or binding throws.
 */
package uk.co.lantenex.hive.camera.hiveview.settings.schedule;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.views.DisableableFrameLayout;

public class CameraScheduleActivity_ViewBinding implements Unbinder {
    private CameraScheduleActivity target;

    public CameraScheduleActivity_ViewBinding(CameraScheduleActivity target) {
        // Uses the window's decor view as the root, so ids anywhere in the activity window are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public CameraScheduleActivity_ViewBinding(CameraScheduleActivity target, View source) {
        this.target = target;

        target.mBackArrow = Utils.findRequiredViewAsType(source, R.id.hive_toolbar_button_back, "field 'mBackArrow'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.hive_toolbar_text_view_title, "field 'mTitle'", TextView.class);
        target.mNotificationScheduleToggle = Utils.findRequiredViewAsType(source, R.id.notification_schedule_toggle, "field 'mNotificationScheduleToggle'", SwitchCompat.class);
        target.mCameraScheduleFrame = Utils.findRequiredViewAsType(source, R.id.camera_schedule_fragment_frame, "field 'mCameraScheduleFrame'", DisableableFrameLayout.class);
        target.mNotificationScheduleTitle = Utils.findRequiredViewAsType(source, R.id.notification_schedule_title, "field 'mNotificationScheduleTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        CameraScheduleActivity target = this.target;
        // A second unbind throws, because the first one dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackArrow = null;
        target.mTitle = null;
        target.mNotificationScheduleToggle = null;
        target.mCameraScheduleFrame = null;
        target.mNotificationScheduleTitle = null;
    }
}
