/*
 * Feeds a RecyclerView list with one fixed "create new" row, followed by a row for each device
 * group. getItemCount adds one for that row, getItemViewType marks position 0 as type 0 and every
 * other position as type 1, and onCreateViewHolder picks the layout by that type. Each group is
 * read at its position minus one. Row clicks go to an optional GroupClickListener: the create row
 * calls onCreateNewClicked, and a group row passes its group. Groups only ever accumulate through
 * addGroups.
 */
package uk.co.lantenex.hive.devicesgrouping.managepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.devicesgrouping.DeviceGroup;

/**
 * Have to be consistent! The "create new" view must be the first (index 0) item in the recycler view
 */
public class ManageGroupsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so until groups are added the list shows only the create row.
     */
    private List<DeviceGroup> groups = new ArrayList<>();
    private LayoutInflater inflater;
    private GroupClickListener listener;
    /**
     * Kept so bind can look up the plural resource for the lights count.
     */
    private Context context;

    public ManageGroupsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void addGroups(List<DeviceGroup> groups) {
        // Appends to the existing groups, so passing the same list twice shows every group twice.
        // Nothing here removes groups.
        this.groups.addAll(groups);
        // Redraws the whole list, since rows can be appended anywhere after the create row.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 0:
                return new CreateNewHolder(inflater.inflate(R.layout.fragment_groups_create_new, parent, false));
            case 1:
                return new ViewHolderList(inflater.inflate(R.layout.fragment_groups_list_item, parent, false));
            default:
                // Throws for any type other than 0 or 1, and getItemViewType returns only those
                // two.
                throw new RuntimeException("There is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type 0 create row has no group data to bind.
        if (getItemViewType(position) == 1) {
            DeviceGroup group = getGroup(position);
            ((ViewHolderList) holder).bind(group);
        }
    }

    @Override
    public int getItemCount() {
        // For example, three groups give four rows, and positions 1 to 3 map to list indices 0 to
        // 2.
        return groups.size() + 1;
    }

    private DeviceGroup getGroup(int position) {
        return groups.get(position - 1);
    }

    public void setListener(GroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(final int position) {
        return (position == 0) ? 0 : 1;
    }

    class ViewHolderList extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.group_name)
        TextView mGroupName;

        @BindView(R.id.group_status)
        TextView mGroupStatus;

        public ViewHolderList(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        public void bind(DeviceGroup group) {
            // A group whose lights list is null counts as having zero lights.
            int lightsCount = group.getLights() == null ? 0 : group.getLights().size();
            // The count both selects the plural form and fills the format argument, so a count of
            // 1 picks the singular text and 4 picks the plural text with 4 inserted.
            String lights = context.getResources().getQuantityString(R.plurals.lights, lightsCount, lightsCount);
            mGroupName.setText(group.getName());
            mGroupStatus.setText(lights);
        }

        @Override
        public void onClick(View v) {
            // While a layout is pending this can be NO_POSITION (-1). Without the guard, -1 minus
            // 1 would make groups.get(-2) throw.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onGroupClicked(groups.get(position - 1));
            }
        }
    }

    class CreateNewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CreateNewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // No listener may have been set, in which case the tap is ignored.
            if (listener != null) {
                listener.onCreateNewClicked();
            }
        }
    }

    public interface GroupClickListener {
        void onCreateNewClicked();

        void onGroupClicked(DeviceGroup group);
    }

}
