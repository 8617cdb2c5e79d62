package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Lives as long as the screen editing a schedule condition: its schedule and presenter are shared by the
 * schedule list and its dialogs.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ScheduleScope {
}
