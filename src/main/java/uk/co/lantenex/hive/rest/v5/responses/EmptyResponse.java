package uk.co.lantenex.hive.rest.v5.responses;

/**
 * Has no state, so any instance serves as well as another.
 */
public class EmptyResponse implements BaseResponse {
    // Response without any content
}
