package uk.co.lantenex.hive.ui;

/**
 * An activity that lets the screen on show handle the back button first.
 */
public interface BackHandlerHost extends HiveActivity {

    void setBackHandler(BackHandler handler);

    @Override
    default void setFragmentAttachListener(FragmentAttachListener listener) {
        // A null listener clears the back handler too.
        setBackHandler(listener == null ? null : listener::onBackPressed);
    }

    interface BackHandler {

        /**
         * @return whether the host should go back (the screen has nothing of its own to undo)
         */
        boolean onBackPressed();
    }
}
