package uk.co.lantenex.hive.assistedliving.incident;

/**
 * Where a tapped incident leads.
 */
public interface IncidentsFragmentListener {

    /**
     * Called for every incident whose destination is not the settings.
     */
    void openIncidentDetails(Incident incident);

    /**
     * Called for sensor-offline incidents.
     */
    void openSettings();
}
