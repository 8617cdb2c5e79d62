/*
 * Dagger subcomponent scoped to the actions screen: it injects the activity and creates the child
 * components for the screen's fragments, the notification editor and the schedule editor, all of
 * which can reach what this component binds, such as the activity given through HiveActionsModule.
 */
package uk.co.lantenex.hive.hiveactions.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.hiveactions.HiveActionsActivity;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.di.ScheduleComponent;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.di.ScheduleModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.upsell.hiveactions.di.HiveActionsUpsellModule;

/**
 * The actions screen's component, handed out by the screen to its fragments.
 */
@HiveActionsScope
@Subcomponent(modules = HiveActionsModule.class)
public interface HiveActionsComponent {

    void inject(HiveActionsActivity activity);

    HiveActionsFragmentComponent plus(FragmentModule fragmentModule);

    /**
     * Same as plus, under the name module that the other child-component factories here also use.
     */
    default HiveActionsFragmentComponent module(FragmentModule fragmentModule) {
        return plus(fragmentModule);
    }

    HiveActionsUpsellComponent module(HiveActionsUpsellModule upsellModule);

    ScheduleComponent scheduleComponent(ScheduleModule scheduleModule);
}
