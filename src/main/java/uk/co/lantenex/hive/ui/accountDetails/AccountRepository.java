/*
 * Wraps the SDK's callback-based UserController in RxJava types. loadUser turns one getUsers
 * response into a Single of the first user, storing and saving the whole entity in V6Model first
 * so getCachedUser sees it afterwards. update sends the changes against the cached user's id and,
 * once accepted, chains a fresh loadUser so the cache holds the saved values before completing.
 * Platform failures surface as AccountException carrying the error code.
 */
package uk.co.lantenex.hive.ui.accountDetails;

import io.reactivex.Completable;
import io.reactivex.Single;

import javax.inject.Inject;

import model.V6Model;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.UserController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/**
 * The signed-in user's account, read from and saved to the platform through the SDK's {@link UserController};
 * what is read is kept in the {@link V6Model}.
 */
public class AccountRepository {

    private final UserController userController;

    @Inject
    public AccountRepository() {
        // The injected constructor uses the SDK's shared controller; the package-private one
        // accepts another controller.
        this(UserController.getInstance());
    }

    AccountRepository(UserController userController) {
        this.userController = userController;
    }

    /** @return the user the app holds, without asking the platform */
    public UserEntity.User getCachedUser() {
        UserEntity entity = V6Model.getInstance().getUserEntity();
        // Only the first user is used; a missing entity and an empty user list both give null.
        return entity == null || entity.getUsers().isEmpty() ? null : entity.getUsers().get(0);
    }

    public Single<UserEntity.User> loadUser() {
        // Single.create runs its body per subscriber, so each subscription sends its own getUsers
        // request.
        return Single.create(emitter -> userController.getUsers(new ResponseCallback<UserEntity>(UserEntity.class) {
            @Override
            public void onSuccess(UserEntity response) {
                // An empty response fails without touching the cached entity.
                if (response == null || response.getUsers().isEmpty()) {
                    emitter.onError(new IllegalStateException("No user in the response"));
                    return;
                }
                // Cached before emitting, so a subscriber that reads getCachedUser in onSuccess
                // gets the new user.
                V6Model.getInstance().setUserEntity(response);
                V6Model.getInstance().save();
                emitter.onSuccess(response.getUsers().get(0));
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                emitter.onError(new AccountException(errorCode, responseBody));
            }
        }));
    }

    /** Sends the changed fields of the signed-in user, then reads the user back. */
    public Completable update(UserEntity.User changes) {
        // The cached user is read when update is called, not when it is subscribed, which fixes
        // the id used.
        UserEntity.User current = getCachedUser();
        if (current == null) {
            return Completable.error(new IllegalStateException("Not signed in"));
        }
        UserEntity entity = new UserEntity();
        // Only the changes object is sent, as the single user of a new entity.
        entity.getUsers().add(changes);
        return Completable.create(emitter -> userController.updateUser(current.getId(), entity,
                new ResponseCallback<UserEntity>(UserEntity.class) {
                    @Override
                    public void onSuccess(UserEntity response) {
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        emitter.onError(new AccountException(errorCode, responseBody));
                    }
                })).andThen(loadUser().ignoreElement());
    }

    /** The platform refused or did not answer a request about the account. */
    public static class AccountException extends RuntimeException {
        private final String errorCode;

        AccountException(String errorCode, String responseBody) {
            // For example, code 401 with body "denied" gives "Account request failed (401):
            // denied".
            super("Account request failed (" + errorCode + "): " + responseBody);
            this.errorCode = errorCode;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }
}
