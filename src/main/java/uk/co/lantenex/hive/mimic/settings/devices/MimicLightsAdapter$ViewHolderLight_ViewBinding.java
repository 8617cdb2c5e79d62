/*
 * Fills a ViewHolderLight's title, checkbox and icon fields from its row view and clears them on
 * unbind. Each lookup requires its id in the row layout and otherwise fails with the quoted field
 * name in the error.
 */
package uk.co.lantenex.hive.mimic.settings.devices;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class MimicLightsAdapter$ViewHolderLight_ViewBinding implements Unbinder {
  private MimicLightsAdapter.ViewHolderLight target;

  public MimicLightsAdapter$ViewHolderLight_ViewBinding(MimicLightsAdapter.ViewHolderLight target,
      View source) {
    this.target = target;

    target.mBulbTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mBulbTitle'", TextView.class);
    target.mBulbSelector = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mBulbSelector'", CheckBox.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MimicLightsAdapter.ViewHolderLight target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBulbTitle = null;
    target.mBulbSelector = null;
    target.mIcon = null;
  }
}
