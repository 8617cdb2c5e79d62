package uk.co.lantenex.hive.hiveactions.then;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * Whether a then-step turns its device (a light, a plug, a camera) on or off.
 */
public enum LightMode {
    /**
     * Also used by the camera step, where ON and OFF turn its view on and off.
     */
    ON(R.string.on),
    OFF(R.string.off);

    private final int labelRes;

    LightMode(int labelRes) {
        this.labelRes = labelRes;
    }

    public String label(StringResolver resolver) {
        return resolver.resolve(labelRes);
    }
}
