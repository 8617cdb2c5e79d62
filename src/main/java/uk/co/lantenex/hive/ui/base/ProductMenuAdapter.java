/*
 * Adapts a MenuDataSource to the sign-in screen's expandable list, with each row a TextView tagged
 * with its MenuTag. Unlike a snapshot, each count and item is read from the data source at the
 * moment the list asks for it, so changes there show on the next redraw. The caller reports which
 * groups are open through setGroupExpanded, and that record is used only for the spoken
 * description of group rows. Nothing is marked as selected.
 */
package uk.co.lantenex.hive.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.ui.login.LoginActivity;
import uk.co.lantenex.hive.utils.menu.MenuDataSource;
import uk.co.lantenex.hive.utils.menu.MenuTag;

/**
 * The menu of the sign-in screen; each view is tagged with its {@link MenuTag}.
 */
public class ProductMenuAdapter extends BaseExpandableListAdapter {

    private final LoginActivity activity;
    private final AccessibilityHelper accessibility;
    private final MenuDataSource dataSource;
    /**
     * Positions of the groups the caller reports as open; only getGroupView reads it.
     */
    private final Set<Integer> expanded = new HashSet<>();

    public ProductMenuAdapter(LoginActivity activity, AccessibilityHelper accessibility, MenuDataSource dataSource) {
        this.activity = activity;
        this.accessibility = accessibility;
        this.dataSource = dataSource;
    }

    /**
     * The caller must call this from the list's expand and collapse handling, or a group's spoken
     * state will be wrong.
     */
    public void setGroupExpanded(int groupPosition, boolean isExpanded) {
        if (isExpanded) {
            expanded.add(groupPosition);
        } else {
            expanded.remove(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        return dataSource.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The data source is asked for the children each time, both for counts and inside
        // getChild.
        return dataSource.getChildren(groupPosition).size();
    }

    @Override
    public MenuTag getGroup(int groupPosition) {
        return dataSource.getGroup(groupPosition);
    }

    @Override
    public MenuTag getChild(int groupPosition, int childPosition) {
        return dataSource.getChildren(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = bind(convertView, parent, R.layout.view_product_menu_item, getGroup(groupPosition));
        // The description starts from the view's text, which bind has just set to the tag's title,
        // then adds a comma and the expanded or collapsed string, only while accessibility is on.
        if (getChildrenCount(groupPosition) > 0 && accessibility.isAccessibilityEnabled()) {
            view.setContentDescription(view.getText() + ", " + activity.getString(expanded.contains(groupPosition)
                    ? R.string.accessibility_menu_expanded : R.string.accessibility_menu_collapsed));
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return bind(convertView, parent, R.layout.view_product_menu_child, getChild(groupPosition, childPosition));
    }

    private TextView bind(View convertView, ViewGroup parent, int layout, MenuTag tag) {
        TextView view = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(activity).inflate(layout, parent, false);
        view.setTag(tag);
        view.setText(tag.getTitle());
        // Clears any description a recycled group view still carries; getGroupView adds a fresh
        // one when it applies.
        view.setContentDescription(null);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
