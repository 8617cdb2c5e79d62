package uk.co.lantenex.hive.activehub.onboarding.privacy.di;

import dagger.Module;

/**
 * The sound policy page's bindings; its presenter takes the set-up's flow.
 */
@Module
public class PrivacyModule {
}
