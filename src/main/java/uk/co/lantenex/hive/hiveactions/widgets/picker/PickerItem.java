package uk.co.lantenex.hive.hiveactions.widgets.picker;

import uk.co.lantenex.hive.discovery.template.model.TemplateType;

/**
 * A kind of step offered in the then and while pickers.
 */
public class PickerItem {

    private final TemplateType type;

    /**
     * The constructor accepts a null type, but then getIconRes and getTitleRes throw.
     */
    public PickerItem(TemplateType type) {
        this.type = type;
    }

    public TemplateType getType() {
        return type;
    }

    public int getIconRes() {
        return type.getIconRes();
    }

    public int getTitleRes() {
        return type.getTitleRes();
    }
}
