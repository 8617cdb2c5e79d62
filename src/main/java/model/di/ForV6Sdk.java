package model.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Marks the bindings made for the v6 SDK's own use (its gson, its store factory). */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForV6Sdk {
}
