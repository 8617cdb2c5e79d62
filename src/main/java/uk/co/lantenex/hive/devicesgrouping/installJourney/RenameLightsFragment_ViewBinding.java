/*
 * Resolves the four views RenameLightsFragment uses from its inflated layout and assigns them to
 * its fields. Each lookup throws when an id is missing or the view has a different type. unbind
 * nulls every field and can run only once.
 */
package uk.co.lantenex.hive.devicesgrouping.installJourney;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class RenameLightsFragment_ViewBinding implements Unbinder {
  private RenameLightsFragment target;

  public RenameLightsFragment_ViewBinding(RenameLightsFragment target, View source) {
    this.target = target;

    target.mBackArrow = Utils.findRequiredViewAsType(source, R.id.hive_toolbar_button_back, "field 'mBackArrow'", ImageView.class);
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mNameEditText'", EditText.class);
    target.mFlashLight = Utils.findRequiredViewAsType(source, R.id.flash_light, "field 'mFlashLight'", Button.class);
    // The save action is the toolbar's next control, found as a TextView rather than a Button.
    target.mSave = Utils.findRequiredViewAsType(source, R.id.hive_toolbar_button_next, "field 'mSave'", TextView.class);
  }

  @Override
  public void unbind() {
    RenameLightsFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackArrow = null;
    target.mNameEditText = null;
    target.mFlashLight = null;
    target.mSave = null;
  }
}
