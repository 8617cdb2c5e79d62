/*
 * Looks up the six views of the geolocation settings screen in the given root view and stores them
 * in the fragment's fields, then clears those fields on unbind. All lookups happen in the
 * constructor, so a missing id or a view of the wrong type fails when the binding is created, not
 * later when the field is used. Unbind works once only: it drops its target reference, so a second
 * call throws.
 */
package uk.co.lantenex.hive.ui.location.na;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class NaGeolocationSettingsFragment_ViewBinding implements Unbinder {
  private NaGeolocationSettingsFragment target;

  public NaGeolocationSettingsFragment_ViewBinding(NaGeolocationSettingsFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a RadioButton; the
    // quoted field name goes into that error message.
    target.geolocationOffView = Utils.findRequiredViewAsType(source, R.id.geolocation_off, "field 'geolocationOffView'", RadioButton.class);
    target.geolocationOnView = Utils.findRequiredViewAsType(source, R.id.geolocation_on, "field 'geolocationOnView'", RadioButton.class);
    target.arrivingHomeRadius = Utils.findRequiredViewAsType(source, R.id.geolocation_arriving_home_radius, "field 'arrivingHomeRadius'", TextView.class);
    target.leavingHomeRadius = Utils.findRequiredViewAsType(source, R.id.geolocation_leaving_home_radius, "field 'leavingHomeRadius'", TextView.class);
    // resetLocation and the root layout are stored as plain View, so only the id's presence is
    // checked, not the type.
    target.resetLocation = Utils.findRequiredView(source, R.id.geolocation_reset_location, "field 'resetLocation'");
    target.geoLocationRootLayout = Utils.findRequiredView(source, R.id.geolocation_root, "field 'geoLocationRootLayout'");
  }

  @Override
  public void unbind() {
    NaGeolocationSettingsFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so a repeated unbind stops at the guard above.
    this.target = null;

    target.geolocationOffView = null;
    target.geolocationOnView = null;
    target.arrivingHomeRadius = null;
    target.leavingHomeRadius = null;
    target.resetLocation = null;
    target.geoLocationRootLayout = null;
  }
}
