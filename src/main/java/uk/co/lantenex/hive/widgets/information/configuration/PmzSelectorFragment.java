/*
 * Dialog that lets the user pick one zone from a list passed in its arguments and reports the
 * choice to the hosting activity. newInstance stores the widget id and zones in a Bundle, and
 * onCreate reads the zones back. onCreateView fills a single-choice list with the first zone
 * preselected. The OK and Cancel buttons call the Listener obtained in onAttach, and the current
 * choice lives in mSelectedZone, updated on each row tap.
 */
package uk.co.lantenex.hive.widgets.information.configuration;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.widgets.R;

public class PmzSelectorFragment extends DialogFragment {

    public static final String TAG = "uk.co.lantenex.hive.widgets.information.configuration.PmzSelectorFragment";
    private static final String EXTRA_APP_WIDGET_ID = "EXTRA_APP_WIDGET_ID";
    private static final String EXTRA_ZONES = "EXTRA_ZONES";
    private List<Configuration.Zone> mZones;
    private Configuration.Zone mSelectedZone;
    private Listener mListener;
    private TextView mTitle;
    private ListView mList;
    private Button mOk;
    private Button mCancel;

    public PmzSelectorFragment() {
        // Required empty public constructor
    }

    public static PmzSelectorFragment newInstance(final int appWidgetId,
                                                  final List<Configuration.Zone> zones) {
        final PmzSelectorFragment pmzSelectorFragment = new PmzSelectorFragment();
        final Bundle args = new Bundle();
        args.putInt(EXTRA_APP_WIDGET_ID, appWidgetId);
        // The cast requires the caller's list to be an ArrayList; any other List type throws
        // ClassCastException here.
        args.putParcelableArrayList(EXTRA_ZONES, (ArrayList<? extends Parcelable>) zones);
        pmzSelectorFragment.setArguments(args);
        return pmzSelectorFragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host activity must implement Listener, or this cast throws when the fragment
        // attaches.
        mListener = (Listener) context;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads from the arguments rather than from savedInstanceState, so the zones are available
        // again after the fragment is recreated.
        mZones = getArguments().getParcelableArrayList(EXTRA_ZONES);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_pmz_selector, container, false);

        mTitle = view.findViewById(R.id.title_text);
        mList = view.findViewById(R.id.widget_list_pmz_selector);
        mOk = view.findViewById(R.id.positiveBtn);
        mCancel = view.findViewById(R.id.negativeBtn);

        // These run after the views are found, since each one writes to a field set just above.
        setTitle();
        createZoneList();
        setClickListeners();

        return view;
    }

    @Override
    public void onDetach() {
        // Releases the host activity reference when the fragment detaches.
        mListener = null;
        super.onDetach();
    }

    private void setTitle() {
        mTitle.setText("Choose a zone");
    }

    private void createZoneList() {
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final ArrayAdapter<Configuration.Zone> adapter = new ArrayAdapter<Configuration.Zone>(
                getContext(), R.layout.item_pmz, mZones);
        mList.setAdapter(adapter);
        // Preselects the first row so OK has a zone even without a tap; this needs at least one
        // zone in the list.
        mSelectedZone = adapter.getItem(0);
        mList.setItemChecked(0, true);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final android.view.View view,
                                    final int position, final long id) {
                // In single-choice mode, checking this row unchecks the one chosen before.
                mList.setItemChecked(position, true);
                mSelectedZone = adapter.getItem(position);
            }
        });
    }

    private void setClickListeners() {
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Sends whichever zone was last checked, which starts as the first one.
                mListener.onZoneSelected(mSelectedZone);
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mListener.onPmzNotSelected();
            }
        });
    }

    public interface Listener {
        void onPmzNotSelected();
        void onZoneSelected(Configuration.Zone zone);
    }
}
