/*
 * Wraps the platform's callback-based migration call in an RxJava Single. Each subscription starts
 * one controller request, and the callback's success or failure ends that Single.
 */
package uk.co.lantenex.hive.migration;

import io.reactivex.Single;

import uk.co.lantenex.hive.v65sdk.controllers.MigrationController;
import uk.co.lantenex.hive.v65sdk.migrations.MigrationEvents;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;

/**
 * The migrations of the user's account as the platform lists them.
 */
public class MigrationRepository {

    private final MigrationController controller;

    public MigrationRepository(MigrationController controller) {
        this.controller = controller;
    }

    public Single<MigrationEvents> getMigrations() {
        return Single.create(emitter -> controller.getMigrationEvents(
                new ResponseCallback<MigrationEvents>(MigrationEvents.class) {
                    @Override
                    public void onSuccess(MigrationEvents response) {
                        // A null body is replaced by a newly constructed MigrationEvents, because
                        // an RxJava Single cannot emit null and mappers downstream expect a value.
                        emitter.onSuccess(response != null ? response : new MigrationEvents());
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        // Only the error code reaches subscribers, inside the exception message;
                        // the response body is not passed on.
                        emitter.onError(new IllegalStateException("Migrations not read: " + errorCode));
                    }
                }));
    }
}
