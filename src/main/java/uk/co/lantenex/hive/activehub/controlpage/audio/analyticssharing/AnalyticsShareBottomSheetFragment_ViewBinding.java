/*
 * Looks up the share and no-thanks buttons by id in the sheet's inflated view and assigns them to
 * its fields. unbind clears both fields again. A second call to unbind throws, so each binding is
 * released only once.
 */
package uk.co.lantenex.hive.activehub.controlpage.audio.analyticssharing;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class AnalyticsShareBottomSheetFragment_ViewBinding implements Unbinder {
  private AnalyticsShareBottomSheetFragment target;

  public AnalyticsShareBottomSheetFragment_ViewBinding(
      AnalyticsShareBottomSheetFragment target, View source) {
    this.target = target;

    target.mShareClipsButton = Utils.findRequiredViewAsType(source, R.id.share_clips_button, "field 'mShareClipsButton'", Button.class);
    target.mNoThanksButton = Utils.findRequiredViewAsType(source, R.id.no_thanks_button, "field 'mNoThanksButton'", Button.class);
  }

  @Override
  public void unbind() {
    AnalyticsShareBottomSheetFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareClipsButton = null;
    target.mNoThanksButton = null;
  }
}
