/*
 * Adds the two temperature labels of the single-mode settings screen to the parent binding. The
 * super constructor binds the shared views first. Unbind clears this class's fields and then
 * delegates to the parent, which keeps its own target and guard.
 */
package uk.co.lantenex.hive.ui.location.na;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class NaGeolocationSettingsSingleFragment_ViewBinding extends NaGeolocationSettingsFragment_ViewBinding {
  /**
   * Held as the subtype so the extra fields can be assigned without a cast.
   */
  private NaGeolocationSettingsSingleFragment target;

  public NaGeolocationSettingsSingleFragment_ViewBinding(NaGeolocationSettingsSingleFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.geolocationTempArrivingHome = Utils.findRequiredViewAsType(source, R.id.na_geolocation_temp_arriving_home, "field 'geolocationTempArrivingHome'", TextView.class);
    target.geolocationTempLeavingHome = Utils.findRequiredViewAsType(source, R.id.na_geolocation_temp_leaving_home, "field 'geolocationTempLeavingHome'", TextView.class);
  }

  @Override
  public void unbind() {
    NaGeolocationSettingsSingleFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.geolocationTempArrivingHome = null;
    target.geolocationTempLeavingHome = null;

    // Runs last so the parent's fields are also cleared; a second unbind throws at the check above
    // before reaching here.
    super.unbind();
  }
}
