package uk.co.lantenex.hive.v6sdk.objects.light;

import com.google.gson.annotations.Expose;

/**
 * The synthetic device configuration of a light's schedule: whether it runs, and its mode.
 */
public class LightConfiguration {

    @Expose
    private boolean enabled;

    @Expose
    private String mode;

    /**
     * No setters: a changed enabled state or mode means building a new configuration.
     */
    public LightConfiguration(boolean enabled, String mode) {
        this.enabled = enabled;
        this.mode = mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getMode() {
        return mode;
    }
}
