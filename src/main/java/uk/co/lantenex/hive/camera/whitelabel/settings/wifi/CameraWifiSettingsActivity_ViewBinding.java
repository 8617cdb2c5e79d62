/*
 * Connects CameraWifiSettingsActivity's six bound view fields to views in its layout, and
 * disconnects them again. The one-argument constructor searches the window's decor view. unbind
 * clears each field and the stored target, and it may be called only once.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.wifi;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class CameraWifiSettingsActivity_ViewBinding implements Unbinder {

    private CameraWifiSettingsActivity target;

    public CameraWifiSettingsActivity_ViewBinding(CameraWifiSettingsActivity target) {
        // The decor view is the root of the whole window, so each id is found wherever it sits in
        // the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public CameraWifiSettingsActivity_ViewBinding(CameraWifiSettingsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all six views with the expected classes.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAccessPointsScanViewAnimator = Utils.findRequiredViewAsType(source, R.id.switcher_wifi_scan, "field 'mAccessPointsScanViewAnimator'", ViewAnimator.class);
        target.mAccessPointsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_access_points, "field 'mAccessPointsRecyclerView'", RecyclerView.class);
        target.mErrorMessageTextView = Utils.findRequiredViewAsType(source, R.id.textview_error_message, "field 'mErrorMessageTextView'", TextView.class);
        target.mErrorActionBtn = Utils.findRequiredViewAsType(source, R.id.button_error_action, "field 'mErrorActionBtn'", Button.class);
        target.mRefreshBtn = Utils.findRequiredViewAsType(source, R.id.button_refresh_action, "field 'mRefreshBtn'", Button.class);
    }

    @Override
    public void unbind() {
        CameraWifiSettingsActivity target = this.target;
        // A second call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the destroyed activity from holding its views, and any later
        // use of them finds null.
        target.mToolbar = null;
        target.mAccessPointsScanViewAnimator = null;
        target.mAccessPointsRecyclerView = null;
        target.mErrorMessageTextView = null;
        target.mErrorActionBtn = null;
        target.mRefreshBtn = null;
    }
}
