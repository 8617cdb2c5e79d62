/*
 * Shows the details of one low water flow event and lets the user start troubleshooting it. The
 * event time, a visibility flag and the node ID are read from the fragment arguments. The time
 * fills the description, and the flag shows or hides the help text and the troubleshoot button.
 * The injected presenter is attached in onStart and detached in onStop, and it calls back through
 * the view contract to show loading, show an error dialog or launch troubleshooting. A successful
 * troubleshooting result finishes the host activity with that result.
 */
package uk.co.lantenex.hive.ui.leak.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.troubleshooting.DynamicTroubleshootingActivity;
import uk.co.lantenex.hive.troubleshooting.TroubleshootingAlert;
import uk.co.lantenex.hive.troubleshooting.TroubleshootingGraph;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.leak.di.LeakModule;
import uk.co.lantenex.hive.utils.DayOfWeekUtils;
import uk.co.lantenex.hive.v6sdk.util.DateTimeUtils;

public class LeakSensorLowFlowEventDetailFragment extends android.support.v4.app.Fragment implements LeakSensorLowFlowPresenter.ViewContract {

    public static final String TAG = LeakSensorLowFlowEventDetailFragment.class.getName();

    private Unbinder unbinder;

    @BindView(R.id.text_leak_description)
    TextView mLeakDescription;

    @BindView(R.id.text_leak_help)
    TextView mLeakHelp;

    @BindView(R.id.troubleshoot_button)
    Button mTroubleshoot;

    @Inject
    LeakSensorLowFlowPresenter presenter;

    @Inject
    SnackbarHelper snackbarHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before the other lifecycle methods here, so presenter and snackbarHelper are set
        // before onCreateView wires the button and onStart attaches the presenter.
        Injector2.get(getActivity())
                .plus(new FragmentModule(this), new LeakModule())
                .injectLowFlowEventDetail(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_leak_event_detail_low_flow, container, false);

        // Sets the three bound views; the returned unbinder is kept so onDestroyView can clear
        // them again.
        unbinder = ButterKnife.bind(this, rootView);

        // A tap asks the presenter to start troubleshooting for the low water flow alert; the
        // presenter answers through launchTroubleshooting, showLoading or showError.
        mTroubleshoot.setOnClickListener(view -> presenter.startTroubleshooting(TroubleshootingAlert.LOW_WATER_FLOW));

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is attached on every start with the node ID from the arguments and
        // detached in onStop, so callbacks reach this view only while the fragment is started.
        presenter.attachView(this, getNodeId());
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the date and the time come from the same ARG_TIME value, which is 0 if the argument
        // is missing. Every '.' is stripped from the formatted time, so a text such as "p.m."
        // would show as "pm".
        mLeakDescription.setText(getString(R.string.troubleshoot_leak_low_flow_description,
                DayOfWeekUtils.formatDate(getTime()),
                DateTimeUtils.formatTimeText(DayOfWeekUtils.formatTime(getTime())).replace(".", "")));
        // ARG_VIEWABLE defaults to false, so without it both views are hidden; INVISIBLE still
        // keeps their space in the layout.
        mLeakHelp.setVisibility(getViewable() ? View.VISIBLE : View.INVISIBLE);
        mTroubleshoot.setVisibility(getViewable() ? View.VISIBLE: View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, and a second unbind call throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void launchTroubleshooting(String nodeId, TroubleshootingGraph troubleshootingGraph) {
        Intent troubleshootingIntent = new Intent(getActivity(), DynamicTroubleshootingActivity.class);
        // The troubleshooting activity reads the extras under these two keys; the graph must be
        // Parcelable or Serializable to go into the intent.
        troubleshootingIntent.putExtra("TROUBLESHOOTING_GRAPH", troubleshootingGraph);
        troubleshootingIntent.putExtra("NODE_ID", nodeId);
        // Request code 21 must match the code checked in onActivityResult.
        startActivityForResult(troubleshootingIntent, 21);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 21) {
            // Only RESULT_OK for request 21 passes the result to the host activity and closes it;
            // a cancelled or other result leaves the event detail open.
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(resultCode);
                getActivity().finish();
            }
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            // The progress snackbar is indefinite, so it stays until showLoading(false) or
            // showError dismisses it.
            snackbarHelper.show(getView(), R.string.loading, SnackbarHelper.Style.PROGRESS, SnackbarHelper.Duration.INDEFINITE);
        } else {
            snackbarHelper.dismiss();
        }
    }

    @Override
    public void showError(Throwable throwable) {
        snackbarHelper.dismiss();

        Dialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity(),
                R.style.TroubleshootingAlertDialogStyle)
                .setTitle(R.string.connection_error_title)
                .setMessage(R.string.connection_error_message)
                .setPositiveButton(R.string.try_again, (dialog, which) -> presenter.startTroubleshooting(TroubleshootingAlert.LOW_WATER_FLOW))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();

        // Neither an outside touch nor back dismisses the dialog. The user must choose "try
        // again", which repeats the same troubleshooting request, or cancel.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    private Long getTime() {
        return getArguments().getLong("ARG_TIME");
    }

    private Boolean getViewable() {
        return getArguments().getBoolean("ARG_VIEWABLE", false);
    }

    private String getNodeId() {
        return getArguments().getString("ARG_NODE_ID");
    }
}
