/*
 * Models a list of rules, each tying a name and node id to triggers and actions. Triggers are
 * field, condition and value tests, and actions are typed entries with a status and name-value
 * attributes. The entity keeps them in rules, filled by withRule, setRules or wrapRuleWithEntity,
 * and Gson maps the @Expose fields. The enums give the allowed trigger conditions, action statuses
 * and action types, and ActionType.getValue supplies a string distinct from the constant's name.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

@SuppressWarnings("PMD")
public class RuleEntity extends BaseAPIEntity {

    /**
     * Starts empty so hasRules and withRule work on a new entity; after setRules(null), both throw
     * NullPointerException.
     */
    @Expose
    private ArrayList<Rule> rules = new ArrayList<>();

    public ArrayList<Rule> getRules() {
        return rules;
    }

    public RuleEntity withRule(Rule rule) {
        rules.add(rule);
        return this;
    }

    public void setRules(ArrayList<Rule> rules) {
        this.rules = rules;
    }

    public boolean hasRules() {
        return !rules.isEmpty();
    }

    /**
     * Builds a new entity holding just this one rule.
     */
    public static RuleEntity wrapRuleWithEntity(Rule rule) {
        RuleEntity ruleEntity = new RuleEntity();
        ruleEntity.getRules().add(rule);
        return ruleEntity;
    }

    public enum Status {
        ACTIVE,
        INACTIVE;

        /**
         * Case-insensitive, so "active" and "Active" both give ACTIVE. An unknown name is rethrown
         * with the bad value in the message. A null name throws NullPointerException from
         * toUpperCase, which is not caught.
         */
        public static Status valueOfName(String name) {
            try {
                return Enum.valueOf(Status.class, name.toUpperCase());
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("Incorrect status value: " + name);
            }
        }
    }

    public enum Condition {
        GT,
        EQ,
        LT
    }

    /**
     * Each constant overrides getValue to return a string unlike its name(); for example, EMAIL
     * gives SendEmail. Callers wanting that string must call getValue.
     */
    public enum ActionType {
        //trigger action which will send a push notification
        PUSH {
            @Override
            public String getValue() {
                return "PushNotification";
            }
        },
        EMAIL {
            @Override
            public String getValue() {
                return "SendEmail";
            }
        },
        SUBSCRIPTION_SMS {
            @Override
            public String getValue() {
                return "SendSubscriptionSMS";
            }
        },
        @Deprecated
        SMS {
            @Override
            public String getValue() {
                return "SendSMS";
            }
        };

        public abstract String getValue();
    }

    /**
     * One test made of a field, a Condition and a value, with the value held as a String whatever
     * the field's type.
     */
    public static class Trigger implements DomainObject {
        @Expose
        private String field;
        @Expose
        private Condition condition;
        @Expose
        private String value;

        public String getField() {
            return field;
        }

        public Trigger withField(String field) {
            this.field = field;
            return this;
        }

        public Condition getCondition() {
            return condition;
        }

        public Trigger withCondition(Condition condition) {
            this.condition = condition;
            return this;
        }

        public String getValue() {
            return value;
        }

        public Trigger withValue(String value) {
            this.value = value;
            return this;
        }

        public void setField(String field) {
            this.field = field;
        }

        public void setCondition(Condition condition) {
            this.condition = condition;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * type is a plain String rather than an ActionType, so any value is accepted here.
     */
    public static class Action implements DomainObject {
        @Expose
        private String type;
        /**
         * Starts empty, and getAttributes returns the list itself, so callers can add entries to
         * it directly.
         */
        @Expose
        private ArrayList<NameValuePair> attributes = new ArrayList<>();
        @Expose
        private Status status;

        public Action() {
        }

        public Action(String type, Status status) {
            this.status = status;
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public ArrayList<NameValuePair> getAttributes() {
            return attributes;
        }

        public Status getStatus() {
            return status;
        }

        public Action withStatus(Status newStatus) {
            status = newStatus;
            return this;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public void setAttributes(ArrayList<NameValuePair> attributes) {
            this.attributes = attributes;
        }
    }

    /**
     * A pair of strings used for Action attributes.
     */
    public static class NameValuePair implements DomainObject {

        public NameValuePair() {
        }

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Expose
        private String name;
        @Expose
        private String value;


        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One rule bound to a node by nodeId; triggers and actions start as empty lists that the
     * getters return directly for callers to fill.
     */
    public static class Rule extends BaseDomainObject {
        @Expose
        private String name;
        @Expose
        private String nodeId;
        @Expose
        private ArrayList<Trigger> triggers = new ArrayList<>();
        @Expose
        private ArrayList<Action> actions = new ArrayList<>();

        public Rule() {
        }

        public Rule(String id, String name, String nodeId) {
            super(id);
            this.name = name;
            this.nodeId = nodeId;
        }

        public String getName() {
            return name;
        }

        public Rule withName(String name) {
            this.name = name;
            return this;
        }

        public String getNodeId() {
            return nodeId;
        }

        public ArrayList<Trigger> getTriggers() {
            return triggers;
        }

        public ArrayList<Action> getActions() {
            return actions;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTriggers(ArrayList<Trigger> triggers) {
            this.triggers = triggers;
        }

        public void setActions(ArrayList<Action> actions) {
            this.actions = actions;
        }
    }
}
