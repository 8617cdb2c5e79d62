package uk.co.lantenex.hive.event;

import uk.co.lantenex.hive.v6sdk.objects.Events;

/**
 * The events of a source as the events resource lists them.
 */
public class Event extends Events {
}
