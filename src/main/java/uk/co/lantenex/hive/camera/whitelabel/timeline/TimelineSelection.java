package uk.co.lantenex.hive.camera.whitelabel.timeline;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import uk.co.lantenex.hive.camera.whitelabel.data.model.TimelineEntry;
import uk.co.lantenex.hive.camera.whitelabel.detail.di.CameraDetailScope;

/**
 * The recording chosen on the timeline of a camera screen, shared by the timeline, the screen and the playback.
 */
@CameraDetailScope
public class TimelineSelection {

    /**
     * Late subscribers get only later choices; getSelected gives the current one.
     */
    private final PublishSubject<TimelineEntry> selections = PublishSubject.create();
    private TimelineEntry selected;

    @Inject
    public TimelineSelection() {
    }

    public void select(TimelineEntry entry) {
        selected = entry;
        // entry must not be null, because RxJava 2 subjects refuse null.
        selections.onNext(entry);
    }

    public void clear() {
        // Nothing is emitted. Listeners learn of the return to live only through getSelected.
        selected = null;
    }

    /**
     * @return the recording chosen, or null while the screen shows the live stream
     */
    public TimelineEntry getSelected() {
        return selected;
    }

    public Observable<TimelineEntry> selections() {
        return selections;
    }
}
