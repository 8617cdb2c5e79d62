/*
 * Binds the four views of DashboardActionCircleView by id from a source view, and the one-argument
 * constructor uses the view itself as the source. ButterKnife's required lookups throw if an id is
 * missing, naming the field in the message. unbind clears the fields.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class DashboardActionCircleView_ViewBinding implements Unbinder {
    private DashboardActionCircleView target;

    public DashboardActionCircleView_ViewBinding(DashboardActionCircleView target) {
        this(target, target);
    }

    public DashboardActionCircleView_ViewBinding(DashboardActionCircleView target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        target.dbItemTitle = Utils.findRequiredViewAsType(source, R.id.dbItemTitle, "field 'dbItemTitle'", TextView.class);
        target.mEditAction = Utils.findRequiredView(source, R.id.edit_action, "field 'mEditAction'");
        target.mTick = Utils.findRequiredView(source, R.id.tick, "field 'mTick'");
    }

    @Override
    public void unbind() {
        DashboardActionCircleView target = this.target;
        // Clearing target first makes a second unbind throw instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.dbItemTitle = null;
        target.mEditAction = null;
        target.mTick = null;
    }
}
