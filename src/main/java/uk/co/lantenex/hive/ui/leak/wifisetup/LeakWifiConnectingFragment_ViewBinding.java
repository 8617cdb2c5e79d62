/*
 * Binds the connecting fragment's headline, subtitle, next button, progress spinner and orange
 * background fields to views in its layout, and nulls all five on unbind. Only the headline is
 * checked as a TextView; the others are plain views.
 */
package uk.co.lantenex.hive.ui.leak.wifisetup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LeakWifiConnectingFragment_ViewBinding implements Unbinder {
  private LeakWifiConnectingFragment target;

  public LeakWifiConnectingFragment_ViewBinding(LeakWifiConnectingFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_headline, "field 'mTitle'", TextView.class);
    // Each required lookup throws if the id is missing from the layout, so a layout without any of
    // these views fails here when the binding is built.
    target.mSubTitle = Utils.findRequiredView(source, R.id.text_subhead, "field 'mSubTitle'");
    target.mNextButton = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton'");
    target.mProgressBar = Utils.findRequiredView(source, R.id.fragment_scan_progress_spinning, "field 'mProgressBar'");
    target.mOrangeCircle = Utils.findRequiredView(source, R.id.ornage_background, "field 'mOrangeCircle'");
  }

  @Override
  public void unbind() {
    LeakWifiConnectingFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mTitle = null;
    target.mSubTitle = null;
    target.mNextButton = null;
    target.mProgressBar = null;
    target.mOrangeCircle = null;
  }
}
