/*
 * Shows one weekday's schedule for a device as a list and lets the user change day with the
 * weekday selector. A sliding-up panel, opened by the floating button, offers add, copy and reset
 * actions. Subclasses supply the WeeklySchedule, the ScheduleController that performs every edit,
 * the slot-count limits and the per-row decoration; this class only reads the schedule and
 * forwards user actions to the controller together with selectedDay. Views are bound in
 * onViewCreated before setUpViews wires the listeners. updateScheduleList rebuilds the adapter
 * rows from getSchedule on resume and after each day-change animation. selectedDay is read by the
 * panel actions, the list rows and the animation listeners.
 */
package uk.co.lantenex.hive.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import java.util.Calendar;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.ui.thermostat.na.settings.NaSettingsActivity;
import uk.co.lantenex.hive.ui.views.ScheduleListItemView;
import uk.co.lantenex.hive.ui.views.WeekDaysView;
import uk.co.lantenex.hive.utils.DayOfWeekUtils;
import uk.co.lantenex.hive.utils.DialogUtils;
import uk.co.lantenex.hive.utils.TimeFormatter;
import uk.co.lantenex.hive.utils.animation.AnimationLoader;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeeklySchedule;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

public abstract class ScheduleFragment extends BaseFragment implements ScheduleContract.WeekdayChangeListener {

  /**
   * Tag passed to every Logger call in this class; it holds the fully qualified class name.
   */
  private static final String logTag = ScheduleFragment.class.getName();
  private ScheduleListAdapter scheduleAdapter;
  private Animation slideOutLeftAnimation, slideOutRightAnimation;
  private Unbinder unbinder;
  /**
   * -1 means no day has been chosen yet, and onViewCreated then replaces it with today. A view
   * recreated on the same fragment instance keeps the day picked earlier, because the field is
   * only replaced while it is still -1.
   */
  protected int selectedDay = -1;

