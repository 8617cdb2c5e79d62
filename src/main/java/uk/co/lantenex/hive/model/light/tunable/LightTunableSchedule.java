/*
 * Builds the app-side view of one tunable light's schedule from a node. It asks
 * LightTunableController for the device's LightTunableConfiguration, copies its enabled flag and
 * mode, gets the consumer and producer from SyntheticControlSchedulerController, and converts the
 * configured days into a GenericLightTunableSchedule. With no configuration, or one without a
 * schedule, the default week is used. LightTunable takes its schedule, id and enabled flag from an
 * instance, and equality depends on the schedule alone.
 */
package uk.co.lantenex.hive.model.light.tunable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.SyntheticControlSchedulerController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightTunableController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.Producer;
import uk.co.lantenex.hive.v6sdk.objects.light.tunable.LightTunableConfiguration;
import uk.co.lantenex.hive.v6sdk.objects.light.tunable.LightTunableScheduleDay;
import uk.co.lantenex.hive.v6sdk.objects.light.tunable.LightTunableScheduleItem;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

public class LightTunableSchedule {

    @Expose
    private String id;

    @Expose
    private String consumer;

    @Expose
    private Producer producer;

    @Expose
    private boolean enabled;

    @Expose
    private String mode;

    @Expose
    private GenericLightTunableSchedule schedule;

    public LightTunableSchedule(NodeEntity.Node node) {

        // This is fetched before the null check below, so the controller is called even when node
        // is null.
        LightTunableConfiguration lightTunableConfiguration =
                LightTunableController.getInstance().getLightTunableConfiguration(node);

        // With a null node, id, consumer, producer and mode stay null and enabled stays false, yet
        // a schedule is still built.
        if (null != node) {
            id = node.getId();
            consumer = SyntheticControlSchedulerController.getInstance().getConsumer(node);
            producer = SyntheticControlSchedulerController.getInstance().getProducer(node);

            // A missing configuration leaves enabled false and mode null.
            if (null != lightTunableConfiguration) {
                enabled = lightTunableConfiguration.isEnabled();
                mode = lightTunableConfiguration.getMode();
            }
        }

        schedule = buildSchedule(lightTunableConfiguration);
    }

    public String getId() {
        return id;
    }

    public String getConsumer() {
        return consumer;
    }

    public Producer getProducer() {
        return producer;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public GenericLightTunableSchedule getSchedule() {
        return schedule;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Replaces the held schedule; a LightTunable built earlier keeps the object it was given.
     */
    public void setSchedule(GenericLightTunableSchedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public boolean equals(Object o) {

        // Compares only the schedules and ignores id, consumer, producer, enabled and mode, so two
        // devices with the same week are equal. Any other type falls back to identity.
        if ( o instanceof LightTunableSchedule) {
            return (((LightTunableSchedule)o).getSchedule().equals(schedule));
        }

        return super.equals(o);
    }

    @Override
    public String toString() {
        return "{" + id + "} " +
                "consumer: " + consumer + " " +
                "producer: " + producer.getNodeId() + " " +
                "enabled: " + enabled + " " +
                "mode: " + mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }


    private GenericLightTunableSchedule buildSchedule(LightTunableConfiguration lightTunableConfiguration) {

        GenericLightTunableSchedule genericLightTunableSchedule = new GenericLightTunableSchedule();

        // Either null gives the full default week rather than an empty schedule.
        if (null == lightTunableConfiguration || null == lightTunableConfiguration.getSchedule()) {
            genericLightTunableSchedule.loadDefaultSchedule();
            return genericLightTunableSchedule;
        }

        // Only days listed in the configuration are added, so a day it omits gets no entry here.
        for (LightTunableScheduleDay scheduleDay : lightTunableConfiguration.getSchedule()) {

            // Configuration day indices start at 1, while getDayKey takes the weekday ordinal
            // starting at 0. Index 1 therefore maps to ordinal 0, which matches the counter in
            // convertToLightTunableConfiguration.
            int dayIndex = scheduleDay.getDayIndex() - 1;

            ArrayList<LightTunableScheduleItem> transitions = scheduleDay.getTransitions();
            ArrayList<GenericLightTunableScheduleItem> data = new ArrayList<>();

            for (LightTunableScheduleItem item : transitions) {
                // Each transition is converted on its own. Off transitions lose brightness and
                // colour temperature, and on ones missing them get 100.0 and 2700.0.
                data.add(GenericLightTunableScheduleItem.convert(item));
            }

            // Sorts the day's entries into their natural order, so the list does not depend on the
            // order the configuration sent.
            Collections.sort(data);

            // The key comes from the adjusted index, so a day that arrives with index 3 is stored
            // under getDayKey(2).
            genericLightTunableSchedule.put(Weekday.getDayKey(dayIndex), data);
        }
        return genericLightTunableSchedule;
    }
}
