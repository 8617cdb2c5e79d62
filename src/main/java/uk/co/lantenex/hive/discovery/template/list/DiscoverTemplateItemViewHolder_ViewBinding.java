/*
 * Connects DiscoverTemplateItemViewHolder's six view fields to views in a row layout by id, and
 * clears them again on unbind. Each findRequiredViewAsType call throws if the id is absent or the
 * view has another type, and the quoted field name goes into that message. unbind may run only
 * once, because a second call finds target null and throws IllegalStateException.
 */
package uk.co.lantenex.hive.discovery.template.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class DiscoverTemplateItemViewHolder_ViewBinding implements Unbinder {
  private DiscoverTemplateItemViewHolder target;

  public DiscoverTemplateItemViewHolder_ViewBinding(DiscoverTemplateItemViewHolder target, View source) {
    this.target = target;

    target.mWhenImage = Utils.findRequiredViewAsType(source, R.id.discover_template_when_image, "field 'mWhenImage'", ImageView.class);
    target.mWhileImage = Utils.findRequiredViewAsType(source, R.id.discover_template_while_image, "field 'mWhileImage'", ImageView.class);
    target.mThenImage = Utils.findRequiredViewAsType(source, R.id.discover_template_then_image, "field 'mThenImage'", ImageView.class);
    target.mSubscriptionStatus = Utils.findRequiredViewAsType(source, R.id.discover_template_subscription_status, "field 'mSubscriptionStatus'", TextView.class);
    target.mTemplateDescription = Utils.findRequiredViewAsType(source, R.id.discover_template_description, "field 'mTemplateDescription'", TextView.class);
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.discover_template_right_icon, "field 'mRightIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    DiscoverTemplateItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above instead of nulling the
    // fields twice.
    this.target = null;

    target.mWhenImage = null;
    target.mWhileImage = null;
    target.mThenImage = null;
    target.mSubscriptionStatus = null;
    target.mTemplateDescription = null;
    target.mRightIcon = null;
  }
}
