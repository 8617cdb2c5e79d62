/*
 * Shows one day of a weekly on/off schedule as a list, with a weekday selector, a sliding-up panel
 * of add, copy and reset actions, and per-row edit and delete menus. Each user action goes to the
 * injected presenter together with the selected day index. The presenter hands back a WeekSchedule
 * through onScheduleLoaded, which stores it and redraws the day labels and the list. The inner
 * adapter draws rows from (item, end time) pairs built by updateScheduleList, while the row
 * helpers read the stored WeekSchedule again by day and position, so both must see the same slot
 * order.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.di.ScheduleComponent;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.ui.base.DeleteItemDialog;
import uk.co.lantenex.hive.ui.views.ScheduleListItemView;
import uk.co.lantenex.hive.ui.views.WeekDaysView;
import uk.co.lantenex.hive.utils.DayOfWeekUtils;
import uk.co.lantenex.hive.utils.DialogUtils;
import uk.co.lantenex.hive.utils.TimeFormatter;
import uk.co.lantenex.hive.utils.animation.AnimationLoader;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericScheduleItem;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeekSchedule;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

public final class ScheduleFragment extends android.support.v4.app.Fragment implements SchedulePresenter.ScheduleView {

    private static final String TAG = ScheduleFragment.class.getName();
    @BindView(R.id.addTimeSlotText)
    TextView mAddTimeSlotText;

    @BindView(R.id.copyScheduleText)
    TextView mCopyScheduleText;

    @BindView(R.id.resetScheduleText)
    TextView mResetScheduleText;

    @BindView(R.id.schedule_active_text)
    TextView mScheduleTitle;

    @BindView(R.id.schedule_device_off)
    View mDeviceOff;

    @BindView(R.id.schedule_device_on)
    View mDeviceOn;

    @BindView(R.id.weekdaySelector)
    WeekDaysView mWeekDaysView;

    @BindView(R.id.schedule_fab)
    View mFab;

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mSlidingUpPanel;

    @BindView(R.id.addTimeSlot)
    View mAddTimeSlotView;

    @BindView(R.id.resetSchedule)
    View mResetScheduleLayout;

    @BindView(R.id.copyScheduleLayout)
    LinearLayout mCopyScheduleLayout;
    @BindView(R.id.listViewSchedule)
    ListView mScheduleList;

    @BindView(R.id.add_time_slot)
    TextView addTimeText;

    /**
     * Injected in onAttach and attached to this view in onResume, so it exists before any view
     * callback can reach it.
     */
    @Inject
    SchedulePresenter presenter;

    @Inject
    AccessibilityHelper accessibilityHelper;

    /**
     * Backdrop behind the sliding panel: it is dimmed as the panel slides and is clickable only
     * while the panel is expanded, so a tap outside the panel collapses it.
     */
    View baseLayout;

    private ScheduleAdapter adapter;
    /**
     * -1 means no day chosen yet; the field outlives the view, so a recreated view keeps the last
     * chosen day instead of jumping back to today.
     */
    private int selectedDay = -1;
    private Unbinder unbinder;
    /**
     * The slide-out animations get listeners in initAnimations that refresh the list and then
     * start the matching slide-in animation.
     */
    private Animation slideInLeftAnim;
    private Animation slideInRightAnim;
    private Animation slideOutLeftAnim;
    private Animation slideOutRightAnim;
    /**
     * Null until onScheduleLoaded runs; the adapter holds no rows before then, so the row helpers
     * that read it are not reached earlier.
     */
    private WeekSchedule weekSchedule;

    /**
     * All five values are resource ids or limits read back by the private getters below, so a
     * fragment built without this method has no arguments and its getters fail.
     */
    public static ScheduleFragment newInstance(int scheduleTitle, int leftViewResId, int onOffViewResId,
                                               int minItemsPerDay, int maxItemsPerDay) {
        Bundle bundle = new Bundle();
        bundle.putInt("scheduleTitle", scheduleTitle);
        // The key spelling here must match the getters exactly, since Bundle.getInt returns 0 for
        // a key it does not hold.
        bundle.putInt("leftViewResIs", leftViewResId);
        bundle.putInt("onOffViewResIs", onOffViewResId);
        bundle.putInt("minItemsPerDay", minItemsPerDay);
        bundle.putInt("maxItemsPerDay", maxItemsPerDay);
        final ScheduleFragment scheduleFragment = new ScheduleFragment();
        scheduleFragment.setArguments(bundle);
        return scheduleFragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Must run before onCreateView, which calls accessibilityHelper straight away.
        Injector.getComponent(ScheduleComponent.class, getParentFragment()).inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.bindView(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_while_between_times_schedule, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        this.accessibilityHelper.setAccessibilityAction(this.mCopyScheduleLayout, R.string.accessibility_select);
        this.accessibilityHelper.setAccessibilityAction(this.mResetScheduleLayout, R.string.accessibility_select);
        this.accessibilityHelper.setAccessibilityAction(this.mAddTimeSlotView, R.string.accessibility_select);
        initAnimations();

        // The title argument is a string resource id, so setText(int) looks it up.
        this.mScheduleTitle.setText(getScheduleTitle());

        setupOffStatusView((ViewStub) view.findViewById(R.id.off_status_stub));

        // Only the first view creation defaults to today; later recreations keep the stored day.
        if (this.selectedDay == -1) {
            this.selectedDay = DayOfWeekUtils.getToday();
        }
        // On API 19 and up the list is refreshed by the end of the slide-out animation, not here:
        // going from day 3 to day 1 slides out left, then the listener loads day 1 and slides in
        // from the left. Choosing the same day starts no animation and so no refresh.
        this.mWeekDaysView.setNewWeekdaysCallBack(newDay -> {
            int lastDay = this.selectedDay;
            this.selectedDay = newDay;
            if (Build.VERSION.SDK_INT >= 19) {
                if (newDay < lastDay) {
                    this.mScheduleList.startAnimation(this.slideOutLeftAnim);
                } else if (newDay > lastDay) {
                    this.mScheduleList.startAnimation(this.slideOutRightAnim);
                }
            } else {
                // Older platforms skip the animations and redraw at once.
                updateScheduleList(this.selectedDay);
            }

            updateDayLabels(newDay);
        });

        // The list shows the layout's empty view whenever the adapter has no rows.
        this.mScheduleList.setEmptyView(view.findViewById(android.R.id.empty));

        this.mFab.setOnClickListener(v -> this.mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED));
        this.accessibilityHelper.setAccessibilityAction(this.mFab, R.string.accessibility_schedule_fab_action);

        // Copy, reset and add all collapse the panel first and then pass the selected day to the
        // presenter.
        this.mCopyScheduleLayout.setOnClickListener(v -> {
            this.mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            this.presenter.copySchedule(this.selectedDay);
        });

        this.mResetScheduleLayout.setOnClickListener(v -> {
            this.baseLayout.setClickable(false);
            this.mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            this.presenter.resetSchedule(this.selectedDay);
        });

        this.mAddTimeSlotView.setOnClickListener(v -> {
            this.mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            this.presenter.addTimeSlot(this.selectedDay);
            this.baseLayout.setClickable(true);
        });
        // The click lambdas above read baseLayout only when clicked, after this assignment has
        // run.
        this.baseLayout = view.findViewById(R.id.schedule_base_layout);
        this.baseLayout.setOnClickListener(v -> {
            if (this.mSlidingUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {

                this.mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                this.baseLayout.setClickable(false);
            }
        });
        // The listener below keeps this in step with later panel state changes.
        this.baseLayout.setClickable(false); // Panel starts collapsed
        this.mSlidingUpPanel.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelSlide(final View panel, final float slideOffset) {
                // Dims the backdrop in proportion to the slide: fully expanded (offset 1.0) gives
                // alpha 100 out of 255 black.
                ScheduleFragment.this.baseLayout.setBackgroundColor(Color.argb((int) (slideOffset * 100), 0, 0, 0));
            }

            @Override
            public void onPanelStateChanged(final View panel, final SlidingUpPanelLayout.PanelState previousState,
                          final SlidingUpPanelLayout.PanelState newState) {
                switch (newState) {
                    case COLLAPSED:
                        ScheduleFragment.this.baseLayout.setClickable(false);
                        break;
                    case EXPANDED:
                        ScheduleFragment.this.baseLayout.setClickable(true);
                        break;
                    default:
                        break;
                }
            }
        });
        // Resource 0 is never inflated because getView always builds a ScheduleListItemView
        // itself.
        this.adapter = new ScheduleAdapter(getActivity(), 0);
        this.mScheduleList.setAdapter(this.adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife field bindings made in onCreateView; the fragment keeps its other
        // state for the next view.
        this.unbinder.unbind();
    }

    private void setupOffStatusView(final ViewStub stub) {
        stub.setLayoutResource(R.layout.view_device_status_off);
        stub.inflate();
    }

    /**
     * The day index is used directly on two string arrays and on Weekday.getKeys(), so it must be
     * a valid index in all three.
     */
    private void updateDayLabels(final int day) {
        String copyTo = getResources().getStringArray(R.array.days_of_week_copy)[day];
        this.mCopyScheduleText.setText(copyTo);
        this.mCopyScheduleLayout.setContentDescription(getString(R.string.accessibility_to_other_days, copyTo));

        String selectedDay = Weekday.getKeys()[day];
        // Before a schedule is loaded the copy action keeps its current enabled state; after
        // loading it is enabled only when the day has at least one slot.
        if (this.weekSchedule != null) {
            List<GenericScheduleItem> timeSlots = this.weekSchedule.get(selectedDay);
            this.mCopyScheduleLayout.setEnabled(timeSlots != null && timeSlots.size() > 0);
        }

        String resetFor = getResources().getStringArray(R.array.days_of_week_reset)[day];
        this.mResetScheduleText.setText(resetFor);
        this.mResetScheduleLayout.setContentDescription(resetFor);
    }

    /**
     * The in-animations have no listeners; only the two out-animations chain on to them.
     */
    private void initAnimations() {

        this.slideInLeftAnim = AnimationLoader.getInstance().load(R.anim.slide_in_left);
        this.slideInRightAnim = AnimationLoader.getInstance().load(R.anim.slide_in_right);
        this.slideOutLeftAnim = AnimationLoader.getInstance().load(R.anim.slide_out_left);
        this.slideOutLeftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                ScheduleFragment.this.updateScheduleList(ScheduleFragment.this.selectedDay);
                ScheduleFragment.this.mScheduleList.startAnimation(ScheduleFragment.this.slideInLeftAnim);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationStart(final Animation animation) {
            }
        });
        this.slideOutRightAnim = AnimationLoader.getInstance().load(R.anim.slide_out_right);
        this.slideOutRightAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                ScheduleFragment.this.updateScheduleList(ScheduleFragment.this.selectedDay);
                ScheduleFragment.this.mScheduleList.startAnimation(ScheduleFragment.this.slideInRightAnim);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationStart(final Animation animation) {
            }
        });
    }

    /**
     * Each row's end time is the start of the next slot that day; the last slot ends at the first
     * slot of the next day that has entries, followed by that day's name. Any exception, including
     * a schedule not loaded yet, is only logged, and the list stays cleared.
     */
    private void updateScheduleList(final int selectedDay) {
        // Cleared outside the try, so a failed rebuild leaves an empty list, not the old day's
        // rows.
        this.adapter.clear();
        Logger.debug(TAG, "updateScheduleListFromModel called for day:  " + selectedDay);
        try {
            String day = Weekday.getKey(selectedDay);
            List<GenericScheduleItem> scheduleList = this.weekSchedule.get(day);
            if (scheduleList == null || scheduleList.isEmpty()) {
                this.mAddTimeSlotText.setVisibility(View.VISIBLE);
                // An empty list lets the code below run with zero rows.
                scheduleList = new ArrayList<>();
            }
            // The last slot of the day ends at the first slot of the next day that has entries.
            int nextDayIndex = selectedDay;
            int nextDay;
            List<GenericScheduleItem> nextDaySchedule;

            // Stops at the first later day with entries, or when nextDay comes back round to
            // selectedDay. In that case the selected day's own list is used, so its last slot ends
            // at its own first slot.
            do {
                nextDay = DayOfWeekUtils.getNextDay(nextDayIndex);
                String nextDayString = Weekday.getKey(nextDay);
                nextDaySchedule = this.weekSchedule.get(nextDayString);
                nextDayIndex++;
                // Keep looking for a day with entries, wrapping around the week back to the selected day.
            } while ((nextDaySchedule == null || nextDaySchedule.size() == 0) && (nextDay != selectedDay));
            int currentSize = scheduleList.size();
            // Set before rows are added, so getView judges delete enablement by this count.
            this.adapter.setItemCount(currentSize);
            // With a maximum of 6, a day holding 6 slots disables adding and shows the all-filled
            // text.
            final boolean enabled = currentSize < getMaxItemsPerDay();
            this.mAddTimeSlotView.setEnabled(enabled);
            this.mAddTimeSlotView.setClickable(enabled);
            this.mAddTimeSlotText.setText(enabled?R.string.schedule_add_time_slot :R.string.schedule_all_time_slots_filled);
            for (int i = 0; i < currentSize; i++) {
                GenericScheduleItem item = scheduleList.get(i);
                String endTime;
                if (i == scheduleList.size() - 1) {
                    // For the last row nextDaySchedule is non-empty: either the loop found a day
                    // with entries, or it fell back to the selected day, which has at least this
                    // row.
                    endTime = TimeFormatter.formatTime(nextDaySchedule.get(0).getTime24hr());
                    String dayText = DayOfWeekUtils.getDayName(nextDay,
                            1);
                    // Upper-cases only the first character of the day name returned by
                    // DayOfWeekUtils.
                    String nextDayNext = dayText.substring(0, 1).toUpperCase() + dayText.substring(1);
                    endTime = endTime + " (" + nextDayNext + ")";
                } else {
                    endTime = TimeFormatter.formatTime(scheduleList.get(i + 1).getTime24hr());
                }
                final android.support.v4.util.Pair<GenericScheduleItem, String> entry =
                        new android.support.v4.util.Pair<>(item, endTime);
                this.adapter.add(entry);
            }
            // Redraws once after all rows are added.
            this.adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            Logger.error(TAG, ex.toString());
        }
    }

    @Override
    public void onScheduleLoaded(final WeekSchedule weekSchedule) {
        this.weekSchedule = weekSchedule;
        updateDayLabels(this.selectedDay);
        updateScheduleList(this.selectedDay);
    }


    /**
     * Reads the slot from weekSchedule by day and position, not from the adapter row, and shows
     * the on or off glyph, coloured with the logo colour when on and dark gray when off.
     */
    public void bindOnOffState(final int selectedDay, final int position, final ScheduleListItemView schedulePlaceholder) {
        String day = Weekday.getKey(selectedDay);
        GenericScheduleItem scheduleItem = this.weekSchedule.get(day).get(position);
        TextView onOffText = ButterKnife.findById(schedulePlaceholder, getOnOffViewResId());
        if (scheduleItem.isOn()) {
            onOffText.setText(R.string.font_hw_tab_on);
        } else {
            onOffText.setText(getResources().getString(R.string.font_hw_tab_off));
        }
        onOffText.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(),
                scheduleItem.isOn() ? R.color.hive_logo_colour : R.color.dark_gray));
    }

    /**
     * Builds the row's spoken description from the slot's ON/OFF state, start, end and day key,
     * using either the last-event string or the regular one.
     */
    public void bindAccessibilityDescription(final int selectedDay, final int position, final View recipeListItem,
                                             final android.support.v4.util.Pair<GenericScheduleItem, String> timeRange,
                                             final String start, final String end) {
        String day = Weekday.getKey(selectedDay);
        GenericScheduleItem item = this.weekSchedule.get(day).get(position);
        if (position == this.weekSchedule.size() - 1) {
            recipeListItem.setContentDescription(
                    getString(R.string.accessibility_recipes_time_slot_desc_last_event, item.isOn()?"ON":"OFF", start, day,
                            timeRange.second,
                            Weekday.getKey(DayOfWeekUtils.getNextDay(position))));
        } else {
            String contentDesc = getString(R.string.accessibility_recipes_time_slot_desc, item.isOn()?"ON":"OFF", start, end, day);
            recipeListItem.setContentDescription(contentDesc);
        }
    }

    private int getScheduleTitle() {
        return getArguments().getInt("scheduleTitle");
    }

    /**
     * Each getter reads an argument written by newInstance and returns 0 if the key is absent.
     */
    private int getMinItemsPerDay() {
        return getArguments().getInt("minItemsPerDay");
    }

    private int getMaxItemsPerDay() {
        return getArguments().getInt("maxItemsPerDay");
    }

    private int getLeftViewResId() {
        return getArguments().getInt("leftViewResIs");
    }

    private int getOnOffViewResId() {
        return getArguments().getInt("onOffViewResIs");
    }

    /**
     * Holds (schedule item, formatted end time) pairs for the selected day; row clicks and menus
     * call back into the fragment's presenter.
     */
    private class ScheduleAdapter extends ArrayAdapter<android.support.v4.util.Pair<GenericScheduleItem, String>> {
        /**
         * Slot count of the day being shown, set by updateScheduleList.
         */
        private int itemCount;

        ScheduleAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            // Recycled rows are reused; every listener and text below is set again on each bind,
            // so nothing from an earlier position carries over.
            if (v == null) {
                v = new ScheduleListItemView(getContext());
            }
            final ScheduleListItemView schedulePlaceholder = (ScheduleListItemView) v;
            schedulePlaceholder.setLeftView(getLeftViewResId());
            final android.support.v4.util.Pair<GenericScheduleItem, String> item = getItem(position);
            schedulePlaceholder.setTimes(item.first.getFormattedTime(), item.second);

            final Toolbar toolbar = (Toolbar) v.findViewById(R.id.schedule_list_item_toolbar);
            // The lambda captures this bind's position and end time, so a recycled row acts on its
            // new slot.
            toolbar.setOnMenuItemClickListener(item2 -> {
                if (item2.getItemId() == R.id.menu_id_edit_item) {
                    ScheduleFragment.this.presenter.editTimeSlot(ScheduleFragment.this.selectedDay, position, item.second);
                    return true;
                } else if (item2.getItemId() == R.id.menu_id_delete_item) {
                    // With accessibility enabled, delete asks for confirmation first; otherwise it
                    // deletes at once.
                    if (ScheduleFragment.this.accessibilityHelper.isAccessibilityEnabled()) {
                        showDeleteDialog(position);
                    } else {
                        ScheduleFragment.this.presenter.deleteTimeSlot(ScheduleFragment.this.selectedDay, position);
                    }
                    return true;
                }
                return false;
            });

            // The first menu item (delete) is only enabled while the day has more than the minimum number of slots
            toolbar.getMenu().getItem(0).setEnabled(this.itemCount > getMinItemsPerDay());

            // A tap on the row edits the slot, the same as the edit menu item.
            v.setOnClickListener(v2 -> ScheduleFragment.this.presenter.editTimeSlot(ScheduleFragment.this.selectedDay,
                    position, item.second));

            // These helpers index weekSchedule by the same position as the adapter, so the row
            // order must match the day's list.
            bindOnOffState(ScheduleFragment.this.selectedDay, position, schedulePlaceholder);
            bindAccessibilityDescription(ScheduleFragment.this.selectedDay, position, schedulePlaceholder, item,
                    item.first.getTime24hr(), item.second);
            return schedulePlaceholder;
        }

        /**
         * The dialog is created with the position and passes it back to the listener, which
         * deletes that slot for the day selected at the moment of confirmation.
         */
        private void showDeleteDialog(int position) {
            DeleteItemDialog deleteDialog = DeleteItemDialog.create(position);
            deleteDialog.setOnDeleteListener(timeSlotPosition -> ScheduleFragment.this.presenter.deleteTimeSlot(
                    ScheduleFragment.this.selectedDay, timeSlotPosition));
            DialogUtils.show(ScheduleFragment.this.getFragmentManager(), deleteDialog);
        }

        void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }
    }
}
