/*
 * Declares the Dagger subcomponent that WhileBetweenTimesFragment builds on each attach; its
 * ScheduleModule supplies that fragment as the ScheduleHost. Every member injected through one
 * instance shares a single copy of each ScheduleScope object, such as ScheduleStore and
 * SchedulePresenter. Each inject method fills the @Inject fields of one fragment type, so a new
 * schedule dialog needs its own method here before it can be injected from this component.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.WhileBetweenTimesFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule.AddScheduleFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule.CopyScheduleFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule.EditScheduleFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule.ResetScheduleFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule.ScheduleFragment;

/**
 * The schedule condition's screen and the schedule list and dialogs it holds (they find it as their parent).
 */
@ScheduleScope
@Subcomponent(modules = ScheduleModule.class)
public interface ScheduleComponent {

    void inject(WhileBetweenTimesFragment fragment);

    void inject(ScheduleFragment fragment);

    void inject(EditScheduleFragment fragment);

    void inject(AddScheduleFragment fragment);

    void inject(CopyScheduleFragment fragment);

    void inject(ResetScheduleFragment fragment);
}
