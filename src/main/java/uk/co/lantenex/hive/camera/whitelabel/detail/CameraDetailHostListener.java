package uk.co.lantenex.hive.camera.whitelabel.detail;

/**
 * The camera screen as the fragments it shows see it: where they report errors and messages.
 */
public interface CameraDetailHostListener {

    void showErrorSnackBar(String message);

    void showMessage(String message);

    /**
     * Errors appear as error snack bars unless an implementation overrides this.
     */
    default void showError(String message) {
        showErrorSnackBar(message);
    }
}
