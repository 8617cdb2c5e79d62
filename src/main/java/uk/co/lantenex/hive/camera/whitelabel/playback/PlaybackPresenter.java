/*
 * Drives playback of the recording selected on the timeline. Both start and seekTo go through
 * play, which asks the camera, through the repository's api, to stream the selected event from a
 * given second. Once the camera answers on the ui scheduler, play sets length and position and
 * starts a one-second ticker that moves the position on. The ticker is kept apart from the
 * requests in disposables: stopTicker ends only the ticker, while stop also clears pending
 * requests and tells the camera to stop without waiting. attachView must come before start, seekTo
 * or pause, since each of them calls the view.
 */
package uk.co.lantenex.hive.camera.whitelabel.playback;

import org.threeten.bp.LocalDateTime;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.data.CameraApi;
import uk.co.lantenex.hive.camera.whitelabel.data.model.CameraEvent;
import uk.co.lantenex.hive.camera.whitelabel.data.model.TimelineEntry;
import uk.co.lantenex.hive.camera.whitelabel.model.CameraRecording;
import uk.co.lantenex.hive.camera.whitelabel.timeline.TimelineSelection;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;

/**
 * Plays the recording chosen on the timeline: the camera streams it from a given second; the position moves on
 * each second it plays, and at the end the playback goes back to the start, paused.
 */
public class PlaybackPresenter {

    public interface PlaybackView {

        void showRecording(CameraRecording recording);

        void setLength(int secs);

        void showLoading();

        void showPlaying();

        void resetToLoading();

        void showPaused();

        void resetPlayback();

        void setPosition(int secs);

        void showError();

        void onEventStarted(LocalDateTime event);

        void onEventStopped(LocalDateTime event);
    }

    private final CameraRepository repository;
    private final TimelineSelection selection;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by attachView and never null-checked, so it must be attached before any other call.
     */
    private PlaybackView view;
    /**
     * The running one-second interval, or null when nothing ticks; startTicker and play both end
     * the old one first, so at most one runs.
     */
    private Disposable ticker;
    /**
     * Seconds into the recording: set to the start second when the camera answers, then raised by
     * one on each tick.
     */
    private int position;
    /**
     * Recording length in seconds as the camera reports it; the ticker ends when position reaches
     * it.
     */
    private int length;

    @Inject
    public PlaybackPresenter(CameraRepository repository, TimelineSelection selection, SchedulerProvider schedulers) {
        this.repository = repository;
        this.selection = selection;
        this.schedulers = schedulers;
    }

    public void attachView(PlaybackView view) {
        this.view = view;
    }

    public void start() {
        view.showLoading();
        play(0);
    }

    public void seekTo(int secs) {
        view.resetToLoading();
        play(secs);
    }

    private void play(int from) {
        // The old ticker stops before the new request, so the position does not keep moving while
        // the camera seeks.
        stopTicker();
        TimelineEntry entry = selection.getSelected();
        // With no timeline selection nothing is played; the view shows an error and no request is
        // sent.
        if (entry == null) {
            view.showError();
            return;
        }
        disposables.add(repository.api().flatMap(api -> api.playRecording(entry.event.id, from))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(recording -> {
                    length = recording.length;
                    // The position starts at the requested second, not at 0; for example
                    // seekTo(30) on a 60-second recording shows 30, and the ticker counts on from
                    // there.
                    position = from;
                    view.setLength(length);
                    view.setPosition(position);
                    view.showRecording(recording);
                    view.showPlaying();
                    view.onEventStarted(timeOf(entry.event, position));
                    startTicker(entry.event);
                }, error -> view.showError()));
    }

    public void pause() {
        stopTicker();
        TimelineEntry entry = selection.getSelected();
        // The selection is read now, and position no longer moves once the ticker has stopped, so
        // the stop time is the paused second.
        disposables.add(repository.api().flatMapCompletable(CameraApi::stopPlayback)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(() -> {
                    view.showPaused();
                    if (entry != null) {
                        view.onEventStopped(timeOf(entry.event, position));
                    }
                }, error -> view.showError()));
    }

    public void stop() {
        stopTicker();
        // clear disposes the pending requests but leaves the composite usable, so start can run
        // again later.
        disposables.clear();
        // This request is not added to disposables and its errors are swallowed, so the stop is
        // sent even while the presenter shuts down.
        repository.api().flatMapCompletable(CameraApi::stopPlayback).onErrorComplete()
                .subscribeOn(schedulers.io()).subscribe();
    }

    private void startTicker(CameraEvent event) {
        stopTicker();
        ticker = Observable.interval(1, TimeUnit.SECONDS, schedulers.ui()).subscribe(tick -> {
            position++;
            // Example: with length 10 and a start at 8, the first tick shows 9 and the next
            // reaches 10. That tick ends the playback, resets the view and reports the stop at
            // event start plus 10 s.
            if (position >= length) {
                stopTicker();
                view.resetPlayback();
                view.onEventStopped(timeOf(event, length));
            } else {
                view.setPosition(position);
            }
        });
    }

    private void stopTicker() {
        if (ticker != null) {
            ticker.dispose();
            ticker = null;
        }
    }

    /**
     * event.start must be an ISO local date-time that LocalDateTime.parse accepts; a start of
     * 12:00:00 with second 45 gives 12:00:45.
     */
    private static LocalDateTime timeOf(CameraEvent event, int second) {
        return LocalDateTime.parse(event.start).plusSeconds(second);
    }
}
