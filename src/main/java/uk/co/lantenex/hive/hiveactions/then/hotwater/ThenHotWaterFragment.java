/*
 * Shows the editor for a hot-water step of a then block and copies presenter state into it.
 * newInstance stores the block index in the arguments. onAttach injects the presenter and string
 * resolver and builds the dialog helper. onCreateView binds the views and routes clicks on the
 * mode and duration options to the presenter. Between onStart and onStop the presenter is attached
 * with that index and passes HotWaterState to bindState, which fills values, sets visibility and
 * enables the title bar buttons. Removal goes through a confirm dialog, and its callback reaches
 * the presenter only when the request code matches.
 */
package uk.co.lantenex.hive.hiveactions.then.hotwater;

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
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.resources.StringResolver;

public class ThenHotWaterFragment extends Fragment
        implements ConfirmDialogFragment.ConfirmListener, HotWaterPresenter.HotWaterView {

    @BindView(R.id.title_bar_trash_button) TextView mToolbarTrashButton;
    @BindView(R.id.title_bar_right_button) Button mTitleBarRightButton;
    @BindView(R.id.duration_option) HiveActionsOptionView mDurationOption;
    @BindView(R.id.turn_hot_water_option) HiveActionsOptionView mHotWaterModeOption;
    @BindView(R.id.title_bar) TextView mTitleBar;
    @BindView(R.id.step_description) HiveActionsStepView mStepDescription;

    @Inject HotWaterPresenter presenter;
    @Inject
    StringResolver textResolver;

    /**
     * Created in onAttach once textResolver has been injected. onCreateView, onDestroyView,
     * onActivityResult and bindState all use it, so it must exist before the view is built.
     */
    private ActionDialogHelper optionHelper;

    /**
     * The index is kept only in the arguments Bundle, which survives fragment recreation.
     * getThenBlockIndex reads it back under the same key.
     */
    public static ThenHotWaterFragment newInstance(final int thenBlockIndex) {
        Bundle args = new Bundle();
        args.putInt("thenBlockIndex", thenBlockIndex);
        ThenHotWaterFragment fragment = new ThenHotWaterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Injection has to come before the helper is built on the next line, because the helper
        // takes the injected textResolver.
        Injector2.get(HiveActionsComponent.class, getActivity())
                 .plus(new FragmentModule(this))
                 .inject(this);
        optionHelper = new ActionDialogHelper(this, textResolver);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                  final ViewGroup container,
                  final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_then_hot_water_config, container, false);
        ButterKnife.bind(this, rootView);
        // The title bar buttons start disabled and have no click listeners until the first
        // bindState, so nothing can be saved or removed before state arrives.
        mStepDescription.setEnabled(false);
        mTitleBar.setText(R.string.hive_actions_then_title);
        mTitleBarRightButton.setEnabled(false);
        mToolbarTrashButton.setEnabled(false);

        // Each option's click goes to its own presenter handler, and the string resource is handed
        // to the helper with it.
        optionHelper.bindOption(mHotWaterModeOption,
                       presenter::onModeOptionClicked,
                       R.string.hive_actions_heating_set_to);
        optionHelper.bindOption(mDurationOption,
                       presenter::onDurationOptionClicked,
                       R.string.hive_actions_choose_plug_duration);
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
        // The presenter is attached only while the fragment is started and is detached in onStop,
        // so state arrives only in that window.
        presenter.attach(this, getThenBlockIndex());
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result codes reach the helper. The Intent data is ignored and the
        // base method is not called.
        optionHelper.handleResult(requestCode, resultCode);
    }

    @Override
    public void bindState(final HotWaterState state) {
        mStepDescription.bind(state, textResolver);
        mToolbarTrashButton.setVisibility(state.canRemove() ? View.VISIBLE : View.GONE);

        mHotWaterModeOption.setValue(HotWaterState.formatMode(state.getMode(), textResolver));
        // The duration option shows only when the mode is BOOST. For any other mode, including
        // null, BOOST.equals returns false and the option is GONE.
        mDurationOption.setVisibility(HotWaterModes.HotWaterMode.BOOST.equals(state.getMode()) ? View
                                                                                                          .VISIBLE : View.GONE);
        mDurationOption.setValue(HotWaterState.formatDuration(state.getDuration(), textResolver));

        // For each option the helper gets the state's show-dialog flag, the list of choices and
        // the same formatter used for the displayed value above.
        optionHelper.updateOption(mHotWaterModeOption,
                state.shouldShowModeDialog(),
                state.getModeOptions(),
                HotWaterState::formatMode);
        optionHelper.updateOption(mDurationOption,
                state.shouldShowDurationDialog(),
                state.getDurationOptions(),
                HotWaterState::formatDuration);
        // Listeners are set again on every bind, replacing the previous ones. Both buttons are
        // then enabled, undoing the disabled start from onCreateView.
        mTitleBarRightButton.setOnClickListener(view -> presenter.onSaveClicked());
        mToolbarTrashButton.setOnClickListener(view -> presenter.onTrashClicked());
        mTitleBarRightButton.setEnabled(true);
        mToolbarTrashButton.setEnabled(true);
        // Every bind resets the title's content description and requests accessibility focus on
        // it.
        mTitleBar.setContentDescription(getString(R.string.accessibility_then_hotwater_editor));
        mTitleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    private int getThenBlockIndex() {
        // getArguments() is null if the fragment was not made through newInstance, and the call
        // then throws here. A missing key yields 0.
        return getArguments().getInt("thenBlockIndex");
    }

    @Override
    public void showRemoveConfirmation() {
        // Request code 111 is given to the dialog along with this listener, and onConfirmed checks
        // for the same value, so the two must change together.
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
        // Confirmations with any other request code are ignored.
        if (requestCode == 111) {
            presenter.onRemoveConfirmed();
        }
    }
}
