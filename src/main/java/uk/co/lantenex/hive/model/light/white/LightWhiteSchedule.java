/*
 * Builds the app-side view of one white light's schedule from a node. It fetches the device's
 * LightWhiteConfiguration from LightWhiteController, copies its enabled flag and mode, gets the
 * consumer and producer from SyntheticControlSchedulerController, and converts the configured days
 * into a GenericLightWhiteSchedule. With no configuration, or one without a schedule, the default
 * week is used. LightWhite takes its schedule, id and enabled flag from an instance, and equals
 * looks at the schedule only.
 */
package uk.co.lantenex.hive.model.light.white;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.SyntheticControlSchedulerController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightWhiteController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.Producer;
import uk.co.lantenex.hive.v6sdk.objects.light.white.LightWhiteConfiguration;
import uk.co.lantenex.hive.v6sdk.objects.light.white.LightWhiteScheduleDay;
import uk.co.lantenex.hive.v6sdk.objects.light.white.LightWhiteScheduleItem;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

public class LightWhiteSchedule {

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
    private GenericLightWhiteSchedule schedule;

    public LightWhiteSchedule(NodeEntity.Node node) {

        // This is fetched before the null check, so the controller is asked even when node is
        // null.
        LightWhiteConfiguration lightWhiteConfiguration =
                LightWhiteController.getInstance().getLightWhiteConfiguration(node);

        // With a null node, id, consumer, producer and mode stay null and enabled stays false, but
        // a schedule is still built.
        if (null != node) {
            id = node.getId();
            consumer = SyntheticControlSchedulerController.getInstance().getConsumer(node);
            producer = SyntheticControlSchedulerController.getInstance().getProducer(node);

            // A missing configuration leaves enabled false and mode null.
            if (null != lightWhiteConfiguration) {
                enabled = lightWhiteConfiguration.isEnabled();
                mode = lightWhiteConfiguration.getMode();
            }
        }

        schedule = buildSchedule(lightWhiteConfiguration);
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

    public GenericLightWhiteSchedule getSchedule() {
        return schedule;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Swaps the held schedule; a LightWhite created earlier still holds the previous object.
     */
    public void setSchedule(GenericLightWhiteSchedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public boolean equals(Object o) {

        // Only the schedules are compared, so two devices with the same week are equal whatever
        // their ids or flags. Any other type falls back to identity.
        if ( o instanceof LightWhiteSchedule) {
            return (((LightWhiteSchedule)o).getSchedule().equals(schedule));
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


    private GenericLightWhiteSchedule buildSchedule(LightWhiteConfiguration lightWhiteConfiguration) {

        GenericLightWhiteSchedule genericLightWhiteSchedule = new GenericLightWhiteSchedule();

        // A missing configuration or schedule gives the full default week rather than an empty
        // one.
        if (null == lightWhiteConfiguration || null == lightWhiteConfiguration.getSchedule()) {
            genericLightWhiteSchedule.loadDefaultSchedule();
            return genericLightWhiteSchedule;
        }

        // Days the configuration omits get no entry, so the result may hold fewer days than
        // Weekday defines.
        for (LightWhiteScheduleDay scheduleDay : lightWhiteConfiguration.getSchedule()) {

            // Configuration days start at 1, while getDayKey takes an ordinal starting at 0. Day 1
            // maps to ordinal 0, the reverse of the counter in convertToLightWhiteConfiguration.
            int dayIndex = scheduleDay.getDayIndex() - 1;

            ArrayList<LightWhiteScheduleItem> transitions = scheduleDay.getTransitions();
            ArrayList<GenericLightWhiteScheduleItem> data = new ArrayList<>();

            for (LightWhiteScheduleItem item : transitions) {
                // Each transition converts on its own. Off entries drop brightness, and on entries
                // keep brightness only when the action had it.
                data.add(GenericLightWhiteScheduleItem.convert(item));
            }

            // Sorts the day's entries into their natural order, so the stored list does not depend
            // on the order the configuration sent.
            Collections.sort(data);

            // The key comes from the adjusted index, so a day sent as index 5 is stored under
            // getDayKey(4).
            genericLightWhiteSchedule.put(Weekday.getDayKey(dayIndex), data);
        }
        return genericLightWhiteSchedule;
    }
}
