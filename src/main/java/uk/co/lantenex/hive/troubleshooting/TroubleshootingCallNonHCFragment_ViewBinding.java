/*
 * Connects TroubleshootingCallNonHCFragment to its layout. The constructor finds callUS as an
 * ImageButton and find_plumber as a TextView in source and assigns them, throwing if either is
 * missing or of another type. unbind nulls both fields and may run only once.
 */
package uk.co.lantenex.hive.troubleshooting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class TroubleshootingCallNonHCFragment_ViewBinding implements Unbinder {
    private TroubleshootingCallNonHCFragment target;

    public TroubleshootingCallNonHCFragment_ViewBinding(TroubleshootingCallNonHCFragment target, View source) {
        this.target = target;

        target.mCallUS = Utils.findRequiredViewAsType(source, R.id.callUS, "field 'mCallUS'", ImageButton.class);
        target.mFindPlumber = Utils.findRequiredViewAsType(source, R.id.find_plumber, "field 'mFindPlumber'", TextView.class);
    }

    @Override
    public void unbind() {
        TroubleshootingCallNonHCFragment target = this.target;
        // target is cleared before the fields, so a repeated call stops here instead of nulling
        // them again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCallUS = null;
        target.mFindPlumber = null;
    }
}
