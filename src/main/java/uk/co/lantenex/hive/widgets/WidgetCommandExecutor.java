package uk.co.lantenex.hive.widgets;

/**
 * Runs the widget providers' commands.
 */
public class WidgetCommandExecutor {

    public void execute(WidgetCommand command) {
        // The command runs synchronously on the caller's thread, and its exceptions reach the
        // caller.
        command.run();
    }
}
