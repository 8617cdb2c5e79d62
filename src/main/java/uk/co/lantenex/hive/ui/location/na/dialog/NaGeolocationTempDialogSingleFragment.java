/*
 * Dialog for picking one temperature on a single wheel. A nested Bundle under CLASS_NAME in the
 * arguments supplies the id, the starting value and the mode. The wheel's range comes from
 * geolocationTemperatures for that mode. saveTemperatures saves the selection for that id and
 * mode, then runs the parent's save.
 */
package uk.co.lantenex.hive.ui.location.na.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.NaGeolocationModel;
import uk.co.lantenex.hive.ui.widgets.wheel.adapter.TempPickerAdapter;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

public class NaGeolocationTempDialogSingleFragment extends GeolocationTempDialog {

  public static final String CLASS_NAME = NaGeolocationTempDialogSingleFragment.class.getName();

  @BindView(R.id.temp_picker) TempWheelView tempWheelView;

  private float temperatureValue;

  @Override
  public int getLayoutResId() {
    return R.layout.dialog_fragment_edit_na_temperature;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The keys differ from the dual dialog's (KEY_TEMPERATURE_VALUE rather than separate cool and
    // heat values), so the caller must build the bundle for this dialog type. A missing nested
    // bundle makes the next line throw.
    Bundle bundle = (Bundle) getArguments().getParcelable(NaGeolocationTempDialogSingleFragment.CLASS_NAME);
    temperatureId = (TemperatureId) bundle.getSerializable("KEY_TEMPERATURE_ID");
    temperatureValue = bundle.getFloat("KEY_TEMPERATURE_VALUE");
    geolocationMode = (NaGeolocationModel.GeolocationMode) bundle.getSerializable("KEY_GEOLOCATION_MODE");

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Deferred with post, as in the dual dialog, so the adapter is set after the current UI pass.
    tempWheelView.post(() -> {
      TempPickerAdapter tempPickerAdapter = new TempPickerAdapter(geolocationTemperatures.getTemperatureRange(geolocationMode));
      // The flag is true only in COOL mode, the same flag the dual dialog passes for its cool
      // wheel.
      tempWheelView.setTempPickerAdapter(tempPickerAdapter, geolocationMode == NaGeolocationModel.GeolocationMode.COOL);

      // Set after the adapter, so the wheel already has its range when the value is applied.
      tempWheelView.setTemperature(temperatureValue);
    });
  }

  @Override
  public void saveTemperatures() {
    geolocationTemperatures.saveTemperature(temperatureId, geolocationMode, tempWheelView.getSelectionItem().floatValue());
    super.saveTemperatures();
  }

}
