/*
 * Configures the temperature picker widget's zone chooser. It tells PmzChooserActivity to start
 * WidgetTemperaturePickerService, and it gets the zone requirement and login state from inherited
 * helpers.
 */
package uk.co.lantenex.hive.ui.widgets.pmz;

import android.content.Intent;
import android.support.annotation.NonNull;

import uk.co.lantenex.hive.ui.widgets.temperaturepicker.WidgetTemperaturePickerService;

public class TemperaturePickerWidgetPMZChooser extends PmzChooserActivity {
    @NonNull
    @Override
    protected Intent getServiceIntent() {
        // The base chooser starts this explicit service intent.
        return new Intent(TemperaturePickerWidgetPMZChooser.this, WidgetTemperaturePickerService.class);
    }

    @Override
    protected boolean isPmzRequired() {
        return hasPmz();
    }

    @Override
    protected boolean isLoggedOut() {
        return !userUtils.isLoggedIn();
    }
}
