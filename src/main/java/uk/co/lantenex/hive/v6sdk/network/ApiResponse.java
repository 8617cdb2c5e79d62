package uk.co.lantenex.hive.v6sdk.network;

/**
 * The response of a request whose body carries nothing the app reads (deletions, mode changes).
 */
public class ApiResponse {
}
