/*
 * Finds the title, subtitle and call button by id in the inflated view and assigns them to the
 * fragment, then nulls them on unbind. A missing or wrongly typed view makes the constructor throw
 * with the field name.
 */
package uk.co.lantenex.hive.ui.boiler;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class BoilerEntitlementsRenewFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which checks it to detect a repeated unbind.
     */
    private BoilerEntitlementsRenewFragment target;

    public BoilerEntitlementsRenewFragment_ViewBinding(BoilerEntitlementsRenewFragment target, View source) {
        this.target = target;

        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.renew_title_text, "field 'mTitleTextView'", TextView.class);
        target.mSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.renew_main_text, "field 'mSubtitleTextView'", TextView.class);
        target.mCallButton = Utils.findRequiredViewAsType(source, R.id.renew_call_button, "field 'mCallButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        BoilerEntitlementsRenewFragment target = this.target;
        // Unbinding twice throws IllegalStateException.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextView = null;
        target.mSubtitleTextView = null;
        target.mCallButton = null;
    }
}
