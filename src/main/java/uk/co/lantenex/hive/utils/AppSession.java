package uk.co.lantenex.hive.utils;

/**
 * The state of the app's current run: whether it runs the demo home instead of a signed-in user's.
 */
public final class AppSession {

    /**
     * Starts false, so a run is a signed-in user's until setDemo(true) is called.
     */
    private static final AppSession INSTANCE = new AppSession();

    private boolean demo;

    private AppSession() {
    }

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public boolean isDemo() {
        return demo;
    }

    public void setDemo(boolean demo) {
        this.demo = demo;
    }
}
