package model;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

import uk.co.lantenex.hive.v6sdk.objects.HolidayMode;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;
import uk.co.lantenex.hive.v6sdk.util.DateTimeUtils;
import uk.co.lantenex.hive.v6sdk.util.TimeUtils;

/**
 * The holiday mode of each heating zone (by heating node id), and whether the app offers holiday mode at all.
 */
public class HolidayModeModel extends BaseModel {

    private static final HolidayModeModel sInstance = new HolidayModeModel();

    @Expose
    private HashMap<String, HolidayMode> holidayModes = new HashMap<>();
    /**
     * Starts true, and resetData puts it back to true.
     */
    @Expose
    private boolean showHolidayMode = true;

    public static HolidayModeModel getInstance() {
        return sInstance;
    }

    @Override
    public Class getModelClass() {
        return HolidayModeModel.class;
    }

    @Override
    public BaseModel getModelInstance() {
        return sInstance;
    }

    @Override
    public void resetData() {
        holidayModes = new HashMap<>();
        showHolidayMode = true;
    }

    @Override
    public boolean setData(String data) {
        HolidayModeModel saved = (HolidayModeModel) getFromJson(data);
        if (saved == null) {
            return false;
        }
        holidayModes = saved.holidayModes;
        showHolidayMode = saved.showHolidayMode;
        return true;
    }

    /**
     * Keyed by the zone's heating node id, the same key getHolidayMode(String) looks up.
     */
    public void setHolidayMode(PlumbMultiZone zone, HolidayMode holidayMode) {
        holidayModes.put(zone.getHeatingNodeId(), holidayMode);
    }

    public HolidayMode getHolidayMode(String heatingNodeId) {
        return holidayModes.get(heatingNodeId);
    }

    /** @return the holiday mode of the zones (they share one when holiday mode is offered), or null */
    public HolidayMode getHolidayMode() {
        // When the zones differ, HashMap iteration order decides which one is returned.
        for (HolidayMode holidayMode : holidayModes.values()) {
            if (holidayMode != null) {
                return holidayMode;
            }
        }
        return null;
    }

    public boolean showHolidayMode() {
        return showHolidayMode;
    }

    public void setShowHolidayMode(boolean showHolidayMode) {
        this.showHolidayMode = showHolidayMode;
    }

    /** @return true when a zone's holiday mode is enabled and its period includes now */
    public boolean isHolidayModeRunningRightNow() {
        // The start is inclusive and the end exclusive. Disabled modes are skipped, and one
        // running zone is enough.
        long now = TimeUtils.now().getTimeInMillis();
        for (HolidayMode holidayMode : holidayModes.values()) {
            if (holidayMode != null && holidayMode.isEnabled()
                    && DateTimeUtils.parseDateTime(holidayMode.getStartDateTime()) <= now
                    && now < DateTimeUtils.parseDateTime(holidayMode.getEndDateTime())) {
                return true;
            }
        }
        return false;
    }

    /** @return true when every zone has the same holiday period and temperature */
    public boolean areAllHolidayModesTheSameTime() {
        HolidayMode first = null;
        // An empty model counts as all the same. Any zone whose holiday mode is null makes the
        // result false.
        for (HolidayMode holidayMode : holidayModes.values()) {
            if (holidayMode == null) {
                return false;
            }
            if (first == null) {
                first = holidayMode;
            } else if (!same(first.getStartDateTime(), holidayMode.getStartDateTime())
                    || !same(first.getEndDateTime(), holidayMode.getEndDateTime())
                    || first.isEnabled() != holidayMode.isEnabled()
                    || first.getTargetHeatTemperature() != holidayMode.getTargetHeatTemperature()) {
                return false;
            }
        }
        return true;
    }

    /** Sets the holiday mode of every heating zone to the one just sent to the platform. */
    public void updateAllHolidayModes(boolean enabled, String startDateTime, String endDateTime, double temperature) {
        // Each zone gets its own HolidayMode instance. Zones held here but absent from
        // HeatingModel keep their old holiday mode.
        for (PlumbMultiZone zone : HeatingModel.getInstance().getPMZs()) {
            setHolidayMode(zone, new HolidayMode(enabled, startDateTime, endDateTime, temperature));
        }
    }

    /**
     * Null-safe equality: two nulls count as the same.
     */
    private static boolean same(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
