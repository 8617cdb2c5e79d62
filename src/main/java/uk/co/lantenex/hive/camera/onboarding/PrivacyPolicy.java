package uk.co.lantenex.hive.camera.onboarding;

/**
 * The camera being set up as the onboarding screens name it, with its privacy message and whether the user accepted it.
 */
public class PrivacyPolicy {

    private final String name;
    private final String message;
    /**
     * A snapshot taken when the object is built; it does not follow a later acceptance.
     */
    private final boolean accepted;

    public PrivacyPolicy(String name, String message, boolean accepted) {
        this.name = name;
        this.message = message;
        this.accepted = accepted;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
