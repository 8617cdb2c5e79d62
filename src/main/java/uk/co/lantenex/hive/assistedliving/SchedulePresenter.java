package uk.co.lantenex.hive.assistedliving;

import android.content.Context;

import javax.inject.Inject;

import model.V6Model;

import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.SubscriptionType;
import uk.co.lantenex.hive.assistedliving.incident.UpdateIncidentsService;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/**
 * Created with the shell: when the signed-in account has assisted living, it schedules an update of the incident
 * log so the incidents are current when the user opens them.
 */
public class SchedulePresenter {

    @Inject
    public SchedulePresenter(Context context) {
        if (hasAssistedLiving()) {
            UpdateIncidentsService.start(context);
        }
    }

    private static boolean hasAssistedLiving() {
        UserEntity entity = V6Model.getInstance().getUserEntity();
        if (entity == null) {
            return false;
        }
        for (UserEntity.User user : entity.getUsers()) {
            if (user.getSubscriptions().contains(SubscriptionType.ASSISTED_LIVING)) {
                return true;
            }
        }
        return false;
    }
}
