package uk.co.lantenex.hive.discovery.template.preview;

import uk.co.lantenex.hive.discovery.template.model.TemplateType;

/**
 * The picture of one part of a template (its when, while or then) in the template list.
 */
public class TemplatePreview {

    private final TemplateType type;

    public TemplatePreview(TemplateType type) {
        this.type = type;
    }

    public int getIconRes() {
        // Shows only the step's icon, not its title.
        return type.getIconRes();
    }
}
