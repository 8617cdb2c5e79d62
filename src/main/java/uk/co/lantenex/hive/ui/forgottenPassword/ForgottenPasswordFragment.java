/*
 * Runs a forgotten-password screen that collects an email address and hands it to an injected
 * presenter when submitEmail is called. The presenter answers through the view methods to show an
 * invalid-email error, a sending snackbar, a sent snackbar or a network error, to go to login, or
 * to close the screen. The presenter gets this view in onStart and drops it in onDestroyView,
 * before the ButterKnife bindings are released. The Send action is enabled only while the email
 * field holds text.
 */
package uk.co.lantenex.hive.ui.forgottenPassword;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.host.FragmentHost;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.base.BaseFragment2;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.forgottenPassword.injection.ForgottenPasswordModule;

public class ForgottenPasswordFragment extends BaseFragment2 implements TextWatcher,
        ForgottenPasswordPresenter.ForgottenPasswordView {

    public static final String TAG = ForgottenPasswordFragment.class.getName();

    @Inject
    ForgottenPasswordPresenter presenter;

    @BindView(R.id.forgotten_password_email)
    EditText mEmailText;

    @BindView(R.id.input_layout_forgotten_password)
    TextInputLayout mEmailTextInputLayout;

    private Unbinder unbinder;

    @Inject
    SnackbarHelper messageBar;


    @Override
    protected BasePresenter providePresenter() {
        return getPresenter();
    }

    @Override
    public void onCreate(Bundle argv) {

        // Injection runs before super.onCreate so that presenter and messageBar are set before any
        // base-class work there; until then providePresenter would return null.
        Injector2.from(getActivity()).plus(new FragmentModule(this), new ForgottenPasswordModule()).inject(this);
        super.onCreate(argv);
    }

    protected ForgottenPasswordPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setupView(View view) {
        setTitle(R.string.login_forgotten_password);
        setActionText(getString(R.string.send));
        // Send starts disabled; afterTextChanged turns it on once the field has text.
        setActionEnabled(false);
        // Binding must come before the listener is added, because mEmailText is null until bound.
        unbinder = ButterKnife.bind(this, view);
        mEmailText.addTextChangedListener(this);

    }

    @Override
    public void onStart() {
        // The cast below expects mPresenter to hold a ForgottenPasswordPresenter.
        super.onStart();
        ((ForgottenPasswordPresenter) mPresenter).attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ForgottenPasswordPresenter) mPresenter).detachView();
        // Unbinding sets mEmailText and mEmailTextInputLayout to null, and a second unbind throws
        // IllegalStateException, so the bound fields must not be used after this.
        unbinder.unbind();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_forgotten_password;
    }

    @Override
    public String getScreenName() {
        return "ForgotPassword";
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any character counts, including spaces: typing "a" gives length 1 and enables Send, and
        // clearing the field gives 0 and disables it.
        setActionEnabled(mEmailText.getText().length() > 0);
        // Any edit clears an error shown by showInvalidEmailError.
        mEmailTextInputLayout.setError(null);
    }

    /**
     * The text is passed exactly as typed, without trimming.
     */
    @Override
    public void submitEmail() {
        ((ForgottenPasswordPresenter) mPresenter).requestPasswordReset(mEmailText.getText().toString());
    }

    private View getContentView() {
        // The activity's root content view is the anchor for every snackbar this screen shows.
        return getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public void showInvalidEmailError() {
        mEmailTextInputLayout.setError(getString(R.string.error_invalid_email));
    }

    @Override
    public void showSendingProgress() {
        messageBar.show(getContentView(), R.string.sending,
                SnackbarHelper.SnackbarType.PROGRESS, SnackbarHelper.SnackbarDuration.LONG);
    }

    @Override
    public void showPasswordSent() {
        messageBar.show(getContentView(), R.string.forgotten_password_sent,
                SnackbarHelper.SnackbarType.INFO_NEW, SnackbarHelper.SnackbarDuration.LONG);
    }

    @Override
    public void showNetworkError() {
        messageBar.show(getContentView(), R.string.error_network_status, SnackbarHelper.SnackbarType.ERROR, SnackbarHelper.SnackbarDuration.LONG);
    }

    /**
     * The host activity must implement FragmentHost, or the cast below throws ClassCastException.
     */
    @Override
    public void navigateToLogin() {
        ((FragmentHost) getActivity()).navigateToLogin();
    }

    @Override
    public void close() {
        dismiss();
    }
}
