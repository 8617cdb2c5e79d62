/*
 * Builds a horizontal strip of DAYS day labels, position 0 being today and each next position one
 * day earlier, and styles them from two pieces of state: the selected position and the set of days
 * the camera API reports events for. The days are fetched once the view exists and restyled on
 * arrival. A tap marks the day and hands a CalendarSelection to the parent fragment, which must
 * implement DateSelectionListener. Positions are turned into days from LocalDate.now() each time
 * they are needed.
 */
package uk.co.lantenex.hive.camera.whitelabel.timeline.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.data.CameraApi;
import uk.co.lantenex.hive.camera.whitelabel.detail.di.CameraDetailComponent;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;
import uk.co.lantenex.hive.injection.Injector2;

/**
 * The days of the last two weeks above the timeline, today first; days the camera recorded something stand out.
 * Choosing one tells the parent fragment, a {@link DateSelectionListener}.
 */
public class CalendarFragment extends Fragment {

    /**
     * Number of labels, positions 0 to 13.
     */
    static final int DAYS = 14;
    /**
     * Short weekday above the day of the month, on two lines.
     */
    private static final DateTimeFormatter LABEL = DateTimeFormatter.ofPattern("EEE\nd");

    public interface DateSelectionListener {

        void onDateSelected(CalendarSelection selection);
    }

    @Inject
    CameraRepository repository;
    @Inject
    SchedulerProvider schedulers;

    /**
     * Days as LocalDate.toString gives them; a label is bold only when the API's string equals
     * today.minusDays(position).toString() exactly.
     */
    private final Set<String> daysWithEvents = new HashSet<>();
    private LinearLayout daysView;
    /**
     * Starts at 0, today.
     */
    private int selectedPosition;
    private Disposable loading;

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injected in onAttach so repository and schedulers are set before onViewCreated uses
        // them; the component comes from the activity.
        Injector2.getComponent(CameraDetailComponent.class, getActivity()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HorizontalScrollView scroller = new HorizontalScrollView(getContext());
        scroller.setHorizontalScrollBarEnabled(false);
        daysView = new LinearLayout(getContext());
        daysView.setId(R.id.whitelabel_calendar_days);
        scroller.addView(daysView);
        int padding = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        LocalDate today = LocalDate.now();
        for (int position = 0; position < DAYS; position++) {
            LocalDate day = today.minusDays(position);
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            dayView.setPadding(padding * 2, padding, padding * 2, padding);
            dayView.setText(day.format(LABEL));
            // An effectively final copy of the loop variable, for the click lambda.
            int at = position;
            dayView.setOnClickListener(clicked -> select(at));
            daysView.addView(dayView);
        }
        return scroller;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Styles the selection at once, before the event days arrive.
        showDays();
        loading = repository.api().flatMap(CameraApi::eventDays)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(days -> {
                    // Each result replaces the set.
                    daysWithEvents.clear();
                    daysWithEvents.addAll(days);
                    showDays();
                }, error -> daysWithEvents.clear());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a late result from restyling a view that is gone.
        loading.dispose();
        // With no view, showDays does nothing, but setSelectedPosition still records the position
        // for the next view.
        daysView = null;
    }

    /**
     * Marks the day at the position (days back from today).
     */
    public void setSelectedPosition(int position) {
        // Can be called before the view exists; onViewCreated applies the position through
        // showDays.
        selectedPosition = position;
        showDays();
    }

    private void select(int position) {
        setSelectedPosition(position);
        // hasEvents is false until the days arrive or after a failed request; the parent fragment
        // must implement DateSelectionListener or the cast throws.
        LocalDate day = LocalDate.now().minusDays(position);
        ((DateSelectionListener) getParentFragment())
                .onDateSelected(new CalendarSelection(day, daysWithEvents.contains(day.toString())));
    }

    private void showDays() {
        if (daysView == null) {
            return;
        }
        LocalDate today = LocalDate.now();
        for (int position = 0; position < daysView.getChildCount(); position++) {
            TextView dayView = (TextView) daysView.getChildAt(position);
            boolean selected = position == selectedPosition;
            // Days with events are bold, whatever their selection.
            dayView.setTypeface(null, daysWithEvents.contains(today.minusDays(position).toString())
                    ? Typeface.BOLD : Typeface.NORMAL);
            // The selected day is white on orange, the others orange on transparent.
            dayView.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.orange));
            dayView.setBackgroundColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.orange : android.R.color.transparent));
        }
    }
}
