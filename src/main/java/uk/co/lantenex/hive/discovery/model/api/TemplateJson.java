package uk.co.lantenex.hive.discovery.model.api;

import java.util.ArrayList;
import java.util.List;

/**
 * One action template as the cloud describes it (read by Gson): its categories, the device that triggers it
 * (when), the conditions (while) and what it does (then), as template type names.
 */
public class TemplateJson {

    private String id;
    private String description;
    private List<String> categories = new ArrayList<>();
    private String when;
    /**
     * "while" is a Java keyword, so the field has another name and the annotation maps the JSON
     * key to it.
     */
    @com.google.gson.annotations.SerializedName("while")
    private List<String> whileConditions = new ArrayList<>();
    private List<String> then = new ArrayList<>();
    /**
     * An absent key reads as false.
     */
    private boolean subscription;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getCategories() {
        // The list getters never return null; for a null field they return a new empty list each
        // call, so adding to it changes nothing stored.
        return categories == null ? new ArrayList<>() : categories;
    }

    /**
     * This may be null; only the lists have a fallback.
     */
    public String getWhen() {
        return when;
    }

    public List<String> getWhile() {
        return whileConditions == null ? new ArrayList<>() : whileConditions;
    }

    public List<String> getThen() {
        return then == null ? new ArrayList<>() : then;
    }

    public boolean isSubscription() {
        return subscription;
    }
}
