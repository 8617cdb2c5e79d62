package uk.co.lantenex.hive.event;

import d.b.y;

import h.c.f_2;
import h.c.t;
import h.m;

/**
 * Service specifics for events API end point.
 */
public interface EventApiService {
    /**
     * Gets the events for the given source.
     *
     * @param source the source of the events to be retrieved
     * @return the events response
     */
    @f_2(a = "events/")
    y<m<Event>> getEvents(@t(a = "source") String source);
}
