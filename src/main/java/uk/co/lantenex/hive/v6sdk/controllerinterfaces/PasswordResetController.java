/*
 * Starts password resets and forwards password updates. The controller is a singleton created on
 * first use. A reset sends the same email body to two API base URLs, and an update is handed
 * straight to UserController.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import java.util.ArrayList;

import uk.co.lantenex.hive.v6sdk.ApiEndpoints;
import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.network.RequestBuilder;
import uk.co.lantenex.hive.v6sdk.network.RequestDispatcher;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.PasswordResetEntity;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/**
 * The type Password reset controller.
 *
 */
public class PasswordResetController {


    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PasswordResetController instance = null;

    private PasswordResetController() {
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static PasswordResetController getInstance() {
        if (instance == null) {
            instance = new PasswordResetController();
        }
        return instance;

    }

    /**
     * reset password using email, response callback is receiving when finishing this execution.
     *
     * @param email
     * @param responseCallback
     */
    public void resetPassword(String email, ResponseCallback<ApiResponse> responseCallback) {
        // The request body is a list holding a single reset entry with the given email.
        PasswordResetEntity enntity = new PasswordResetEntity();
        ArrayList<PasswordResetEntity.PasswordReset> resetList = new ArrayList<>();
        PasswordResetEntity.PasswordReset passwordResetObj = new PasswordResetEntity.PasswordReset();
        passwordResetObj.setEmail(email);
        resetList.add(passwordResetObj);
        enntity.setPasswordResets(resetList);
        // The two requests share the same body and differ only in base URL, primary or secondary.
        // The caller's one callback is attached to both.
        RequestBuilder requestBuilderGB = new RequestBuilder().withDefaults().setBody(enntity).setUrl(ApiEndpoints.getPrimaryApiUrl() + "auth/passwordReset/").setCallback(responseCallback);
        RequestBuilder requestBuilderOther = new RequestBuilder().withDefaults().setBody(enntity).setUrl(ApiEndpoints.getSecondaryApiUrl() + "auth/passwordReset/").setCallback(responseCallback);
        // Both requests are dispatched unconditionally; the second does not depend on the outcome
        // of the first.
        RequestDispatcher.getInstance().dispatch(requestBuilderGB.build());
        RequestDispatcher.getInstance().dispatch(requestBuilderOther.build());

    }

    /**
     * update password, response callback is receiving when finishing this execution.
     *
     * @param currentPass
     * @param confirmPass
     * @param newPass
     * @param updatePassResponseCallback
     */
    public void updatePassword(String currentPass, String confirmPass, String newPass, ResponseCallback<UserEntity> updatePassResponseCallback) {
        // Nothing is checked here; the three values and the callback go straight to
        // UserController.
        UserController.getInstance().updateUserPassword(currentPass, confirmPass, newPass, updatePassResponseCallback);
    }
}
