package uk.co.lantenex.hive.ui;

/**
 * A host activity the fragment on show registers with when it attaches, so that it handles the back button first.
 * (Not the shell's {@code ui.base.HiveActivity}: a host such as the white-label camera screen is one through
 * {@link BackHandlerHost}.)
 */
public interface HiveActivity {

    /**
     * May be null, meaning nothing handles back first; BackHandlerHost passes that on as a null
     * handler.
     */
    void setFragmentAttachListener(FragmentAttachListener listener);

    interface FragmentAttachListener {

        /**
         * @return whether the host should go back (the fragment has nothing of its own to close)
         */
        boolean onBackPressed();
    }
}
