package uk.co.lantenex.hive.assistedliving.incident;

import javax.inject.Inject;

/**
 * Decides where a tapped incident leads: a sensor gone offline to the settings, any other incident to its details
 * (the default destination).
 */
public class IncidentsNavigator {

    public enum Destination {
        DETAILS, SETTINGS
    }

    @Inject
    public IncidentsNavigator() {
    }

    public Destination getDefault() {
        return Destination.DETAILS;
    }

    /**
     * Only SENSOR_OFFLINE has a fixed destination; every other type, including a missing type read
     * as ALERT, goes to the fallback.
     */
    public Destination destinationOf(Incident incident, Destination fallback) {
        return incident.getType() == Incident.Type.SENSOR_OFFLINE ? Destination.SETTINGS : fallback;
    }

    public void open(Incident incident, Destination fallback, IncidentsFragmentListener listener) {
        if (destinationOf(incident, fallback) == Destination.SETTINGS) {
            listener.openSettings();
        } else {
            listener.openIncidentDetails(incident);
        }
    }
}
