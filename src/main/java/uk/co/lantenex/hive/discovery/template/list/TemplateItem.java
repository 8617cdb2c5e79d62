package uk.co.lantenex.hive.discovery.template.list;

import com.annimon.stream.Optional;

import uk.co.lantenex.hive.discovery.template.model.ActionTemplate;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.discovery.template.preview.TemplatePreview;

/**
 * A template as the template list shows it: the pictures of its when, first while and first then, what it
 * does, whether it needs a subscription, and whether the home has the devices it needs.
 */
public class TemplateItem {

    private final ActionTemplate template;
    private final boolean enabled;

    public TemplateItem(ActionTemplate template, boolean enabled) {
        this.template = template;
        this.enabled = enabled;
    }

    public ActionTemplate getTemplate() {
        return template;
    }

    public String getDescription() {
        return template.getDescription();
    }

    /**
     * Empty for a quick action, whose when is null.
     */
    public Optional<TemplatePreview> getWhenPreview() {
        return preview(template.getWhen());
    }

    public Optional<TemplatePreview> getWhilePreview() {
        // Only the first while and the first then are pictured; an empty list gives an empty
        // preview.
        return preview(template.getWhileConditions().isEmpty() ? null : template.getWhileConditions().get(0));
    }

    public Optional<TemplatePreview> getThenPreview() {
        return preview(template.getThens().isEmpty() ? null : template.getThens().get(0));
    }

    public boolean hasSubscriptionStatus() {
        return template.needsSubscription();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Maps a missing step to Optional.empty, so callers never see null.
     */
    private static Optional<TemplatePreview> preview(TemplateType type) {
        return type == null ? Optional.<TemplatePreview>empty() : Optional.of(new TemplatePreview(type));
    }
}
