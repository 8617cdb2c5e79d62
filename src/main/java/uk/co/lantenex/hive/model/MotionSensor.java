/*
 * Adds nothing to BinarySensor and passes all four constructor arguments through unchanged.
 */
package uk.co.lantenex.hive.model;

public class MotionSensor extends BinarySensor {

    public MotionSensor(String n, String id, boolean isOn, boolean available) {
        super(n, id, isOn, available);
    }
}
