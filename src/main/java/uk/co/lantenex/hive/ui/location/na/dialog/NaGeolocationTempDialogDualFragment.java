/*
 * Dialog for picking the cool and heat temperatures together on two wheels. onCreateView reads the
 * id, both values and the mode from a nested Bundle in the arguments before the parent creates the
 * view. onViewCreated fills each wheel with its own mode's range and selects the passed value.
 * saveTemperatures saves both selections through geolocationTemperatures and then runs the
 * parent's save.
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

public class NaGeolocationTempDialogDualFragment extends GeolocationTempDialog {
  public static final String CLASS_NAME = NaGeolocationTempDialogDualFragment.class.getName();

  @BindView(R.id.temp_picker_cool) TempWheelView tempWheelCool;

  @BindView(R.id.temp_picker_heat) TempWheelView tempWheelHeat;

  private float coolValue;

  private float heatValue;

  @Override
  public int getLayoutResId() {
    return R.layout.dialog_fragment_edit_na_temperature_dual;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The arguments must hold a Bundle under CLASS_NAME; if it is absent, bundle is null and the
    // next line throws. getFloat gives 0 for a missing key.
    Bundle bundle = getArguments().getParcelable(CLASS_NAME);
    temperatureId = (TemperatureId) bundle.getSerializable("KEY_TEMPERATURE_ID");
    coolValue = bundle.getFloat("KEY_TEMPERATURE_COOL_VALUE");
    heatValue = bundle.getFloat("KEY_TEMPERATURE_HEAT_VALUE");
    geolocationMode = (NaGeolocationModel.GeolocationMode) bundle.getSerializable("KEY_GEOLOCATION_MODE");

    // The fields are set before delegating, so they are ready by the time onViewCreated runs.
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // post queues the setup on the view's message queue, so it runs on the UI thread after the
    // current pass, not inside onViewCreated.
    tempWheelCool.post(() -> {
      TempPickerAdapter tempPickerAdapterCool = new TempPickerAdapter(geolocationTemperatures.getTemperatureRange(NaGeolocationModel.GeolocationMode.COOL));
      // The flag is true for the cool wheel and false for the heat wheel, matching the single
      // dialog, which passes true only in COOL mode.
      tempWheelCool.setTempPickerAdapter(tempPickerAdapterCool, true);
      tempWheelCool.setTemperature(coolValue);
    });
    tempWheelHeat.post(() -> {
      TempPickerAdapter tempPickerAdapterHeat = new TempPickerAdapter(geolocationTemperatures.getTemperatureRange(NaGeolocationModel.GeolocationMode.HEAT));
      tempWheelHeat.setTempPickerAdapter(tempPickerAdapterHeat, false);
      tempWheelHeat.setTemperature(heatValue);
    });
  }

  @Override
  public void saveTemperatures() {
    // Both selections are saved under one temperatureId; geolocationMode plays no part in this
    // save. getSelectionItem returns a boxed number that floatValue unboxes.
    geolocationTemperatures.saveDualTemperature(temperatureId, tempWheelCool.getSelectionItem().floatValue(), tempWheelHeat.getSelectionItem().floatValue());
    super.saveTemperatures();
  }

}
