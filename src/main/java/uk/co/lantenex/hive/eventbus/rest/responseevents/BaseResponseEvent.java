/*
 * Carries the outcome of one REST call as an event: the typed response body, the throwable if the
 * call failed, and the request event it answers, held as a plain Object so receivers must cast it
 * themselves.
 */
package uk.co.lantenex.hive.eventbus.rest.responseevents;

import uk.co.lantenex.hive.rest.v5.responses.BaseResponse;

/**
 * The base class for REST response events.
 *
 * @param <T> The REST representation of response.
 */
public class BaseResponseEvent<T extends BaseResponse> {

    private T response;
    protected Throwable networkException;
    private Object storedRequestEvent;

    public BaseResponseEvent(final Object storedRequestEvent) {
        this.storedRequestEvent = storedRequestEvent;
    }

    public void setResponse(final T response) {
        this.response = response;
    }


    public Throwable getNetworkException() {
        return networkException;
    }

    public void setNetworkException(final Throwable networkException) {
        this.networkException = networkException;
    }

    /**
     * Success depends on the exception alone, so a response left null still reports OK, and a set
     * response does not make a failed call OK.
     */
    public boolean isOK() {
        return networkException == null;
    }

    public T getResponse() {
        return response;
    }

    public Object getStoredRequestEvent() {
        return storedRequestEvent;
    }

    @Override
    public String toString() {
        return "isOK: " + isOK() + " Response:" + response + " Exception: " + networkException;
    }
}
