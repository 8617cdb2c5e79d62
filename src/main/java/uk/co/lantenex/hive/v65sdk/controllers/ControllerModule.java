package uk.co.lantenex.hive.v65sdk.controllers;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.EventsController;

/**
 * The module providing controller instances.
 */
@Module
public class ControllerModule {

    @Provides
    NodeControllerV6_5 provideNodeControllerV6_5() {
        return NodeControllerV6_5.getInstance();
    }

    @Provides
    EventsController provideEventsController() {
        return EventsController.getInstance();
    }

}
