package uk.co.lantenex.hive.ui.boiler.injection;

import dagger.Module;

/**
 * The boiler screens' part of their component: their presenters come through their {@code @Inject} constructors.
 */
@Module
public class BoilerModule {
}
