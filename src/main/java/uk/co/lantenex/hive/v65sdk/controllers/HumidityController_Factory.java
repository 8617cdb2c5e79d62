/*
 * Dagger factory that builds a HumidityController from providers of HumidityModel and
 * NodeControllerV6_5.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.lantenex.hive.v65sdk.model.HumidityModel;

@SuppressWarnings("WeakerAccess")
public final class HumidityController_Factory implements Factory<HumidityController> {
  private final Provider<HumidityModel> modelProvider;

  private final Provider<NodeControllerV6_5> nodeControllerProvider;

  public HumidityController_Factory(Provider<HumidityModel> modelProvider,
      Provider<NodeControllerV6_5> nodeControllerProvider) {
    this.modelProvider = modelProvider;
    this.nodeControllerProvider = nodeControllerProvider;
  }

  /**
   * Asks each provider for its value on every call and builds a new controller each time; whether
   * those dependencies are shared depends on the providers.
   */
  @Override
  public HumidityController get() {
    return new HumidityController(modelProvider.get(), nodeControllerProvider.get());
  }

  public static HumidityController_Factory create(Provider<HumidityModel> modelProvider,
      Provider<NodeControllerV6_5> nodeControllerProvider) {
    return new HumidityController_Factory(modelProvider, nodeControllerProvider);
  }

  /**
   * Builds a controller straight from given instances without going through providers.
   */
  public static HumidityController newHumidityController(HumidityModel model,
      NodeControllerV6_5 nodeController) {
    return new HumidityController(model, nodeController);
  }
}
