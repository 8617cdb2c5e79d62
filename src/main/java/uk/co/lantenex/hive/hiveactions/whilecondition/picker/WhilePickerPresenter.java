/*
 * Builds the list of while-condition kinds from the TemplateType constants whose part is WHILE and
 * hands it to the attached view. Each attach rebuilds the list, and detach only drops the view
 * reference.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.picker;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.widgets.picker.PickerItem;

/**
 * Offers the kinds of while-condition an action can wait for.
 */
public class WhilePickerPresenter {

    public interface WhilePickerView {
        void showItems(List<PickerItem> items);

        void cancel();
    }

    private WhilePickerView view;

    @Inject
    public WhilePickerPresenter() {
    }

    public void attach(WhilePickerView view) {
        this.view = view;
        List<PickerItem> items = new ArrayList<>();
        // Items keep the enum's declaration order. If no constant belongs to the WHILE part, the
        // view is still given an empty list.
        for (TemplateType type : TemplateType.values()) {
            if (type.getPart() == TemplateType.Part.WHILE) {
                items.add(new PickerItem(type));
            }
        }
        view.showItems(items);
    }

    public void detach() {
        view = null;
    }
}
