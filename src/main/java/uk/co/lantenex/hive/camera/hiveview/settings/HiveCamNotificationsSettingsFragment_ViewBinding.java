/*
 * Binds the notification settings fragment's views: the constructor looks up fifteen views by id
 * under a given root and stores each one in a field of the fragment, and unbind nulls the same
 * fields so the fragment stops holding the view tree. Each lookup throws an exception naming the
 * field when its id is missing, so the root passed in must contain every id listed. The
 * constructor has to run before the fragment reads these fields, and unbind may run only once per
 * binding.
 */
package uk.co.lantenex.hive.camera.hiveview.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HiveCamNotificationsSettingsFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; it is set to null by unbind, which is how a second
     * unbind is detected.
     */
    private HiveCamNotificationsSettingsFragment target;

    /**
     * source is the root view searched for every id; the target is kept so unbind can clear the
     * same fields later.
     */
    public HiveCamNotificationsSettingsFragment_ViewBinding(HiveCamNotificationsSettingsFragment target, View source) {
        this.target = target;

        target.mNotificationGroupLayout = Utils.findRequiredView(source, R.id.notification_group_layout, "field 'mNotificationGroupLayout'");
        target.mSystemNotificationGroupLayout = Utils.findRequiredView(source, R.id.system_notification_group_layout, "field 'mSystemNotificationGroupLayout'");
        target.mSystemNotificationSection = Utils.findRequiredView(source, R.id.system_notification_section, "field 'mSystemNotificationSection'");
        // The AsType lookups also cast the view, so a view of another class under that id fails
        // here rather than at first use.
        target.mNotificationsActive = Utils.findRequiredViewAsType(source, R.id.notifications_active, "field 'mNotificationsActive'", TextView.class);
        target.mNotificationScheduleLayout = Utils.findRequiredView(source, R.id.notification_schedule_layout, "field 'mNotificationScheduleLayout'");
        target.mPushToggle = Utils.findRequiredViewAsType(source, R.id.push_toggle, "field 'mPushToggle'", CompoundButton.class);
        target.mEmailToggle = Utils.findRequiredViewAsType(source, R.id.email_toggle, "field 'mEmailToggle'", CompoundButton.class);
        target.mSmsToggle = Utils.findRequiredViewAsType(source, R.id.sms_toggle, "field 'mSmsToggle'", CompoundButton.class);
        target.mSystemPushToggle = Utils.findRequiredViewAsType(source, R.id.system_push_toggle, "field 'mSystemPushToggle'", CompoundButton.class);
        target.mSystemEmailToggle = Utils.findRequiredViewAsType(source, R.id.system_email_toggle, "field 'mSystemEmailToggle'", CompoundButton.class);
        target.mSystemSmsToggle = Utils.findRequiredViewAsType(source, R.id.system_sms_toggle, "field 'mSystemSmsToggle'", CompoundButton.class);
        target.mSmsLayout = Utils.findRequiredView(source, R.id.sms_layout, "field 'mSmsLayout'");
        target.mSmsLayoutDivider = Utils.findRequiredView(source, R.id.sms_layout_divider, "field 'mSmsLayoutDivider'");
        target.mSystemSmsLayout = Utils.findRequiredView(source, R.id.system_sms_layout, "field 'mSystemSmsLayout'");
        target.mSystemSmsLayoutDivider = Utils.findRequiredView(source, R.id.system_sms_layout_divider, "field 'mSystemSmsLayoutDivider'");
    }

    @Override
    public void unbind() {
        HiveCamNotificationsSettingsFragment target = this.target;
        // A second call throws instead of silently succeeding, because the first call already
        // dropped the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNotificationGroupLayout = null;
        target.mSystemNotificationGroupLayout = null;
        target.mSystemNotificationSection = null;
        target.mNotificationsActive = null;
        target.mNotificationScheduleLayout = null;
        target.mPushToggle = null;
        target.mEmailToggle = null;
        target.mSmsToggle = null;
        target.mSystemPushToggle = null;
        target.mSystemEmailToggle = null;
        target.mSystemSmsToggle = null;
        target.mSmsLayout = null;
        target.mSmsLayoutDivider = null;
        target.mSystemSmsLayout = null;
        target.mSystemSmsLayoutDivider = null;
    }
}
