/*
 * On attach, the fragment builds a schedule subcomponent from the activity's HiveActionsComponent,
 * passes itself as the ScheduleHost, and injects its presenter; getComponent then exposes that
 * subcomponent to the child fragments. The view adds the schedule list child once and wires done
 * and trash to the presenter. The presenter is attached only between onStart and onStop, so store
 * changes reach showState only in that window. Schedule dialogs open in the child fragment manager
 * through showDialog, while the remove confirmation opens in the parent manager and reports back
 * through onConfirmed.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.hiveactions.dialog.ConfirmDialogFragment;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.di.ScheduleComponent;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.di.ScheduleModule;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule.ScheduleFragment;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;
import uk.co.lantenex.hive.injection.ComponentProvider;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * The editor of a schedule condition: the title bar and the step over the schedule list, which it holds as a
 * child and hands the schedule component to (the list and its dialogs find it as their parent fragment).
 */
public class WhileBetweenTimesFragment extends Fragment implements ComponentProvider, ScheduleHost,
        BetweenTimesPresenter.BetweenTimesView, ConfirmDialogFragment.ConfirmListener {

    private static final String ARG_WHILE_INDEX = "whileBlockIndex";
    private static final String SCHEDULE_TAG = "schedule";
    /**
     * Checked in onConfirmed so that only this dialog's confirmation removes the condition.
     */
    private static final int REMOVE_CONDITION_DIALOG = 111;
    /**
     * Limits on slots per day passed to the schedule list, from one to six.
     */
    private static final int MIN_SLOTS_PER_DAY = 1;
    private static final int MAX_SLOTS_PER_DAY = 6;

    @Inject
    BetweenTimesPresenter presenter;

    @Inject
    StringResolver resolver;

    private ScheduleComponent component;
    private TextView titleBar;
    private TextView trashButton;
    private HiveActionsStepView stepDescription;

    public static WhileBetweenTimesFragment newInstance(int whileBlockIndex) {
        Bundle args = new Bundle();
        args.putInt(ARG_WHILE_INDEX, whileBlockIndex);
        WhileBetweenTimesFragment fragment = new WhileBetweenTimesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each attach builds a fresh subcomponent, so the objects scoped to ScheduleScope, such as
        // ScheduleStore, start new with it; children injected through getComponent share those
        // same instances.
        component = Injector2.getComponent(HiveActionsComponent.class, getActivity())
                .scheduleComponent(new ScheduleModule(this));
        // Injecting here, before onCreateView, makes the presenter available to the click
        // listeners and to onStart.
        component.inject(this);
    }

    @Override
    public Object getComponent() {
        return component;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_while_between_times_config, container, false);
        titleBar = view.findViewById(R.id.title_bar);
        trashButton = view.findViewById(R.id.title_bar_trash_button);
        stepDescription = view.findViewById(R.id.step_description);
        Button doneButton = view.findViewById(R.id.title_bar_right_button);

        titleBar.setText(R.string.hive_actions_while);
        stepDescription.setEnabled(false);
        doneButton.setOnClickListener(v -> presenter.onDoneClicked());
        trashButton.setOnClickListener(v -> presenter.onRemoveClicked());

        // Checked by tag because, when the fragment is recreated, the fragment manager restores
        // the child itself; adding it again would give a second schedule list.
        if (getChildFragmentManager().findFragmentByTag(SCHEDULE_TAG) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.while_schedule_container, ScheduleFragment.newInstance(
                            R.string.hive_actions_while_schedule_title, R.layout.view_hive_actions_schedule_on_off,
                            R.id.schedule_on_off_text, MIN_SLOTS_PER_DAY, MAX_SLOTS_PER_DAY), SCHEDULE_TAG)
                    .commit();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The while index comes from the arguments set in newInstance. Attaching here pairs with
        // detach in onStop, which disposes the presenter's store subscription.
        presenter.attach(this, getArguments().getInt(ARG_WHILE_INDEX));
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void showState(BetweenTimesState state) {
        // Runs for the initial replay and again after every store change; the trash button shows
        // only when there is an existing condition to remove.
        stepDescription.bind(state, resolver);
        trashButton.setVisibility(state.isRemovable() ? View.VISIBLE : View.GONE);
        titleBar.setContentDescription(getString(R.string.accessibility_while_schedule_editor));
        // Focus goes back to the title each time the state is shown.
        titleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    @Override
    public void showRemoveConfirmation() {
        // Shown in the parent fragment manager with this fragment as the listener; the answer
        // comes back through onConfirmed with the request code.
        ConfirmDialogFragment.newInstance(REMOVE_CONDITION_DIALOG, this,
                R.string.hive_actions_remove_component_title,
                R.string.hive_actions_remove_component_body,
                R.string.hive_actions_remove_component).show(getFragmentManager(), ConfirmDialogFragment.TAG);
    }

    @Override
    public void onConfirmed(int requestCode) {
        if (requestCode == REMOVE_CONDITION_DIALOG) {
            presenter.onRemoveConfirmed();
        }
    }

    @Override
    public void showDialog(DialogFragment dialog, String tag) {
        // SchedulePresenter opens add, edit, copy and reset dialogs here through the ScheduleHost
        // that ScheduleModule binds to this fragment.
        dialog.show(getChildFragmentManager(), tag);
    }
}
