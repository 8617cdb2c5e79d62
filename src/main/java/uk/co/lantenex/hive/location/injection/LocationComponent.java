/*
 * Declares a subcomponent that injects the receiver and the geofence transition service using only
 * the location module, so no fragment is needed to build it.
 */
package uk.co.lantenex.hive.location.injection;

import dagger.Subcomponent;

import uk.co.lantenex.hive.location.na.NaProviderChangedAndBootCompleteReceiver;

/**
 * Injects the geolocation's receiver and service (no screen).
 */
@Subcomponent(modules = LocationModule.class)
public interface LocationComponent {

    void inject(NaProviderChangedAndBootCompleteReceiver receiver);

    void inject(uk.co.lantenex.hive.location.na.NaGeofenceTransitionIntentService service);
}
