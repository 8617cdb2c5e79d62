package uk.co.lantenex.hive.hiveactions.labels;

import android.text.TextUtils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * A device (or zone, or group) a step of an action can use, as it is offered in the pickers.
 * Two labels are the same when they name the same device.
 */
public class ActionLabels {

    private final String id;
    private final String name;

    public ActionLabels(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** @return the device's name, or "Unnamed device" for a device without one */
    public String label(StringResolver resolver) {
        // Both a null and an empty name get the fallback label.
        return TextUtils.isEmpty(name) ? resolver.resolve(R.string.hive_actions_unnamed_device) : name;
    }

    public String getLabel(StringResolver resolver) {
        return label(resolver);
    }

    public String getDisplayName(StringResolver resolver) {
        return label(resolver);
    }

    public String formatDevice(StringResolver resolver) {
        return label(resolver);
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts; labels with differing names are equal. Two null ids are equal too.
        return o instanceof ActionLabels && TextUtils.equals(id, ((ActionLabels) o).id);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: id only, with 0 for a null id.
        return id == null ? 0 : id.hashCode();
    }
}
