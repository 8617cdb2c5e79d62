/*
 * Adapts a menu store's groups to an expandable list, where each group row and each child row is a
 * TextView tagged with its DrawerMenuItem. The group list is a snapshot taken from the store when
 * the adapter is built and again on every notifyDataSetChanged or refresh, so callers must call
 * one of these after the store changes. The caller reports which groups are open through
 * setGroupExpanded, and that record only shapes the spoken description of group rows. collapseAll
 * and setSelectedItem redraw through the superclass without reading the store again.
 */
package uk.co.lantenex.hive.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.scene.SceneHelper;
import uk.co.lantenex.hive.utils.menu.DrawerMenuItem;
import uk.co.lantenex.hive.utils.menu.MenuItemStore;

/**
 * The shell's product menu: the groups of the {@link MenuItemStore}, each view tagged with its
 * {@link DrawerMenuItem}; the item of the screen shown is marked selected.
 */
public class MenuAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final SceneHelper sceneHelper;
    private final MenuItemStore store;
    private final LayoutInflater inflater;
    /**
     * Positions of the groups the caller reports as open; only getGroupView reads it, to choose
     * the expanded or collapsed wording.
     */
    private final Set<Integer> expanded = new HashSet<>();
    private List<DrawerMenuItem.Group> groups = new ArrayList<>();
    private DrawerMenuItem selectedItem;

    public MenuAdapter(HiveBottomDrawerActivity activity, SceneHelper sceneHelper, MenuItemStore store) {
        this.context = activity;
        this.sceneHelper = sceneHelper;
        this.store = store;
        this.inflater = LayoutInflater.from(activity);
        this.groups = store.getGroups();
    }

    @Override
    public void notifyDataSetChanged() {
        // The store is read before the superclass notifies, so the counts and views the list asks
        // for next come from the new groups.
        groups = store.getGroups();
        super.notifyDataSetChanged();
    }

    /** Reads the menu again, e.g. when the panel opens. */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void collapseAll() {
        expanded.clear();
        // Calls the superclass directly, which redraws without reading the store again; it only
        // clears the recorded open groups.
        super.notifyDataSetChanged();
    }

    /**
     * The caller must keep this in step with the list's own expand and collapse, or the spoken
     * state of a group will be stale.
     */
    public void setGroupExpanded(int groupPosition, boolean isExpanded) {
        if (isExpanded) {
            expanded.add(groupPosition);
        } else {
            expanded.remove(groupPosition);
        }
    }

    public void setSelectedItem(DrawerMenuItem item) {
        selectedItem = item;
        // Redraws so bind can mark the new item and unmark the old one; passing null leaves no row
        // selected.
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public DrawerMenuItem getGroup(int groupPosition) {
        return groups.get(groupPosition).item;
    }

    @Override
    public DrawerMenuItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever the store's groups move.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DrawerMenuItem item = getGroup(groupPosition);
        View view = bind(convertView, parent, R.layout.view_product_menu_item, item);
        // Only groups with children get a state suffix, and only while sceneHelper.isEnabled():
        // the description is the title, a comma and a space, then the expanded or collapsed
        // string.
        if (getChildrenCount(groupPosition) > 0 && sceneHelper.isEnabled()) {
            view.setContentDescription(item.getTitle(context) + ", " + context.getString(expanded.contains(groupPosition)
                    ? R.string.accessibility_menu_expanded : R.string.accessibility_menu_collapsed));
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return bind(convertView, parent, R.layout.view_product_menu_child, getChild(groupPosition, childPosition));
    }

    private View bind(View convertView, ViewGroup parent, int layout, DrawerMenuItem item) {
        // A recycled view is reused as is; both layouts must have a TextView as their root, or the
        // cast fails.
        TextView view = convertView != null ? (TextView) convertView
                : (TextView) inflater.inflate(layout, parent, false);
        view.setTag(item);
        view.setText(item.getTitle(context));
        // Clears any description left on a recycled group view; getGroupView sets a new one after
        // bind when it needs one.
        view.setContentDescription(null);
        // Selection is matched by equals, so an equal item from a fresh store snapshot is still
        // marked.
        view.setSelected(item.equals(selectedItem));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
