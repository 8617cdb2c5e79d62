package uk.co.lantenex.hive.ui.sensors.motion;

/**
 * The motion sensor page, named by the page type a tapped notification opens the app at.
 */
public final class MotionSensorFragment {

    /**
     * The page is identified by this exact text.
     */
    public static final String TAG = "uk.co.lantenex.hive.ui.sensors.motion.MotionSensorFragment";

    /**
     * Never instantiated; the class exists for its tag.
     */
    private MotionSensorFragment() {
    }
}
