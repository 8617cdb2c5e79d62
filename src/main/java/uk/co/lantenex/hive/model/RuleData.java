/*
 * Fixed catalogue of notification rules. Each rule pairs a name with the event field it matches
 * on, the value expected there and the comparison to apply. The two temperature rules compare with
 * greater-than or less-than, and every event rule uses equality.
 */
package uk.co.lantenex.hive.model;

import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

public enum RuleData {

    /**
     * With the constructor's order, the value here is "TooHot" and the field is "temperature".
     */
    TooHot("TooHot", "TooHot", "temperature", RuleEntity.Condition.GT),
    TooCold("TooCold", "TooCold", "temperature", RuleEntity.Condition.LT),

    //Sensor trigger events
    OPEN("OPEN", "OPEN", "triggeringEvent", RuleEntity.Condition.EQ),
    CLOSED("CLOSED", "CLOSED", "triggeringEvent", RuleEntity.Condition.EQ),
    MOTION_DETECTED("MOTION_DETECTED", "MOTION_DETECTED", "triggeringEvent", RuleEntity.Condition.EQ),

    //RSD Events
    RSD_OPEN("RSD_OPEN", "OPEN", "eventName", RuleEntity.Condition.EQ),
    /**
     * Like RSD_OPEN, this reuses a sensor trigger value but matches on "eventName" instead of
     * "triggeringEvent".
     */
    RSD_CLOSED("RSD_CLOSED", "CLOSED", "eventName", RuleEntity.Condition.EQ),
    RSD_MOTION_DETECTED("RSD_MOTION_DETECTED", "MOTION_DETECTED", "eventName", RuleEntity.Condition.EQ),

    //Presence
    PRESENT("PRESENT", "PRESENT", "event", RuleEntity.Condition.EQ),
    ABSENT("ABSENT", "ABSENT", "event", RuleEntity.Condition.EQ),

    //Low Battery
    NODE_LOW_BATTERY("NODE_LOW_BATTERY", "NODE_LOW_BATTERY", "event", RuleEntity.Condition.EQ),

    UPGRADE_STATUS_CHANGED("UPGRADE_STATUS_CHANGED", "UPGRADE_STATUS_CHANGED", "event", RuleEntity.Condition.EQ),

    SOUND_DETECTED("SOUND_DETECTED", "SOUND_DETECTED", "event", RuleEntity.Condition.EQ),
    PERSON_DETECTED("PERSON_DETECTED", "PERSON_DETECTED", "event", RuleEntity.Condition.EQ),
    OVERHEAT_STARTED("OVERHEAT_STARTED", "OVERHEAT_STARTED", "event", RuleEntity.Condition.EQ),
    /**
     * Shares the rule name and trigger value "MOTION_DETECTED" with MOTION_DETECTED and differs
     * only in matching on "event". getRuleName alone therefore does not identify this constant.
     */
    CAMERA_MOTION_DETECTED("MOTION_DETECTED", "MOTION_DETECTED", "event", RuleEntity.Condition.EQ);

    private String ruleName;
    private String triggerField;
    private String triggerValue;
    private RuleEntity.Condition condition;

    /**
     * The second argument is the trigger value and the third is the field, the reverse of the
     * field declaration order.
     */
    RuleData(final String ruleName, final String triggerValue, final String triggerField, final RuleEntity.Condition condition) {
        this.ruleName = ruleName;
        this.triggerValue = triggerValue;
        this.triggerField = triggerField;
        this.condition = condition;
    }

    public String getRuleName() {
        return ruleName;
    }

    public RuleEntity.Condition getCondition() {
        return condition;
    }

    public String getTriggerField() {
        return triggerField;
    }

    public String getTriggerValue() {
        return triggerValue;
    }
}
