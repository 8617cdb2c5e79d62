/*
 * Edits a copy of the editor's sunrise/sunset trigger: selecting an event or an offset changes the
 * copy and calls update, and confirm writes the copy back to the editor and calls handleDone. Each
 * render asks SunTimes for the next sunrise and sunset again. No device options are passed to the
 * model.
 */
package uk.co.lantenex.hive.hiveactions.when.sunrisesunset;

import javax.inject.Inject;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.StepPresenter;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.data.SunTimes;

/**
 * Edits the action's sunrise/sunset trigger.
 */
public class SunriseSunsetPresenter
        extends StepPresenter<SunriseSunsetPresenter.SunriseSunsetView, SunriseSunsetTrigger> {

    public interface SunriseSunsetView {
        void render(SunriseSunsetModel model);
    }

    /**
     * Source of the next sunrise and sunset strings, which is queried on every render.
     */
    private final SunTimes sunTimes;

    @Inject
    public SunriseSunsetPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices,
                                  SunTimes sunTimes) {
        super(editor, navigator, devices);
        this.sunTimes = sunTimes;
    }

    public void attachView(SunriseSunsetView view) {
        attachView(view, 0);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    protected SunriseSunsetTrigger loadStep() {
        // A trigger of any other kind gives way to a new one set to sunset, on time.
        return editor.getWhen() instanceof SunriseSunsetTrigger
                ? (SunriseSunsetTrigger) editor.getWhen().copy() : new SunriseSunsetTrigger();
    }

    @Override
    protected void render() {
        // Fresh times are fetched on each render, so a refresh after a selection also picks up new
        // sun times.
        view.render(new SunriseSunsetModel(step, sunTimes.nextSunrise(), sunTimes.nextSunset()));
    }

    public void onStateSelected(SunriseSunsetTypes.SunEvent event) {
        step.setEvent(event);
        update();
    }

    public void onPreferenceSelected(SunriseSunsetTypes.Offset offset) {
        step.setOffset(offset);
        update();
    }

    public void onConfirmClicked() {
        // Returns early when no step has been loaded.
        if (step == null) {
            return;
        }
        editor.setWhen(step);
        navigator.handleDone();
    }
}
