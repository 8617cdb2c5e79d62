package uk.co.lantenex.hive.widgets;

/**
 * Something a widget provider does in answer to a broadcast.
 */
public interface WidgetCommand {

    /**
     * WidgetCommandExecutor calls this on the caller's thread.
     */
    void run();
}
