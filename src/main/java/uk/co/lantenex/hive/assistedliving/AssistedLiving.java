package uk.co.lantenex.hive.assistedliving;

import dagger.Subcomponent;

/**
 * The assisted living part of the app: injects its screens and services.
 */
@Subcomponent
public interface AssistedLiving {

    /**
     * There is one inject method per screen or service; a class must be listed here to have its
     * members injected.
     */
    void inject(uk.co.lantenex.hive.assistedliving.incident.IncidentDetailsActivity activity);

    void inject(uk.co.lantenex.hive.assistedliving.incident.IncidentsFragment fragment);

    void inject(uk.co.lantenex.hive.assistedliving.incident.UpdateIncidentsService service);

    void inject(uk.co.lantenex.hive.assistedliving.notification.PostNotificationActionService service);
}
