/*
 * Fetches the list of migration events from the API's migrations endpoint through the injected
 * HTTP client and hands the parsed MigrationEvents to the caller's callback.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import javax.inject.Inject;
import uk.co.lantenex.hive.v65sdk.migrations.MigrationEvents;
import uk.co.lantenex.hive.v6sdk.network.CallbackHttpClient;
import uk.co.lantenex.hive.v6sdk.network.RequestBuilder;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

public class MigrationController {
    private static final String MIGRATIONS_URL_PATH = "migrations/";

    private CallbackHttpClient mRestController;

    @Inject
    public MigrationController(CallbackHttpClient restController) {
        mRestController = restController;
    }

    public void getMigrationEvents(ResponseCallback<MigrationEvents> callback) {
        // The base URL is read from a new ServerPreferences on every call, so a changed server
        // setting takes effect on the next request.
        String url = new ServerPreferences().getApiUrl() + MIGRATIONS_URL_PATH;
        RequestBuilder requestBuilder = new RequestBuilder()
                .get()
                .url(url)
                .callback(callback);
        mRestController.send(requestBuilder.build());
    }
}
