/*
 * Builds query URLs for events and dispatches GET requests through the shared RequestDispatcher.
 * Results reach the caller only through its ResponseCallback. getEvents uses the general events
 * path under the ServerPreferences base URL. The camera methods instead fill format templates with
 * the ServerPreferences domain to reach a separate event-history host, and they mark those
 * requests authenticated. Instances come from either the injectable constructor or the static
 * getInstance. No state is kept per request, so both kinds behave alike.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import javax.inject.Inject;
import uk.co.lantenex.hive.v65sdk.objects.DailyEventCountList;
import uk.co.lantenex.hive.v65sdk.objects.HiveCamEventsJson;
import uk.co.lantenex.hive.v6sdk.network.RequestBuilder;
import uk.co.lantenex.hive.v6sdk.network.RequestDispatcher;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.Events;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

public class EventsController {
    /**
     * Created on the first getInstance call. It is separate from any instance built through
     * injection.
     */
    private static EventsController instance;
    /**
     * Sent as the limit on every getEvents request.
     */
    public static final int MAX_NUM_EVENTS = 1000;
    private static final String HIVECAM_EVENT_HISTORY = "https://event-history-service.";
    private static final String PATH = "/v1/events/cameras/";
    /**
     * The placeholders are domain, camera id, from, to, limit and ascending, in that order. The
     * host is the event-history prefix joined directly to the domain.
     */
    private static final String HIVECAM_EVENTS_URL = HIVECAM_EVENT_HISTORY + "%s"
            + PATH + "%s?from=%s&to=%s&limit=%s&ascending=%s";
    /**
     * Same host and path with /count added. It takes domain, camera id, from and to.
     */
    private static final String HIVECAM_EVENTS_COUNT_URL = HIVECAM_EVENT_HISTORY + "%s"
            + PATH + "%s/count?from=%s&to=%s";

    /**
     * Fixes limit=1 and ascending=true, so the reply holds at most one event, the first in
     * ascending order.
     */
    private static final String HIVECAM_OLDEST_EVENT_URL = HIVECAM_EVENT_HISTORY + "%s"
            + PATH + "%s?limit=1&ascending=true";


    @Inject
    public EventsController() {
    }

    public static EventsController getInstance() {
        if (instance == null) {
            instance = new EventsController();
        }
        return instance;
    }

    /**
     * Api call to get events in a time range, and pass the result to the callback.
     */
    public void getEvents(String source, String startFrom, long fromTime, long toTime, final ResponseCallback<Events> callback) {
        ServerPreferences mServerPrefs = new ServerPreferences();

        // source is concatenated without encoding. The long times appear as decimal digits.
        String url = mServerPrefs.getBaseUrl() + "events?source=" + source +
            "&fromTime=" + fromTime +
            "&toTime=" + toTime +
            "&limit=" + MAX_NUM_EVENTS;
        
        // startFrom is optional. A null value leaves the parameter out rather than sending "null".
        if (startFrom != null) {
            url += "&startFrom=" + startFrom;
        }

        RequestBuilder builder = new RequestBuilder().get().url(url)
                .callback(callback);

        RequestDispatcher.getInstance().dispatch(builder.build());
    }


    public void getHiveCameraDailyEventsCount(String hiveCamId, String from, String to,
                                              final ResponseCallback<DailyEventCountList> callback) {
        ServerPreferences prefs = new ServerPreferences();
        // %s turns each argument into text. The from and to strings are inserted exactly as given.
        String url = String.format(HIVECAM_EVENTS_COUNT_URL, prefs.getDomain(), hiveCamId, from, to);

        // The camera requests set authenticated(true), which getEvents does not.
        RequestBuilder builder = new RequestBuilder().get().url(url).authenticated(true).callback(callback);
        RequestDispatcher.getInstance().dispatch(builder.build());
    }

    public void getHiveCameraEvents(String hiveCamId, int from, int to, int limit, boolean ascending,
                                    final ResponseCallback<HiveCamEventsJson> callback) {
        ServerPreferences prefs = new ServerPreferences();
        // The ints and the boolean become plain text. For example, from=100, to=200, limit=50 and
        // ascending=false give "?from=100&to=200&limit=50&ascending=false".
        String url = String.format(HIVECAM_EVENTS_URL, prefs.getDomain(), hiveCamId, from, to, limit, ascending);

        RequestBuilder builder = new RequestBuilder().get().url(url).authenticated(true).callback(callback);
        RequestDispatcher.getInstance().dispatch(builder.build());
    }

    public void getHiveCameraOldestEvent(String hiveCamId,
                                    final ResponseCallback<HiveCamEventsJson> callback) {
        ServerPreferences prefs = new ServerPreferences();
        String url = String.format(HIVECAM_OLDEST_EVENT_URL, prefs.getDomain(), hiveCamId);

        RequestBuilder builder = new RequestBuilder().get().url(url).authenticated(true).callback(callback);
        RequestDispatcher.getInstance().dispatch(builder.build());
    }
}
