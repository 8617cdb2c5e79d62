/*
 * Injects the sound policy page, whose presenter takes the flow from the parent component.
 */
package uk.co.lantenex.hive.activehub.onboarding.privacy.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.activehub.onboarding.privacy.SoundPolicyDescriptionFragment;

@Subcomponent(modules = PrivacyModule.class)
public interface PrivacyComponent {

    void inject(SoundPolicyDescriptionFragment fragment);
}
