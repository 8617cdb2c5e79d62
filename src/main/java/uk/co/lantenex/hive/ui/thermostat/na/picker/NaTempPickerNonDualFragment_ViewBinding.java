/*
 * Adds the boost button to the base bindings made by the super constructor, and clears it before
 * handing on to the base unbind.
 */
package uk.co.lantenex.hive.ui.thermostat.na.picker;

import android.view.View;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.widgets.DrawableTextView;

public class NaTempPickerNonDualFragment_ViewBinding extends NaTempPickerFragment_ViewBinding {
  private NaTempPickerNonDualFragment target;

  public NaTempPickerNonDualFragment_ViewBinding(NaTempPickerNonDualFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks the boost button id or the view there isn't a DrawableTextView.
    target.mBoostStartBtn = Utils.findRequiredViewAsType(source, R.id.boostStartBtn, "field 'mBoostStartBtn'", DrawableTextView.class);
  }

  @Override
  public void unbind() {
    NaTempPickerNonDualFragment target = this.target;
    // A second call throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBoostStartBtn = null;

    super.unbind();
  }
}
