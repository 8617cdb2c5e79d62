/*
 * Dialog listing the seven weekdays as tickable items, so the schedule of the argument day can be
 * copied to the ticked days. onCreateView finds the item views by id, labels them from the full
 * day names and marks the source day as special. Each tap toggles a tick, rewrites that item's
 * content description and announces the result. Save collects the labels of the ticked items and
 * passes them with the source index to the presenter, which is attached on resume and detached on
 * dismiss.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.eventbus.common.AppEventBus;
import uk.co.lantenex.hive.eventbus.events.ActionEvents;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.di.ScheduleComponent;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.ui.views.CopyScheduleItemView;
import uk.co.lantenex.hive.v6sdk.util.Weekday;
import javax.inject.Inject;

public final class CopyScheduleFragment extends android.support.v4.app.DialogFragment implements CopySchedulePresenter.CopyScheduleListener {

    public static final String TAG = CopyScheduleFragment.class.getName();
    /**
     * Item ids in Monday-to-Sunday order; position d is matched with entry d of calendar_days_full
     * and compared with the day index, so all three orders must agree.
     */
    private static final int[] DAY_VIEW_IDS = new int[]
            {
                    R.id.csi_monday,
                    R.id.csi_tuesday,
                    R.id.csi_wednesday,
                    R.id.csi_thursday,
                    R.id.csi_friday,
                    R.id.csi_saturday,
                    R.id.csi_sunday

            };
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.save)
    Button mSave;
    @BindView(R.id.title_text)
    TextView mTitle;
    private Unbinder unbinder;
    /**
     * Item views in DAY_VIEW_IDS order, filled in onCreateView and indexed the same way by
     * submitCopy.
     */
    private CopyScheduleItemView[] dayItems;

    @Inject
    CopySchedulePresenter presenter;
    @Inject
    AccessibilityHelper accessibilityHelper;

    /**
     * The stored day index is the source day that getDayIndex reads back.
     */
    public static CopyScheduleFragment newInstance(final int dayIndex) {
        final Bundle args = new Bundle();
        args.putInt("dayIndex", dayIndex);
        final CopyScheduleFragment fragment = new CopyScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        Injector2.get(ScheduleComponent.class, getParentFragment()).inject(this);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        setStyle(0, R.style.RHCTheme_Dialog);
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside does not dismiss the dialog; cancel, save or the back key close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_while_between_times_copy_schedule, container, false);
        this.unbinder = ButterKnife.bind(this, rootView);
        final int days = DAY_VIEW_IDS.length;
        dayItems = new CopyScheduleItemView[days];
        final String[] fullNames = getActivity().getResources().getStringArray(R.array.calendar_days_full);
        // The title's content description names the source day for screen readers.
        mTitle.setContentDescription(getString(R.string.copy_schedule, Weekday.nameOf(getDayIndex())));
        for (int d = 0; d < days; d++) {
            dayItems[d] = (CopyScheduleItemView) rootView.findViewById(DAY_VIEW_IDS[d]);
            dayItems[d].setText(fullNames[d]);
            // Marks the item whose position equals the source day index.
            dayItems[d].setSpecial(d == getDayIndex());
            updateItemDescription(dayItems[d]);
            // The tick is toggled before onItemClicked, so the description and the announcement
            // reflect the new selected state.
            dayItems[d].setOnClickListener(view -> {
                final CopyScheduleItemView item = (CopyScheduleItemView) view;
                item.toggleTick();
                onItemClicked(item);
            });
        }
        mCancel.setOnClickListener(view -> dismiss());
        mSave.setOnClickListener(view -> submitCopy());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.attach(this);
        this.announceCopy();
        // A DeviceActionEvent named ResetSchedule is posted on every resume, after attaching and
        // announcing.
        AppEventBus.post(new ActionEvents.DeviceActionEvent("ResetSchedule"));
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        this.presenter.detach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    private void submitCopy() {
        final int days = DAY_VIEW_IDS.length;
        final ArrayList<String> selection = new ArrayList<>();
        for (int day = 0; day < days; day++) {
            // Selection is sent as label text: ticking Wednesday and Friday sends those two full
            // names, not their indices.
            if (dayItems[day].isSelected()) {
                selection.add(dayItems[day].getText());
            }
        }
        presenter.copySchedule(getDayIndex(), selection);
    }

    private void updateItemDescription(final CopyScheduleItemView item) {
        final String itemDay = item.getText();
        final boolean selected = item.isSelected();
        final String currentDay = Weekday.nameOf(getDayIndex());
        // Three cases: the source day's own item gets copy_schedule_to, and any other item gets
        // text offering to deselect or to select. For example, with source Monday, an unticked
        // Wednesday gets copy_schedule_to_select with Monday and Wednesday. Matching compares the
        // label with Weekday.nameOf, so both must spell the day the same way.
        final String contentDescription = itemDay.equals(currentDay) ? getString(R.string.copy_schedule_to, currentDay, itemDay) :
                selected ? getString(R.string.copy_schedule_to_deselect, currentDay, itemDay) :
                        getString(R.string.copy_schedule_to_select, currentDay, itemDay);
        item.setContentDescription(contentDescription);
    }

    private void onItemClicked(final CopyScheduleItemView item) {
        this.updateItemDescription(item);
        // Uses the same day check: tapping the source day announces that copying is not allowed,
        // and other days announce selected or deselected.
        final String message = item.getText().equals(Weekday.nameOf(this.getDayIndex())) ? getString(R.string.copying_schedule_is_not_allowed) :
                item.isSelected() ? getString(R.string.copy_schedule_to_selected, item.getText()) :
                        getString(R.string.copy_schedule_to_deselected, item.getText());
        this.accessibilityHelper.announce(item, message);
    }

    protected void announceCopy() {
        // Focus moves to the root view before the announcement is made from it.
        this.accessibilityHelper.requestFocus(this.getView());
        final String message = getString(R.string.you_are_copying_schedule, Weekday.nameOf(this.getDayIndex()));
        this.accessibilityHelper.announce(this.getView(), message);
    }

    private int getDayIndex() {
        return getArguments().getInt("dayIndex");
    }
}
