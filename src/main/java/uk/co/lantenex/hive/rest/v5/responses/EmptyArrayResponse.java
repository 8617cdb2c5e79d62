/*
 * An ArrayList response, so an empty JSON array reply fits its type.
 */
package uk.co.lantenex.hive.rest.v5.responses;

import java.util.ArrayList;

public class EmptyArrayResponse extends ArrayList<Object> implements BaseResponse {

    private static final long serialVersionUID = 388772565134244191L;

    public EmptyArrayResponse() {
    }
}
