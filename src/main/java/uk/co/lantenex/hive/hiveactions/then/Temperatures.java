package uk.co.lantenex.hive.hiveactions.then;

import java.util.ArrayList;
import java.util.List;

/**
 * The target temperatures a heating or thermostat then-step offers.
 */
public final class Temperatures {

    private static final float STEP = 0.5f;

    private Temperatures() {
    }

    /** @return min, min + 0.5 ... max */
    public static List<Float> range(float min, float max) {
        List<Float> temperatures = new ArrayList<>();
        // STEP 0.5 is exact in binary, so the sum never drifts: range(5, 32) gives 55 values. A
        // min above max gives an empty list.
        for (float temperature = min; temperature <= max; temperature += STEP) {
            temperatures.add(temperature);
        }
        return temperatures;
    }
}
