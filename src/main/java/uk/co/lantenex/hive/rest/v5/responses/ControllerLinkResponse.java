/*
 * Has no fields; the reply is identified by its type alone.
 */
package uk.co.lantenex.hive.rest.v5.responses;

public class ControllerLinkResponse implements BaseResponse {

}
