/*
 * Holds alert preference flags from JSON; absent flags stay false, and only warningsEmail and
 * failuresEmail can be changed after parsing.
 */
package uk.co.lantenex.hive.rest.v5.responses;

import com.google.gson.annotations.Expose;

public class SystemAlertsResponse implements BaseResponse {

    @Expose
    private boolean failuresEmail;

    @Expose
    private boolean failuresSMS;

    @Expose
    private boolean warningsEmail;

    @Expose
    private boolean warningsSMS;

    @Expose
    private boolean nightAlerts;

    /* Getters */

    public boolean isFailuresEmail() {
        return failuresEmail;
    }

    public boolean isFailuresSMS() {
        return failuresSMS;
    }

    public boolean isWarningsEmail() {
        return warningsEmail;
    }

    public boolean isWarningsSMS() {
        return warningsSMS;
    }

    public boolean isNightAlerts() {
        return nightAlerts;
    }

    /* Setters */

    public void setWarningsEmail(boolean warningsEmail) {
        this.warningsEmail = warningsEmail;
    }

    public void setFailuresEmail(boolean failuresEmail) {
        this.failuresEmail = failuresEmail;
    }

    @Override
    public String toString() {
        // Prints four flags in the order failuresEmail, failuresSMS, warningsSMS, warningsEmail,
        // leaving out nightAlerts; e.g. true false false true means failure emails and warning
        // emails are on.
        return failuresEmail + " " + failuresSMS + " " + warningsSMS + " " + warningsEmail;
    }
}
