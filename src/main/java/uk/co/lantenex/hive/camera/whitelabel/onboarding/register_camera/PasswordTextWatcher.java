package uk.co.lantenex.hive.camera.whitelabel.onboarding.register_camera;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the error of a password field as soon as the user changes the password.
 */
public class PasswordTextWatcher implements TextWatcher {

    private final TextInputLayout inputLayout;

    public PasswordTextWatcher(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    /**
     * Nothing needs doing before or during a change; only the change once made counts.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, deletions included; a null error removes the message.
        inputLayout.setError(null);
    }
}
