package uk.co.lantenex.hive.ui.dashboard.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.heatingalerts.di.HeatingAlertsModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.migration.di.MigrationModule;
import uk.co.lantenex.hive.ui.dashboard.DashboardHomeFragment;
import uk.co.lantenex.hive.ui.leak.di.LeakModule;

/**
 * The dashboard screen's component (the leak sensor, heating alerts and migration modules give it what the
 * circles of those devices and the migration notice need).
 */
@Subcomponent(modules = {FragmentModule.class, DashboardModule.class, LeakModule.class, HeatingAlertsModule.class,
        MigrationModule.class})
public interface DashboardComponent {

    // Fills the fragment's @Inject fields from the modules above; call it before the fragment uses
    // them.
    void inject(DashboardHomeFragment fragment);
}
