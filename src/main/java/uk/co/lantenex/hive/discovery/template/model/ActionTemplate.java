package uk.co.lantenex.hive.discovery.template.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.lantenex.hive.discovery.model.api.TemplateJson;
import uk.co.lantenex.hive.hiveactions.data.Steps;
import uk.co.lantenex.hive.hiveactions.model.HiveAction;
import uk.co.lantenex.hive.hiveactions.then.ThenAction;
import uk.co.lantenex.hive.hiveactions.when.WhenTrigger;
import uk.co.lantenex.hive.hiveactions.whilecondition.WhileCondition;

/**
 * An action template of the template service: what it says it does, its categories and the kinds of step it
 * is made of (no when for a quick action). A new action is made from it with each step's defaults.
 */
public class ActionTemplate {

    public static final String CATEGORY_QUICK_ACTION = "QUICK_ACTION";
    public static final String CATEGORY_BUILD_YOUR_OWN = "BUILD_YOUR_OWN";

    private final String id;
    private final String description;
    private final List<String> categories;
    private final TemplateType when;
    private final List<TemplateType> whileConditions;
    private final List<TemplateType> thens;
    private final boolean subscription;

    public ActionTemplate(String id, String description, List<String> categories, TemplateType when,
                          List<TemplateType> whileConditions, List<TemplateType> thens, boolean subscription) {
        this.id = id;
        this.description = description;
        this.categories = categories;
        this.when = when;
        this.whileConditions = whileConditions;
        this.thens = thens;
        this.subscription = subscription;
    }

    /** @return the template the service describes, or null when it names a step this app does not know */
    public static ActionTemplate from(TemplateJson json) {
        // Only IllegalArgumentException is caught, so the while and then lists of the json must
        // not be null.
        try {
            return new ActionTemplate(json.getId(), json.getDescription(), json.getCategories(),
                    json.getWhen() == null ? null : TemplateType.valueOf(json.getWhen()),
                    types(json.getWhile()), types(json.getThen()), json.isSubscription());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Keeps order and duplicates; an unknown name throws, which from turns into null.
     */
    private static List<TemplateType> types(List<String> names) {
        List<TemplateType> types = new ArrayList<>();
        for (String name : names) {
            types.add(TemplateType.valueOf(name));
        }
        return types;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getCategories() {
        // A read-only view over the template's list, not a copy.
        return Collections.unmodifiableList(categories);
    }

    public TemplateType getWhen() {
        return when;
    }

    public List<TemplateType> getWhileConditions() {
        return whileConditions;
    }

    public List<TemplateType> getThens() {
        return thens;
    }

    public boolean needsSubscription() {
        return subscription;
    }

    /**
     * A template with no when is a quick action, whatever its categories say.
     */
    public boolean isQuickAction() {
        return when == null;
    }

    /** @return every kind of step the template is made of */
    public List<TemplateType> getTypes() {
        // The order is the when, then the whiles, then the thens; a type used twice appears twice.
        List<TemplateType> types = new ArrayList<>();
        if (when != null) {
            types.add(when);
        }
        types.addAll(whileConditions);
        types.addAll(thens);
        return types;
    }

    /** @return a new action made of the template's steps, named after it */
    public HiveAction newAction() {
        HiveAction action = new HiveAction();
        action.setTemplateId(id);
        // The description becomes the new action's name.
        action.setName(description);
        // Steps.create must return the class of the step's part, or these casts throw
        // ClassCastException.
        if (when != null) {
            action.setWhen((WhenTrigger) Steps.create(when));
        }
        for (TemplateType type : whileConditions) {
            action.getWhileConditions().add((WhileCondition) Steps.create(type));
        }
        for (TemplateType type : thens) {
            action.getThenActions().add((ThenAction) Steps.create(type));
        }
        return action;
    }
}
