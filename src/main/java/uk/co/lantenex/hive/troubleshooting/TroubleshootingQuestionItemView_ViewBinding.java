/*
 * Connects TroubleshootingQuestionItemView to its inflated children. The constructor finds the
 * timestamp and question TextViews and the three answer buttons, throwing if any is missing or of
 * the wrong type, and stores the buttons as a list. The one-argument constructor searches the view
 * itself, which works because the item view inflates its layout into itself. unbind nulls all
 * three fields and may run only once.
 */
package uk.co.lantenex.hive.troubleshooting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class TroubleshootingQuestionItemView_ViewBinding implements Unbinder {
    private TroubleshootingQuestionItemView target;

    public TroubleshootingQuestionItemView_ViewBinding(TroubleshootingQuestionItemView target) {
        this(target, target);
    }

    public TroubleshootingQuestionItemView_ViewBinding(TroubleshootingQuestionItemView target, View source) {
        this.target = target;

        target.mTimestampTextView = Utils.findRequiredViewAsType(source, R.id.troubleshooting_timestamp, "field 'mTimestampTextView'", TextView.class);
        target.mQuestionTextView = Utils.findRequiredViewAsType(source, R.id.troubleshooting_question, "field 'mQuestionTextView'", TextView.class);
        // The list keeps the order first, second, third, which decides which answer index each
        // button shows in bindButtons.
        target.mButtons = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.troubleshooting_button_first, "field 'mButtons'", Button.class), Utils.findRequiredViewAsType(source, R.id.troubleshooting_button_second, "field 'mButtons'", Button.class), Utils.findRequiredViewAsType(source, R.id.troubleshooting_button_third, "field 'mButtons'", Button.class));
    }

    @Override
    public void unbind() {
        TroubleshootingQuestionItemView target = this.target;
        // A second unbind fails here because target was nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimestampTextView = null;
        target.mQuestionTextView = null;
        target.mButtons = null;
    }
}
