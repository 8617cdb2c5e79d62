package uk.co.lantenex.hive.rest.v5.responses;

/**
 * Declares no methods, so implementing it adds no behaviour to a class.
 */
public interface BaseResponse {
    // Marker interface implemented by all response types
}
