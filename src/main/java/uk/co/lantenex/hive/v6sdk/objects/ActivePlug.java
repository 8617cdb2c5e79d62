/*
 * Builds a plug view from a node entity and its synthetic schedule. On state, online flag and
 * model come from the node; the schedule, its id and its enabled flag come from the synthetic
 * schedule. Gson reads and writes the @Expose fields, and the setters let callers change the state
 * and schedule afterwards.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;
import uk.co.lantenex.hive.v6sdk.device.BaseDevice;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeekSchedule;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.ActivePlugController;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class ActivePlug extends BaseDevice {

    @Expose
    private boolean on;

    @Expose
    private String model;

    @Expose
    private WeekSchedule schedule;

    @Expose
    private String scheduleId;

    /**
     * Whether the schedule is enabled, copied from the synthetic schedule when the plug is built.
     */
    @Expose
    private boolean scheduleOn;


    public boolean isOn() {
        return on;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Both arguments must be non-null; the plug counts as on only when the node's state value
     * equals "ON" exactly, and any other value, including null, means off.
     */
    public ActivePlug(NodeEntity.Node node, SyntheticSchedule schedule) {
        this.id = node.getId();
        this.name = node.getName();
        this.on = ("ON".equals(NodeUtils.getValue(node, ActivePlugController.Params.state.name())));
        this.online = !NodeUtils.isOffline(node);
        this.model = (String) NodeUtils.getValue(node, ActivePlugController.Params.model.name());
        this.schedule = new WeekSchedule();

        this.schedule = schedule.getSchedule();
        this.scheduleId = schedule.getId();
        this.scheduleOn = schedule.isEnabled();
    }

    public WeekSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(WeekSchedule schedule) {
        this.schedule = schedule;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public boolean isScheduleOn() {
        return scheduleOn;
    }

    public void setScheduleOn(boolean scheduleOn) {
        this.scheduleOn = scheduleOn;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public String getModel() {
		return model;
	}

	/**
	 * Returns only the name, so a plug shown in a list or log appears as its name.
	 */
	@Override
    public String toString() {
        return this.name;
    }
}
