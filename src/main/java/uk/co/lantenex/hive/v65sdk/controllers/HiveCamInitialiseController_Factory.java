package uk.co.lantenex.hive.v65sdk.controllers;

import a.a.d_2;

public final class HiveCamInitialiseController_Factory
    implements d_2<HiveCamInitialiseController> {
  private static final HiveCamInitialiseController_Factory INSTANCE =
      new HiveCamInitialiseController_Factory();

  @Override
  public HiveCamInitialiseController get() {
    return new HiveCamInitialiseController();
  }

  public static d_2<HiveCamInitialiseController> create() {
    return INSTANCE;
  }
}
