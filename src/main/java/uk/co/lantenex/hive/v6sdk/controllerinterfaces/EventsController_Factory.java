/*
 * Lets Dagger obtain EventsController objects: create returns one shared factory, and each get
 * builds a fresh controller rather than getInstance's.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import dagger.internal.Factory;

/**
 * Used to create instances of the EventsController class
 */
public final class EventsController_Factory implements Factory<EventsController> {

  private static final EventsController_Factory INSTANCE = new EventsController_Factory();

  @Override public EventsController get() {
    return new EventsController();
  }

  public static EventsController_Factory create() {
    return INSTANCE;
  }
}
