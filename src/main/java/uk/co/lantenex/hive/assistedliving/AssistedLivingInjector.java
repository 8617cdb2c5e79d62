package uk.co.lantenex.hive.assistedliving;

import android.support.v4.app.Fragment;

/**
 * Finds the assisted living component for a screen, through the application that holds it.
 */
public final class AssistedLivingInjector {

    private AssistedLivingInjector() {
    }

    public static AssistedLiving from(Fragment fragment) {
        // The application context must implement AssistedLivingSource or the cast fails. The
        // fragment must be attached for getContext() to be non-null.
        return ((AssistedLivingSource) fragment.getContext().getApplicationContext()).getAssistedLivingSource();
    }
}
