/*
 * Collects a Wi-Fi network name and password for the camera and posts them as a ConnectWifiRequest
 * on the EventBus. If the arguments carry an SSID under "KEY_SSID", the name field stays hidden
 * and that SSID is shown as a title. Otherwise the name-entry layout is shown and focused. Both
 * fields share one TextWatcher that re-checks whether Connect is enabled, and the eye icon
 * switches the password between masked and visible input types. The shared ssid field decides the
 * focus target, the enable rule and the fallback name in submit.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.ActionBarEvents;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.utils.logging.Logger;

public class CameraWifiPasswordFragment extends android.support.v4.app.Fragment {

    public static final String TAG = "uk.co.lantenex.hive.camera.onboarding.CameraWifiPasswordFragment";

    private InputMethodManager inputMethodManager;

    @BindView(R.id.fragment_obscura_wifi_password_network_name) protected EditText mSsidEditText;

    @BindView(R.id.fragment_obscura_password_edittext) protected EditText mPasswordEditText;

    @BindView(R.id.fragment_obscura_visibility) protected ImageView mPasswordVisibilityIcon;

    @BindView(R.id.fragment_obscura_password_connect_button) protected Button mConnectButton;

    /**
     * Preselected network name from the arguments; null means the user must type a name, which
     * also makes a non-empty name part of the Connect rule.
     */
    private String ssid;

    private Unbinder unbinder;

    /**
     * Starts false, so the password is masked until the icon is tapped.
     */
    private boolean passwordVisible;

    /**
     * Attached to both fields, so an edit in either one re-runs updateConnectButton.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConnectButton();
        }
    };

    private void onBackKeyPressed() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Only the release of the back key is consumed and pops the back stack. The key-down event and
     * all other keys return false, so the field still handles normal typing.
     */
    private final View.OnKeyListener keyListener = (v, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            onBackKeyPressed();
            return true;
        }
        return false;
    };

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Dependencies are injected on attach, before onCreate and the view callbacks use them.
        Injector.of(this).inject(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or a missing key leave ssid null, which switches the screen into
        // manual-name mode.
        ssid = getArguments() != null ? getArguments().getString("KEY_SSID") : null;
        // Cached for showing the keyboard in onResume and hiding it in hideKeyboard.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Logger.debug(TAG, "onActivityResult: " + resultCode);
        // Result code 1 drops the preselected SSID. The next onResume then focuses the name field,
        // and updateConnectButton starts requiring a typed name.
        if (resultCode == 1) {
            ssid = null;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_hivecam_wifi_password, container, false);
        // The unbinder is kept so onDestroyView can null the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPasswordVisibilityIcon.setOnClickListener(v -> {
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
        });

        mSsidEditText.setOnKeyListener(keyListener);
        mPasswordEditText.setOnKeyListener(keyListener);
        mSsidEditText.addTextChangedListener(textWatcher);
        mPasswordEditText.addTextChangedListener(textWatcher);
        // The eye icon and its label are shown only while the password field has focus; the label
        // copies the icon's visibility, so both appear and disappear together.
        mPasswordEditText.setOnFocusChangeListener(
            (v, hasFocus) -> {
                mPasswordVisibilityIcon.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                view.findViewById(R.id.fragment_obscura_visibility_label).setVisibility(mPasswordVisibilityIcon.getVisibility());
            });

        if (ssid == null) {
            view.findViewById(R.id.fragment_obscura_password_ssid_layout).setVisibility(View.VISIBLE);
            mSsidEditText.requestFocus();
            EventBus.post(new ActionBarEvents.SetTitleEvent(getString(R.string.hivecam_wifi_password_ssid_actionbar)));
        } else {
            TextView ssidTitle = (TextView) view.findViewById(R.id.fragment_obscura_password_ssid_title);
            ssidTitle.setVisibility(View.VISIBLE);
            ssidTitle.setText(ssid);
            view.findViewById(R.id.fragment_obscura_password_subhead).setVisibility(View.VISIBLE);
            mPasswordEditText.requestFocus();
            // Arguments are non-null here because ssid can only be non-null when it came from
            // them. Any mode other than INSTALL, including a missing one, gets the change-Wi-Fi
            // title.
            SetupMode setupMode = (SetupMode) getArguments().getSerializable("SETUP_MODE");
            int titleId = setupMode == SetupMode.INSTALL ? R.string.hivecam_wifi_password_actionbar : R.string.hivecam_change_wifi_actionbar;
            EventBus.post(new ActionBarEvents.SetTitleEvent(getString(titleId)));
        }

        mConnectButton.setOnClickListener(v -> submit());

        // Applies the initial masked state and eye icon before the user interacts.
        updatePasswordVisibility();
    }

    /**
     * A typed name wins. If the name field is empty, the preselected ssid is used instead, and
     * that value may itself be null.
     */
    void submit() {
        String ssid = mSsidEditText.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            ssid = this.ssid;
        }
        String password = mPasswordEditText.getText().toString();
        hideKeyboard();
        // The fragment itself goes with the request, so the receiver can reach it.
        EventBus.post(new CameraOnboardingEvents.ConnectWifiRequest(ssid, password, this));
    }

    /**
     * Removed before unbind, so a focus change during teardown cannot reach the icon field after
     * it has been nulled.
     */
    private void clearFocusListener() {
        mPasswordEditText.setOnFocusChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        View focus;
        if (ssid == null) {
            focus = mSsidEditText;
        } else {
            focus = mPasswordEditText;
        }
        focus.requestFocus();
        // Focus is requested first, because showSoftInput works on the focused view; ADJUST_RESIZE
        // makes the window shrink above the keyboard.
        inputMethodManager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onPause() {
        hideKeyboard();
        super.onPause();
    }

    public void hideKeyboard() {
        // Any view attached to the window supplies a usable token; the password field is always
        // bound, so it is used here.
        inputMethodManager.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void updateConnectButton() {
        // The password needs at least 5 characters. With a preselected ssid, "abcd" keeps Connect
        // disabled and "abcde" enables it; without one, the name must also have at least one
        // character.
        boolean enable = mPasswordEditText.length() >= 5;
        if (ssid == null) {
            enable = enable && mSsidEditText.length() >= 1;
        }
        mConnectButton.setEnabled(enable);
    }

    private void updatePasswordVisibility() {
        // Changing the input type moves the caret, so the position is saved here and restored
        // afterwards. A caret at index 3 is still at index 3 after the toggle.
        final int cursorPosition = mPasswordEditText.getSelectionStart();
        if (passwordVisible) {
            mPasswordVisibilityIcon.setImageResource(R.drawable.ic_visibility_off);
            // The visible-password variation shows the characters, and the icon switches to the
            // "off" image so the next tap masks them again.
            mPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            mPasswordVisibilityIcon.setImageResource(R.drawable.ic_visibility);
            mPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        mPasswordEditText.setSelection(cursorPosition);
    }

    @Override
    public void onDestroyView() {
        clearFocusListener();
        unbinder.unbind();
        super.onDestroyView();
    }

}
