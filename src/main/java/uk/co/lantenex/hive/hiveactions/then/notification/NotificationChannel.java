package uk.co.lantenex.hive.hiveactions.then.notification;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

/**
 * The ways an action can notify the user, and the rule action that sends each.
 */
public final class NotificationChannel {

    /**
     * Declaration order is the order ofAction checks, and, through EnumSet, the order of channels
     * in descriptions and stored params.
     */
    public enum Type {
        PUSH(RuleEntity.ActionType.PUSH, R.string.hive_actions_channel_push),
        EMAIL(RuleEntity.ActionType.EMAIL, R.string.hive_actions_channel_email),
        /**
         * SMS maps to the subscription text action, not a plain one.
         */
        SMS(RuleEntity.ActionType.SUBSCRIPTION_SMS, R.string.hive_actions_channel_sms);

        private final RuleEntity.ActionType actionType;
        private final int labelRes;

        Type(RuleEntity.ActionType actionType, int labelRes) {
            this.actionType = actionType;
            this.labelRes = labelRes;
        }

        public RuleEntity.ActionType getActionType() {
            return actionType;
        }

        public String label(StringResolver resolver) {
            return resolver.resolve(labelRes);
        }

        /** @return the channel a rule action sends through, or null for an action that is no notification */
        public static Type ofAction(String ruleActionType) {
            for (Type type : values()) {
                // Exact, case-sensitive match on the action's value; a null ruleActionType matches
                // no type.
                if (type.actionType.getValue().equals(ruleActionType)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Not instantiated; the class only holds Type.
     */
    private NotificationChannel() {
    }
}
