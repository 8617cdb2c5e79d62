package uk.co.lantenex.hive.v65sdk.controllers;

import a.a.d_2;
import a.a.g_2;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.EventsController;

/**
 * Factory providing {@link EventsController} instances.
 */
public final class ControllerModule_ProvideEventsControllerFactory implements d_2<EventsController> {
  private final ControllerModule module;

  public ControllerModule_ProvideEventsControllerFactory(ControllerModule module) {  
    this.module = module;
  }

  @Override
  public EventsController get() {  
    return g_2.a(module.provideEventsController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static d_2<EventsController> create(ControllerModule module) {  
    return new ControllerModule_ProvideEventsControllerFactory(module);
  }

  public static EventsController proxyProvideEventsController(ControllerModule instance) {
    return instance.provideEventsController();
  }
}
