package uk.co.lantenex.hive.assistedliving;

/**
 * Hands out the assisted living component, built the first time it is asked for.
 */
public interface AssistedLivingSource {

    /**
     * This returns the AssistedLiving component itself.
     */
    AssistedLiving getAssistedLivingSource();
}
