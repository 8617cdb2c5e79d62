/*
 * Dagger subcomponent for the actions screen's fragments, built from a FragmentModule through
 * HiveActionsComponent's plus or module. Each inject method fills the injected members of one
 * fragment type: the personalise editor, the save dialog, the When trigger editors, the While
 * condition editors and picker, and the Then step editors and picker. As a child of the screen's
 * component, it can hand these fragments the screen-scoped objects, so they share one instance of
 * each with the activity.
 */
package uk.co.lantenex.hive.hiveactions.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.hiveactions.dialog.SaveActionDialogFragment;
import uk.co.lantenex.hive.hiveactions.personalise.EditHiveActionFragment;
import uk.co.lantenex.hive.hiveactions.then.heating.ThenHeatingFragment;
import uk.co.lantenex.hive.hiveactions.then.hivecam.ThenHiveCamFragment;
import uk.co.lantenex.hive.hiveactions.then.hotwater.ThenHotWaterFragment;
import uk.co.lantenex.hive.hiveactions.then.light.ThenLightFragment;
import uk.co.lantenex.hive.hiveactions.then.picker.ThenPickerFragment;
import uk.co.lantenex.hive.hiveactions.then.plug.ThenPlugFragment;
import uk.co.lantenex.hive.hiveactions.then.tstat.hvac.ThenHvacThermostatFragment;
import uk.co.lantenex.hive.hiveactions.when.contact.WhenContactSensorFragment;
import uk.co.lantenex.hive.hiveactions.when.hivecam.WhenHiveCamFragment;
import uk.co.lantenex.hive.hiveactions.when.humidity.WhenHumidityFragment;
import uk.co.lantenex.hive.hiveactions.when.motion.WhenMotionSensorFragment;
import uk.co.lantenex.hive.hiveactions.when.sunrisesunset.WhenSunriseSunsetFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.darkoutside.WhileDarkOutsideFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.picker.WhilePickerFragment;
import uk.co.lantenex.hive.injection.modules.FragmentModule;

/**
 * The fragments of the actions screen.
 */
@Subcomponent(modules = FragmentModule.class)
public interface HiveActionsFragmentComponent {

    /**
     * Dagger chooses among these methods by the argument's static type, so a fragment must be
     * passed as its own class, not as a plain Fragment.
     */
    void inject(EditHiveActionFragment fragment);

    void inject(SaveActionDialogFragment fragment);

    void inject(WhenContactSensorFragment fragment);

    void inject(WhenMotionSensorFragment fragment);

    void inject(WhenHumidityFragment fragment);

    void inject(WhenHiveCamFragment fragment);

    void inject(WhenSunriseSunsetFragment fragment);

    void inject(WhileDarkOutsideFragment fragment);

    void inject(WhilePickerFragment fragment);

    void inject(ThenPickerFragment fragment);

    void inject(ThenHeatingFragment fragment);

    void inject(ThenHotWaterFragment fragment);

    void inject(ThenLightFragment fragment);

    void inject(ThenPlugFragment fragment);

    void inject(ThenHiveCamFragment fragment);

    void inject(ThenHvacThermostatFragment fragment);
}
