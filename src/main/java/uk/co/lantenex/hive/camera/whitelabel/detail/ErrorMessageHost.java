package uk.co.lantenex.hive.camera.whitelabel.detail;

/**
 * A host that shows the error messages of the parts it holds.
 */
public interface ErrorMessageHost {

    /**
     * Takes text ready to be shown.
     */
    void showErrorMessage(String message);
}
