package uk.co.lantenex.hive.v65sdk.controllers;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.EventsController;

/**
 * The module providing controller instances.
 */
public class ControllerModule {

    NodeControllerV6_5 provideNodeControllerV6_5() {
        return NodeControllerV6_5.getInstance();
    }

    EventsController provideEventsController() {
        return EventsController.getInstance();
    }

}
