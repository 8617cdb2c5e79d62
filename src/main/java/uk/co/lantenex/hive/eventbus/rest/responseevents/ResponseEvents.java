/*
 * Declares one response event type per REST operation, each a thin subclass of BaseResponseEvent
 * fixed to the payload type that operation returns. Only EventNoSuchSession adds members; the
 * others exist so that code receiving events can tell operations apart by class, which matters
 * where several share a payload type, such as the many EmptyResponse setters or the two
 * ClimateResponse events. Every constructor forwards the request event unchanged, so a new
 * instance has no response and no exception and therefore reports isOK() as true until one of them
 * is set.
 */
package uk.co.lantenex.hive.eventbus.rest.responseevents;

import uk.co.lantenex.hive.rest.v5.responses.AddContactResponse;
import uk.co.lantenex.hive.rest.v5.responses.BaseResponse;
import uk.co.lantenex.hive.rest.v5.responses.ClimateResponse;
import uk.co.lantenex.hive.rest.v5.responses.ClimateScheduleResponse;
import uk.co.lantenex.hive.rest.v5.responses.ContactsResponse;
import uk.co.lantenex.hive.rest.v5.responses.ControllerIdentificationResponse;
import uk.co.lantenex.hive.rest.v5.responses.EmptyArrayResponse;
import uk.co.lantenex.hive.rest.v5.responses.EmptyResponse;
import uk.co.lantenex.hive.rest.v5.responses.HotWaterInformationResponse;
import uk.co.lantenex.hive.rest.v5.responses.HotWaterScheduleResponse;
import uk.co.lantenex.hive.rest.v5.responses.HubSetupResponse;
import uk.co.lantenex.hive.rest.v5.responses.LoginResponse;
import uk.co.lantenex.hive.rest.v5.responses.NoSuchSessionResponse;
import uk.co.lantenex.hive.rest.v5.responses.PersonalDetailsResponse;
import uk.co.lantenex.hive.rest.v5.responses.SettingsResponse;
import uk.co.lantenex.hive.rest.v5.responses.StringResponse;
import uk.co.lantenex.hive.rest.v5.responses.SystemAlertsResponse;
import uk.co.lantenex.hive.rest.v5.responses.TemperatureAlertResponse;
import uk.co.lantenex.hive.rest.v5.responses.TemperatureResponse;

/**
 * A generic definition for all responses of REST operations.
 */
public class ResponseEvents {

    /**
     * The private constructor keeps the outer class a namespace that cannot be instantiated from
     * outside; the nested classes are static, so they are created without any outer instance.
     */
    private ResponseEvents() {
    }

