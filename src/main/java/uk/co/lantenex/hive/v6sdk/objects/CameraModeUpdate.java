package uk.co.lantenex.hive.v6sdk.objects;

/**
 * The body of a camera mode change sent to the camera settings service.
 */
public class CameraModeUpdate {

    /**
     * Fixed once built; a different mode needs a new body.
     */
    private final String mode;

    public CameraModeUpdate(String mode) {
        this.mode = mode;
    }
}
