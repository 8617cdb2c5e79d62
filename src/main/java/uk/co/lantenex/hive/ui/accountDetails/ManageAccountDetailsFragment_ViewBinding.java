/*
 * Looks up every view the fragment declares by id in the inflated layout and assigns it to the
 * matching field, stopping with an error if any is missing or of the wrong class. unbind sets all
 * of them back to null once, so a later view access through those fields fails with a
 * NullPointerException.
 */
package uk.co.lantenex.hive.ui.accountDetails;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class ManageAccountDetailsFragment_ViewBinding implements Unbinder {
  private ManageAccountDetailsFragment target;

  public ManageAccountDetailsFragment_ViewBinding(
      ManageAccountDetailsFragment target, View source) {
    // The stored reference lets unbind detect a repeat call and reach the fields it must clear.
    this.target = target;

    // Throws if the id is absent or the found view is not a ViewSwitcher, naming the field in the
    // message.
    target.mViewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher,
        "field 'mViewSwitcher'", ViewSwitcher.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.ad_username, "field 'mUsername'", TextView.class);
    target.mEditUsername = Utils.findRequiredViewAsType(source, R.id.ad_username_edit, "field 'mEditUsername'", TextView.class);
    target.mMobile = Utils.findRequiredViewAsType(source, R.id.ad_mobile, "field 'mMobile'", TextView.class);
    target.mEditMobile = Utils.findRequiredViewAsType(source, R.id.ad_mobile_edit, "field 'mEditMobile'", TextView.class);
    target.mLandline = Utils.findRequiredViewAsType(source, R.id.ad_landline, "field 'mLandline'", TextView.class);
    target.mEditLandline = Utils.findRequiredViewAsType(source, R.id.ad_landline_edit, "field 'mEditLandline'", TextView.class);
    // No type check is needed here because the field is declared as a plain View and only gets a
    // click listener.
    target.mNameAddressInfo = Utils.findRequiredView(source, R.id.name_address_info, "field 'mNameAddressInfo'");
    target.mSubscriptionLayout = Utils.findRequiredViewAsType(source, R.id.subscriptions_table, "field 'mSubscriptionLayout'", LinearLayout.class);
    target.mSubscriptionContainer = Utils.findRequiredViewAsType(source, R.id.subscriptions_container, "field 'mSubscriptionContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ManageAccountDetailsFragment target = this.target;
    // A second unbind throws, which matches the single call in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null releases the old view hierarchy. Binding again on the next
    // onCreateView fills them with the new views.
    target.mViewSwitcher = null;
    target.mName = null;
    target.mAddress = null;
    target.mUsername = null;
    target.mEditUsername = null;
    target.mMobile = null;
    target.mEditMobile = null;
    target.mLandline = null;
    target.mEditLandline = null;
    target.mNameAddressInfo = null;
    target.mSubscriptionLayout = null;
    target.mSubscriptionContainer = null;
  }
}
