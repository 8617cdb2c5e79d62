package uk.co.lantenex.hive.heatingalerts.di;

import dagger.Module;

/**
 * The heating alerts screens' bindings: their navigator and the features they use come through {@code @Inject}
 * constructors and the app graph.
 */
@Module
public class AlertsModule {
}
