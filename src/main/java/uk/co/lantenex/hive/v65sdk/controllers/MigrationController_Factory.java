package uk.co.lantenex.hive.v65sdk.controllers;

import a.a.d_2;

import javax.a.a_2;

import uk.co.lantenex.hive.v6sdk.network.CallbackHttpClient;

@SuppressWarnings("WeakerAccess")
public final class MigrationController_Factory implements d_2<MigrationController> {
  private final a_2<CallbackHttpClient> v65RestControllerWrapperProvider;

  public MigrationController_Factory(
      a_2<CallbackHttpClient> v65RestControllerWrapperProvider) {
    this.v65RestControllerWrapperProvider = v65RestControllerWrapperProvider;
  }

  @Override
  public MigrationController get() {
    return new MigrationController(v65RestControllerWrapperProvider.get());
  }

  public static d_2<MigrationController> create(
      a_2<CallbackHttpClient> v65RestControllerWrapperProvider) {
    return new MigrationController_Factory(v65RestControllerWrapperProvider);
  }
}
