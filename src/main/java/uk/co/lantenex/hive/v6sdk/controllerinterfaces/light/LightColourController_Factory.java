/*
 * Supplies LightColourController instances through Dagger: each get call constructs a new
 * controller and runs the members injector on it before returning it. These objects are distinct
 * from the static instance that LightColourController.getInstance returns.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces.light;

import dagger.internal.Factory;
import dagger.MembersInjector;

public final class LightColourController_Factory implements Factory<LightColourController> {
  private final MembersInjector<LightColourController> lightColourControllerMembersInjector;

  public LightColourController_Factory(MembersInjector<LightColourController> lightColourControllerMembersInjector) {
    this.lightColourControllerMembersInjector = lightColourControllerMembersInjector;
  }

  @Override
  public LightColourController get() {
    LightColourController instance = new LightColourController();
    lightColourControllerMembersInjector.injectMembers(instance);
    return instance;
  }

  public static LightColourController_Factory create(MembersInjector<LightColourController> lightColourControllerMembersInjector) {
    return new LightColourController_Factory(lightColourControllerMembersInjector);
  }
}
