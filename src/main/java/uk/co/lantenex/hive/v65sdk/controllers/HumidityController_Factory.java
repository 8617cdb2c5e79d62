package uk.co.lantenex.hive.v65sdk.controllers;

import a.a.d_2;

import javax.a.a_2;

import uk.co.lantenex.hive.v65sdk.model.HumidityModel;

@SuppressWarnings("WeakerAccess")
public final class HumidityController_Factory implements d_2<HumidityController> {
  private final a_2<HumidityModel> modelProvider;

  private final a_2<NodeControllerV6_5> nodeControllerProvider;

  public HumidityController_Factory(a_2<HumidityModel> modelProvider,
      a_2<NodeControllerV6_5> nodeControllerProvider) {
    this.modelProvider = modelProvider;
    this.nodeControllerProvider = nodeControllerProvider;
  }

  @Override
  public HumidityController get() {
    return new HumidityController(modelProvider.get(), nodeControllerProvider.get());
  }

  public static d_2<HumidityController> create(a_2<HumidityModel> modelProvider,
      a_2<NodeControllerV6_5> nodeControllerProvider) {
    return new HumidityController_Factory(modelProvider, nodeControllerProvider);
  }

  public static HumidityController newHumidityController(HumidityModel model,
      NodeControllerV6_5 nodeController) {
    return new HumidityController(model, nodeController);
  }
}
