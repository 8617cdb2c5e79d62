/*
 * Connects the copy dialog's cancel, save and title fields to views in its layout and clears them
 * on unbind; the day items are found by the fragment itself. A second unbind throws because the
 * target is already cleared.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public final class CopyScheduleFragment_ViewBinding implements Unbinder {
  private CopyScheduleFragment target;

  public CopyScheduleFragment_ViewBinding(CopyScheduleFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type.
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", Button.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CopyScheduleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancel = null;
    target.mSave = null;
    target.mTitle = null;
  }
}
