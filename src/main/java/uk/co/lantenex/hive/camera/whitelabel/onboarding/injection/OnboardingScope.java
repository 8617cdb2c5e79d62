package uk.co.lantenex.hive.camera.whitelabel.onboarding.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One camera set-up: what its steps share lives as long as the set-up activity's component.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface OnboardingScope {
}
