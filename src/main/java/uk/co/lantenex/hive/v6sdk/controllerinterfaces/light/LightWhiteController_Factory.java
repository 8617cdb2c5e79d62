/*
 * Supplies LightWhiteController instances through Dagger: each get call constructs a new
 * controller and runs the members injector on it before returning it. These objects are distinct
 * from the static instance that LightWhiteController.getInstance returns.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces.light;

import dagger.internal.Factory;
import dagger.MembersInjector;

public final class LightWhiteController_Factory implements Factory<LightWhiteController> {
  private final MembersInjector<LightWhiteController> lightWhiteControllerMembersInjector;

  public LightWhiteController_Factory(MembersInjector<LightWhiteController> lightWhiteControllerMembersInjector) {
    this.lightWhiteControllerMembersInjector = lightWhiteControllerMembersInjector;
  }

  @Override
  public LightWhiteController get() {
    LightWhiteController instance = new LightWhiteController();
    lightWhiteControllerMembersInjector.injectMembers(instance);
    return instance;
  }

  public static LightWhiteController_Factory create(MembersInjector<LightWhiteController> lightWhiteControllerMembersInjector) {
    return new LightWhiteController_Factory(lightWhiteControllerMembersInjector);
  }
}
