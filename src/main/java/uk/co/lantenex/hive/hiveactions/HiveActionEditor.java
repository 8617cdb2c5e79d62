package uk.co.lantenex.hive.hiveactions;

import com.google.gson.Gson;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import uk.co.lantenex.hive.hiveactions.data.RuleMapper;
import uk.co.lantenex.hive.hiveactions.model.HiveAction;
import uk.co.lantenex.hive.hiveactions.then.ThenAction;
import uk.co.lantenex.hive.hiveactions.when.WhenTrigger;
import uk.co.lantenex.hive.hiveactions.whilecondition.WhileCondition;

/**
 * The action being created or edited. Whoever opens the actions screen (the template list, my actions) puts
 * the action here first; the step editors change it; saving sends it to the cloud. It remembers how the action
 * was when editing began, to tell whether anything changed.
 */
@Singleton
public class HiveActionEditor {

    private final RuleMapper mapper;
    private final Gson gson = new Gson();
    private HiveAction action;
    private String original;

    @Inject
    public HiveActionEditor(RuleMapper mapper) {
        this.mapper = mapper;
    }

    /** Starts editing a copy of the action (a new one from a template, or a saved one). */
    public void start(HiveAction editedAction) {
        // Works on a copy, so the caller's action stays as it was until the edit is saved or
        // dropped.
        action = editedAction.copy();
        // The snapshot is taken after the copy, so the original and later snapshots come from the
        // same object.
        original = snapshot();
    }

    public void clear() {
        action = null;
        original = null;
    }

    public boolean isEditing() {
        return action != null;
    }

    public HiveAction getAction() {
        return action;
    }

    /**
     * Only valid while editing. An action read from the cloud has an id; one started from a
     * template has none until it is saved.
     */
    public boolean isNew() {
        return action.getId() == null;
    }

    public boolean hasChanges() {
        // Compares the rule JSON that would be sent, not the objects. A choice undone, or one the
        // rule does not carry, therefore counts as no change.
        return action != null && !snapshot().equals(original);
    }

    public void setName(String name) {
        action.setName(name);
    }

    public void setEnabled(boolean enabled) {
        action.setEnabled(enabled);
    }

    public WhenTrigger getWhen() {
        return action.getWhen();
    }

    public void setWhen(WhenTrigger when) {
        action.setWhen(when);
    }

    /** @return the while-condition at the position, or null past the last */
    public WhileCondition getWhileCondition(int index) {
        List<WhileCondition> conditions = action.getWhileConditions();
        return index >= 0 && index < conditions.size() ? conditions.get(index) : null;
    }

    /** Replaces the while-condition at the position, or adds it when the position is past the last. */
    public void putWhileCondition(int index, WhileCondition condition) {
        put(action.getWhileConditions(), index, condition);
    }

    public void removeWhileCondition(int index) {
        remove(action.getWhileConditions(), index);
    }

    /** @return the then-step at the position, or null past the last */
    public ThenAction getThen(int index) {
        List<ThenAction> thens = action.getThenActions();
        return index >= 0 && index < thens.size() ? thens.get(index) : null;
    }

    public int getThenCount() {
        return action.getThenActions().size();
    }

    /** Replaces the then-step at the position, or adds it when the position is past the last. */
    public void putThen(int index, ThenAction then) {
        put(action.getThenActions(), index, then);
    }

    public void removeThen(int index) {
        remove(action.getThenActions(), index);
    }

    private static <T> void put(List<T> steps, int index, T step) {
        // Any index outside the list appends at the end. For example, with 2 steps both index 5
        // and index -1 add the step as the third.
        if (index >= 0 && index < steps.size()) {
            steps.set(index, step);
        } else {
            steps.add(step);
        }
    }

    private static <T> void remove(List<T> steps, int index) {
        // An index outside the list is ignored rather than thrown on.
        if (index >= 0 && index < steps.size()) {
            steps.remove(index);
        }
    }

    private String snapshot() {
        // Goes through the same mapping as saving, so it sees exactly what the cloud would get.
        return gson.toJson(mapper.toRule(action));
    }
}
