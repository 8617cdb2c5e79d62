/*
 * Gives the advance widget its own zone chooser by plugging widget-specific answers into
 * PmzChooserActivity. It names WidgetAdvanceService as the service to start, and it takes the zone
 * requirement and login state from inherited helpers.
 */
package uk.co.lantenex.hive.ui.widgets.pmz;

import android.content.Intent;
import android.support.annotation.NonNull;

import uk.co.lantenex.hive.ui.widgets.advance.WidgetAdvanceService;

/**
 * Activity for selecting a zone/node for the advance widget
 */ 
public class AdvanceWidgetPMZChooser extends PmzChooserActivity {
    @NonNull
    @Override
    protected Intent getServiceIntent() {
        // The explicit intent targets WidgetAdvanceService, and the base chooser starts it.
        return new Intent(AdvanceWidgetPMZChooser.this, WidgetAdvanceService.class);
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
