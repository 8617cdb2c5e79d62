/*
 * Keeps a response event; its field lacks @Expose, so a Gson reading only exposed fields never
 * fills it.
 */
package uk.co.lantenex.hive.rest.v5.responses;

import uk.co.lantenex.hive.eventbus.rest.responseevents.BaseResponseEvent;

public class NoSuchSessionResponse implements BaseResponse {

    private BaseResponseEvent<?> savedResponseEvent;

    /* Getters */

    public BaseResponseEvent<?> getSavedResponseEvent() {
        return savedResponseEvent;
    }
}
