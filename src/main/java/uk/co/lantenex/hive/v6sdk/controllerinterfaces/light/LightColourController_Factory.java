package uk.co.lantenex.hive.v6sdk.controllerinterfaces.light;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

public final class LightColourController_Factory implements Factory<LightColourController> {
  private final MembersInjector<LightColourController> lightColourControllerMembersInjector;

  public LightColourController_Factory(MembersInjector<LightColourController> lightColourControllerMembersInjector) {
    this.lightColourControllerMembersInjector = lightColourControllerMembersInjector;
  }

  @Override
  public LightColourController get() {
    return MembersInjectors.injectMembers(lightColourControllerMembersInjector, new LightColourController());
  }

  public static Factory<LightColourController> create(MembersInjector<LightColourController> lightColourControllerMembersInjector) {
    return new LightColourController_Factory(lightColourControllerMembersInjector);
  }
}
