/*
 * Carries the single id read from the reply, exposed through getId.
 */
package uk.co.lantenex.hive.rest.v5.responses;

import com.google.gson.annotations.Expose;

public class HubSetupResponse implements BaseResponse {

    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
