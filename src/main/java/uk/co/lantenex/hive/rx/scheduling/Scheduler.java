package uk.co.lantenex.hive.rx.scheduling;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The threads the app's streams work on: work in the background, results on the main thread.
 */
public class Scheduler {

    @Inject
    public Scheduler() {
    }

    public io.reactivex.Scheduler background() {
        // Schedulers.io() grows its pool as needed, so it suits blocking work such as network
        // calls.
        return Schedulers.io();
    }

    public io.reactivex.Scheduler mainThread() {
        // Results delivered here are on the Android main thread and may touch views.
        return AndroidSchedulers.mainThread();
    }
}
