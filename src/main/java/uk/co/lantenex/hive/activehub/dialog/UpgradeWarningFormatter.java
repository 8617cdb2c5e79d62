package uk.co.lantenex.hive.activehub.dialog;

import android.content.Context;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.controlpage.model.ControlPageEvent;

/**
 * Words the upgrade the hub is waiting for: the version it brings and how long it takes.
 */
public class UpgradeWarningFormatter {

    private final Context context;

    @Inject
    public UpgradeWarningFormatter(Context context) {
        this.context = context;
    }

    /**
     * The version and then the minutes are passed, in that order, as the body's two arguments.
     */
    public UpgradeWarningText format(ControlPageEvent event) {
        return new UpgradeWarningText(context.getString(R.string.active_hub_upgrade_before_migration_dialog_body,
                event.getVersion(), event.getMinutes()));
    }
}
