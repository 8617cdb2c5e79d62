/*
 * Bridges a node's synthetic device configuration and the app-side WeekSchedule model. The node
 * constructor asks SyntheticControlSchedulerController for the node's configuration, consumer and
 * producer, then rebuilds a WeekSchedule of on/off items from the configuration's day list. Fields
 * are marked with @Expose for Gson, and equality depends on the schedule alone.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.lantenex.hive.v6sdk.schedule.model.GenericScheduleItem;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeekSchedule;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.SyntheticControlSchedulerController;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

public class SyntheticSchedule {

    @Expose
    private String id;
    @Expose
    private Producer producer;
    @Expose
    private String consumer;
    @Expose
    private boolean enabled;
    @Expose
    private String mode;
    @Expose
    private WeekSchedule schedule;

    @Deprecated
    public SyntheticSchedule(String id, String consumer, String producer, boolean enabled, String mode, WeekSchedule schedule) {
        this.id = id;
        this.consumer = consumer;
        this.producer = new Producer(producer);
        this.enabled = enabled;
        this.mode = mode;
        this.schedule = schedule;
    }

    public SyntheticSchedule(NodeEntity.Node node) {
        // The configuration is requested before the null check below, so the controller also
        // receives a null node. When the node is null, id, consumer and producer stay null and
        // enabled stays false.
        SyntheticDeviceConfiguration deviceConfiguration = SyntheticControlSchedulerController.getInstance().getSyntheticDeviceConfiguration(node);

        if (node != null) {
            id = node.getId();
            consumer = SyntheticControlSchedulerController.getInstance().getConsumer(node);
            producer = SyntheticControlSchedulerController.getInstance().getProducer(node);

            if (deviceConfiguration != null) {
                enabled = deviceConfiguration.isEnabled();
                mode = deviceConfiguration.getMode();
            }
        }

        // Runs whether or not the node was null; a missing configuration yields a schedule reset
        // by resetDays.
        schedule = buildSchedule(deviceConfiguration);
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

    public WeekSchedule getSchedule() {
        return schedule;
    }

    public String getMode() {
        return mode;
    }

    public void setSchedule(WeekSchedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof SyntheticSchedule) {
            SyntheticSchedule obj = (SyntheticSchedule) object;
            return obj.getSchedule().equals(schedule);
        } else {
            return super.equals(object);
        }
    }

    @Override
    public String toString() {
        // Reads the producer's node id, so producer must be set before this is called.
        return ("{" + id + "} consumer: " + consumer + " producer: " + producer.getNodeId() + " enabled: " + enabled + " mode: " + mode);
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Reverses SyntheticDeviceConfiguration.convert: "ON", "ARM", "ENABLE" and "ARMED" map to on,
     * and every other state, null included, maps to off. Each day's items are sorted, then stored
     * under Weekday.fromIndex(dayIndex - 1), so day 1 maps to index 0. Every transition needs a
     * non-null action.
     */
    private WeekSchedule buildSchedule(SyntheticDeviceConfiguration deviceConfiguration) {
        WeekSchedule schedule = new WeekSchedule();

        if (deviceConfiguration == null || deviceConfiguration.getSchedule() == null) {
            schedule.resetDays();
        } else {
            for (SyntheticDeviceConfiguration.ScheduleDay day : deviceConfiguration.getSchedule()) {
                ArrayList<GenericScheduleItem> items = new ArrayList<>();

                for (SyntheticDeviceConfiguration.ScheduleItem item : day.getTransitions()) {
                    boolean isOn;
                    String state = item.getAction().getState();
                    isOn = SyntheticDeviceConfiguration.ScheduleItem.ON.equals(state) ||
                            SyntheticDeviceConfiguration.ScheduleItem.ARM.equals(state) ||
                            SyntheticDeviceConfiguration.ScheduleItem.ENABLE.equals(state) ||
                            SyntheticDeviceConfiguration.ScheduleItem.ARMED.equals(state);

                    items.add(new GenericScheduleItem(item.getTime(), isOn));
                }

                Collections.sort(items);
                schedule.put(Weekday.fromIndex(day.getDayIndex() - 1), items);
            }
        }

        return schedule;
    }
}
