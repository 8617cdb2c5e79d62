/*
 * Dagger subcomponent that injects the connection fragment, taking the onboarding journey from
 * ConnectionModule.
 */
package uk.co.lantenex.hive.activehub.onboarding.setup.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.activehub.onboarding.setup.ConnectionFragment;

@Subcomponent(modules = ConnectionModule.class)
public interface ConnectionComponent {

    void inject(ConnectionFragment fragment);
}
