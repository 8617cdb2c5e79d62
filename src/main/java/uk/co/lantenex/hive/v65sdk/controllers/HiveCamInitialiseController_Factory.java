/*
 * Supplies HiveCamInitialiseController objects for Dagger. It shares one factory instance but
 * builds a new controller on every get call.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import dagger.internal.Factory;

public final class HiveCamInitialiseController_Factory
    implements Factory<HiveCamInitialiseController> {
  private static final HiveCamInitialiseController_Factory INSTANCE =
      new HiveCamInitialiseController_Factory();

  @Override
  public HiveCamInitialiseController get() {
    return new HiveCamInitialiseController();
  }

  public static HiveCamInitialiseController_Factory create() {
    return INSTANCE;
  }
}
