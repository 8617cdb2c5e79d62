package uk.co.lantenex.hive.heatingalerts.di;

import dagger.Module;

/**
 * The heating alerts' part of the dashboard's component; what the dashboard uses of the heating alerts comes
 * through {@code @Inject} constructors.
 */
@Module
public class HeatingAlertsModule {
}
