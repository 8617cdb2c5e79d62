/*
 * Binds the settings activity's toolbar title and root layout into its fields and clears them
 * again on unbind; either lookup throws if its id is missing from the searched tree.
 */
package uk.co.lantenex.hive.camera.hiveview.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HiveCamSettingsActivity_ViewBinding implements Unbinder {
    private HiveCamSettingsActivity target;

    public HiveCamSettingsActivity_ViewBinding(HiveCamSettingsActivity target) {
        // Searches the window's decor view, so ids anywhere in the activity's window are found.
        this(target, target.getWindow().getDecorView());
    }

    public HiveCamSettingsActivity_ViewBinding(HiveCamSettingsActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.hive_toolbar_text_view_title, "field 'mTitle'", TextView.class);
        target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    }

    @Override
    public void unbind() {
        HiveCamSettingsActivity target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mRootLayout = null;
    }
}
