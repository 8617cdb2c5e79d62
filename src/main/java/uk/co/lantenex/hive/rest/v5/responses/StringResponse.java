/*
 * Wraps raw response text given to the constructor, without Gson annotations.
 */
package uk.co.lantenex.hive.rest.v5.responses;

public class StringResponse implements BaseResponse {

    private String string;

    public StringResponse(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
