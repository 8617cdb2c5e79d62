/*
 * Binds the introduction fragment's four view fields to views found by id in the given root view,
 * and clears them again on unbind. Each lookup is required, so a layout missing one of the ids
 * fails while binding instead of leaving a null field.
 */
package uk.co.lantenex.hive.heatingalerts;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HeatingAlertsIntroductionFragment_ViewBinding implements Unbinder {
    private HeatingAlertsIntroductionFragment target;

    public HeatingAlertsIntroductionFragment_ViewBinding(final HeatingAlertsIntroductionFragment target,
                                                         final View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.hive_toolbar_text_view_title, "field 'mTitle'",
                TextView.class);
        // mClose is looked up without a type check because the field is a plain View, so any
        // widget with that id is accepted.
        target.mClose = Utils.findRequiredView(source, R.id.hive_toolbar_button_next, "field 'mClose'");
        target.mSetupNow = Utils.findRequiredViewAsType(source, R.id.setup_now, "field 'mSetupNow'", Button.class);
        target.mLearnMore = Utils.findRequiredViewAsType(source, R.id.learn_more, "field 'mLearnMore'", TextView.class);
    }

    @Override
    public void unbind() {
        HeatingAlertsIntroductionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields are, so a second unbind hits the guard above and
        // throws instead of clearing again.
        this.target = null;

        target.mTitle = null;
        target.mClose = null;
        target.mSetupNow = null;
        target.mLearnMore = null;
    }
}
