/*
 * Connects TroubleshootingCallFragment to its inflated layout. The constructor finds callUS in
 * source and assigns it to mCallUS, failing if it is absent or not an ImageButton; unbind clears
 * it again.
 */
package uk.co.lantenex.hive.troubleshooting;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class TroubleshootingCallFragment_ViewBinding implements Unbinder {
    private TroubleshootingCallFragment target;

    public TroubleshootingCallFragment_ViewBinding(TroubleshootingCallFragment target, View source) {
        this.target = target;

        target.mCallUS = Utils.findRequiredViewAsType(source, R.id.callUS, "field 'mCallUS'", ImageButton.class);
    }

    @Override
    public void unbind() {
        TroubleshootingCallFragment target = this.target;
        // target is nulled on the first call, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCallUS = null;
    }
}
