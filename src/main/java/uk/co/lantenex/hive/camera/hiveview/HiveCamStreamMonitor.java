package uk.co.lantenex.hive.camera.hiveview;

import android.os.SystemClock;

import java.util.EnumMap;
import java.util.Map;

import javax.inject.Inject;

import uk.co.lantenex.hive.camera.hiveview.injection.CameraScope;

/**
 * Times the camera's streams from request to first picture and counts the ones that failed in a row.
 */
@CameraScope
public class HiveCamStreamMonitor {

    /**
     * Holds one pending request per stream type; a second request for the same type restarts its
     * clock.
     */
    private final Map<HiveCamStreamPresenter.StreamType, Long> requestTimes =
            new EnumMap<>(HiveCamStreamPresenter.StreamType.class);
    /**
     * Any started stream resets this, whatever its type.
     */
    private int failuresInRow;

    @Inject
    public HiveCamStreamMonitor() {
    }

    public void onStreamRequested(HiveCamStreamPresenter.StreamType type) {
        requestTimes.put(type, SystemClock.elapsedRealtime());
    }

    /** @return the time from the request to the first picture, or -1 if the stream was not requested */
    public long onStreamStarted(HiveCamStreamPresenter.StreamType type) {
        failuresInRow = 0;
        Long requested = requestTimes.remove(type);
        // elapsedRealtime ignores wall clock changes. For example, requested at 10,000 and started
        // at 12,500 gives 2,500 ms.
        return requested == null ? -1 : SystemClock.elapsedRealtime() - requested;
    }

    public void onStreamFailed(HiveCamStreamPresenter.StreamType type) {
        requestTimes.remove(type);
        failuresInRow++;
    }

    public int getFailuresInRow() {
        return failuresInRow;
    }
}
