package uk.co.lantenex.hive.injection.modules;

import dagger.Module;

/**
 * The API bindings of the v6.5 (North American) thermostat and humidity screens' components, installed beside their
 * {@link uk.co.lantenex.hive.injection.modules.FragmentModule} and {@code ControllerModule}. The API classes they use
 * are built through their {@code @Inject} constructors.
 */
@Module
public class ApiModule {
}
