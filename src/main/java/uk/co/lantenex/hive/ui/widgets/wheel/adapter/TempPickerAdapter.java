package uk.co.lantenex.hive.ui.widgets.wheel.adapter;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;

/**
 * The temperatures a temperature wheel offers, in order.
 */
public class TempPickerAdapter {

    private final List<Float> temperatures;

    public TempPickerAdapter(List<Float> temperatures) {
        // Copied, so changes to the caller's list later do not reach the wheel; null gives an
        // empty wheel.
        this.temperatures = temperatures == null ? new ArrayList<>() : new ArrayList<>(temperatures);
    }

    public int getCount() {
        return temperatures.size();
    }

    public float getItem(int index) {
        // Throws for an index outside 0..getCount()-1.
        return temperatures.get(index);
    }

    /**
     * @return the text shown for the item: the temperature in the user's unit with at most one decimal
     */
    public String getLabel(int index) {
        return TemperatureConverter.format(TemperatureConverter.convert(getItem(index)));
    }

    /**
     * @return the index of the temperature nearest to the given one, -1 when there are none
     */
    public int indexOf(float temperature) {
        int nearest = -1;
        for (int i = 0; i < temperatures.size(); i++) {
            // Strict < keeps the earlier index on a tie: offering 20.0 and 21.0, asking for 20.5
            // gives 20.0's index.
            if (nearest < 0 || Math.abs(temperatures.get(i) - temperature) < Math.abs(temperatures.get(nearest) - temperature)) {
                nearest = i;
            }
        }
        return nearest;
    }
}
