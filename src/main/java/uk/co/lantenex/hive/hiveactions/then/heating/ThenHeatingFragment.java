/*
 * Drives the editor for one heating step of an action, whose position is passed in through the
 * fragment arguments. onAttach injects the presenter and string resolver and then builds the
 * option helper, and onCreateView binds the views and hands each option's picker result to a
 * presenter callback. Save and trash stay disabled until the presenter, attached in onStart and
 * detached in onStop, pushes a HeatingState into bindState. bindState refills every value, option
 * list and visibility. Removal goes through a confirm dialog tagged with action id 111, and only
 * that id leads to presenter.delete().
 */
package uk.co.lantenex.hive.hiveactions.then.heating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.dialog.ActionDialogHelper;
import uk.co.lantenex.hive.hiveactions.dialog.ConfirmDialogFragment;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.utils.TemperatureFormatter;

/**
 * Acts both as the presenter's view, receiving state and the remove request, and as the listener
 * for the remove confirmation dialog.
 */
public class ThenHeatingFragment extends Fragment implements ConfirmDialogFragment.ConfirmListener, ThenHeatingPresenter.ThenHeatingView {

    @BindView(R.id.title_bar)
    TextView mTitleBar;

    @BindView(R.id.title_bar_right_button)
    Button mTitleBarRightButton;

    @BindView(R.id.title_bar_trash_button)
    TextView mToolbarTrashButton;

    @BindView(R.id.step_description)
    HiveActionsStepView mStepDescription;

    @BindView(R.id.zone_option)
    HiveActionsOptionView mZoneOption;

    @BindView(R.id.set_to_option)
    HiveActionsOptionView mModeOption;

    @BindView(R.id.target_option)
    HiveActionsOptionView mTargetOption;

    @BindView(R.id.duration_option)
    HiveActionsOptionView mDurationOption;

    /**
     * Null until onAttach runs the injector, so no lifecycle step before attach may touch it.
     */
    @Inject
    ThenHeatingPresenter presenter;

    @Inject
    StringResolver stringResolver;

    /**
     * Built in onAttach rather than at field initialisation because it needs stringResolver, which
     * injection fills in; released in onDestroyView.
     */
    private ActionDialogHelper optionController;

    /**
     * The index is stored under "thenBlockIndex" in the arguments Bundle, which getBlockIndex
     * reads back; arguments are kept when the system recreates the fragment, unlike constructor
     * parameters.
     */
    public static ThenHeatingFragment newInstance(int thenBlockIndex) {
        Bundle args = new Bundle();
        args.putInt("thenBlockIndex", thenBlockIndex);
        ThenHeatingFragment fragment = new ThenHeatingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Injects dependencies when the fragment is attached.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Injector2.component(HiveActionsComponent.class, getActivity())
                .module(new FragmentModule(this))
                .inject(this);
        // Must follow the inject call, otherwise stringResolver would still be null when handed to
        // the helper.
        optionController = new ActionDialogHelper(this, stringResolver);
    }

    // Inflates the editor and wires each option to its picker.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_then_heating_config, container, false);
        ButterKnife.bind(this, view);

        // Save and trash start disabled so nothing can be saved or deleted before bindState has
        // delivered a real state and enabled them.
        mStepDescription.setEnabled(false);
        mTitleBar.setText(R.string.hive_actions_then_title);
        mTitleBarRightButton.setEnabled(false);
        mToolbarTrashButton.setEnabled(false);

