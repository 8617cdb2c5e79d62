/*
 * Builds the same call-plumber screen as the call fragment and adds a text link that opens a web
 * page; the URL and the link text are passed in as string resource ids. newInstance packs the
 * service type and both ids into the arguments bundle, and onCreate unpacks them. onCreateView
 * wires the call button to a confirmation dialog and the link to the injected Navigator. Injection
 * runs in onAttach, which comes before onCreate and onCreateView, so navigator is set before the
 * link can be tapped. When hosted by a HostActivity it registers as back-press listener and
 * returns true on each back press without setting an activity result.
 */
package uk.co.lantenex.hive.troubleshooting;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.troubleshooting.injection.TroubleshootingComponent;
import uk.co.lantenex.hive.troubleshooting.injection.TroubleshootingModule;
import uk.co.lantenex.hive.ui.host.BackPressListener;
import uk.co.lantenex.hive.ui.host.HostActivity;
import uk.co.lantenex.hive.utils.EntitlementNavigator;

/**
 * A troubleshooting fragment to show call plumber screen
 */
public class TroubleshootingCallNonHCFragment extends Fragment implements BackPressListener {

    public static final String TAG = TroubleshootingCallNonHCFragment.class.getName();

    private static final String SERVICE_TYPE_KEY = "SERVICE_TYPE_KEY";
    private static final String URL_RES_KEY = "URL_RES_KEY";
    private static final String WEB_LINK_TEXT_RES = "WEB_LINK_TEXT_RES";

    @BindView(R.id.callUS)
    ImageButton mCallUS;
    @BindView(R.id.find_plumber)
    TextView mFindPlumber;

    @Inject
    Navigator navigator;

    private EntitlementNavigator.ServiceType serviceType;
    private int urlResId;
    private int webLinkTextRes;
    private Unbinder unbinder;

    /**
     * urlResId and webLinkTextRes must be valid string resource ids; they are first resolved in
     * onCreateView and openUrl, where an invalid id throws Resources.NotFoundException.
     */
    public static TroubleshootingCallNonHCFragment newInstance(EntitlementNavigator.ServiceType serviceType, int urlResId, int webLinkTextRes) {
        final TroubleshootingCallNonHCFragment fragment = new TroubleshootingCallNonHCFragment();
        Bundle args = new Bundle();
        args.putSerializable(SERVICE_TYPE_KEY, serviceType);
        args.putInt(URL_RES_KEY, urlResId);
        args.putInt(WEB_LINK_TEXT_RES, webLinkTextRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceType = (EntitlementNavigator.ServiceType) getArguments().getSerializable(SERVICE_TYPE_KEY);
        // getInt returns 0 when a key is missing, and 0 is not a usable resource id.
        urlResId = getArguments().getInt(URL_RES_KEY);
        webLinkTextRes = getArguments().getInt(WEB_LINK_TEXT_RES);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Builds a subcomponent from the activity's TroubleshootingComponent and fills the @Inject
        // navigator field; getActivity() is already set because super.onAttach has run.
        Injector.getComponent(TroubleshootingComponent.class, getActivity())
                .plus(new FragmentModule(this), new TroubleshootingModule(getActivity()))
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootLayout = inflater.inflate(R.layout.fragment_dynamic_troubleshooting_call_plumber_non_hc, container, false);
        unbinder = ButterKnife.bind(this, rootLayout);

        mCallUS.setOnClickListener(view -> showCallDialog());
        // setText(int) treats the value as a string resource id, not as the text itself.
        mFindPlumber.setText(webLinkTextRes);
        mFindPlumber.setOnClickListener(v -> openUrl());
        registerListener();

        return rootLayout;
    }

    private void showCallDialog() {
        // This local EntitlementNavigator is separate from the injected Navigator field: calls go
        // through this one, while the web link goes through the injected one.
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

    private void openUrl() {
        // The resource is resolved on each tap, so the URL follows the current configuration's
        // strings.
        final String url = getString(urlResId);
        navigator.openUrl(url);
    }

    @Override
    public boolean showsCloseButton() {
        return false;
    }

    @Override
    public boolean showsBackButton() {
        return false;
    }


    private void registerListener() {
        if (getActivity() instanceof HostActivity) {
            ((HostActivity) getActivity()).setBackPressListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Throws IllegalStateException if this binding was already unbound.
        unbinder.unbind();
    }

    @Override
    public boolean onBackPressed() {
        // Unlike the call fragment, this leaves the activity result untouched.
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
