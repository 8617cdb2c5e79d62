package uk.co.lantenex.hive.model.account;

import java.util.TimeZone;

import javax.inject.Inject;

import io.reactivex.Single;
import model.V6Model;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/**
 * The signed-in account's support details, from the user the platform sent at sign-in; a user without a time
 * zone is taken to live in the phone's.
 */
public class AccountSupportInfoRepository {

    @Inject
    public AccountSupportInfoRepository() {
    }

    public Single<AccountSupportInfo> getAccountSupportInfo() {
        // fromCallable reads the user entity on subscription, not when the Single is built.
        return Single.fromCallable(() -> {
            UserEntity users = V6Model.getInstance().getUserEntity();
            // Only the first user's zone counts; no user entity or no users means the phone's
            // zone.
            String zone = users == null || users.getUsers().isEmpty() ? null : users.getUsers().get(0).getTimezone();
            return new AccountSupportInfo(zone != null ? zone : TimeZone.getDefault().getID());
        });
    }
}
