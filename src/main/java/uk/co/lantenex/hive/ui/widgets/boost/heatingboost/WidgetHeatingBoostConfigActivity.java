/*
 * Configuration screen for the heating boost widget, built on the shared boost config activity. It
 * tells that base class which boost type to use, and it answers two questions from injected
 * helpers: whether a heating zone can be boosted, and whether the current user is barred.
 */
package uk.co.lantenex.hive.ui.widgets.boost.heatingboost;

import android.os.Bundle;

import javax.inject.Inject;

import uk.co.lantenex.hive.di.components.ActivityComponent;
import uk.co.lantenex.hive.model.boost.BoostModel2;
import uk.co.lantenex.hive.ui.widgets.boost.BoostConfigActivity;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.util.UserUtils;

/**
 * Both injected fields stay null until inject runs, so hasBoostSelection and isRestricted depend
 * on injection having happened first.
 */
public class WidgetHeatingBoostConfigActivity extends BoostConfigActivity {

    @Inject
    HeatingFeatures heatingBoostController;

    @Inject
    UserUtils userUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The boost type is handed to the base class through the bundle it receives.
        Bundle extras = new Bundle();
        extras.putSerializable("EXTRA_BOOST_TYPE", BoostModel2.BoostType.HEATING_BOOST);

        // The incoming savedInstanceState is not passed on, so super always gets a fresh bundle
        // holding only the boost type.
        super.onCreate(extras);
    }

    @Override
    protected void inject(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected boolean hasBoostSelection() {
        // True if the controller reports a single zone, or if its zone list has any entry; for
        // example, no single zone and an empty list gives false.
        return heatingBoostController.hasSingleZone() || !heatingBoostController.getZones().isEmpty();
    }

    @Override
    public boolean isRestricted() {
        // Restricted is simply the inverse of the user's permission flag.
        return !userUtils.isPermitted();
    }
}
