/*
 * Looks up the fragment's three connecting views in an inflated layout, assigns them to its
 * fields, and clears them again on unbind.
 */
package uk.co.lantenex.hive.activehub.onboarding.setup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class ConnectionFragment_ViewBinding implements Unbinder {
  private ConnectionFragment target;

  public ConnectionFragment_ViewBinding(ConnectionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a broken layout
    // fails at bind time rather than on first use.
    target.mImageViewConnecting = Utils.findRequiredViewAsType(source, R.id.active_hub_connecting_image, "field 'mImageViewConnecting'", ImageView.class);
    target.mTextViewConnectingTitle = Utils.findRequiredViewAsType(source, R.id.active_hub_connecting_text_title, "field 'mTextViewConnectingTitle'", TextView.class);
    target.mTextViewConnectingBody = Utils.findRequiredViewAsType(source, R.id.active_hub_connecting_text_body, "field 'mTextViewConnectingBody'", TextView.class);
  }

  @Override
  public void unbind() {
    ConnectionFragment target = this.target;
    // A second unbind fails fast, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewConnecting = null;
    target.mTextViewConnectingTitle = null;
    target.mTextViewConnectingBody = null;
  }
}
