/*
 * Converts between HiveAction and the cloud's RuleEntity.Rule in both directions. toRule writes a
 * marker trigger first, then the when trigger and one trigger per while-condition, and then one
 * rule action per then-step or per notification channel. toAction reverses this and rejects rules
 * without the marker, and toActions applies it to a whole rule list. Step settings travel as
 * string maps: JSON in trigger values, name-value attributes on actions. HiveActionEditor compares
 * toRule output as JSON to detect edits, so any difference in that output for an unchanged action
 * shows there as a change.
 */
package uk.co.lantenex.hive.hiveactions.data;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.model.ActionStep;
import uk.co.lantenex.hive.hiveactions.model.HiveAction;
import uk.co.lantenex.hive.hiveactions.then.ThenAction;
import uk.co.lantenex.hive.hiveactions.then.notification.NotificationChannel;
import uk.co.lantenex.hive.hiveactions.then.notification.NotificationThen;
import uk.co.lantenex.hive.hiveactions.when.WhenTrigger;
import uk.co.lantenex.hive.hiveactions.whilecondition.WhileCondition;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

/**
 * Writes a Hive action as a cloud rule and reads it back. The rule is marked as an action (with the template it
 * came from) so the other rules of the account (alerts) are told apart; the when and while-steps are its
 * triggers, the then-steps its actions (a notification one action per channel), each step's settings in the
 * trigger's value or the action's attributes; a disabled action's actions are inactive.
 */
public class RuleMapper {

    static final String ACTION_MARKER = "HIVE_ACTION";

    private static final Type PARAMS_TYPE = new TypeToken<Map<String, String>>() { }.getType();

    private final Gson gson = new Gson();

    @Inject
    public RuleMapper() {
    }

    public RuleEntity.Rule toRule(HiveAction action) {
        WhenTrigger when = action.getWhen();
        // The rule's node id comes only from the when-step's device, and is an empty string when
        // there is no when-step or no device.
        String nodeId = when != null && when.getDevice() != null ? when.getDevice().getId() : "";
        RuleEntity.Rule rule = new RuleEntity.Rule(action.getId(), action.getName(), nodeId);
        // The marker trigger carries the template id, or an empty string when the action has no
        // template; toAction reads an empty value back as null.
        rule.getTriggers().add(new RuleEntity.Trigger().withField(ACTION_MARKER)
                .withCondition(RuleEntity.Condition.EQ)
                .withValue(action.getTemplateId() == null ? "" : action.getTemplateId()));
        if (when != null) {
            rule.getTriggers().add(trigger(when, when.getCondition()));
        }
        for (WhileCondition condition : action.getWhileConditions()) {
            rule.getTriggers().add(trigger(condition, RuleEntity.Condition.EQ));
        }
        // The rule has no field for the enabled state, so it is written as the status of every
        // rule action.
        RuleEntity.Status status = action.isEnabled() ? RuleEntity.Status.ACTIVE : RuleEntity.Status.INACTIVE;
        for (ThenAction then : action.getThenActions()) {
            if (then instanceof NotificationThen) {
                // A notification becomes one attribute-less rule action per chosen channel, so two
                // channels give two rule actions, which toAction folds back into one step.
                for (NotificationChannel.Type channel : ((NotificationThen) then).getChannels()) {
                    rule.getActions().add(new RuleEntity.Action(channel.getActionType().getValue(), status));
                }
            } else {
                RuleEntity.Action ruleAction = new RuleEntity.Action(then.getType().name(), status);
                for (Map.Entry<String, String> param : then.toParams().entrySet()) {
                    ruleAction.getAttributes().add(new RuleEntity.NameValuePair(param.getKey(), param.getValue()));
                }
                rule.getActions().add(ruleAction);
            }
        }
        return rule;
    }

    /** @return the action the rule holds, or null for a rule that is no Hive action */
    public HiveAction toAction(RuleEntity.Rule rule) {
        HiveAction action = new HiveAction();
        boolean marked = false;
        for (RuleEntity.Trigger trigger : rule.getTriggers()) {
            if (ACTION_MARKER.equals(trigger.getField())) {
                marked = true;
                action.setTemplateId(trigger.getValue() == null || trigger.getValue().isEmpty()
                        ? null : trigger.getValue());
                continue;
            }
            ActionStep step = step(trigger.getField(), params(trigger.getValue()));
            if (step instanceof WhenTrigger) {
                action.setWhen((WhenTrigger) step);
            } else if (step instanceof WhileCondition) {
                action.getWhileConditions().add((WhileCondition) step);
            }
        }
        // Only marked rules count, so toActions drops every rule without the marker.
        if (!marked) {
            return null;
        }
        action.setId(rule.getId());
        action.setName(rule.getName());
        NotificationThen notification = null;
        for (RuleEntity.Action ruleAction : rule.getActions()) {
            // One inactive rule action is enough to mark the whole action disabled.
            if (ruleAction.getStatus() == RuleEntity.Status.INACTIVE) {
                action.setEnabled(false);
            }
            NotificationChannel.Type channel = NotificationChannel.Type.ofAction(ruleAction.getType());
            if (channel != null) {
                // The first channel action creates the notification step at that place in the
                // then-list, and later channel actions are added to it. So [PLUG, channel A,
                // channel B] reads back as a plug step followed by one notification step holding
                // both channels.
                if (notification == null) {
                    notification = new NotificationThen();
                    notification.setChannels(EnumSet.noneOf(NotificationChannel.Type.class));
                    action.getThenActions().add(notification);
                }
                notification.toggle(channel);
                continue;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (RuleEntity.NameValuePair attribute : ruleAction.getAttributes()) {
                params.put(attribute.getName(), attribute.getValue());
            }
            ActionStep step = step(ruleAction.getType(), params);
            // Rule actions of an unknown type, or whose step is not a then-step, are skipped, just
            // as triggers whose step is not a when or while step are skipped above.
            if (step instanceof ThenAction) {
                action.getThenActions().add((ThenAction) step);
            }
        }
        return action;
    }

    private RuleEntity.Trigger trigger(ActionStep step, RuleEntity.Condition condition) {
        return new RuleEntity.Trigger().withField(step.getType().name())
                .withCondition(condition)
                .withValue(gson.toJson(step.toParams(), PARAMS_TYPE));
    }

    private Map<String, String> params(String json) {
        try {
            // Gson gives null for a null or empty string, and that becomes an empty map, as
            // malformed JSON does; the step then gets fromParams with no settings.
            Map<String, String> params = gson.fromJson(json, PARAMS_TYPE);
            return params == null ? new LinkedHashMap<>() : params;
        } catch (JsonParseException e) {
            return new LinkedHashMap<>();
        }
    }

    /** @return the step of the type named with the settings, or null for a type this app does not know */
    private static ActionStep step(String typeName, Map<String, String> params) {
        TemplateType type;
        try {
            // valueOf throws IllegalArgumentException for a name the enum lacks and
            // NullPointerException for null, and both end as null here; an exception from
            // Steps.create is not caught.
            type = TemplateType.valueOf(typeName);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
        ActionStep step = Steps.create(type);
        step.fromParams(params);
        return step;
    }

    /** @return a copy of the rules that are Hive actions, read as actions */
    public ArrayList<HiveAction> toActions(RuleEntity rules) {
        ArrayList<HiveAction> actions = new ArrayList<>();
        if (rules == null) {
            return actions;
        }
        for (RuleEntity.Rule rule : rules.getRules()) {
            HiveAction action = toAction(rule);
            if (action != null) {
                actions.add(action);
            }
        }
        return actions;
    }
}