        // Each option opens a picker titled by the given string, and the chosen result is routed
        // to the matching presenter callback.
        optionController.setupOption(mZoneOption, presenter::onZoneSelected,
                R.string.hive_actions_choose_zone);
        optionController.setupOption(mModeOption, presenter::onModeSelected,
                R.string.hive_actions_choose_zone_mode);
        optionController.setupOption(mTargetOption, presenter::onTargetSelected,
                R.string.hive_actions_choose_zone_temp);
        optionController.setupOption(mDurationOption, presenter::onDurationSelected,
                R.string.hive_actions_choose_duration);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        optionController.release();
    }

    private String formatSchedule(ThenBlock schedule) {
        return schedule.describe(stringResolver);
    }

    private String formatTemperature(float temperature, StringResolver stringResolver) {
        return stringResolver.format(R.string.hive_actions_temp_sign_format,
                TemperatureFormatter.format(temperature));
    }

    // Attaches the presenter for this block.
    @Override
    public void onStart() {
        super.onStart();
        // Attaching in onStart means bindState can only arrive after onCreateView has bound the
        // views.
        presenter.attach(this, getBlockIndex());
    }

    // Detaches the presenter.
    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    /**
     * Called with each new state; it rewrites every view and reassigns the click listeners, so
     * calling it again with the same state leaves the screen unchanged.
     */
    @Override
    public void bindState(HeatingState state) {
        String modeText = state.getModeLabel(stringResolver);

        // Visibility is settled from the mode first, so that hidden target and duration rows are
        // still filled with values below.
        updateOptionVisibility(state.getMode());

        mStepDescription.bind(state, stringResolver);
        mToolbarTrashButton.setVisibility(state.showTrash() ? View.VISIBLE : View.GONE);

        // The zone row's value and option list are still bound when it is hidden, so a later state
        // that shows it needs no extra work.
        mZoneOption.setVisibility(state.isZoneHidden() ? View.GONE : View.VISIBLE);
        mZoneOption.setValue(state.getZoneName(stringResolver));
        mModeOption.setValue(modeText);
        String temp = formatTemperature(state.getTargetTemperature(), stringResolver);
        mTargetOption.setValue(temp);
        mDurationOption.setValue(state.getDuration().describe(stringResolver));

        // Each option gets its list, current selection and a formatter that turns an entry into
        // its label for the picker.
        optionController.bindOptions(mZoneOption, state.getZoneOptions(), state.getZoneSelection(), ActionLabels::label);
        optionController.bindOptions(mModeOption, state.getModeOptions(), state.getModeSelection(), HeatingState::formatMode);
        optionController.bindOptions(mTargetOption, state.getTargetOptions(), state.getTargetSelection(), this::formatTemperature);
        optionController.bindOptions(mDurationOption, state.getDurationOptions(), state.getDurationSelection(), this::formatSchedule);
        // Listeners are set here rather than in onCreateView so that a tap can only reach the
        // presenter once a state exists.
        mTitleBarRightButton.setOnClickListener(view -> presenter.save());
        mToolbarTrashButton.setOnClickListener(view -> presenter.onTrashClicked());
        mTitleBarRightButton.setEnabled(true);
        mToolbarTrashButton.setEnabled(true);
        mTitleBar.setContentDescription(getString(R.string.accessibility_then_heating_editor));
        // Moves accessibility focus to the title, which now carries an editor-specific
        // description, each time a state is bound.
        mTitleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    /**
     * OFF and SCHEDULE hide both target and duration, MANUAL shows only the target, and every
     * other mode shows both; a null mode makes the switch throw NullPointerException.
     */
    private void updateOptionVisibility(ThenHeatingOptions.ThenHeatingMode mode) {
        switch (mode) {
            case OFF:
            case SCHEDULE:
                mTargetOption.setVisibility(View.GONE);
                mDurationOption.setVisibility(View.GONE);
                break;
            case MANUAL:
                mTargetOption.setVisibility(View.VISIBLE);
                mDurationOption.setVisibility(View.GONE);
                break;
            default:
                mTargetOption.setVisibility(View.VISIBLE);
                mDurationOption.setVisibility(View.VISIBLE);
                break;
        }

    }

    // Passes picker results back to the option controller.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper matches requestCode to the option that launched the picker, and the intent
        // data is not passed on.
        optionController.handleResult(requestCode, resultCode);
    }

    private int getBlockIndex() {
        return getArguments().getInt("thenBlockIndex");
    }

    @Override
    public void showRemoveDialog() {
        // Action id 111 marks this request so that onConfirmed can tell it from other
        // confirmations; the HiveCam editor uses 112.
        ConfirmDialogFragment.newInstance(
                111,
                this,
                R.string.hive_actions_remove_component_title,
                R.string.hive_actions_remove_component_body,
                R.string.hive_actions_remove_component).show(getFragmentManager(), ConfirmDialogFragment.TAG);
    }

    @Override
    public void onConfirmed(int actionId) {
        if (actionId == 111) {
            presenter.delete();
        }
    }
}
