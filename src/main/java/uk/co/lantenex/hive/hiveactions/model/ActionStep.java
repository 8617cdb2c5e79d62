package uk.co.lantenex.hive.hiveactions.model;

import java.util.LinkedHashMap;
import java.util.Map;

import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;

/**
 * A step of a Hive action (its when, a while or a then) with the device it uses, if any. A step's settings
 * are kept as named values, the form the rule in the cloud holds them in.
 */
public abstract class ActionStep implements ActionItem {

    /**
     * These keys are shared by every step. writeParams runs after them, so a step using the same
     * key would overwrite the device.
     */
    private static final String DEVICE_ID = "deviceId";
    private static final String DEVICE_NAME = "deviceName";

    private ActionLabels device;

    public abstract TemplateType getType();

    /** Writes the step's own settings (the device is written by the base). */
    protected abstract void writeParams(Map<String, String> params);

    /** Reads the step's own settings back; values not there keep their defaults. */
    protected abstract void readParams(Map<String, String> params);

    public ActionLabels getDevice() {
        return device;
    }

    public void setDevice(ActionLabels device) {
        this.device = device;
    }

    @Override
    public int getIconRes() {
        return getType().getIconRes();
    }

    /** @return false while the step still needs a device chosen */
    public boolean isComplete() {
        return !getType().needsDevice() || device != null;
    }

    public Map<String, String> toParams() {
        Map<String, String> params = new LinkedHashMap<>();
        if (device != null) {
            params.put(DEVICE_ID, device.getId());
            params.put(DEVICE_NAME, device.getName());
        }
        writeParams(params);
        return params;
    }

    public void fromParams(Map<String, String> params) {
        // Without an id, the current device is kept.
        if (params.containsKey(DEVICE_ID)) {
            device = new ActionLabels(params.get(DEVICE_ID), params.get(DEVICE_NAME));
        }
        readParams(params);
    }

    /** @return a step of the same type and settings, to be edited without changing this one */
    public ActionStep copy() {
        try {
            // Needs a public no-argument constructor. Only what goes through toParams is copied.
            ActionStep copy = getClass().newInstance();
            copy.fromParams(toParams());
            return copy;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Steps need a public no-argument constructor: " + getClass(), e);
        }
    }

    /** @return true if the other step is of the same type with the same device and settings */
    public boolean isSameAs(ActionStep other) {
        // Map equality ignores insertion order.
        return other != null && getType() == other.getType() && toParams().equals(other.toParams());
    }

    /** Reads an int setting, keeping the given default when it is missing or not a number. */
    protected static int readInt(Map<String, String> params, String key, int fallback) {
        try {
            // A non-number, including "1.5" or a null value, gives the fallback.
            return params.containsKey(key) ? Integer.parseInt(params.get(key)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    protected static float readFloat(Map<String, String> params, String key, float fallback) {
        try {
            return params.containsKey(key) ? Float.parseFloat(params.get(key)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    protected static <E extends Enum<E>> E readEnum(Map<String, String> params, String key, E fallback) {
        try {
            // The value must match a constant's name exactly, case included.
            return params.containsKey(key) ? Enum.valueOf(fallback.getDeclaringClass(), params.get(key)) : fallback;
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
