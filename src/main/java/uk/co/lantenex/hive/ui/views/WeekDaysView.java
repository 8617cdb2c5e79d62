package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.DateUtils;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * A custom horizontal group of circles where each circle represents a day of the week.<br>
 * - Today shows as a different colour circle<br>
 * - Selected day shows as a different colour circle<br>
 */

public class WeekDaysView extends LinearLayout {

    /**
     * Define the interface for a listener for when a new weekday is selected.
     */
    public interface OnWeekdaySelectedListener {
        /**
         * A callback that is notified when a new weekday is selected.
         *
         * @param selectedWeekday The integer index for the selected weekday.
         */
        void onWeekdaySelected(int selectedWeekday);
    }

    /**
     * The listener for when a new weekday is selected. (Callback).
     */
    private OnWeekdaySelectedListener callback;

    /**
     * The view representation on the currently selected weekday.
     */
    private SingleWeekdayView selectedView;

    /**
     * A mapping from weekday integer index to the corresponding view for that day.
     */
    private SparseArray<SingleWeekdayView> weekdayViews = new SparseArray<>();

    /**
     * Listen for the click events on the weekday views and handle the callback and the setting of the newly selected day.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast holds only because this listener is attached to SingleWeekdayView children
            // alone, in initWeekdays.
            selectedView = (SingleWeekdayView) v;

            // Loop through all the weekdays and update their visual state.
            for (int i = 0; i < weekdayViews.size(); i++) {
                // SparseArray.get takes a key, not a position, so this loop needs the keys to be
                // exactly 0 to size-1. Otherwise get returns null.
                SingleWeekdayView view = weekdayViews.get(i);
                updateWeekdayView(view, i);
                view.invalidate();
            }

            // Callback to execute respond on the newly sected day.
            callback.onWeekdaySelected(selectedView.getIndex());
        }
    };

    /**
     * Instantiates a new week days view.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public WeekDaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // During construction there is no parent yet, so getRootView() is this view. The layout's
        // circles are therefore attached here, and findViewById below can find them.
        inflate(context, R.layout.layout_new_weekdays_view, (ViewGroup) this.getRootView());

        // Map the Monday weekday to its view and store it.
        SingleWeekdayView monday =  (SingleWeekdayView) findViewById(R.id.mon_single_weekday);
        // The key is the Weekday ordinal. The loops look views up by this key and use it as the
        // view's index.
        weekdayViews.put(Weekday.MONDAY.ordinal(), monday);

        // Map the Tuesday weekday to its view and store it.
        SingleWeekdayView tuesday =  (SingleWeekdayView) findViewById(R.id.tue_single_weekday);
        weekdayViews.put(Weekday.TUESDAY.ordinal(), tuesday);

        // Map the Wednesday weekday to its view and store it.
        SingleWeekdayView wednesday =  (SingleWeekdayView) findViewById(R.id.wed_single_weekday);
        weekdayViews.put(Weekday.WEDNESDAY.ordinal(), wednesday);

        // Map the Thursday weekday to its view and store it.
        SingleWeekdayView thursday =  (SingleWeekdayView) findViewById(R.id.thu_single_weekday);
        weekdayViews.put(Weekday.THURSDAY.ordinal(), thursday);

        // Map the Friday weekday to its view and store it.
        SingleWeekdayView friday =  (SingleWeekdayView) findViewById(R.id.fri_single_weekday);
        weekdayViews.put(Weekday.FRIDAY.ordinal(), friday);

        // Map the Saturday weekday to its view and store it.
        SingleWeekdayView saturday =  (SingleWeekdayView) findViewById(R.id.sat_single_weekday);
        weekdayViews.put(Weekday.SATURDAY.ordinal(), saturday);

        // Map the Sunday weekday to its view and store it.
        SingleWeekdayView sunday =  (SingleWeekdayView) findViewById(R.id.sun_single_weekday);
        weekdayViews.put(Weekday.SUNDAY.ordinal(), sunday);

        // Initialise the visual aspects of the weekdays.
        initWeekdays();
    }

    /**
     * Instantiates a new Week days view. This is simply a call through to the 2 parameter constructor above.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     */
    public WeekDaysView(Context context) {
        this(context, null);
    }

    /**
     * Initialises all the visual aspects of the weekday circles (pressed, not pressed, current, selected).
     */
    private void initWeekdays() {
        // The index from DateUtils is compared with Weekday ordinals, so both must number the days
        // the same way.
        int today = DateUtils.getTodayIndex();

        // For each weekday circle set up any listeners, the index and its visual state.
        for(int i = 0; i < weekdayViews.size(); i++) {
            SingleWeekdayView view = weekdayViews.get(i);
            view.setIndex(i);
            view.setOnClickListener(clickListener);

            // Make the selected view be todays view.
            if (view.getIndex() == today) {
                // If no view matches today, selectedView stays null and no circle is highlighted
                // as selected or as today.
                selectedView = view;
            }

            // This runs while selectedView may still be unset. Earlier views are never today, so
            // they are correctly drawn white.
            updateWeekdayView(view, i);
        }
    }

    /**
     * Update visual state of the weekday view.
     *
     * @param view The view of a single weekday.
     * @param position The position used to get the day text.
     */
    private void updateWeekdayView(final SingleWeekdayView view, final int position) {
        int today = DateUtils.getTodayIndex();
        // This default description is replaced only when the view is the selected day.
        String todayContentDescription = "View " + DateUtils.getDayName(view.getIndex()) + "s schedule. ";
        // Update the position in the day order to get the right text.
        String dayStringCharacter = DateUtils.formatDay(position, 1).substring(0, 1).toUpperCase();
        if (selectedView != null && selectedView.getIndex() == view.getIndex()) {
            view.setCircleColour(getResources().getColor(R.color.selected));
            view.setTextProperties(dayStringCharacter, getResources().getColor(R.color.white));
            todayContentDescription = DateUtils.getDayName(view.getIndex()) + " schedule selected. ";
        } else if (view.getIndex() == today && selectedView != null && selectedView.getIndex() != view.getIndex()) {
            view.setCircleColour(getResources().getColor(R.color.today));
            view.setTextProperties(dayStringCharacter, getResources().getColor(R.color.white));
        } else {
            view.setCircleColour(getResources().getColor(R.color.white));
            view.setTextProperties(dayStringCharacter, getResources().getColor(R.color.black));
        }
        view.setContentDescription(todayContentDescription);
    }

    /**
     * Set the listener for when a new weekday is selected.
     *
     * @param callback the new listener for when a new weekday is selected
     */
    public void setNewWeekdaysCallBack(OnWeekdaySelectedListener callback) {
        this.callback = callback;
    }

    /**
     * Set the selected day based on the index you want to select.
     *
     * @param index The index of the day
     */
    public void setSelectedWeekDayByIndex(int index) {
        // An index with no mapped view makes selectedView null, so every circle is drawn
        // unselected and no exception is thrown.
        selectedView = weekdayViews.get(index);

        // Loop through all the weekdays and update their visual state.
        for (int i = 0; i < weekdayViews.size(); i++) {
            SingleWeekdayView view = weekdayViews.get(i);
            updateWeekdayView(view, i);
            view.invalidate();
        }
    }
}
