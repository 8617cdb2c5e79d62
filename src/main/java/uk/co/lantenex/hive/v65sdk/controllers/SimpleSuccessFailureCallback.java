/*
 * A callback with no-argument success and failure methods, carrying no result or error details.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

public interface SimpleSuccessFailureCallback{
     void onFailure();
     void onSuccess();
}
