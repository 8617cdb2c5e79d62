package uk.co.lantenex.hive.discovery.model.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The action templates the cloud offers (read by Gson).
 */
public class TemplateCollectionJson {

    private List<TemplateJson> templates = new ArrayList<>();

    public List<TemplateJson> getTemplates() {
        // A JSON null reaches the field despite the initialiser, so the getter substitutes an
        // empty list.
        return templates == null ? new ArrayList<>() : templates;
    }
}
