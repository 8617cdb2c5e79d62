/*
 * Binds the toolbar and blocking snackbar view of SettingsActivity and nulls both on unbind. The
 * one-argument constructor searches the window's decor view, so it needs setContentView to have
 * run first.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mBlockingSnackBarView = Utils.findRequiredView(source, R.id.blocking_snackbar_view, "field 'mBlockingSnackBarView'");
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mBlockingSnackBarView = null;
    }
}
