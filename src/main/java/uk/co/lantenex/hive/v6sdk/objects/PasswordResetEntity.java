package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * A password reset request: the e-mail address the reset link goes to.
 */
public class PasswordResetEntity extends BaseAPIEntity {

    /**
     * The reset goes out wrapped in a list, in the same shape as the other resources.
     */
    @Expose
    private ArrayList<PasswordReset> passwordResets;

    public void setPasswordResets(ArrayList<PasswordReset> passwordResets) {
        this.passwordResets = passwordResets;
    }

    public static class PasswordReset implements DomainObject {
        @Expose
        private String email;

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
