package uk.co.lantenex.hive.v65sdk.controllers;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.EventsController;

/**
 * The module providing controller instances.
 */
@Module
public class ControllerModule {

    public ControllerModule() {
    }

    /** For the fragment the controllers serve; they are app-wide, so nothing of the fragment is kept. */
    public ControllerModule(android.support.v4.app.Fragment fragment) {
    }

    /**
     * Returns the shared singleton, so every injection point gets the same instance.
     */
    @Provides
    NodeControllerV6_5 provideNodeControllerV6_5() {
        return NodeControllerV6_5.getInstance();
    }

    @Provides
    EventsController provideEventsController() {
        return EventsController.getInstance();
    }

}