  /**
   * These view fields are assigned by ButterKnife in onViewCreated and set back to null in
   * onDestroyView, so they are only usable between those two calls.
   */
  @BindView(R.id.schedule_fab) protected View floatingActionButton;
  @BindView(R.id.addTimeSlotText) TextView mAddTimeSlotTextView;
  @BindView(R.id.copyScheduleText) TextView mCopyScheduleTextView;
  @BindView(R.id.resetScheduleText) TextView mResetScheduleTextView;
  @BindView(R.id.listViewSchedule) ListView mListViewSchedule;
  @BindView(R.id.sliding_layout) SlidingUpPanelLayout mSlidingUpPanel;
  @BindView(R.id.schedule_base_layout) View mBaseLayout;
  @BindView(R.id.addTimeSlot) View mAddTimeSlot;
  @BindView(R.id.copyScheduleLayout) LinearLayout mCopySchedule;
  @BindView(R.id.weekdaySelector) WeekDaysView mWeekDaysView;
  @BindView(R.id.resetSchedule) View mResetSchedule;
  @BindView(android.R.id.empty) View mEmptyView;
  @BindView(R.id.schedule_active_text) protected TextView mScheduleHeading;
  @BindView(R.id.schedule_device_off) protected View mScheduleDeviceOff;
  @BindView(R.id.schedule_device_on) protected View mScheduleDeviceOn;
  @BindView(R.id.ready_by_enabled) protected View readyByScheduleEnabled;
  @BindView(R.id.schedule_root_view) protected View scheduleRootView;


  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    // The view returned by super is discarded; this class always inflates its own schedule layout.
    super.onCreateView(inflater, container, savedInstanceState);
    return inflater.inflate(R.layout.fragment_schedule, container, false);
  }

  public abstract WeeklySchedule getSchedule();

  /**
   * Returns the entry at position in the named day's list. It returns null, and logs an exception
   * describing the lookup, when there is no schedule, the day has no list, or position is past the
   * end of the list.
   */
  protected Object getScheduleItem(String day, int position) {
    WeeklySchedule schedule = getSchedule();
    if (schedule != null) {
      List<ScheduleEntry> entries = schedule.get(day);
      if (entries != null && position < entries.size()) {
        return entries.get(position);
      }
    }
    Logger.logException(new Exception("Could not find a schedule item for day: " + day + ", at position: "
        + position + ", in the schedule: " + schedule + ", returned null"));
    return null;
  }

  protected int getScheduleSize() {
    // Returns 0 while no schedule is available yet.
    WeeklySchedule schedule = getSchedule();
    return schedule != null ? schedule.size() : 0;
  }

  @Override
  protected void setUpViews(View view) {
    // The animations are loaded before the weekday callback is registered, because
    // onWeekdaySelected starts them.
    loadAnimations();
    view.findViewById(R.id.setting_button).setOnClickListener(this::onSettingsClick);
    // The stub is replaced by the layout that getOffStatusLayoutId returns, so subclasses can swap
    // in their own off-state view.
    inflateOffStatus((ViewStub) view.findViewById(R.id.off_status_stub));
    mWeekDaysView.setNewWeekdaysCallBack(this::onWeekdaySelected);
    floatingActionButton.setOnClickListener(this::onFabClick);

    accessibilityUtils.setClickActionLabel(floatingActionButton, R.string.accessibility_schedule_fab_action);

    mCopySchedule.setOnClickListener(this::onCopyClick);
    mResetSchedule.setOnClickListener(this::onResetClick);
    mAddTimeSlot.setOnClickListener(this::onAddTimeSlotClick);
    mBaseLayout.setOnClickListener(this::onBaseLayoutClick);

    accessibilityUtils.setClickActionLabel(mCopySchedule, R.string.accessibility_select);
    accessibilityUtils.setClickActionLabel(mResetSchedule, R.string.accessibility_select);
    accessibilityUtils.setClickActionLabel(mAddTimeSlot, R.string.accessibility_select);

    // Starts non-clickable because the panel starts collapsed; the panel listener switches it on
    // and off from here on.
    mBaseLayout.setClickable(false);

    mSlidingUpPanel.addPanelSlideListener(createPanelListener());

    // The adapter must exist before onResume, since updateScheduleList clears and fills it without
    // a null check.
    scheduleAdapter = new ScheduleListAdapter(getActivity());
    mListViewSchedule.setEmptyView(mEmptyView);
    mListViewSchedule.setAdapter(scheduleAdapter);
  }

  /**
   * The mBaseLayout is only clickable while the panel is expanded over the list view.
   */
  private SlidingUpPanelLayout.SimplePanelSlideListener createPanelListener() {
    return new SlidingUpPanelLayout.SimplePanelSlideListener() {
      @Override
      public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
          SlidingUpPanelLayout.PanelState newState) {
        switch (newState) {
          case COLLAPSED:
            mBaseLayout.setClickable(false);
            break;
          case EXPANDED:
            mBaseLayout.setClickable(true);
            break;
          default:
            break;
        }
      }
    };
  }

  /**
   * Tapping outside an expanded panel collapses it, so the base layout acts as a dismiss area.
   */
  private void onBaseLayoutClick(View view) {
    if (mSlidingUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
      mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
      mBaseLayout.setClickable(false);
    }
  }

  /**
   * Collapses the panel and asks the controller to add a slot to selectedDay; afterwards the base
   * layout is left clickable.
   */
  private void onAddTimeSlotClick(View view) {
    mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    addTimeSlot();
    mBaseLayout.setClickable(true);
  }

  /**
   * Method to add a time slot.
   */
  protected void addTimeSlot() {
    getScheduleController().addTimeSlot(getNodeId(), selectedDay);
  }

  /**
   * Collapses the panel and asks the controller to reset selectedDay.
   */
  private void onResetClick(View view) {
    mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    getScheduleController().resetDay(selectedDay);
    mBaseLayout.setClickable(false);
  }

  /**
   * Collapses the panel and asks the controller to copy selectedDay to other days.
   */
  private void onCopyClick(View view) {
    mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    getScheduleController().copyDay(selectedDay);
  }

  /**
   * Inflates the device specific off-status layout into the given stub.
   *
   * @param offStatusStub The view stub to inflate.
   */
  private void inflateOffStatus(ViewStub offStatusStub) {
    offStatusStub.setLayoutResource(getOffStatusLayoutId());
    offStatusStub.inflate();
  }

  /**
   * Returns the device specific off-status layout
   */
  protected int getOffStatusLayoutId() {
    return R.layout.view_device_status_off;
  }

  private void onSettingsClick(View view) {
    // Opens the settings screen for this node, passing its id under the "NODE_ID" extra key.
    Intent intent = new Intent(getActivity(), NaSettingsActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("NODE_ID", getNodeId());
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * Updates the day labels in copy and reset panel.
   *
   * @param weekday index of the selected weekday.
   */
  private void updateDayLabels(final int weekday) {
    // weekday indexes both string arrays and Weekday.names(), so all three must share the same
    // order. Copy is enabled only when the day has at least one entry. While no schedule is
    // loaded, its enabled state is left unchanged.
    WeeklySchedule schedule = getSchedule();
    String[] copyDaysArray = getResources().getStringArray(R.array.days_of_week_copy);
    String longWeekDayName = copyDaysArray[weekday];
    mCopyScheduleTextView.setText(longWeekDayName);
    mCopySchedule.setContentDescription(getString(R.string.accessibility_to_other_days,
        longWeekDayName));

    String weekdayEnumName = Weekday.names()[weekday];
    if (schedule != null) {
      List<ScheduleEntry> list = schedule.get(weekdayEnumName);
      mCopySchedule.setEnabled((list != null) && !list.isEmpty());
    }

    String[] resetDaysArray = getResources().getStringArray(R.array.days_of_week_reset);
    String resetWeekDayName = resetDaysArray[weekday];
    mResetScheduleTextView.setText(resetWeekDayName);
    mResetSchedule.setContentDescription(resetWeekDayName);
  }

  private void loadAnimations() {
    AnimationLoader animationLoader = AnimationLoader.getInstance();
    //These animation have listeners which trigger other animations. This is to simulate the effect
    //of sliding and then sliding in the next layout.
    Animation leftSlideIn = animationLoader.load(R.anim.slide_in_left);
    Animation rightSlideIn = animationLoader.load(R.anim.slide_in_right);

    slideOutLeftAnimation = animationLoader.load(R.anim.slide_out_left);
    slideOutLeftAnimation.setAnimationListener(createAnimationListener(leftSlideIn));

    slideOutRightAnimation = animationLoader.load(R.anim.slide_out_right);
    slideOutRightAnimation.setAnimationListener(createAnimationListener(rightSlideIn));
  }

  private Animation.AnimationListener createAnimationListener(final Animation nextAnimation) {
    return new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The list is refreshed while it is off screen, so the new day's rows arrive with the
        // slide-in.
        updateScheduleList(selectedDay);
        mListViewSchedule.startAnimation(nextAnimation);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    };
  }

  /**
   * Picking a lower index than the previous day slides the list out to the left, and a higher one
   * slides it out to the right. Re-selecting the same day starts no animation, so on KitKat and
   * above the list is not refreshed. Older versions refresh at once without animation. The labels
   * are updated in every case.
   */
  public void onWeekdaySelected(int weekday) {
    int lastDay = selectedDay;
    selectedDay = weekday;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (weekday < lastDay) {
        mListViewSchedule.startAnimation(slideOutLeftAnimation);
      } else if (weekday > lastDay) {
        mListViewSchedule.startAnimation(slideOutRightAnimation);
      }
    } else {
      updateScheduleList(selectedDay);
    }
    updateDayLabels(weekday);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Labels are only set while the view exists. updateScheduleList catches its own exceptions, so
    // it runs unconditionally.
    if (isAdded() && getView() != null) {
      updateDayLabels(selectedDay);
    }
    updateScheduleList(selectedDay);
  }

  public void onFabClick(View view) {
    // Opens the action panel and moves accessibility focus to the add-time-slot action.
    mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    accessibilityUtils.requestAccessibilityFocus(mAddTimeSlot);
  }

  /**
   * Each row pairs an entry with the formatted start time of the following slot, which is the time
   * this slot ends. Any exception, such as a null schedule, is only logged, leaving the list
   * cleared or partly filled.
   */
  private void updateScheduleList(int day) {
    Logger.debug(logTag, "updateScheduleListFromModel called for day:  " + day);
    try {
      final WeeklySchedule weeklySchedule = getSchedule();

      scheduleAdapter.clear();
      List<ScheduleEntry> scheduleEntries = weeklySchedule.get(Weekday.nameOf(day));
      if (scheduleEntries == null) {
        scheduleEntries = new ArrayList<>();
      }
      int nextDay;
      int originalDay = day;
      List<ScheduleEntry> nextDayEntries;
      // Steps forward with getNextDay until a day with entries is found, or until nextDay comes
      // back to day. For example, if Monday is shown, Tuesday is empty and Wednesday starts at
      // 06:30, the last Monday row ends with "06:30 (Wed)". If no other day has entries, the
      // search comes back to day, and its last row ends at the day's own first slot.
      do {
        nextDay = DayOfWeekUtils.getNextDay(originalDay);
        nextDayEntries = weeklySchedule.get(Weekday.nameOf(nextDay));
        originalDay++;
        // adds day label to last item only if the next day has schedule set so not to falsely display it for an empty schedule
      } while ((nextDayEntries == null || nextDayEntries.size() == 0) && nextDay != day);

      int itemCount = scheduleEntries.size();
      scheduleAdapter.setItemCount(itemCount);


      // At getMaxSlotCount slots the add action is disabled, and its label changes to say that all
      // slots are filled.
      boolean canAddNewItem = itemCount < getMaxSlotCount();
      mAddTimeSlot.setEnabled(canAddNewItem);
      mAddTimeSlot.setClickable(canAddNewItem);
      mAddTimeSlotTextView.setText(canAddNewItem ? R.string.schedule_add_time_slot
          : R.string.schedule_all_time_slots_filled);

      for (int i = 0; i < itemCount; ++i) {
        ScheduleEntry scheduleEntry = scheduleEntries.get(i);

        String timeText;
        // For the last slot, the end time comes from the first entry of the day found above, with
        // that day's short name appended in brackets.
        if (i == scheduleEntries.size() - 1) {
          ScheduleEntry nextScheduleEntry = nextDayEntries.get(0);
          String timeString = nextScheduleEntry.getTime24hr();
          timeText = TimeFormatter.formatTime(timeString);
          String dayOfWeek = DayOfWeekUtils.getDayName(nextDay, Calendar.SHORT);
          // Upper-cases only the first letter of the short day name, for example "wed" becomes
          // "Wed".
          String modifiedDayOfWeek = dayOfWeek.substring(0, 1).toUpperCase() + dayOfWeek.substring(1);
          timeText = timeText + " (" + modifiedDayOfWeek + ")";
        } else {
          ScheduleEntry nextScheduleEntry = scheduleEntries.get(i + 1);
          String timeString = nextScheduleEntry.getTime24hr();
          timeText = TimeFormatter.formatTime(timeString);
        }

        Pair<ScheduleEntry, String> item = new Pair<>(scheduleEntry, timeText);

        scheduleAdapter.add(item);
      }
      // The adapter change is posted to the UI thread before the list is redrawn.
      getActivity().runOnUiThread(() -> scheduleAdapter.notifyDataSetChanged());

    } catch (Exception e) {
      Logger.error(logTag, e.toString());
    }
  }

  protected void switchToEditMode() {
    scheduleAdapter.enableEditMode();
  }

  /**
   * Rows are pairs of a schedule entry and its end-time text. itemCount is set by
   * updateScheduleList and controls whether delete is enabled. Once edit mode is switched on,
   * nothing in this class switches it off.
   */
  public class ScheduleListAdapter extends ArrayAdapter<Pair<ScheduleEntry, String>> {

    private int itemCount;
    private boolean editMode;

    ScheduleListAdapter(Context context) {
      // No layout resource id is passed, because getView builds every row itself.
      super(context, -1);
    }

    void enableEditMode() {
      editMode = true;
      notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

      View view = convertView;

      // Recycled views are reused, and every row is assumed to be a ScheduleListItemView.
      if (view == null) {
        view = new ScheduleListItemView(getContext());
      }
      ScheduleListItemView scheduleListItemView = (ScheduleListItemView) view;

      scheduleListItemView.setLeftView(getLeftViewId());

      final Pair<ScheduleEntry, String> item =
          (Pair<ScheduleEntry, String>) getItem(
              position);

      scheduleListItemView.setTimes(item, editMode);

      Toolbar toolbar = (Toolbar) view.findViewById(R.id.schedule_list_item_toolbar);

      // The listeners are set again on every bind, so a recycled row acts on its current position
      // and item. Edit passes the row's end-time text to the controller.
      toolbar.setOnMenuItemClickListener(menuItem -> {
        if (menuItem.getItemId() == R.id.menu_id_edit_item) {
          getScheduleController().editTimeSlot(getNodeId(), selectedDay, position,
                  item.second);
          return true;
        } else if (menuItem.getItemId() == R.id.menu_id_delete_item) {
          // With accessibility enabled, delete asks for confirmation in a dialog; otherwise the
          // slot is deleted straight away.
          if (accessibilityUtils.isAccessibilityEnabled()) {
            showDeleteConfirmation(position);
          } else {
            deleteItem(position);
          }
          return true;
        }
        return false;
      });

      Menu menu = toolbar.getMenu();
      // The first toolbar menu item is treated as delete. It is disabled once the day holds
      // getMinSlotCount slots or fewer.
      MenuItem deleteItemMenuItem = menu.getItem(0);

      deleteItemMenuItem.setEnabled(itemCount > getMinSlotCount());

      view.setOnClickListener(v ->
          getScheduleController().editTimeSlot(getNodeId(), selectedDay, position,
                  item.second));

      // Subclass hooks run last, so they can override what setTimes drew.
      decorateItemView(scheduleListItemView, selectedDay, position);

      bindItemExtras(position, scheduleListItemView, item, item.first.getTime24hr(), item.second);

      return scheduleListItemView;
    }

    private void showDeleteConfirmation(int position) {
      DeleteItemDialog deleteDialog = DeleteItemDialog.newInstance(position);
      deleteDialog.setOnDeleteListener(this::deleteItem);
      DialogUtils.showDialog(getFragmentManager(), deleteDialog);
    }

    void setItemCount(int itemCount) {
      this.itemCount = itemCount;
    }

    private void deleteItem(int slotPosition) {
      // Deletes the slot at slotPosition from selectedDay through the controller.
      getScheduleController().deleteTimeSlot(selectedDay, slotPosition);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must come before setUpViews, which uses the bound fields. Today is chosen only when
    // no day was set before.
    unbinder = ButterKnife.bind(this, view);
    if (selectedDay == -1) {
      selectedDay = DayOfWeekUtils.getToday();
    }
    setUpViews(view);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Clears the bound view fields so they are not used after the view is gone.
    unbinder.unbind();
  }

  protected abstract ScheduleController getScheduleController();

  protected abstract void refreshSchedule();

  protected abstract int getMinSlotCount();

  protected abstract int getMaxSlotCount();

  protected abstract void bindItemExtras(int position, ScheduleListItemView view,
      Pair<ScheduleEntry, String> item,
      String time24Hours, String time);

  protected abstract int getLeftViewId();

  protected abstract void decorateItemView(ScheduleListItemView scheduleListItemView, int day,
      int position);
}
