package uk.co.lantenex.hive.ui.forgottenPassword;

import android.util.Patterns;

import javax.inject.Inject;

import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.PasswordResetController;
import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;

/**
 * Asks the platform to email a password reset link. The request goes to both platforms (the account lives on one of
 * them): it has worked when either accepts it, and failed when both refuse or cannot be reached.
 */
public class ForgottenPasswordPresenter extends BasePresenter<ForgottenPasswordPresenter.ForgottenPasswordView> {

    public interface ForgottenPasswordView {
        void submitEmail();

        void showInvalidEmailError();

        void showSendingProgress();

        void showPasswordSent();

        void showNetworkError();

        void navigateToLogin();

        void close();
    }

    /**
     * The number of answers one request waits for, one per platform.
     */
    private static final int PLATFORMS = 2;

    private final PasswordResetController controller;
    private int answers;
    private boolean sent;

    @Inject
    public ForgottenPasswordPresenter(PasswordResetController controller) {
        this.controller = controller;
    }

    /** The screen's send action: the view hands its email to {@link #requestPasswordReset(String)}. */
    @Override
    public void onActionClicked() {
        // Nothing happens when no view is attached.
        if (isViewAttached()) {
            getView().submitEmail();
        }
    }

    public void requestPasswordReset(String email) {
        ForgottenPasswordView view = getView();
        if (view == null) {
            return;
        }
        // A null email is treated as empty, which fails the pattern and shows the invalid email
        // error. Trimming stops surrounding spaces from failing the pattern.
        String address = email == null ? "" : email.trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            view.showInvalidEmailError();
            return;
        }
        // Reset for each request, so the answers of an earlier request do not count toward this
        // one.
        answers = 0;
        sent = false;
        view.showSendingProgress();
        controller.resetPassword(address, new ResponseCallback<ApiResponse>(ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                onAnswer(true);
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                onAnswer(false);
            }
        });
    }

    private void onAnswer(boolean accepted) {
        // Counted before the checks, so every answer counts even with no view attached.
        answers++;
        ForgottenPasswordView view = getView();
        // Once one platform has accepted, later answers, refusals included, change nothing.
        if (sent || view == null) {
            return;
        }
        if (accepted) {
            sent = true;
            view.showPasswordSent();
            view.close();
            view.navigateToLogin();
        } else if (answers == PLATFORMS) {
            view.showNetworkError();
        }
    }
}
