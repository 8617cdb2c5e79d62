package uk.co.lantenex.hive.assistedliving;

/**
 * The application as the assisted living services see it: it hands out their component.
 */
public interface AssistedLivingApplication extends AssistedLivingSource {

    /**
     * This forwards to getAssistedLivingSource().
     */
    default AssistedLiving component() {
        return getAssistedLivingSource();
    }
}
