/*
 * Collects a network name, security type and password for a Wi-Fi network that is not in the
 * scanned list, and hands them to a Listener. The listener comes from the host context if it
 * implements Listener, or else from the one passed to newInstance or from the target fragment. The
 * submit button is re-evaluated on every text change and on every security choice. It is enabled
 * only for a non-empty SSID and a password that PasswordValidator accepts for the chosen type.
 * Submitting builds an AccessPoint, calls onNetworkSubmitted and closes the dialog.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.wifi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.common.widget.SimpleTextWatcher;
import uk.co.lantenex.hive.camera.whitelabel.data.model.AccessPoint;
import uk.co.lantenex.hive.camera.whitelabel.data.model.SecurityType;

/**
 * Custom Wi-Fi network dialog.
 */
public class CustomWiFiNetworkDialogFragment extends DialogFragment
        implements AdapterView.OnItemSelectedListener {

    /**
     * Used as the fragment-manager tag when the dialog is shown.
     */
    public static final String TAG = CustomWiFiNetworkDialogFragment.class.getCanonicalName();

    /**
     * Built in onAttach from SecurityType.values(), so spinner positions follow enum order.
     * getSelectedSecurity relies on this to map a position back to a type.
     */
    ArrayAdapter<SecurityType> securityAdapter;

    @BindView(R.id.editText_wifi_ssid)
    EditText mSsidEditText;
    @BindView(R.id.textInputLayout_wifi_password)
    TextInputLayout mPasswordInputLayout;
    @BindView(R.id.spinner_wifi_security)
    Spinner mSecuritySpinner;

    private final PasswordValidator passwordValidator = new PasswordValidator();

    private Listener listener;
    private AlertDialog dialog;

    /**
     * Shared by the SSID and password fields, so an edit to either one re-checks the submit
     * button.
     */
    private final TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            updateSubmitButton();
        }
    };

    public static CustomWiFiNetworkDialogFragment newInstanceForOnboarded() {
        // Passes no listener; onAttach must then find one on the host or the target fragment.
        return newInstance(null);
    }

    public static CustomWiFiNetworkDialogFragment newInstance(Listener listener) {
        final CustomWiFiNetworkDialogFragment fragment = new CustomWiFiNetworkDialogFragment();
        fragment.setArguments(new Bundle());
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that implements Listener always takes precedence, even over a listener passed
            // to newInstance.
            listener = (Listener) context;
        } catch (ClassCastException e) {
            // Reached only when the host is not a Listener. A listener given to newInstance is
            // kept, and otherwise the target fragment is used if it implements Listener.
            if (listener == null && getTargetFragment() instanceof Listener) {
                listener = (Listener) getTargetFragment();
            }
            ensureListener();
        }
        // Created here, before onCreateDialog, so the spinner has items when it is set up.
        securityAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, SecurityType.values());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_whitelabel_other_wifi_network, null);

        ButterKnife.bind(this, contentView);

        mSsidEditText.addTextChangedListener(textWatcher);
        mPasswordInputLayout.getEditText().addTextChangedListener(textWatcher);
        mSecuritySpinner.setAdapter(securityAdapter);
        mSecuritySpinner.setOnItemSelectedListener(this);

        AlertDialog d = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.wlc_camera_wifi_settings_join_another_network_title)
                .setMessage(R.string.wlc_camera_wifi_settings_join_another_network_message)
                .setView(contentView)
                .setPositiveButton(R.string.wlc_submit, null)
                .setNegativeButton(R.string.wlc_cancel, (dialog, which) -> dismiss())
                .setCancelable(false)
                .create();
        d.setOnShowListener(dialogInterface -> {
            Button positiveButton = d.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(view -> {
                // Disabling first prevents a second tap from submitting the same network again
                // before dismiss takes effect.
                positiveButton.setEnabled(false);
                submit();
                dismiss();
            });
        });
        this.dialog = d;
        return d;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateSubmitButton();
    }

    private void setListener(Listener listener) {
        this.listener = listener;
    }

    private void ensureListener() {
        if (listener == null) {
            throw new IllegalStateException("You must supply CustomWiFiNetworkDialogFragment#Listener either by " +
                    "declaring the host activity as such, or by calling CustomWiFiNetworkDialogFragment#" +
                    "newInstanceForOnboarded(Listener).");
        }
    }

    private void submit() {
        String password = mPasswordInputLayout.getEditText().getText().toString();
        String ssid = mSsidEditText.getText().toString();
        SecurityType securityType = getSelectedSecurity();
        AccessPoint accessPoint = new AccessPoint(ssid, securityType);
        listener.onNetworkSubmitted(accessPoint, password);
    }

    private SecurityType getSelectedSecurity() {
        // Maps the spinner position back to a SecurityType through the adapter built from the enum
        // values.
        return securityAdapter.getItem(mSecuritySpinner.getSelectedItemPosition());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // OPEN hides the password field, but its text is still read by updateSubmitButton and
        // submit.
        mPasswordInputLayout.setVisibility(getSelectedSecurity() == SecurityType.OPEN ? View.GONE : View.VISIBLE);
        updateSubmitButton();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Noop
    }

    private void updateSubmitButton() {
        boolean ssidIsValid = mSsidEditText.getText().length() > 0;
        boolean passwordIsValid = passwordValidator.isValid(mPasswordInputLayout.getEditText().getText().toString(), getSelectedSecurity());
        // Relies on the dialog field set in onCreateDialog. Example: SSID "a" with a password the
        // validator rejects for the chosen type leaves the button disabled.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setEnabled(ssidIsValid && passwordIsValid);
    }

    /**
     * Receives the network entered by the user.
     */
    public interface Listener {

        /**
         * Called from submit with an AccessPoint built from the SSID and the selected type, and
         * with the password text exactly as typed.
         */
        void onNetworkSubmitted(AccessPoint accessPoint, String password);

        /**
         * The user asks for the networks to be looked for again; hosts that list none ignore it.
         */
        default void onRefreshRequested() {
        }

    }
}
