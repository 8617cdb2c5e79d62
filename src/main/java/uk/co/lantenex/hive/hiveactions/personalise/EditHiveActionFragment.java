/*
 * Edits an action made of a when step, optional while conditions and then steps, with the injected
 * EditActionPresenter holding the logic and state. The fragment passes clicks to the presenter and
 * renders each EditActionState it receives through showState, rebuilding the while and then lists
 * every time. The presenter is attached in onStart and detached in onStop, so its callbacks reach
 * this view only while the fragment is started. Save, discard and remove go through dialog
 * fragments that target this fragment. Each dialog is opened with its own request code, and
 * onSaveConfirmed and onConfirmed route on that code back to the presenter.
 */
package uk.co.lantenex.hive.hiveactions.personalise;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.hiveactions.dialog.ConfirmDialogFragment;
import uk.co.lantenex.hive.hiveactions.dialog.SaveActionDialogFragment;
import uk.co.lantenex.hive.hiveactions.model.ActionItem;
import uk.co.lantenex.hive.hiveactions.then.ThenAction;
import uk.co.lantenex.hive.hiveactions.when.ConflictDescriptor;
import uk.co.lantenex.hive.hiveactions.whilecondition.WhileCondition;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.views.HiveSwitchCompat;
import uk.co.lantenex.hive.utils.animation.AnimationLoader;
import javax.inject.Inject;

