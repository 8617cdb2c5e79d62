/*
 * Shows the editor for one "then" step that sets a thermostat zone, where the user picks the zone,
 * a mode, a target temperature and a duration. The block index travels in the arguments, and on
 * attach the fragment gets its presenter, string resolver and ActionsHelper injected. When the
 * view is built it binds its views and wires four options to choosers whose picks go to the
 * presenter. Between onStart and onStop it is attached to the presenter, and each render call
 * rebuilds the screen from a ThermostatState. Remove confirmations go to the presenter, while
 * trash and done callbacks go to the ActionsHelper.
 */
package uk.co.lantenex.hive.hiveactions.then.tstat.hvac;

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
import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.hiveactions.dialog.ActionDialogHelper;
import uk.co.lantenex.hive.hiveactions.dialog.ConfirmDialogFragment;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.then.ThenBlock;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.utils.TemperatureFormatter;
import uk.co.lantenex.hive.resources.StringResolver;

public class ThenHvacThermostatFragment extends Fragment implements ConfirmDialogFragment.ConfirmListener, ThermostatPresenter.View {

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

    @Inject ThermostatPresenter presenter;
    @Inject StringResolver stringResolver;
    /**
     * Receives the trash and done callbacks of the presenter's View interface through
     * onTrashClicked and onDoneClicked.
     */
    @Inject ActionsHelper actionHandler;
    private static final int REMOVE_CONDITION_DIALOG = 111;

    private ActionDialogHelper dialogHelper;

    public static ThenHvacThermostatFragment newInstance(int thenBlockIndex) {
        Bundle args = new Bundle();
        args.putInt("thenBlockIndex", thenBlockIndex);

        ThenHvacThermostatFragment f = new ThenHvacThermostatFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Injector.getComponent(HiveActionsComponent.class, getActivity())
            .plus(new FragmentModule(this))
            .inject(this);

        // Built after injection because it needs the resolver; the lifecycle methods below assume
        // it exists.
        dialogHelper = new ActionDialogHelper(this, stringResolver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_then_na_thermostat_config, container, false);
        ButterKnife.bind(this, rootView);

        // The title bar buttons stay disabled until render has set their listeners.
        mStepDescription.setEnabled(false);
        mTitleBar.setText(R.string.hive_actions_then_title);
        mTitleBarRightButton.setEnabled(false);
        mToolbarTrashButton.setEnabled(false);

        // Each option opens a chooser whose selection is passed on to the presenter
        dialogHelper.setupOption(mZoneOption, presenter::onZoneSelected, R.string.hive_actions_choose_zone);

        dialogHelper.setupOption(mModeOption, presenter::onModeSelected, R.string.hive_actions_choose_zone_mode);

        dialogHelper.setupOption(mTargetOption, presenter::onTargetSelected, R.string.hive_actions_choose_zone_temp);

        dialogHelper.setupOption(mDurationOption, presenter::onDurationSelected, R.string.hive_actions_choose_duration);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the helper tear down its choosers once the bound views are gone.
        dialogHelper.dismiss();
    }

    /**
     * Label function for the duration choices: each choice is a ThenBlock shown with its own
     * description, using this fragment's resolver.
     */
    private String describeBlock(ThenBlock block) {
        return block.getDescription(stringResolver);
    }

    /**
     * Formats the number with TemperatureFormatter, then fills the temp sign format string with
     * it. It is static and takes the resolver, so the target option's label function can call it
     * with whatever resolver the helper supplies.
     */
    private static String formatTemperature(float temperature, StringResolver r) {
        return r.getString(R.string.hive_actions_temp_sign_format, TemperatureFormatter.format(temperature));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaches with the block index each time the fragment starts; this pairs with detachView
        // in onStop.
        presenter.attachView(this, getBlockIndex());
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result codes are passed on; the returned Intent is not used.
        dialogHelper.handleResult(requestCode, resultCode);
    }

    @Override
    public void render(ThermostatState state) {
        // Each call rewrites all values, visibilities, choices and listeners from the state, so
        // repeated renders replace the previous screen.
        String modeText = state.getModeText(stringResolver);

        mStepDescription.bind(state, stringResolver);

        mToolbarTrashButton.setVisibility(state.isRemovable() ? View.VISIBLE : View.GONE);

        // A fixed device hides the zone picker, but its value and choices are still updated.
        mZoneOption.setVisibility(state.isDeviceFixed() ? View.GONE : View.VISIBLE);
        mZoneOption.setValue(state.getZoneName(stringResolver));
        mModeOption.setValue(modeText);
        // The same formatter labels the target choices below, so the shown value and its choices
        // read alike.
        String targetText = formatTemperature(state.getTargetTemperature(), stringResolver);
        mTargetOption.setValue(targetText);
        mDurationOption.setValue(state.getDuration().getDescription(stringResolver));

        dialogHelper.setOptions(mZoneOption, state.getZoneChoices(), state.getZoneSelection(), ActionLabels::getDisplayName);
        dialogHelper.setOptions(mModeOption, state.getModeChoices(), state.getModeSelection(), ThermostatState::describeMode);
        // Choices arrive boxed as Float and are unboxed before formatting.
        dialogHelper.setOptions(mTargetOption, state.getTargetChoices(), state.getTargetSelection(), (aFloat, sr) -> formatTemperature(aFloat.floatValue(), sr));
        // Durations use setLabeledOptions with describeBlock, which needs only the block because
        // it uses this fragment's resolver.
        dialogHelper.setLabeledOptions(mDurationOption, state.getDurationChoices(), state.getDurationSelection(), this::describeBlock);

        // setOnClickListener replaces the previous listener, so re-rendering does not stack
        // handlers.
        mTitleBarRightButton.setOnClickListener(v -> presenter.onTitleBarButtonClicked());
        mToolbarTrashButton.setOnClickListener(v -> presenter.onTrashButtonClicked());

        mTitleBarRightButton.setEnabled(true);
        mToolbarTrashButton.setEnabled(true);

        // After each render the title gets its spoken description and requests accessibility
        // focus.
        mTitleBar.setContentDescription(getString(R.string.accessibility_then_hvac_editor));
        mTitleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

    }

    private int getBlockIndex() {
        // Needs creation through newInstance, since the arguments are read with no null check.
        return getArguments().getInt("thenBlockIndex");
    }

    @Override
    public void showRemoveDialog() {
        // The dialog carries REMOVE_CONDITION_DIALOG and this fragment as listener, so a
        // confirmation arrives in onConfirmed.
        ConfirmDialogFragment.newInstance(
                REMOVE_CONDITION_DIALOG,
                this,
                R.string.hive_actions_remove_component_title,
                R.string.hive_actions_remove_component_body,
                R.string.hive_actions_remove_component)
                .show(getFragmentManager(), ConfirmDialogFragment.TAG);
    }

    @Override
    public void onConfirmed(int which) {
        // Any other code is ignored; only the remove dialog's code leads to removal.
        switch (which) {
            case REMOVE_CONDITION_DIALOG:
                presenter.onRemoveConfirmed();
                break;
        }
    }

    @Override
    public void onTrashClicked() {
        // Trash and done are handed straight to the injected ActionsHelper rather than to the
        // presenter.
        actionHandler.handleTrash();
    }

    @Override
    public void onDoneClicked() {
        actionHandler.handleDone();
    }
}
