package uk.co.lantenex.hive.ui.light.di;

import dagger.Module;

/**
 * Module of the light pages. Their presenters, the Mimic repository and the Hue bridge come from @Inject
 * constructors, the selected light from the root graph, so it holds no bindings of its own.
 */
@Module
public class LightModule {
}
