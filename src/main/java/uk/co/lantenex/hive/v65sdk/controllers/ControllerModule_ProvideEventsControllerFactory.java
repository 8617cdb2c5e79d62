/*
 * Wraps ControllerModule.provideEventsController for dependency injection. get() calls the module
 * on each request and throws if the module returns null. The static proxy calls the same method
 * with no null check.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.EventsController;

/**
 * Factory providing {@link EventsController} instances.
 */
public final class ControllerModule_ProvideEventsControllerFactory implements Factory<EventsController> {
  private final ControllerModule module;

  public ControllerModule_ProvideEventsControllerFactory(ControllerModule module) {  
    this.module = module;
  }

  @Override
  public EventsController get() {  
    // Preconditions.checkNotNull throws NullPointerException with this message when the provided
    // controller is null.
    return Preconditions.checkNotNull(module.provideEventsController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControllerModule_ProvideEventsControllerFactory create(ControllerModule module) {  
    return new ControllerModule_ProvideEventsControllerFactory(module);
  }

  public static EventsController proxyProvideEventsController(ControllerModule instance) {
    return instance.provideEventsController();
  }
}
