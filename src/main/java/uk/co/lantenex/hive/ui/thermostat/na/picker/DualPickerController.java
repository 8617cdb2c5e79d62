package uk.co.lantenex.hive.ui.thermostat.na.picker;

import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

/**
 * Keeps a heating and a cooling picker apart: when the user turns one too close to the other, the other moves
 * away (heating stays at least the settings' gap below cooling); then it tells its listener.
 */
public class DualPickerController {

    private final TempWheelView heatPicker;
    private final TempWheelView coolPicker;
    private final DualPickerListener listener;
    private final PickerSettings settings;
    /**
     * Kept in fields so release removes the very instances that were added.
     */
    private final TempWheelView.OnTempChangeListener heatListener = index -> onHeatChanged();
    private final TempWheelView.OnTempChangeListener coolListener = index -> onCoolChanged();

    public DualPickerController(TempWheelView heatPicker, TempWheelView coolPicker, DualPickerListener listener,
                                PickerSettings settings) {
        this.heatPicker = heatPicker;
        this.coolPicker = coolPicker;
        this.listener = listener;
        this.settings = settings;
        heatPicker.addOnTempChangeListener(heatListener);
        coolPicker.addOnTempChangeListener(coolListener);
    }

    void onHeatChanged() {
        float heat = heatPicker.getCurrentTemperature();
        // Example: gap 2, cool 22, heat turned to 21 gives a difference of 1, so cool is set to
        // 23. A difference equal to the gap is left alone.
        if (coolPicker.getCurrentTemperature() - heat < settings.getGap()) {
            coolPicker.setTemperature(heat + settings.getGap());
        }
        // The listener is told after the other picker has moved, so it sees both final values.
        listener.onTemperaturesChanged();
    }

    void onCoolChanged() {
        float cool = coolPicker.getCurrentTemperature();
        if (cool - heatPicker.getCurrentTemperature() < settings.getGap()) {
            // Example: gap 2, heat 20, cool turned to 21, so heat is set to 19.
            heatPicker.setTemperature(cool - settings.getGap());
        }
        listener.onTemperaturesChanged();
    }

    /**
     * Stops following the pickers.
     */
    public void release() {
        heatPicker.removeOnTempChangeListener(heatListener);
        coolPicker.removeOnTempChangeListener(coolListener);
    }

    /**
     * How far apart the pickers stay.
     */
    public static class PickerSettings {

        private final float gap;

        public PickerSettings(float gap) {
            this.gap = gap;
        }

        public float getGap() {
            return gap;
        }
    }

    /**
     * Hears of the temperatures the user picked.
     */
    public interface DualPickerListener {

        /**
         * By default a change only refreshes the texts, and that refresh does nothing unless
         * overridden.
         */
        default void onTemperaturesChanged() {
            updateTemperatureTexts();
        }

        default void updateTemperatureTexts() {
        }
    }
}
