/*
 * Binds SimpleMessageView's title and sub-text fields to views found by id in a source view, and
 * clears them again on unbind.
 */
package uk.co.lantenex.hive.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.assistedliving.AssistedLivingResources;

public class SimpleMessageView_ViewBinding implements Unbinder {
  private SimpleMessageView target;

  public SimpleMessageView_ViewBinding(SimpleMessageView target) {
    this(target, target);
  }

  public SimpleMessageView_ViewBinding(SimpleMessageView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and its
    // message names the field.
    target.mTitle = Utils.findRequiredViewAsType(source, AssistedLivingResources.ViewIds.message_title, "field 'mTitle'", TextView.class);
    target.mSubText = Utils.findRequiredViewAsType(source, AssistedLivingResources.ViewIds.message_subtext, "field 'mSubText'", TextView.class);
  }

  @Override
  public void unbind() {
    SimpleMessageView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubText = null;
  }
}
