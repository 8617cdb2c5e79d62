/*
 * Polls a camera's moments mode on the main thread and calls the listener once when the mode ends.
 * The mode ends when its end time passes or when the server no longer reports it active.
 * setListener starts the polling and stop cancels it. Each check schedules the next one, at most a
 * minute away and sooner when the end time is closer.
 */
package uk.co.lantenex.hive.camera.hiveview.momentsmode;

import android.os.Handler;
import android.os.Looper;

import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.MomentsModeJson;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamInitialiseController;

/**
 * Watches a camera's active moments mode: tells the listener when it ends, whether its time ran out or it was
 * switched off elsewhere (checked once a minute).
 */
public class MomentsModeObserver {

    public interface Listener {
        void onMomentsModeChanged();

        void onError(String subscriptionId, String smartCamId, String message);
    }

    static final long CHECK_INTERVAL_MS = 60000;

    private final MomentsModeConfig config;
    private final HiveCamInitialiseController controller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean stopped;

    /**
     * Held as one instance so removeCallbacks in stop can find the posted check.
     */
    private final Runnable check = this::check;

    public MomentsModeObserver(MomentsModeConfig config) {
        this(config, new HiveCamInitialiseController());
    }

    MomentsModeObserver(MomentsModeConfig config, HiveCamInitialiseController controller) {
        this.config = config;
        this.controller = controller;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        // Each call posts a check. Example: with 90 s left, the first check runs after 60 s and
        // the next after 30 s.
        handler.postDelayed(check, Math.min(CHECK_INTERVAL_MS, remaining()));
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacks(check);
    }

    private long remaining() {
        return Math.max(0, config.getEndMillis() - System.currentTimeMillis());
    }

    private void check() {
        // Guards against a check that runs after stop.
        if (stopped) {
            return;
        }
        // Once the end time has passed there is no need to ask the server.
        if (remaining() == 0) {
            changed();
            return;
        }
        controller.getMomentsModeForACam(config.getCameraId(), new ResponseCallback<MomentsModeJson>(MomentsModeJson.class) {
            @Override
            public void onSuccess(MomentsModeJson response) {
                // Parses the server's state, so a mode switched off elsewhere also ends the
                // observation.
                if (!MomentsModeConfig.from(config.getCameraId(), response).isActive(System.currentTimeMillis())) {
                    changed();
                } else if (!stopped) {
                    handler.postDelayed(check, Math.min(CHECK_INTERVAL_MS, remaining()));
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (!stopped && listener != null) {
                    listener.onError(String.valueOf(config.getStartTimestamp()), config.getCameraId(),
                            errorCode + ": " + responseBody);
                    // After a failure the retry waits the full minute; without a listener nothing
                    // is reported and no retry is posted.
                    handler.postDelayed(check, CHECK_INTERVAL_MS);
                }
            }
        });
    }

    private void changed() {
        // Stopping first means no check is left pending when the listener runs.
        stop();
        if (listener != null) {
            listener.onMomentsModeChanged();
        }
    }
}
