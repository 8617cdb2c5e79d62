package uk.co.lantenex.hive.rest.v5.responses;

import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.rest.responseevents.ResponseEvents;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.model.HiveAppStatusModel;

/**
 * Fills a service status event from a plain-text reply and posts it on the event bus.
 */
public class StringResponseHandler {

    private static final String TAG = "StringResponseHandler";

    private final ResponseEvents.EventGetServiceStatusResponse responseEvent;

    /**
     * Creates a StringResponseHandler instance that holds the responseEvent
     * for this request and posts it once the request completes.
     *
     * @param responseEvent the object where we set the response.
     */
    public StringResponseHandler(ResponseEvents.EventGetServiceStatusResponse responseEvent) {
        this.responseEvent = responseEvent;
    }

    /**
     * Both paths end in post(), so each call posts the event once and clears the update flag, even
     * on failure.
     */
    public void onFailure(Throwable t) {
        responseEvent.setNetworkException(t);
        Logger.error(TAG, "Request failed " + t.getLocalizedMessage());
        post();
    }

    public void onSuccess(Object statusCode) {
        // The cast throws ClassCastException for a non-String; a null passes through as null text.
        onSuccess((String) statusCode);
    }

    public void onSuccess(String responseText) {
        responseEvent.setResponse(new StringResponse(responseText));
        post();
    }
    private void post() {
        // Cleared before posting, so subscribers already see no update in progress when they
        // handle the event.
        HiveAppStatusModel.getInstance().setUpdateInProgress(false);
        EventBus.post(responseEvent);
    }
}
