package uk.co.lantenex.hive.ui;

/**
 * An activity that lets the screen on show handle the back button first.
 */
public interface BackHandlerHost {

    void setBackHandler(BackHandler handler);

    interface BackHandler {

        /**
         * @return whether the host should go back (the screen has nothing of its own to undo)
         */
        boolean onBackPressed();
    }
}
