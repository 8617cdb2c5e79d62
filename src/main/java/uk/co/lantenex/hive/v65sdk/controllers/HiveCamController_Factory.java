/*
 * Builds HiveCamController objects for Dagger. Each get call takes fresh values from the two
 * providers, so each call gives a new controller, and each new controller replaces
 * HiveCamController's static instance.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HiveCamController_Factory implements Factory<HiveCamController> {
  private final Provider<NodeControllerV6_5> nodeControllerProvider;
  private final Provider<HiveCamInitialiseController> initialiseControllerProvider;

  public HiveCamController_Factory(
      Provider<NodeControllerV6_5> nodeControllerProvider,
      Provider<HiveCamInitialiseController> initialiseControllerProvider) {
    this.nodeControllerProvider = nodeControllerProvider;
    this.initialiseControllerProvider = initialiseControllerProvider;
  }

  @Override
  public HiveCamController get() {
    return new HiveCamController(nodeControllerProvider.get(), initialiseControllerProvider.get());
  }

  /**
   * Static entry point that simply wraps the providers; no controller is built until get is
   * called.
   */
  public static HiveCamController_Factory create(
      Provider<NodeControllerV6_5> nodeControllerProvider,
      Provider<HiveCamInitialiseController> initialiseControllerProvider) {
    return new HiveCamController_Factory(
        nodeControllerProvider, initialiseControllerProvider);
  }
}
