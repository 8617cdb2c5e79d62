package uk.co.lantenex.hive.activehub.onboarding.pairing.di;

import dagger.Module;

/**
 * The pairing page's bindings; its presenter takes the set-up's link and flow.
 */
@Module
public class PairingModule {
}
