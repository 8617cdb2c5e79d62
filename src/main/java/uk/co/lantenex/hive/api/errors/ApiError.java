package uk.co.lantenex.hive.api.errors;

/**
 * An error the platform answered with (or the app met talking to it), as the screens show it.
 */
public class ApiError {

    private final String message;

    /**
     * It holds only the message the screens show.
     */
    public ApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
