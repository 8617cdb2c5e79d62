package uk.co.lantenex.hive.camera.hiveview;

/**
 * What the camera page shows before and around the stream: the camera's name, the stream once the camera is known,
 * and what changed in its moments mode after the moments screen.
 */
public interface HiveCamPageContract {

    /**
     * These are only called between register and unregister.
     */
    interface Listener {
        void onSetupFinished();

        void onStreamRequested();

        void onGenericError();

        void showTitle(String title);

        void close();

        void onMomentsDetectionOff();

        void onMomentsSwitchedOn();

        void onMomentsSwitchedOff();

        void onMomentsSwitchedOffDetectionOn();

        void onFlowChanged(boolean isScrollingEnabled);

        void onScreenChanged(boolean isScrollingEnabled);
    }

    /**
     * Shows the camera at once, so the listener may get close() before register returns.
     */
    void register(Listener listener);

    void unregister();

    /** The user came back from the phone's Wi-Fi settings. */
    void onWifiSettingsResult();

    /**
     * Reloads the moments mode and reports how it changed since it was last seen.
     */
    void onRetryRequested();
}
