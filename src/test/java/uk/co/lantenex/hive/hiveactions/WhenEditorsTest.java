/*
 * Opens each when-editor from the action editor's when block, changes its options, and checks the
 * trigger text the action editor shows after saving. openWhen waits until the given option has a
 * value. done saves with the title bar's right button and reads the when block's content
 * description through step, which reads any step view in a fragment.
 */
package uk.co.lantenex.hive.hiveactions;

import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.personalise.EditHiveActionFragment;
import uk.co.lantenex.hive.hiveactions.when.contact.WhenContactSensorFragment;
import uk.co.lantenex.hive.hiveactions.when.hivecam.WhenHiveCamFragment;
import uk.co.lantenex.hive.hiveactions.when.humidity.WhenHumidityFragment;
import uk.co.lantenex.hive.hiveactions.when.motion.WhenMotionSensorFragment;
import uk.co.lantenex.hive.hiveactions.when.sunrisesunset.WhenSunriseSunsetFragment;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;

import static org.junit.Assert.assertEquals;

/**
 * The when-editors, opened from the action editor's when: each sets the trigger the action editor shows.
 */
public class WhenEditorsTest extends HiveActionsTestBase {

    @Test
    public void contactSensorClosing() {
        HiveActionsActivity actions = openAction("When a door opens, notify me");
        WhenContactSensorFragment when = openWhen(actions, WhenContactSensorFragment.class, R.id.state_option);
        // The sensor comes preselected from the template.
        assertEquals("Front door", option(when, R.id.sensor_option).getValue());
        pick(when, option(when, R.id.state_option), "Closes");
        // The editor's own step description updates as options change, and it matches what is
        // saved.
        assertEquals("When, Front door closes", step(when, R.id.step_description));
        assertEquals("When, Front door closes", done(actions, when));
    }

    @Test
    public void motionSensorWithTheOnlySensor() {
        HiveActionsActivity actions = openAction("When there is motion after dark, turn a light on");
        WhenMotionSensorFragment when = openWhen(actions, WhenMotionSensorFragment.class, R.id.sensor_option);
        // The sensor chooser is expected hidden here, yet the saved step still names the sensor.
        assertEquals(View.GONE, option(when, R.id.sensor_option).getVisibility());
        assertEquals("When, Hallway detects motion", done(actions, when));
    }

    @Test
    public void humidityFallingBelowAThreshold() {
        HiveActionsActivity actions = openAction("When it gets humid, turn a plug on");
        WhenHumidityFragment when = openWhen(actions, WhenHumidityFragment.class, R.id.humidity_option);
        // The humidity option's label follows the state option: it reads Rises above at first and
        // Falls below after the change.
        assertEquals("Rises above", option(when, R.id.humidity_option).getLabel());
        pick(when, option(when, R.id.state_option), "Falls below");
        assertEquals("Falls below", option(when, R.id.humidity_option).getLabel());
        pick(when, option(when, R.id.humidity_option), "40%");
        assertEquals("When, Humidity in Thermostat (NA) falls below 40%", done(actions, when));
    }

    @Test
    public void cameraSeeingMotion() {
        HiveActionsActivity actions = openAction("When the camera sees motion, text me");
        WhenHiveCamFragment when = openWhen(actions, WhenHiveCamFragment.class, R.id.camera_option);
        assertEquals("When, Hive View detects motion", done(actions, when));
    }

    @Test
    public void beforeSunrise() {
        HiveActionsActivity actions = openAction("At sunset, turn a light on");
        WhenSunriseSunsetFragment when = openWhen(actions, WhenSunriseSunsetFragment.class, R.id.state_option);
        pick(when, option(when, R.id.state_option), "Sunrise");
        // Choosing Sunrise relabels the preference option to match.
        assertEquals("At sunrise", option(when, R.id.preference_option).getLabel());
        pick(when, option(when, R.id.preference_option), "30 minutes before");
        assertEquals("When, 30 minutes before sunrise", done(actions, when));
    }

    /**
     * Unlike openThen, this has no way to skip the wait, so loadedOption must be the id of an
     * option that gets a value.
     */
    private static <F extends Fragment> F openWhen(HiveActionsActivity actions, Class<F> type, int loadedOption) {
        shown(actions, EditHiveActionFragment.class).getView().findViewById(R.id.when_block).performClick();
        F when = shown(actions, type);
        await(() -> !option(when, loadedOption).getValue().isEmpty());
        return when;
    }

    /** Saves the trigger and returns what the action editor shows as the action's when. */
    private static String done(HiveActionsActivity actions, Fragment when) {
        when.getView().findViewById(R.id.title_bar_right_button).performClick();
        return step(shown(actions, EditHiveActionFragment.class), R.id.when_block);
    }

    /**
     * The cast fails if the id is not a step view. toString fails if the view has no content
     * description yet.
     */
    static String step(Fragment fragment, int id) {
        return ((HiveActionsStepView) fragment.getView().findViewById(id)).getContentDescription().toString();
    }
}
