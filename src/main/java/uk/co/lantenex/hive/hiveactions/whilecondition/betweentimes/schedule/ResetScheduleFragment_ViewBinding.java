/*
 * Connects the reset dialog's layout to ResetScheduleFragment's four view fields and clears them
 * again. The constructor requires each id and checks its Button or TextView type, naming the field
 * in the failure message. unbind nulls the fields and throws if it is called a second time.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public final class ResetScheduleFragment_ViewBinding implements Unbinder {
    private ResetScheduleFragment target;

    /**
     * Runs during ButterKnife.bind in onCreateView, so a missing id or a wrong view type fails
     * there.
     */
    public ResetScheduleFragment_ViewBinding(ResetScheduleFragment target, View source) {
        this.target = target;

        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
        target.mOk = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", Button.class);
        target.mTitle = Utils.findRequiredViewAsType(source,
                                                     R.id.title_text,
                                                     "field 'mTitle'",
                                                     TextView.class);
        target.mMessage = Utils.findRequiredViewAsType(source,
                                                       R.id.message_text,
                                                       "field 'mMessage'",
                                                       TextView.class);
    }

    /**
     * target is cleared before the fields, so a repeated call finds null and throws.
     */
    @Override
    public void unbind() {
        ResetScheduleFragment target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mCancel = null;
        target.mOk = null;

        target.mTitle = null;
        target.mMessage = null;
    }
}
