/*
 * Dagger factory that builds a MigrationController from a provider of CallbackHttpClient, asking
 * the provider for a client each time get is called.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.lantenex.hive.v6sdk.network.CallbackHttpClient;

@SuppressWarnings("WeakerAccess")
public final class MigrationController_Factory implements Factory<MigrationController> {
  private final Provider<CallbackHttpClient> v65RestControllerWrapperProvider;

  public MigrationController_Factory(
      Provider<CallbackHttpClient> v65RestControllerWrapperProvider) {
    this.v65RestControllerWrapperProvider = v65RestControllerWrapperProvider;
  }

  @Override
  public MigrationController get() {
    return new MigrationController(v65RestControllerWrapperProvider.get());
  }

  public static MigrationController_Factory create(
      Provider<CallbackHttpClient> v65RestControllerWrapperProvider) {
    return new MigrationController_Factory(v65RestControllerWrapperProvider);
  }
}
