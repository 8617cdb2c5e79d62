package uk.co.lantenex.hive.assistedliving;

import dagger.Subcomponent;

import uk.co.lantenex.hive.assistedliving.incident.IncidentDetailsActivity;
import uk.co.lantenex.hive.assistedliving.incident.IncidentsFragment;
import uk.co.lantenex.hive.assistedliving.incident.UpdateIncidentsService;
import uk.co.lantenex.hive.assistedliving.notification.PostNotificationActionService;

/**
 * The assisted living part of the app: injects its screens and services.
 */
@Subcomponent
public interface AssistedLiving {

    void inject(IncidentsFragment fragment);

    void inject(IncidentDetailsActivity activity);

    void inject(UpdateIncidentsService service);

    void inject(PostNotificationActionService service);
}
