/*
 * Shows the editor for a light step of a then block and copies presenter state into it.
 * newInstance stores the block index in the arguments. onAttach injects the presenter and string
 * resolver and builds the dialog helper. onCreateView binds the views and routes clicks on the
 * light, mode, brightness and duration options to the presenter. Between onStart and onStop the
 * presenter is attached with that index and passes LightState to bindState, which fills values,
 * hides the options that don't apply and enables the title bar buttons. Removal goes through a
 * confirm dialog, and its callback reaches the presenter only when the request code matches.
 */
package uk.co.lantenex.hive.hiveactions.then.light;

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
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.dialog.ActionDialogHelper;
import uk.co.lantenex.hive.hiveactions.dialog.ConfirmDialogFragment;
import uk.co.lantenex.hive.hiveactions.then.LightMode;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.resources.StringResolver;

public class ThenLightFragment extends Fragment
        implements ConfirmDialogFragment.ConfirmListener, LightPresenter.LightView {

    @BindView(R.id.title_bar_trash_button) TextView mToolbarTrashButton;
    @BindView(R.id.title_bar_right_button) Button mTitleBarRightButton;
    @BindView(R.id.light_option) HiveActionsOptionView mLightOption;
    @BindView(R.id.turn_light_option) HiveActionsOptionView mLightModeOption;
    @BindView(R.id.light_duration_option) HiveActionsOptionView mLightDurationOption;
    @BindView(R.id.light_brightness_option) HiveActionsOptionView mLightBrightnessOption;
    @BindView(R.id.title_bar) TextView mTitleBar;
    @BindView(R.id.step_description) HiveActionsStepView mStepDescription;

    @Inject LightPresenter presenter;
    @Inject StringResolver textResolver;

    /**
     * Created in onAttach after injection, because it needs textResolver. The view setup,
     * teardown, result handling and every bind depend on it.
     */
    private ActionDialogHelper optionHelper;

    public static ThenLightFragment newInstance(final int thenBlockIndex) {
        Bundle args = new Bundle();
        // The index is stored only in the arguments Bundle, under the key that getThenBlockIndex
        // reads.
        args.putInt("thenBlockIndex", thenBlockIndex);
        ThenLightFragment fragment = new ThenLightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The presenter and textResolver are injected here, and they must be present before the
        // helper on the next line and before onCreateView.
        Injector2.get(HiveActionsComponent.class, getActivity())
                 .plus(new FragmentModule(this))
                 .inject(this);
        optionHelper = new ActionDialogHelper(this, textResolver);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                  final ViewGroup container,
                  final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_then_light_config, container, false);
        ButterKnife.bind(this, rootView);
        // The save and trash buttons stay disabled, with no listeners, until the first bindState,
        // so no action is possible before state arrives.
        mStepDescription.setEnabled(false);
        mTitleBar.setText(R.string.hive_actions_then_title);
        mTitleBarRightButton.setEnabled(false);
        mToolbarTrashButton.setEnabled(false);

        optionHelper.bindOption(mLightOption,
                       presenter::onLightOptionClicked,
                       R.string.hive_actions_choose_light);
        // Unlike the other three options, the mode option also passes an accessibility string
        // resource to the helper.
        optionHelper.bindOption(mLightModeOption,
                       presenter::onModeOptionClicked,
                       R.string.hive_actions_choose_light_mode,
                       R.string.accessibility_light_mode_editor);
        optionHelper.bindOption(mLightBrightnessOption,
                       presenter::onBrightnessOptionClicked,
                       R.string.hive_actions_choose_light_brightness);
        optionHelper.bindOption(mLightDurationOption,
                       presenter::onDurationOptionClicked,
                       R.string.hive_actions_choose_light_duration);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        optionHelper.refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attached only while the fragment is started and detached in onStop, so bindState is
        // expected only in that window.
        presenter.attach(this, getThenBlockIndex());
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards only the request and result codes to the helper. The Intent data is unused and
        // the base method is not called.
        optionHelper.handleResult(requestCode, resultCode);
    }

    @Override
    public void bindState(final LightState state) {
        mStepDescription.bind(state, textResolver);
        mToolbarTrashButton.setVisibility(state.canRemove() ? View.VISIBLE : View.GONE);

        // When the state fixes the light, the picker is hidden, but its value and dialog are still
        // updated below.
        mLightOption.setVisibility(state.isLightFixed() ? View.GONE : View.VISIBLE);
        mLightOption.setValue(state.getLightName(textResolver));
        mLightModeOption.setValue(LightState.formatMode(state.getMode(), textResolver));
        // Brightness is hidden only for mode OFF. Any other mode, or null, shows it. This method
        // never changes the duration option's visibility.
        mLightBrightnessOption.setVisibility(LightMode.OFF.equals(state.getMode()) ? View.GONE : View.VISIBLE);
        mLightBrightnessOption.setValue(LightState.formatBrightness(state.getBrightness(), textResolver));
        mLightDurationOption.setValue(LightState.formatDuration(state.getDuration(), textResolver));
        // The light choices are labelled with ActionLabels::formatDevice, while the value shown
        // above comes from getLightName.
        optionHelper.updateOption(mLightOption,
                state.shouldShowLightDialog(),
                state.getLightOptions(),
                ActionLabels::formatDevice);
        optionHelper.updateOption(mLightModeOption,
                state.shouldShowModeDialog(),
                state.getModeOptions(),
                LightState::formatMode);
        optionHelper.updateOption(mLightBrightnessOption,
                state.shouldShowBrightnessDialog(),
                state.getBrightnessOptions(),
                LightState::formatBrightness);
        optionHelper.updateOption(mLightDurationOption,
                state.shouldShowDurationDialog(),
                state.getDurationOptions(),
                LightState::formatDuration);
        // Listeners are set again on every bind, replacing the earlier ones, and both buttons are
        // enabled from then on.
        mTitleBarRightButton.setOnClickListener(view -> presenter.onSaveClicked());
        mToolbarTrashButton.setOnClickListener(view -> presenter.onTrashClicked());
        mTitleBarRightButton.setEnabled(true);
        mToolbarTrashButton.setEnabled(true);
        // Every bind resets the title's content description and requests accessibility focus on
        // it.
        mTitleBar.setContentDescription(getString(R.string.accessibility_then_light_editor));
        mTitleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    private int getThenBlockIndex() {
        // Throws if the fragment was created without newInstance, because getArguments() is then
        // null. A missing key yields 0.
        return getArguments().getInt("thenBlockIndex");
    }

    @Override
    public void showRemoveConfirmation() {
        // The same request code 111 is checked in onConfirmed, so the two values must stay in
        // step.
        ConfirmDialogFragment.newInstance(
                111,
                this,
                R.string.hive_actions_remove_component_title,
                R.string.hive_actions_remove_component_body,
                R.string.hive_actions_remove_component)
                             .show(getFragmentManager(), ConfirmDialogFragment.TAG);
    }

    @Override
    public void onConfirmed(int requestCode) {
        // A confirmation with any other request code is ignored.
        if (requestCode == 111) {
            presenter.onRemoveConfirmed();
        }
    }
}
