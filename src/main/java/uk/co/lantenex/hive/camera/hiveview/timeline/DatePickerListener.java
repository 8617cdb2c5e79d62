package uk.co.lantenex.hive.camera.hiveview.timeline;

/**
 * Told when the day shown by the timeline is tapped.
 */
public interface DatePickerListener {

    /**
     * The tap carries no day.
     */
    void onDatePickerClicked();
}
