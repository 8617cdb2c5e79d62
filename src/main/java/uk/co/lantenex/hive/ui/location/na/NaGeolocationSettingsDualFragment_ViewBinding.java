/*
 * Binds the four dual temperature labels on top of the base geolocation settings binding. The
 * constructor binds the base first and then finds each label as a TextView. unbind clears the four
 * labels and then the base bindings, and may run only once.
 */
package uk.co.lantenex.hive.ui.location.na;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class NaGeolocationSettingsDualFragment_ViewBinding extends NaGeolocationSettingsFragment_ViewBinding {
  private NaGeolocationSettingsDualFragment target;

  public NaGeolocationSettingsDualFragment_ViewBinding(NaGeolocationSettingsDualFragment target,
      View source) {
    // The base constructor binds the shared fields first, such as the radio buttons and the radius
    // labels.
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view is not a TextView.
    target.geolocationTempArrivingHomeCool = Utils.findRequiredViewAsType(source, R.id.na_geolocation_temp_arriving_home_cool, "field 'geolocationTempArrivingHomeCool'", TextView.class);
    target.geolocationTempArrivingHomeHeat = Utils.findRequiredViewAsType(source, R.id.na_geolocation_temp_arriving_home_heat, "field 'geolocationTempArrivingHomeHeat'", TextView.class);
    target.geolocationTempLeavingHomeCool = Utils.findRequiredViewAsType(source, R.id.na_geolocation_temp_leaving_home_cool, "field 'geolocationTempLeavingHomeCool'", TextView.class);
    target.geolocationTempLeavingHomeHeat = Utils.findRequiredViewAsType(source, R.id.na_geolocation_temp_leaving_home_heat, "field 'geolocationTempLeavingHomeHeat'", TextView.class);
  }

  @Override
  public void unbind() {
    // Keeps a local copy so the fields can still be nulled after this.target is cleared.
    NaGeolocationSettingsDualFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.geolocationTempArrivingHomeCool = null;
    target.geolocationTempArrivingHomeHeat = null;
    target.geolocationTempLeavingHomeCool = null;
    target.geolocationTempLeavingHomeHeat = null;

    // The base bindings are cleared after this subclass's own fields.
    super.unbind();
  }
}
