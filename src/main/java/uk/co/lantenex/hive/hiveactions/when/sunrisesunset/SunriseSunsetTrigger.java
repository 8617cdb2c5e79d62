/*
 * Holds which sun event and which offset around it start the action, describes the pair as one
 * sentence, and stores both by enum name under two keys. The defaults are sunset and on time, both
 * for a new trigger and as the values passed to readEnum.
 */
package uk.co.lantenex.hive.hiveactions.when.sunrisesunset;

import java.util.Map;

import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.when.WhenTrigger;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * At sunrise or sunset, or some minutes before or after.
 */
public class SunriseSunsetTrigger extends WhenTrigger {

    private static final String EVENT = "event";
    private static final String OFFSET = "offset";

    private SunriseSunsetTypes.SunEvent event = SunriseSunsetTypes.SunEvent.SUNSET;
    private SunriseSunsetTypes.Offset offset = SunriseSunsetTypes.Offset.AT;

    @Override
    public TemplateType getType() {
        return TemplateType.SUNRISE_SUNSET;
    }

    public SunriseSunsetTypes.SunEvent getEvent() {
        return event;
    }

    public void setEvent(SunriseSunsetTypes.SunEvent event) {
        this.event = event;
    }

    public SunriseSunsetTypes.Offset getOffset() {
        return offset;
    }

    public void setOffset(SunriseSunsetTypes.Offset offset) {
        this.offset = offset;
    }

    @Override
    public String getDescription(StringResolver resolver) {
        // The offset builds the sentence; for example, AFTER_30 with SUNSET gives the after format
        // filled with 30 and the name of sunset.
        return offset.describe(event, resolver);
    }

    @Override
    protected void writeParams(Map<String, String> params) {
        // The names are stored, for example SUNRISE and BEFORE_30, and not the minute count.
        params.put(EVENT, event.name());
        params.put(OFFSET, offset.name());
    }

    @Override
    protected void readParams(Map<String, String> params) {
        event = readEnum(params, EVENT, SunriseSunsetTypes.SunEvent.SUNSET);
        offset = readEnum(params, OFFSET, SunriseSunsetTypes.Offset.AT);
    }
}
