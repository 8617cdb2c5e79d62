/*
 * Holds one light's colour schedule as read from a scheduler node: its id, consumer, producer,
 * enabled flag, mode and a GenericLightColourSchedule. The constructor asks LightColourController
 * for the node's configuration and SyntheticControlSchedulerController for the consumer and
 * producer. It then turns the configuration's per-day transitions into the generic weekly
 * schedule, or loads the default week when there is none. LightColour takes the schedule, id and
 * enabled flag from it.
 */
package uk.co.lantenex.hive.model.light.colour;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.SyntheticControlSchedulerController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightColourController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.Producer;
import uk.co.lantenex.hive.v6sdk.objects.light.colour.LightColourConfiguration;
import uk.co.lantenex.hive.v6sdk.objects.light.colour.LightColourScheduleDay;
import uk.co.lantenex.hive.v6sdk.objects.light.colour.LightColourScheduleItem;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

public class LightColourSchedule {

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
    private GenericLightColourSchedule schedule;

    public LightColourSchedule(final NodeEntity.Node lightColourSchedulerNode) {

        // Runs before the null check below; with a null node, id, consumer, producer and mode stay
        // null and enabled stays false.
        final LightColourConfiguration lightColourConfiguration = LightColourController.getInstance().getLightColourConfiguration(lightColourSchedulerNode);

        if (lightColourSchedulerNode != null) {
            this.id = lightColourSchedulerNode.getId();
            this.consumer = SyntheticControlSchedulerController.getInstance().getConsumer(lightColourSchedulerNode);
            this.producer = SyntheticControlSchedulerController.getInstance().getProducer(lightColourSchedulerNode);

            // Without a configuration, enabled stays false and mode stays null even though the
            // node is present.
            if (lightColourConfiguration != null) {
                this.enabled = lightColourConfiguration.isEnabled();
                this.mode = lightColourConfiguration.getMode();
            }
        }
        this.schedule = buildSchedule(lightColourConfiguration);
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

    public void setEnabled(final boolean enabledValue) {
        enabled = enabledValue;
    }

    public GenericLightColourSchedule getSchedule() {
        return schedule;
    }

    public String getMode() {
        return mode;
    }

    public void setSchedule(final GenericLightColourSchedule schedulerNode) {
        schedule = schedulerNode;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof LightColourSchedule){
            // Compares only the schedules and ignores id, enabled and mode.
            return ((LightColourSchedule)o).getSchedule().equals(this.schedule);
        }

        // Always false here, since o is not a LightColourSchedule and so cannot be this object.
        return super.equals(o);
    }

    @Override
    public String toString() {
        return "{" + id + "} consumer: " + this.consumer + " producer: " + this.producer.getNodeId() + " enabled: " + this.enabled + " mode: " + this.mode;
    }

    public void setMode(final String mode) {
        this.mode = mode;
    }

    private GenericLightColourSchedule buildSchedule(final LightColourConfiguration lightColourConfiguration) {
        final GenericLightColourSchedule genericLightColourSchedule = new GenericLightColourSchedule();
        if (lightColourConfiguration != null && lightColourConfiguration.getSchedule() != null) {
            int day = 0;

            for (LightColourScheduleDay lightColourScheduleDay : lightColourConfiguration.getSchedule()) {
                // SDK day indexes start at 1 while Weekday keys come from 0-based ordinals, so day
                // index 1 maps to Weekday.toKey(0), mirroring the numbering in
                // convertToLightColourConfiguration.
                day = lightColourScheduleDay.getDayIndex() - 1;

                final ArrayList<LightColourScheduleItem> scheduledtransitions = lightColourScheduleDay.getTransitions();
                final ArrayList<GenericLightColourScheduleItem> items = new ArrayList<>();

                // convert drops colour values from transitions whose action is not on.
                for (final LightColourScheduleItem lightColourScheduleItem : scheduledtransitions) {
                    items.add(GenericLightColourScheduleItem.convert(lightColourScheduleItem));
                }
                    Collections.sort(items);
                    // Days missing from the configuration get no key here.
                    genericLightColourSchedule.put(Weekday.toKey(day), items);

            }
        } else {
            // A missing configuration or schedule list yields the default week rather than an
            // empty schedule.
            genericLightColourSchedule.loadDefaultSchedule();
        }
        return genericLightColourSchedule;
    }
}
