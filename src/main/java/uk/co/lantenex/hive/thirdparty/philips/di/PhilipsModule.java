package uk.co.lantenex.hive.thirdparty.philips.di;

import dagger.Module;

/**
 * Module of the Philips Hue pairing screens. Their presenters and the bridge repository come from @Inject
 * constructors, so it holds no bindings of its own.
 */
@Module
public class PhilipsModule {
}
