/*
 * Fetches the account's camera entitlements with one authenticated GET. The request goes through
 * the shared RequestDispatcher, and the parsed result goes to the caller's callback.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import uk.co.lantenex.hive.v65sdk.objects.HiveCamEntitlements;
import uk.co.lantenex.hive.v6sdk.network.RequestDispatcher;
import uk.co.lantenex.hive.v6sdk.network.RequestBuilder;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

class HiveCamEntitlementsController {

  private static final String HIVECAM_ENTITLEMENTS = "https://entitlements-service.%s/v1/entitlements/";

  void getHiveCameraEntitlements(ResponseCallback<HiveCamEntitlements> contributor) {
    // The host is built from ServerPreferences on every call, so a domain change applies to the
    // next request.
    String entitlementsEndpoint = String.format(HIVECAM_ENTITLEMENTS, new ServerPreferences().getDomain());
    RequestBuilder requestBuilder = new RequestBuilder().get().url(entitlementsEndpoint).authenticated(true).callback(contributor);
    RequestDispatcher.getInstance().execute(requestBuilder.build());
  }
}
