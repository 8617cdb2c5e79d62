/*
 * Binds the incident list to rows that show each title and a relative time, such as "5 minutes
 * ago". setItems replaces the rows with a copy of the given list and redraws all of them. A tap
 * hands the incident, the default destination and the listener to the navigator, which calls
 * either the listener's settings method or its details method.
 */
package uk.co.lantenex.hive.assistedliving.incident;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.views.HiveList;

/**
 * The rows of the incident log: what happened and when; a tap opens what the navigator chooses.
 */
public class IncidentsAdapter extends HiveList.ItemAdapter<Incident, IncidentsAdapter.ViewHolder> {

    private final IncidentsFragmentListener listener;
    private final IncidentsNavigator navigator;
    private final IncidentsNavigator.Destination defaultDestination;
    private List<Incident> incidents = new ArrayList<>();

    public IncidentsAdapter(IncidentsFragmentListener listener, IncidentsNavigator navigator,
                            IncidentsNavigator.Destination defaultDestination) {
        this.listener = listener;
        this.navigator = navigator;
        this.defaultDestination = defaultDestination;
    }

    @Override
    public void setItems(List<Incident> items) {
        // Copying keeps the rows unchanged if the caller later changes its own list.
        incidents = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the hash of the incident id, so the same incident keeps its id across
        // setItems calls.
        return incidents.get(position).getId().hashCode();
    }

    @Override
    public int getItemCount() {
        return incidents.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_incident_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Incident incident = incidents.get(position);
        holder.title.setText(incident.getTitle());
        holder.time.setText(DateUtils.getRelativeTimeSpanString(incident.getTimestamp()));
        // The navigator sends sensor-offline incidents to settings and every other type to
        // defaultDestination.
        holder.itemView.setOnClickListener(v -> navigator.open(incident, defaultDestination, listener));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.incident_title);
            time = view.findViewById(R.id.incident_time);
        }
    }
}
