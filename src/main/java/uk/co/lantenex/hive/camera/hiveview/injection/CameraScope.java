package uk.co.lantenex.hive.camera.hiveview.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Objects living as long as one camera screen's component (one onboarding, one camera page).
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface CameraScope {
}
