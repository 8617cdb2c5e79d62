/*
 * Acts as the view side of ConnectCameraPresenter for the camera-connection step of onboarding.
 * The presenter calls back to show progress, errors or a list of access points. The fragment
 * forwards user actions to the presenter: picking a network, refreshing, retrying and submitting a
 * password. One ViewAnimator switches between three children (progress, access points and error)
 * by fixed index, and the shared progress and error layouts are relabelled for each stage. A
 * password dialog, shown when the presenter asks for it, checks the input locally before calling
 * connect. A separate custom-network dialog reports back through onNetworkSubmitted. The presenter
 * is attached once the views are bound and detached when the view is destroyed.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.connect_camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.data.model.AccessPoint;
import uk.co.lantenex.hive.camera.whitelabel.data.model.SecurityType;
import uk.co.lantenex.hive.camera.whitelabel.wifi.model.SignalStrength;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.injection.OnboardingComponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.connect_camera.injection.ConnectCameraModule;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.widget.OnboardingErrorLayout;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.widget.OnboardingProgressLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.wifi.CustomWiFiNetworkDialogFragment;
import uk.co.lantenex.hive.camera.whitelabel.settings.wifi.PasswordValidator;
import uk.co.lantenex.hive.injection.Injector2;

public class ConnectCameraFragment extends Fragment
        implements ConnectCameraPresenter.ConnectCameraView, CustomWiFiNetworkDialogFragment.Listener {

    /**
     * Child positions inside mViewAnimator; they must match the order of the children in the
     * layout, or each show method would display the wrong panel.
     */
    private static final int INDEX_PROGRESS = 0;
    private static final int INDEX_ACCESS_POINTS = 1;
    private static final int INDEX_ERROR = 2;

    @BindView(R.id.switcher_connect_to_camera) ViewAnimator mViewAnimator;
    @BindView(R.id.connect_to_camera_progress_view) OnboardingProgressLayout mProgressView;
    @BindView(R.id.onboarding_access_points_view) RecyclerView mAccessPointsView;
    @BindView(R.id.onboarding_no_access_points_view) TextView mEmptyView;
    @BindView(R.id.connect_to_camera_error_view) OnboardingErrorLayout mErrorView;
    @BindView(R.id.onboarding_refresh_networks_btn) Button mRefreshNetworksView;
    /**
     * Opens the custom network dialog instead of choosing a scanned access point.
     */
    @BindView(R.id.join_another_network) View mJoinAnotherNetworkView;

    /**
     * One validator per fragment, used by the password dialog to check the typed password against
     * the access point's security type.
     */
    private final PasswordValidator passwordValidator = new PasswordValidator();
    @Inject ConnectCameraPresenter presenter;
    /**
     * Created in onViewCreated before the presenter is attached, so showAccessPoints always finds
     * it set.
     */
    private AccessPointAdapter adapter;
    private Unbinder unbinder;

    public static ConnectCameraFragment newInstance() {
        return new ConnectCameraFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Injection happens here, before onViewCreated uses presenter; the hosting activity must
        // expose an OnboardingComponent.
        Injector2.getComponent(OnboardingComponent.class, getActivity())
                .connectCameraComponent(new ConnectCameraModule())
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        final View view = inflater.inflate(R.layout.fragment_whitelabel_camera_onboaring_connect_cam, container, false);
        // The views are bound in onViewCreated rather than here, so the bound fields stay null
        // until then.
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the setup below, which uses every bound field.
        unbinder = ButterKnife.bind(this, view);

        mAccessPointsView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AccessPointAdapter(getContext());
        // A row tap only hands over the tapped access point; the presenter decides what is shown
        // next.
        adapter.setOnItemClickListener((view1, accessPoint) -> presenter.selectAccessPoint(accessPoint));
        mAccessPointsView.setAdapter(adapter);

        mRefreshNetworksView.setOnClickListener(view1 -> presenter.scanAccessPoints());
        mJoinAnotherNetworkView.setOnClickListener(view1 -> {
            // This fragment is passed both as listener and as target fragment; submissions come
            // back through onNetworkSubmitted.
            CustomWiFiNetworkDialogFragment dialog = CustomWiFiNetworkDialogFragment.newInstance(this);
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), CustomWiFiNetworkDialogFragment.TAG);
        });
        // Attaching before start means any view call made while starting already reaches this
        // fragment.
        presenter.attach(this);
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // detach pairs with the attach in onViewCreated, so a recreated view attaches afresh.
        presenter.detach();
    }

    @Override
    public void showRetrievingInfo() {
        mProgressView.setTitle(getString(R.string.wlc_onboarding_retrieve_information_progress_title));
        mProgressView.setDescription(getString(R.string.wlc_onboarding_retrieve_information_progress_description));
        // The progress panel is shared by several stages, so each show method sets its title and
        // description before switching child.
        mViewAnimator.setDisplayedChild(INDEX_PROGRESS);
    }

    @Override
    public void showRetrieveInfoError() {
        mErrorView.setTitle(getString(R.string.wlc_onboarding_retrieve_information_error_title));
        // Only this error sets an icon; showScanError and showSendRequestError leave the error
        // view's icon as it was.
        mErrorView.setIconDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_camera_not_found));
        mErrorView.setDescription(getString(R.string.wlc_onboarding_retrieve_information_error_description));
        // Retrying here repeats information retrieval, while scan and send errors retry by
        // scanning again.
        mErrorView.setOnTryAgainClickListener(view -> presenter.retrieveInformation());
        mViewAnimator.setDisplayedChild(INDEX_ERROR);
    }

    @Override
    public void showScanningProgress() {
        mProgressView.setTitle(getString(R.string.wlc_onboarding_scan_access_points_progress_title));
        mProgressView.setDescription(getString(R.string.wlc_onboarding_scan_access_points_progress_description));
        mViewAnimator.setDisplayedChild(INDEX_PROGRESS);
    }

    @Override
    public void showScanError() {
        mErrorView.setTitle(getString(R.string.wlc_onboarding_scan_access_points_error_title));
        mErrorView.setDescription(getString(R.string.wlc_onboarding_scan_access_points_error_description));
        mErrorView.setOnTryAgainClickListener(view -> presenter.scanAccessPoints());
        mViewAnimator.setDisplayedChild(INDEX_ERROR);
    }

    @Override
    public void showAccessPoints(@NonNull final List<AccessPoint> accessPoints) {
        mViewAnimator.setDisplayedChild(INDEX_ACCESS_POINTS);
        // An empty list shows the no-networks text in place of the list, and the adapter keeps its
        // earlier items hidden; for example, three access points show the list and refresh the
        // adapter, while zero show only the text.
        final boolean showAccessPoints = accessPoints.size() > 0;
        mAccessPointsView.setVisibility(showAccessPoints ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(showAccessPoints ? View.GONE : View.VISIBLE);
        if (showAccessPoints) {
            // The adapter keeps a reference to the list passed in; it does not copy it.
            adapter.setAccessPoints(accessPoints);
        }
    }

    @Override
    public void showPasswordDialog(@NonNull final AccessPoint accessPoint) {
        @SuppressLint("InflateParams") final View view =
                getLayoutInflater().inflate(R.layout.dialog_whitelabel_wifi_password, null);
        // Inflated without a parent because the AlertDialog supplies its own container for the
        // custom view.
        final TextInputLayout inputLayout = (TextInputLayout) view.findViewById(R.id.textInputLayout_wifi_password);
        // The positive button's click handling is replaced in the show listener so the dialog stays open on invalid input.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.wlc_camera_wifi_settings_password_title)
                .setMessage(getString(R.string.wlc_camera_wifi_settings_password_message, accessPoint.ssid))
                .setView(view)
                .setPositiveButton(R.string.wlc_connect, (dialog1, which) -> {
                })
                .setNegativeButton(R.string.wlc_cancel, (dialog1, which) -> {
                })
                .create();
        // Dialog buttons only exist once the dialog is shown, which is why the positive button is
        // looked up in the show listener.
        dialog.setOnShowListener(dialog1 -> {
            final Button button = ((AlertDialog) dialog1).getButton(DialogInterface.BUTTON_POSITIVE);
            button.setOnClickListener(view1 -> {
                final String password = inputLayout.getEditText().getText().toString();
                // Valid input connects and closes the dialog; invalid input keeps it open and
                // shows a length message chosen by security type, with a WEP message for WEP and a
                // WPA message for everything else.
                if (passwordValidator.isValid(password, accessPoint.securityType)) {
                    presenter.connect(accessPoint, password);
                    dialog1.dismiss();
                } else if (accessPoint.securityType == SecurityType.WEP) {
                    inputLayout.setError(getString(R.string.wlc_camera_wifi_settings_wep_password_length_validation_error));
                } else {
                    inputLayout.setError(getString(R.string.wlc_camera_wifi_settings_wpa_password_length_validation_error));
                }
            });
        });
        dialog.show();
    }

    @Override
    public void showSendingRequest(@NonNull final AccessPoint accessPoint) {
        mProgressView.setTitle(getString(R.string.wlc_onboarding_send_connection_request_progress_title));
        mProgressView.setDescription(getString(R.string.wlc_onboarding_send_connection_request_progress_description));
        mViewAnimator.setDisplayedChild(INDEX_PROGRESS);
    }

    @Override
    public void showSendRequestError() {
        mErrorView.setTitle(getString(R.string.wlc_onboarding_send_connection_request_error_title));
        mErrorView.setDescription(getString(R.string.wlc_onboarding_send_connection_request_error_description));
        // A failed send goes back to scanning rather than resending to the same access point.
        mErrorView.setOnTryAgainClickListener(view -> presenter.scanAccessPoints());
        mViewAnimator.setDisplayedChild(INDEX_ERROR);
    }

    @Override
    public void onNetworkSubmitted(@NonNull final AccessPoint accessPoint,
            @NonNull final String password) {
        // Networks entered by hand skip the password dialog and connect directly with the
        // submitted password.
        presenter.connect(accessPoint, password);
    }

    @Override
    public void onRefreshRequested() {
    }

    /**
     * Binds its three views once, in the constructor; bind then fills them for one access point
     * and runs again each time the row is recycled.
     */
    static class AccessPointViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.access_point_name) TextView mAccessPointView;
        @BindView(R.id.padlock_view) ImageView mPadlockView;
        @BindView(R.id.signal_strength_view) ImageView mSignalStrengthView;

        public AccessPointViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(@NonNull final AccessPoint accessPoint) {
            mAccessPointView.setText(accessPoint.ssid);
            // The padlock is shown only when isSecured reports the network as secured.
            mPadlockView.setVisibility(accessPoint.isSecured() ? View.VISIBLE : View.GONE);
            // With no signal reading, the icon is hidden rather than showing the weak icon.
            if (accessPoint.signal.hasSignal()) {
                final SignalStrength signalStrength = accessPoint.signal.getSignalStrength();
                // The icon is set as the background, not as the image source.
                mSignalStrengthView.setBackgroundResource(getSignalStrengthIcon(signalStrength));
                mSignalStrengthView.setVisibility(View.VISIBLE);
            } else {
                mSignalStrengthView.setVisibility(View.GONE);
            }
        }

        @DrawableRes
        private int getSignalStrengthIcon(@NonNull final SignalStrength signalStrength) {
            // Any value other than GOOD, EXCELLENT and FAIR maps to the weak icon.
            switch (signalStrength) {
                default:
                    return R.drawable.ic_wifi_signal_strength_weak;
                case GOOD:
                    return R.drawable.ic_wifi_signal_strength_good;
                case EXCELLENT:
                    return R.drawable.ic_wifi_signal_strength_excellent;
                case FAIR:
                    return R.drawable.ic_wifi_signal_strength_fair;
            }
        }
    }

    private static class AccessPointAdapter extends RecyclerView.Adapter<AccessPointViewHolder> {

        private final LayoutInflater inflater;
        /**
         * Starts empty so that getItemCount is zero before the first setAccessPoints call.
         */
        private List<AccessPoint> accessPoints = new ArrayList<>(0);
        private OnItemClickListener clickListener;

        public AccessPointAdapter(final Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setAccessPoints(final List<AccessPoint> accessPoints) {
            this.accessPoints = accessPoints;
            // The whole list is replaced with no diff of old and new items, so a full refresh is
            // requested.
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(final OnItemClickListener listener) {
            clickListener = listener;
        }

        @Override
        public AccessPointViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            @SuppressLint("InflateParams") final View view =
                    inflater.inflate(R.layout.item_wlc_onboarding_access_point, parent, false);
            return new AccessPointViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AccessPointViewHolder holder, final int position) {
            holder.bind(accessPoints.get(position));
            // The click listener is set again on every bind so a recycled row reports the access
            // point it now shows; setOnItemClickListener must be called before any row is tapped.
            holder.itemView.setOnClickListener(view -> clickListener.onItemClick(view, accessPoints.get(position)));
        }

        @Override
        public int getItemCount() {
            return accessPoints.size();
        }

        /**
         * Private to the adapter; the fragment supplies it as a lambda.
         */
        private interface OnItemClickListener {

            void onItemClick(View view, AccessPoint accessPoint);
        }
    }
}
