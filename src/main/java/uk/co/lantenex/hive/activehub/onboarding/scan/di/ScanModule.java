package uk.co.lantenex.hive.activehub.onboarding.scan.di;

import dagger.Module;

/**
 * The scan page's bindings; its presenter takes the set-up's link and flow.
 */
@Module
public class ScanModule {
}
