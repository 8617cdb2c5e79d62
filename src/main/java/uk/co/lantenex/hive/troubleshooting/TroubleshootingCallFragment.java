/*
 * Shows a screen with a single call button; tapping it opens a confirmation dialog. The dialog's
 * message and call action come from EntitlementNavigator, for the service type passed to
 * newInstance. The service type travels through the arguments bundle, is read back in onCreate and
 * is used each time the dialog is built. When hosted by a HostActivity the fragment registers
 * itself as that activity's back-press listener. On a back press it sets the activity result to
 * RESULT_OK and returns true. The title resource and the close, back and help button flags are
 * answered to the host through BackPressListener.
 */
package uk.co.lantenex.hive.troubleshooting;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.host.BackPressListener;
import uk.co.lantenex.hive.ui.host.HostActivity;
import uk.co.lantenex.hive.utils.EntitlementNavigator;

/**
 * A troubleshooting fragment to show call plumber screen
 */
public class TroubleshootingCallFragment extends Fragment implements BackPressListener {

    public static final String TAG = TroubleshootingCallFragment.class.getName();

    private static final String SERVICE_TYPE_KEY = "SERVICE_TYPE_KEY";

    @BindView(R.id.callUS)
    ImageButton mCallUS;

    private EntitlementNavigator.ServiceType serviceType;
    private Unbinder unbinder;

    /**
     * Must be used instead of the constructor, because onCreate reads the service type from the
     * arguments bundle, and getArguments() returns null for a fragment built any other way.
     */
    public static TroubleshootingCallFragment newInstance(EntitlementNavigator.ServiceType serviceType) {
        final TroubleshootingCallFragment fragment = new TroubleshootingCallFragment();
        Bundle args = new Bundle();
        args.putSerializable(SERVICE_TYPE_KEY, serviceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null service type stored by newInstance comes back as null here and is passed as is to
        // EntitlementNavigator.
        serviceType = (EntitlementNavigator.ServiceType) getArguments().getSerializable(SERVICE_TYPE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootLayout = inflater.inflate(R.layout.fragment_dynamic_troubleshooting_call_plumber, container, false);
        // The unbinder is kept so onDestroyView can clear mCallUS; binding must come before
        // mCallUS is used on the next line.
        unbinder = ButterKnife.bind(this, rootLayout);

        mCallUS.setOnClickListener(view -> showCallDialog());
        // Runs on every view creation, so a view rebuilt from the back stack registers this
        // fragment as the listener again.
        registerListener();

        return rootLayout;
    }

    private void showCallDialog() {
        // One navigator per tap supplies both the dialog message and the positive-button call, so
        // both use the same service type and context.
        final EntitlementNavigator navigator = new EntitlementNavigator(getContext());
        new AlertDialog.Builder(getContext())
                .setNegativeButton(
                        getContext().getString(R.string.leak_cancel),
                        (dialog, which) -> dialog.dismiss()
                ).setMessage(navigator.getCallMessage(serviceType))
                .setPositiveButton(
                        getContext().getString(R.string.leak_call),
                        (dialog, which) -> navigator.call(serviceType)
                ).show();
    }

    @Override
    public boolean showsCloseButton() {
        return false;
    }

    @Override
    public boolean showsBackButton() {
        return false;
    }

    private void registerListener(){
        if(getActivity() instanceof HostActivity){
            ((HostActivity) getActivity()).setBackPressListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding the same binding twice throws IllegalStateException, so this relies on
        // onCreateView having bound exactly once for this view.
        unbinder.unbind();
    }

    @Override
    public boolean onBackPressed() {
        // getActivity() must be non-null here, so this may only run while the fragment is
        // attached.
        getActivity().setResult(Activity.RESULT_OK);
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.call_expert;
    }

    @Override
    public boolean showsHelpButton() {
        return false;
    }
}
