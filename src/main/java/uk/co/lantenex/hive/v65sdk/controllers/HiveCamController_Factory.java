package uk.co.lantenex.hive.v65sdk.controllers;

import a.a.d_2;
import a.a.f_2;
import a.b_2;

import javax.a.a_2;

public final class HiveCamController_Factory implements d_2<HiveCamController> {
  private final b_2<HiveCamController> hiveCamControllerMembersInjector;
  private final a_2<NodeControllerV6_5> nodeControllerProvider;
  private final a_2<HiveCamInitialiseController> initialiseControllerProvider;

  public HiveCamController_Factory(
      b_2<HiveCamController> hiveCamControllerMembersInjector,
      a_2<NodeControllerV6_5> nodeControllerProvider,
      a_2<HiveCamInitialiseController> initialiseControllerProvider) {
    this.hiveCamControllerMembersInjector = hiveCamControllerMembersInjector;
    this.nodeControllerProvider = nodeControllerProvider;
    this.initialiseControllerProvider = initialiseControllerProvider;
  }

  @Override
  public HiveCamController get() {
    return f_2.a(
        hiveCamControllerMembersInjector,
        new HiveCamController(nodeControllerProvider.get(), initialiseControllerProvider.get()));
  }

  public static d_2<HiveCamController> create(
      b_2<HiveCamController> hiveCamControllerMembersInjector,
      a_2<NodeControllerV6_5> nodeControllerProvider,
      a_2<HiveCamInitialiseController> initialiseControllerProvider) {
    return new HiveCamController_Factory(
        hiveCamControllerMembersInjector, nodeControllerProvider, initialiseControllerProvider);
  }
}
