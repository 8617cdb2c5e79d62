/*
 * Assigns UpsellGroupingFragment's back-arrow and shop-button fields from views found in the
 * inflated layout, and clears them again on unbind. The constructor throws if either id is missing
 * or has the wrong view type. unbind works once, because a second call finds the target already
 * cleared and throws.
 */
package uk.co.lantenex.hive.devicesgrouping.details;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class UpsellGroupingFragment_ViewBinding implements Unbinder {
  private UpsellGroupingFragment target;

  public UpsellGroupingFragment_ViewBinding(UpsellGroupingFragment target, View source) {
    this.target = target;

    target.mBackArrow = Utils.findRequiredViewAsType(source, R.id.hive_toolbar_button_back, "field 'mBackArrow'", ImageView.class);
    target.mWebShop = Utils.findRequiredViewAsType(source, R.id.web_shop, "field 'mWebShop'", Button.class);
  }

  @Override
  public void unbind() {
    UpsellGroupingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackArrow = null;
    target.mWebShop = null;
  }
}
