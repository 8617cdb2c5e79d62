package uk.co.lantenex.hive.v65sdk.controllers;

import dagger.internal.Factory;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class HiveCamController_Factory implements Factory<HiveCamController> {
  private final MembersInjector<HiveCamController> hiveCamControllerMembersInjector;
  private final Provider<NodeControllerV6_5> nodeControllerProvider;
  private final Provider<HiveCamInitialiseController> initialiseControllerProvider;

  public HiveCamController_Factory(
      MembersInjector<HiveCamController> hiveCamControllerMembersInjector,
      Provider<NodeControllerV6_5> nodeControllerProvider,
      Provider<HiveCamInitialiseController> initialiseControllerProvider) {
    this.hiveCamControllerMembersInjector = hiveCamControllerMembersInjector;
    this.nodeControllerProvider = nodeControllerProvider;
    this.initialiseControllerProvider = initialiseControllerProvider;
  }

  @Override
  public HiveCamController get() {
    HiveCamController instance =
        new HiveCamController(nodeControllerProvider.get(), initialiseControllerProvider.get());
    hiveCamControllerMembersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HiveCamController> create(
      MembersInjector<HiveCamController> hiveCamControllerMembersInjector,
      Provider<NodeControllerV6_5> nodeControllerProvider,
      Provider<HiveCamInitialiseController> initialiseControllerProvider) {
    return new HiveCamController_Factory(
        hiveCamControllerMembersInjector, nodeControllerProvider, initialiseControllerProvider);
  }
}
