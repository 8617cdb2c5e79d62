/*
 * Binds the item holder's nine view fields by id and nulls all of them on unbind. The fields typed
 * as ImageView or TextView are checked against that type. No click handlers are wired here,
 * because the holder sets its own row click listener in bind.
 */
package uk.co.lantenex.hive.discovery.myactions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class MyActionsItemViewHolder_ViewBinding implements Unbinder {
  private MyActionsItemViewHolder target;

  public MyActionsItemViewHolder_ViewBinding(MyActionsItemViewHolder target, View source) {
    this.target = target;

    target.mWhenImage = Utils.findRequiredViewAsType(source, R.id.my_action_when_image, "field 'mWhenImage'", ImageView.class);
    target.mWhileImage = Utils.findRequiredViewAsType(source, R.id.my_action_while_image, "field 'mWhileImage'", ImageView.class);
    target.mThenImage = Utils.findRequiredViewAsType(source, R.id.my_action_then_image, "field 'mThenImage'", ImageView.class);
    // The two line views are plain Views, so they are looked up without a type check.
    target.mWhileLine = Utils.findRequiredView(source, R.id.my_action_while_line, "field 'mWhileLine'");
    target.mWhenLine = Utils.findRequiredView(source, R.id.my_action_when_line, "field 'mWhenLine'");
    target.mActionName = Utils.findRequiredViewAsType(source, R.id.my_action_description, "field 'mActionName'", TextView.class);
    target.mThenCounter = Utils.findRequiredViewAsType(source, R.id.my_action_then_counter, "field 'mThenCounter'", TextView.class);
    target.mActionStatus = Utils.findRequiredViewAsType(source, R.id.my_action_subscription_status, "field 'mActionStatus'", TextView.class);
    target.mRightArrow = Utils.findRequiredViewAsType(source, R.id.my_action_right_icon, "field 'mRightArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyActionsItemViewHolder target = this.target;
    // Clearing target on the first call makes any later unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWhenImage = null;
    target.mWhileImage = null;
    target.mThenImage = null;
    target.mWhileLine = null;
    target.mWhenLine = null;
    target.mActionName = null;
    target.mThenCounter = null;
    target.mActionStatus = null;
    target.mRightArrow = null;
  }
}
