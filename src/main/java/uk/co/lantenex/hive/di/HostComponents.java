package uk.co.lantenex.hive.di;

import android.app.Activity;

import uk.co.lantenex.hive.injection.ComponentProvider;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.ui.base.BaseActivity2;

/**
 * Finds the component a fragment's host activity hands down.
 */
final class HostComponents {

    private HostComponents() {
    }

    /**
     * @return the component the activity holds: the one a {@link BaseActivity} or {@link BaseActivity2} built when it
     * was created, or the one a {@link ComponentProvider} hands out; {@code null} for any other activity
     */
    static Object of(Activity host) {
        // The base activities are checked before ComponentProvider, so an activity that is both
        // hands out its cached component.
        if (host instanceof BaseActivity) {
            return ((BaseActivity) host).getCachedComponent();
        }
        if (host instanceof BaseActivity2) {
            return ((BaseActivity2) host).getCachedComponent();
        }
        if (host instanceof ComponentProvider) {
            return ((ComponentProvider) host).getComponent();
        }
        // Callers treat null as having no component and skip injection.
        return null;
    }
}