    /**
     * This is the first of many events typed to EmptyResponse; since they share that payload type,
     * only the event class says which operation completed.
     */
    public static class EventSetHolidayModeResponse extends BaseResponseEvent<EmptyResponse> {
        public EventSetHolidayModeResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    /**
     * The service status reply is typed to StringResponse rather than an empty payload, so
     * getResponse() is expected to carry the returned value when isOK() is true.
     */
    public static class EventGetServiceStatusResponse extends BaseResponseEvent<StringResponse> {
        public EventGetServiceStatusResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventSetSystemAlertsResponse extends BaseResponseEvent<EmptyResponse> {
        public EventSetSystemAlertsResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    /**
     * The too-low and too-high alert setters share EmptyResponse and the same constructor, so the
     * class is the only thing that distinguishes them.
     */
    public static class EventSetTemperatureAlertTooLowResponse extends BaseResponseEvent<EmptyResponse> {
        public EventSetTemperatureAlertTooLowResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventSetTemperatureAlertTooHighResponse extends BaseResponseEvent<EmptyResponse> {
        public EventSetTemperatureAlertTooHighResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventSetClimateScheduleResponse extends BaseResponseEvent<EmptyResponse> {
        public EventSetClimateScheduleResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventChangeTargetTemperatureForHeatingResponse extends BaseResponseEvent<EmptyResponse> {
        public EventChangeTargetTemperatureForHeatingResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventSetHeatingControlModeResponse extends BaseResponseEvent<EmptyResponse> {
        public EventSetHeatingControlModeResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    /**
     * EventSetHotWaterStateModeResponse and EventSetHotWaterModeResponse below are separate
     * classes with the same payload type; a receiver matching one does not receive the other.
     */
    public static class EventSetHotWaterStateModeResponse extends BaseResponseEvent<EmptyResponse> {
        public EventSetHotWaterStateModeResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventSetHotWaterModeResponse extends BaseResponseEvent<EmptyResponse> {
        public EventSetHotWaterModeResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventSetHotWaterScheduleResponse extends BaseResponseEvent<EmptyResponse> {
        public EventSetHotWaterScheduleResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventSetPinResponse extends BaseResponseEvent<EmptyResponse> {
        public EventSetPinResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    /**
     * Unlike its neighbours this name has no Response suffix, and its payload is
     * EmptyArrayResponse rather than EmptyResponse, so because Java generics are invariant it
     * cannot be assigned to BaseResponseEvent<EmptyResponse>.
     */
    public static class EventSetPassword extends BaseResponseEvent<EmptyArrayResponse> {
        public EventSetPassword(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    /**
     * Shares the EmptyArrayResponse payload with EventSetPassword, so the two are told apart only
     * by class.
     */
    public static class EventPasswordReset extends BaseResponseEvent<EmptyArrayResponse> {
        public EventPasswordReset(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventDeleteContactResponse extends BaseResponseEvent<EmptyResponse> {
        public EventDeleteContactResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventEditContactResponse extends BaseResponseEvent<EmptyResponse> {
        public EventEditContactResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    /**
     * Adding a contact has its own AddContactResponse payload, whereas the delete and edit events
     * above carry EmptyResponse.
     */
    public static class EventAddContactResponse extends BaseResponseEvent<AddContactResponse> {
        public EventAddContactResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventHubSetupResponse extends BaseResponseEvent<HubSetupResponse> {
        public EventHubSetupResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventGetUserSettingResponse extends BaseResponseEvent<SettingsResponse> {
        public EventGetUserSettingResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    /**
     * The low and high alert reads share TemperatureAlertResponse; which threshold a reply belongs
     * to is known only from the event class.
     */
    public static class EventGetLowTemperatureAlertResponse extends BaseResponseEvent<TemperatureAlertResponse> {
        public EventGetLowTemperatureAlertResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventGetHighTemperatureAlertResponse extends BaseResponseEvent<TemperatureAlertResponse> {
        public EventGetHighTemperatureAlertResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventGetSystemAlertsResponse extends BaseResponseEvent<SystemAlertsResponse> {
        public EventGetSystemAlertsResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventGetPersonalDetailsResponse extends BaseResponseEvent<PersonalDetailsResponse> {
        public EventGetPersonalDetailsResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventGetContactsResponse extends BaseResponseEvent<ContactsResponse> {
        public EventGetContactsResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventGetHotWaterInformationResponse extends BaseResponseEvent<HotWaterInformationResponse> {
        public EventGetHotWaterInformationResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventGetHotWaterScheduleResponse extends BaseResponseEvent<HotWaterScheduleResponse> {
        public EventGetHotWaterScheduleResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventGetClimateScheduleResponse extends BaseResponseEvent<ClimateScheduleResponse> {
        public EventGetClimateScheduleResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    /**
     * Climate Response event used for geolocation.
     */
    public static class EventClimateResponseForGeolocation extends BaseResponseEvent<ClimateResponse> {
        /**
         * Shares ClimateResponse with EventClimateResponse below; having a separate class lets a
         * receiver that listens for one type ignore the other even though the payloads are the
         * same.
         */
        public EventClimateResponseForGeolocation(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventClimateResponse extends BaseResponseEvent<ClimateResponse> {
        public EventClimateResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    public static class EventTemperatureResponse extends BaseResponseEvent<TemperatureResponse> {
        public EventTemperatureResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    /**
     * Get ControllerIdentification response event.
     */
    public static class EventControllerIdentificationResponse
            extends BaseResponseEvent<ControllerIdentificationResponse> {
        public EventControllerIdentificationResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    /**
     * The response of Login operation.
     */
    public static class EventLoginResponse extends BaseResponseEvent<LoginResponse> {
        public EventLoginResponse(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }

    /**
     * The 'No Such session' response.
     */
    public static class EventNoSuchSession extends BaseResponseEvent<NoSuchSessionResponse> {

        /**
         * Holds a second response event of any payload type alongside this event's own
         * NoSuchSessionResponse; it stays null until setStoredResponseEvent is called, since the
         * constructor does not take it.
         */
        private BaseResponseEvent<? extends BaseResponse> storedResponseEvent;

        public void setStoredResponseEvent(final BaseResponseEvent<? extends BaseResponse> response) {
            storedResponseEvent = response;
        }

        /**
         * Returns the wildcard type, so callers must check or cast to a concrete subclass before
         * reading a typed response from it.
         */
        public BaseResponseEvent<? extends BaseResponse> getStoredResponseEvent() {
            return storedResponseEvent;
        }

        /**
         * Unlike storedResponseEvent, the request event is fixed here at construction and has no
         * setter.
         */
        public EventNoSuchSession(final Object storedRequestEvent) {
            super(storedRequestEvent);
        }
    }
}
