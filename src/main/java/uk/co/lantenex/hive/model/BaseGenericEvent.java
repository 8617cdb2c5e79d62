/*
 * Base for result events, carrying an OK flag that defaults to true and an optional array of error
 * data.
 */
package uk.co.lantenex.hive.model;

public class BaseGenericEvent {

    private String[] errorData;
    private boolean isOK = true;
    private String body;
    private String statusCode;

    public void setIsOK(boolean isOK) {
        this.isOK = isOK;
    }

    public void setStatusCodeAndBody(String[] errorData) {
        this.errorData = errorData;
    }

    public boolean isOK() {
        return isOK;
    }

    public String[] getErrorData() {
        return errorData;
    }
}
