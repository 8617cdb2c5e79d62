/*
 * Screen where the user picks a start and an end time for a mimic on one shared time picker, as a
 * first-time onboarding step or as an edit of an existing mimic. The two radio buttons choose
 * which field the picker edits through MimicTimeController, and the next/save button hands the
 * controller's two times to the presenter. The presenter is attached only between onStart and
 * onStop, and calls back here to show times, errors or an invalid-times dialog. Injection happens
 * in onAttach and the controller is built in onCreateView, so both are ready before the presenter
 * can call displayTimes.
 */
package uk.co.lantenex.hive.mimic.settings.times;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import net.simonvt.timepicker.TimePicker;

import org.threeten.bp.format.DateTimeFormatter;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.mimic.dialog.MimicDialogFragment;
import uk.co.lantenex.hive.mimic.injection.MimicModule;
import uk.co.lantenex.hive.mimic.onboarding.OnboardingComponent;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.ToggleGroup;
import uk.co.lantenex.hive.utils.logging.Logger;
import javax.inject.Inject;

public class MimicTimeSettingFragment extends Fragment implements MimicDialogFragment.MimicDialogListener, MimicTimeSettingPresenter.MimicTimeSettingView {

    /**
     * Used as the log tag for loading and saving errors.
     */
    public static final String TAG = MimicTimeSettingFragment.class.getName();

    @BindView(R.id.text_start_time)
    TextView mStartTimeText;

    @BindView(R.id.text_end_time)
    TextView mEndTimeText;

    @BindView(R.id.radio_start_time)
    CompoundButton mStartTimeButton;

    @BindView(R.id.radio_end_time)
    CompoundButton mEndTimeButton;

    @BindView(R.id.time_picker)
    TimePicker mTimePicker;

    @BindView(R.id.text_next_day)
    TextView mNextDayText;

    @BindView(R.id.hive_toolbar_button_next)
    TextView mNextSaveButton;

    @Inject
    SnackbarHelper messenger;

    @Inject
    DateTimeFormatter timeSource;

    @Inject
    MimicTimeSettingPresenter presenter;

    private Unbinder unbinder;

    /**
     * Created once per fragment instance and reused for each view the fragment inflates.
     */
    private final ToggleGroup toggleGroup = new ToggleGroup();

    /**
     * Rebuilt on every onCreateView because it wraps the views bound for that layout.
     */
    private MimicTimeController timeController;

    public static MimicTimeSettingFragment newInstance() {
        return createFragment(false);
    }

    public static MimicTimeSettingFragment newEditingInstance() {
        return createFragment(true);
    }

    /**
     * Both public factories store the flag under the key isEditingExistingMimic reads. That method
     * calls getBoolean on getArguments(), so the fragment is expected to come from one of these
     * factories.
     */
    private static MimicTimeSettingFragment createFragment(boolean editing) {

        MimicTimeSettingFragment fragment = new MimicTimeSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("editingExistingMimic", editing);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The editing path builds a graph from the activity's injector plus FragmentModule and
        // MimicModule. Onboarding injects through the OnboardingComponent found on the activity.
        // Either way the fields are set here, before onCreateView uses timeSource.
        if (isEditingExistingMimic()) {
            Injector2.get(getActivity())
                    .plus(new FragmentModule(this), new MimicModule())
                    .inject(this);
        } else {
            Injector2.getComponent(OnboardingComponent.class, getActivity()).inject(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_mimic_time_setting, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Must follow ButterKnife.bind, since the controller is given the bound text views and
        // picker.
        timeController = new MimicTimeController(mStartTimeText, mEndTimeText, mTimePicker, mNextDayText, timeSource);

        toggleGroup.addButton(mStartTimeButton);
        toggleGroup.addButton(mEndTimeButton);
        // Any checked button other than the start button maps to the END field.
        toggleGroup.setOnCheckedChangeListener((source, checked) -> {
            timeController.selectField(checked == mStartTimeButton ?
                    MimicTimeController.TimeField.START : MimicTimeController.TimeField.END);
        });

        // Starts with the start-time button checked, after the listener is set, so the toggle
        // group can report it.
        mStartTimeButton.setChecked(true);

        if (isEditingExistingMimic()) {
            mNextSaveButton.setText(R.string.save_capitalize_first);
        } else {
            mNextSaveButton.setText(R.string.next_capitalize_first);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and both click listeners, as
        // MimicTimeSettingFragment_ViewBinding.unbind shows.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter only talks to this view while it is started. onStop detaches it again.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
    }

    @Override
    public void displayTimes(MimicTimes times) {
        timeController.setTimes(times.getStartTime(), times.getEndTime());
    }

    @Override
    public void showLoadingError(Throwable throwable) {
        // Both error callbacks log the throwable's message and then show an error snackbar with
        // their own text.
        Logger.error(TAG, throwable.getMessage());
        showError(R.string.error_loading);
    }

    @Override
    public void showSavingError(Throwable throwable) {
        Logger.error(TAG, throwable.getMessage());
        showError(R.string.error_saving);
    }

    @Override
    public void showInvalidTimesDialog() {
        MimicDialogFragment dialogFragment = MimicDialogFragment.newInstance(
                getString(R.string.mimic_invalid_times_dialog_stop_mimic_title),
                getString(R.string.mimic_invalid_times_dialog_stop_mimic_message),
                getString(R.string.ok), null);
        // Sets this fragment as the dialog's target with request code 1, so the dialog can reach
        // onConfirm, which does nothing.
        dialogFragment.setTargetFragment(this, 1);
        dialogFragment.show(getFragmentManager(), MimicDialogFragment.TAG);
    }

    @OnClick(R.id.hive_toolbar_button_next)
    public void onNextClicked() {
        // Reads both times from the controller at click time. What follows a save is left to the
        // presenter.
        presenter.saveTimes(timeController.getStartTime(), timeController.getEndTime());
    }

    @OnClick(R.id.hive_toolbar_button_back)
    public void onBackClicked() {
        presenter.goBack();
    }

    @Override
    public void onConfirm(int requestCode) {

    }

    public boolean isEditingExistingMimic() {
        return getArguments().getBoolean("editingExistingMimic");
    }

    private void showError(int message) {
        // Anchors the snackbar on getView(), so it relies on the fragment's view still existing.
        messenger.show(getView(), message, SnackbarHelper.SnackbarType.ERROR, SnackbarHelper.SnackbarDuration.LONG);
    }
}
