package uk.co.lantenex.hive.utils.menu;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The groups of the sign-in screen's menu; none of them has sub-entries.
 */
public class MenuDataSource {

    /**
     * One group per MenuTags constant, in declaration order.
     */
    private final List<MenuTag> groups = Arrays.asList(MenuTags.values());

    public int getGroupCount() {
        return groups.size();
    }

    public MenuTag getGroup(int position) {
        return groups.get(position);
    }

    public List<MenuTag> getChildren(int groupPosition) {
        // Every group has no children.
        return Collections.emptyList();
    }
}
