/*
 * Assigns ControlFragment's two placeholder views from its inflated view and nulls them again on
 * unbind.
 */
package uk.co.lantenex.hive.camera.whitelabel.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class ControlFragment_ViewBinding implements Unbinder {
  private ControlFragment target;

  public ControlFragment_ViewBinding(ControlFragment target, View source) {
    this.target = target;

    // A missing id throws at bind time, which happens when onViewCreated calls ButterKnife.bind.
    target.mTimeLineFragmentPlaceholder = Utils.findRequiredView(source, R.id.timeline_placeholder, "field 'mTimeLineFragmentPlaceholder'");
    target.mLiveStreamSettingsPlaceholder = Utils.findRequiredView(source, R.id.media_stream_settings_placeholder, "field 'mLiveStreamSettingsPlaceholder'");
  }

  @Override
  public void unbind() {
    ControlFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeLineFragmentPlaceholder = null;
    target.mLiveStreamSettingsPlaceholder = null;
  }
}
