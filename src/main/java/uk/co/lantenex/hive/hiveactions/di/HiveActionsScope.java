package uk.co.lantenex.hive.hiveactions.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Lives as long as the actions screen: its navigator is shared by the screen and all its fragments.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface HiveActionsScope {
}
