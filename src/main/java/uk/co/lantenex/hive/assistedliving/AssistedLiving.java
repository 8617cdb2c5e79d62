package uk.co.lantenex.hive.assistedliving;

import dagger.Subcomponent;

/**
 * The assisted living part of the app: injects its screens and services.
 */
@Subcomponent
public interface AssistedLiving {
}