public class EditHiveActionFragment extends Fragment implements ConfirmDialogFragment.ConfirmListener,
        SaveActionDialogFragment.OnSaveListener, EditActionPresenter.EditActionView {

    public static final String TAG = EditHiveActionFragment.class.getName();

    @Inject
    EditActionPresenter presenter;
    @Inject
    StringResolver resources;
    @Inject
    SnackbarHelper snackbarManager;

    @BindView(R.id.when_block)
    HiveActionsStepView mWhenBlock;

    @BindView(R.id.while_section)
    View mWhileSection;

    @BindView(R.id.add_while_block)
    FrameLayout mAddWhileBlock;

    @BindView(R.id.while_blocks)
    ViewGroup mWhileBlocks;

    @BindView(R.id.then_blocks)
    ViewGroup mThenBlocks;

    @BindView(R.id.add_then_block)
    FrameLayout mAddThenBlock;

    @BindView(R.id.title_bar)
    TextView mTitleBar;

    @BindView(R.id.title_bar_right_button)
    Button mSaveButton;

    @BindView(R.id.title_bar_left_button)
    Button mCancelButton;

    @BindView(R.id.edit_action_progress_bar_fl)
    ViewGroup mProgressBarLayout;

    @BindView(R.id.enable_switch_layout)
    ViewGroup mSwitchLayout;

    @BindView(R.id.enable_switch)
    HiveSwitchCompat mEnableSwitch;

    @BindView(R.id.personalise_text)
    TextView mPersonaliseTextView;

    @BindView(R.id.button_remove)
    ViewGroup mRemoveActionButton;

    public static Fragment newInstance() {
        return new EditHiveActionFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection on attach makes presenter, resources and snackbarManager available before
        // onCreateView wires its listeners.
        Injector.get(HiveActionsComponent.class, getActivity())
                .plus(new FragmentModule(this))
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_edit_hive_action, container, false);
        // Binds the annotated fields; the listeners set below call the presenter, which is
        // attached only between onStart and onStop.
        ButterKnife.bind(this, root);

        mAddWhileBlock.setOnClickListener(v -> presenter.onAddWhileClicked());
        mAddThenBlock.setOnClickListener(v -> presenter.onAddThenClicked());

        mTitleBar.setText(R.string.hive_actions_personalise_title);
        mTitleBar.setContentDescription(getString(R.string.accessibility_hive_action_editor));

        // The right title-bar button is the save button; it gets the next label and starts the
        // save flow through onSaveClicked.
        mSaveButton.setText(R.string.next_capitalize_first);
        mSaveButton.setOnClickListener(v -> presenter.onSaveClicked());

        mCancelButton.setVisibility(View.VISIBLE);
        mCancelButton.setOnClickListener(v -> presenter.onCancelClicked());

        mRemoveActionButton.setOnClickListener((v) -> presenter.onRemoveClicked());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attach(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void showState(EditActionState state) {
        mWhenBlock.bind(state.getWhen(), resources);
        mWhenBlock.setEnabled(state.isWhenEnabled());
        // The when block's listener is set again on each showState call and replaces the previous
        // one.
        mWhenBlock.setOnClickListener(v -> presenter.onWhenClicked());

        showWhileBlocks(state);
        showThenBlocks(state);
        // Moves accessibility focus to the title after each render, so screen readers announce the
        // refreshed editor.
        mTitleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    private void showWhileBlocks(EditActionState state){
        boolean showWhile = state.isWhileShown();
        mWhileSection.setVisibility(showWhile ? View.VISIBLE : View.GONE);
        List<WhileCondition> whileBlocks = state.getWhileConditions();

        // The add-while button appears only when the section is shown and has no conditions yet: 0
        // conditions with while shown gives VISIBLE, and 1 condition gives GONE.
        if (whileBlocks.isEmpty() && showWhile) {
            mAddWhileBlock.setVisibility(View.VISIBLE);
        } else {
            mAddWhileBlock.setVisibility(View.GONE);
        }

        // Old step views are removed before rebuilding, so the container holds exactly one view
        // per condition in the current state.
        mWhileBlocks.removeAllViews();
        for (int i = 0; i < whileBlocks.size(); i++) {
            ActionItem whileItem = whileBlocks.get(i);
            // A per-iteration copy of i lets each lambda report its own position, so the third
            // view reports index 2.
            final int index = i;
            HiveActionsStepView whileView = createStepView(
                    getContext(),
                    whileItem,
                    (view) -> presenter.onWhileClicked(index));
            mWhileBlocks.addView(whileView);
        }
    }

    private void showThenBlocks(EditActionState state){
        // Unlike while, the add-then button depends only on canAddThen and not on how many then
        // actions exist.
        boolean showThen = state.canAddThen();
        if (showThen) {
            mAddThenBlock.setVisibility(View.VISIBLE);
        } else {
            mAddThenBlock.setVisibility(View.GONE);
        }

        mThenBlocks.removeAllViews();
        List<ThenAction> thenBlocks = state.getThenActions();
        for (int i = 0; i < thenBlocks.size(); i++) {
            ActionItem thenItem = thenBlocks.get(i);
            final int index = i;
            HiveActionsStepView thenView = createStepView(
                    getContext(),
                    thenItem,
                    (view) -> presenter.onThenClicked(index));
            mThenBlocks.addView(thenView);
        }
    }

    @Override
    public void showSaveDialog(String name) {
        // Request code 111 is matched in onSaveConfirmed; the dialog gets this fragment as its
        // target and calls back through OnSaveListener.
        SaveActionDialogFragment.newInstance(111, this, name)
                .show(getFragmentManager(), SaveActionDialogFragment.TAG);
    }

    @Override
    public void showQuickActionSaveDialog(String name) {
        // Uses the same request code as showSaveDialog, so both dialogs lead to saveAction; only
        // the title and message differ.
        SaveActionDialogFragment.newInstance(111, this, name,
                getString(R.string.quick_action_save_title),
                getString(R.string.quick_action_save_message))
                .show(getFragmentManager(), SaveActionDialogFragment.TAG);
    }

    @Override
    public void showDiscardChangesDialog() {
        // Request code 222 routes the confirmation to discardChanges in onConfirmed.
        ConfirmDialogFragment.newInstance(
                222,
                this,
                R.string.hive_actions_discard_changes_title,
                -1,
                R.string.hive_actions_discard_changes)
                .show(getFragmentManager(), ConfirmDialogFragment.TAG);
    }

    @Override
    public void showRemoveActionDialog() {
        // Request code 333 routes the confirmation to removeAction in onConfirmed.
        ConfirmDialogFragment.newInstance(333,
                this,
                R.string.hive_actions_remove_action_title,
                R.string.hive_actions_remove_action_body,
                R.string.hive_actions_remove_component)
                .show(getFragmentManager(), ConfirmDialogFragment.TAG);
    }

    @Override
    public void onSaveConfirmed(int requestCode) {
        // Any other code is ignored.
        if (requestCode == 111) {
            presenter.saveAction();
        }
    }

    @Override
    public void onConfirmed(int requestCode) {
        // Only 222 and 333 act; any other code does nothing.
        if (requestCode == 222) {
            presenter.discardChanges();
        } else if (requestCode == 333) {
            presenter.removeAction();
        }
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        mSaveButton.setEnabled(enabled);
    }

    @Override
    public void showDuplicateWarning(ConflictDescriptor conflict) {
        String str1 = conflict.getName(resources);
        String str2 = conflict.getDescription(resources);
        // The name and the description fill the two placeholders of the duplicate string, in that
        // order.
        String message = String.format(resources.getString(R.string.hive_actions_duplicate), str1, str2);
        // The snackbar is anchored on the activity's content view, not on this fragment's root.
        snackbarManager.show(getActivity().findViewById(android.R.id.content), message,
                SnackbarHelper.Style.WARNING, SnackbarHelper.Duration.LONG);
    }

    /**
     * Builds one bordered, clickable step row at full width with a bottom margin of
     * hive_actions_base_item_margin, which spaces it from the next row.
     */
    private HiveActionsStepView createStepView(Context context, ActionItem item, final View.OnClickListener listener) {
        int margin = context.getResources().getDimensionPixelSize(R.dimen.hive_actions_base_item_margin);
        HiveActionsStepView view = new HiveActionsStepView(context);

        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        listParams.setMargins(0, 0, 0, margin);
        view.setLayoutParams(listParams);
        view.setBorderShown(true);
        view.setOnClickListener(listener);
        view.bind(item, resources);

        return view;
    }

    @Override
    public void showProgress() {
        // Visibility is set before the animation starts, so the animation runs on a view that is
        // already shown.
        mProgressBarLayout.setVisibility(View.VISIBLE);
        AnimationLoader.startAnimation(mProgressBarLayout, R.anim.fade_out, getContext(), 250, null);

    }

    @Override
    public void hideProgress() {
        mProgressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEnableSwitch(boolean showSwitch, boolean switchChecked) {
        // The listener is cleared before setChecked, so a value set from the presenter does not
        // come back as onEnabledChanged; it is added again only when the switch is shown.
        mEnableSwitch.setOnCheckedChangeListener(null);
        if (showSwitch) {
            mEnableSwitch.setChecked(switchChecked);
            mEnableSwitch.setOnCheckedChangeListener(
                    (compoundButton, isChecked) -> presenter.onEnabledChanged(isChecked)
            );
            mSwitchLayout.setVisibility(View.VISIBLE);
            // The switch and the personalise text trade places, and INVISIBLE keeps each one's
            // space, so the row does not shift.
            mPersonaliseTextView.setVisibility(View.INVISIBLE);
        } else {
            mSwitchLayout.setVisibility(View.INVISIBLE);
            mPersonaliseTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRemoveButton(boolean shouldShowRemoveButton) {
        mRemoveActionButton.setVisibility(shouldShowRemoveButton ? View.VISIBLE : View.GONE);
    }
}
