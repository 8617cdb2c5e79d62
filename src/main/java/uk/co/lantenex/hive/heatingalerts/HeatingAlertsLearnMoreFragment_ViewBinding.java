/*
 * Binds the learn more fragment's title, close and set up now fields to views found by id in the
 * given root view, and nulls them on unbind. Required lookups fail while binding if the layout
 * lacks an id, and a second unbind throws.
 */
package uk.co.lantenex.hive.heatingalerts;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HeatingAlertsLearnMoreFragment_ViewBinding implements Unbinder {
    private HeatingAlertsLearnMoreFragment target;

    public HeatingAlertsLearnMoreFragment_ViewBinding(final HeatingAlertsLearnMoreFragment target,
                                                      final View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.hive_toolbar_text_view_title, "field 'mTitle'",
                TextView.class);
        target.mClose = Utils.findRequiredView(source, R.id.hive_toolbar_button_next, "field 'mClose'");
        // mSetupNow must resolve to a Button; a view of another type under this id fails the typed
        // lookup instead of being cast later.
        target.mSetupNow = Utils.findRequiredViewAsType(source, R.id.setup_now, "field 'mSetupNow'", Button.class);
    }

    @Override
    public void unbind() {
        HeatingAlertsLearnMoreFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes the null check above reject any later unbind.
        this.target = null;

        target.mTitle = null;
        target.mClose = null;
        target.mSetupNow = null;
    }
}
