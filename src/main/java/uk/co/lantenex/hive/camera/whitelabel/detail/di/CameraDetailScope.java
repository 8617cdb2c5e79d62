package uk.co.lantenex.hive.camera.whitelabel.detail.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One camera screen (or camera settings): what its parts share lives as long as the activity's component.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface CameraDetailScope {
}
