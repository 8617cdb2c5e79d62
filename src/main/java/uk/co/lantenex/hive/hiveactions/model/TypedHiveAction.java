package uk.co.lantenex.hive.hiveactions.model;

import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;

/**
 * A device offered to an action step together with what kind of device it is.
 */
public class TypedHiveAction extends ActionLabels {

    /**
     * Tells a single light from a group of lights among the devices a step is offered.
     */
    public enum Type {
        LIGHT,
        LIGHT_GROUP
    }

    private final Type type;

    public TypedHiveAction(String id, String name, Type type) {
        super(id, name);
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
