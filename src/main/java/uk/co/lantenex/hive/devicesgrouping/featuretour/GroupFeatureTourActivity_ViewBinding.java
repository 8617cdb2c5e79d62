/*
 * Fills GroupFeatureTourActivity's message, cancel and action fields with views from a layout, and
 * sets them back to null on unbind.
 */
package uk.co.lantenex.hive.devicesgrouping.featuretour;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class GroupFeatureTourActivity_ViewBinding implements Unbinder {
  private GroupFeatureTourActivity target;

  public GroupFeatureTourActivity_ViewBinding(GroupFeatureTourActivity target) {
    // The activity form searches the window's decor view, the root that holds whatever
    // setContentView installed, so it must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public GroupFeatureTourActivity_ViewBinding(GroupFeatureTourActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view found there is not of the
    // requested type.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.group_intro_message, "field 'mMessage'", TextView.class);
    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.group_intro_cancel, "field 'mCancelButton'", Button.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.group_intro_cta, "field 'mActionButton'", Button.class);
  }

  @Override
  public void unbind() {
    GroupFeatureTourActivity target = this.target;
    // The target is cleared on the first unbind, so any later call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
    target.mCancelButton = null;
    target.mActionButton = null;
  }
}
