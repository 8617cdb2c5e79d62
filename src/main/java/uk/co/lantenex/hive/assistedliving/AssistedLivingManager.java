package uk.co.lantenex.hive.assistedliving;

import android.content.Context;

import javax.inject.Inject;

import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.SubscriptionType;
import uk.co.lantenex.hive.user.Subscriptions;
import uk.co.lantenex.hive.assistedliving.incident.UpdateIncidentsService;

/**
 * Created with the shell: when the signed-in account has assisted living, it schedules an update of the incident
 * log so the incidents are current when the user opens them.
 */
public class AssistedLivingManager {

    @Inject
    public AssistedLivingManager(Context context) {
        // The plan is checked once, at construction, so a plan gained later starts no update until
        // a new manager is built.
        if (Subscriptions.has(SubscriptionType.ASSISTED_LIVING)) {
            UpdateIncidentsService.start(context);
        }
    }
}
