/*
 * Supplies LightTunableController instances through Dagger: each get call constructs a new
 * controller and runs the members injector on it before returning it. These objects are distinct
 * from the static instance that LightTunableController.getInstance returns.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces.light;

import dagger.internal.Factory;
import dagger.MembersInjector;

public final class LightTunableController_Factory implements Factory<LightTunableController> {
  private final MembersInjector<LightTunableController> lightTunableControllerMembersInjector;

  public LightTunableController_Factory(MembersInjector<LightTunableController> lightTunableControllerMembersInjector) {
    this.lightTunableControllerMembersInjector = lightTunableControllerMembersInjector;
  }

  @Override
  public LightTunableController get() {
    LightTunableController instance = new LightTunableController();
    lightTunableControllerMembersInjector.injectMembers(instance);
    return instance;
  }

  public static LightTunableController_Factory create(MembersInjector<LightTunableController> lightTunableControllerMembersInjector) {
    return new LightTunableController_Factory(lightTunableControllerMembersInjector);
  }
}
