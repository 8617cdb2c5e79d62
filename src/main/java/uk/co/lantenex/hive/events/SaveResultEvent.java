package uk.co.lantenex.hive.events;

/**
 * The outcome of saving a change (a widget's temperature) to the Hive cloud.
 */
public class SaveResultEvent {

    private final boolean ok;

    /**
     * Only pass or fail is carried; a failure has no error code.
     */
    public SaveResultEvent(boolean ok) {
        this.ok = ok;
    }

    public boolean isOK() {
        return ok;
    }
}
