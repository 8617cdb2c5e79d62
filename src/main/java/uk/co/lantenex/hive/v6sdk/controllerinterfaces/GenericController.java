/*
 * Issues a GET for any URL through CallbackHttpClient instead of RequestDispatcher. The callback
 * goes both inside the built request and as a separate argument to execute.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import uk.co.lantenex.hive.v6sdk.network.CallbackHttpClient;
import uk.co.lantenex.hive.v6sdk.network.RequestBuilder;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;

public class GenericController<T> {
    /**
     * The static field is raw-typed, so one instance serves every T.
     */
    private static GenericController instance;

    private GenericController() {
    }

    public static GenericController getInstance() {
        if (instance == null) {
            instance = new GenericController();
        }
        return instance;
    }

    public void getFile(String url, final ResponseCallback<T> callback) {
        RequestBuilder builder = new RequestBuilder().get().url(url).callback(callback);
        CallbackHttpClient.getInstance().execute(builder.build(), callback);
    }
}
