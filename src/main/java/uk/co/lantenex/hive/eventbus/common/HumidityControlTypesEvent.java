package uk.co.lantenex.hive.eventbus.common;

import java.util.List;

/**
 * Names the humidity control types a newly installed device does not support.
 */
public class HumidityControlTypesEvent {

    /**
     * Stored as given, so later changes to the list show here.
     */
    private final List<String> unsupportedTypes;

    public HumidityControlTypesEvent(List<String> unsupportedTypes) {
        this.unsupportedTypes = unsupportedTypes;
    }
}
