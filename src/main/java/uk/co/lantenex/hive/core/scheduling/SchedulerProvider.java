package uk.co.lantenex.hive.core.scheduling;

import javax.inject.Inject;

import uk.co.lantenex.hive.rx.scheduling.Scheduler;

/**
 * The threads the app's streams work on, under the names the presenters use: {@link #io()} for work,
 * {@link #ui()} for results.
 */
public class SchedulerProvider extends Scheduler {

    @Inject
    public SchedulerProvider() {
    }

    /**
     * Work runs on background(), and results come back on mainThread().
     */
    public io.reactivex.Scheduler io() {
        return background();
    }

    public io.reactivex.Scheduler ui() {
        return mainThread();
    }
}
