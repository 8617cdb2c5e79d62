/*
 * Maps each TemplateType to a new step object through one switch, and RuleMapper calls it to
 * rebuild steps from stored type names before applying their saved settings.
 */
package uk.co.lantenex.hive.hiveactions.data;

import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.model.ActionStep;
import uk.co.lantenex.hive.hiveactions.then.heating.HeatingThen;
import uk.co.lantenex.hive.hiveactions.then.hivecam.HiveCamThen;
import uk.co.lantenex.hive.hiveactions.then.hotwater.HotWaterThen;
import uk.co.lantenex.hive.hiveactions.then.light.LightThen;
import uk.co.lantenex.hive.hiveactions.then.notification.NotificationThen;
import uk.co.lantenex.hive.hiveactions.then.plug.PlugThen;
import uk.co.lantenex.hive.hiveactions.then.tstat.hvac.ThermostatThen;
import uk.co.lantenex.hive.hiveactions.when.contact.ContactSensorTrigger;
import uk.co.lantenex.hive.hiveactions.when.hivecam.HiveCamTrigger;
import uk.co.lantenex.hive.hiveactions.when.humidity.HumidityTrigger;
import uk.co.lantenex.hive.hiveactions.when.motion.MotionSensorTrigger;
import uk.co.lantenex.hive.hiveactions.when.sunrisesunset.SunriseSunsetTrigger;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.BetweenTimesCondition;
import uk.co.lantenex.hive.hiveactions.whilecondition.darkoutside.DarkOutsideCondition;

/**
 * Makes the step of each template type with its default settings.
 */
public final class Steps {

    /**
     * The private constructor leaves the static factory as the only entry point.
     */
    private Steps() {
    }

    public static ActionStep create(TemplateType type) {
        switch (type) {
            // Contact, motion, humidity, camera and sunrise/sunset types give classes from the
            // when packages, and dark outside and schedule give while-condition classes. The
            // remaining types give then-steps, and RuleMapper sorts the results into these kinds
            // with instanceof.
            case CONTACT_SENSOR:
                return new ContactSensorTrigger();
            case MOTION_SENSOR:
                return new MotionSensorTrigger();
            case HUMIDITY:
                return new HumidityTrigger();
            case HIVE_CAM:
                return new HiveCamTrigger();
            case SUNRISE_SUNSET:
                return new SunriseSunsetTrigger();
            case DARK_OUTSIDE:
                return new DarkOutsideCondition();
            case SCHEDULE:
                return new BetweenTimesCondition();
            case HEATING:
                return new HeatingThen();
            case HOT_WATER:
                return new HotWaterThen();
            case LIGHT:
                return new LightThen();
            case PLUG:
                return new PlugThen();
            case NOTIFICATION:
                return new NotificationThen();
            // HIVE_CAM and HIVE_CAM_MODE both use camera devices in Devices, but the first builds
            // a camera trigger and this one a camera then-step.
            case HIVE_CAM_MODE:
                return new HiveCamThen();
            case THERMOSTAT:
                return new ThermostatThen();
            // Any other type throws IllegalArgumentException naming the type, and that exception
            // passes out of RuleMapper.step, which guards only the name lookup.
            default:
                throw new IllegalArgumentException("No step for " + type);
        }
    }
}
