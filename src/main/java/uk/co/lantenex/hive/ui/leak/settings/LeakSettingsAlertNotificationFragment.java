/*
 * Lets the user choose which channels (push, email and text) deliver leak flow alerts, and saves
 * the choice through the presenter. The checkboxes start from the action types of the stored alert
 * rule and default to push and email when none are set. A listener keeps at least one box ticked
 * and tells the presenter of each change. The save and back buttons belong to the host activity's
 * layout and are wired here: back prompts to save when the save button is visible and otherwise
 * closes. Injection in onCreate supplies the state and user attributes that the presenter is built
 * from.
 */
package uk.co.lantenex.hive.ui.leak.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.EnumSet;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.api.beekeeper.model.user.attributes.UserAttributes;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.model.FlowAlertsState;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment;
import uk.co.lantenex.hive.ui.leak.di.LeakModule;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

public class LeakSettingsAlertNotificationFragment extends HiveBaseFragment
        implements LeakSettingsAlertPresenter.ViewContract {


    public static final String TAG = LeakSettingsAlertNotificationFragment.class.getName();

    @Inject
    UserAttributes userAttributes;

    @Inject
    FlowAlertsState flowAlertsState;

    @BindView(R.id.cbPush)
    CheckBox pushCheckbox;

    @BindView(R.id.cbEmail)
    CheckBox emailCheckbox;

    @BindView(R.id.text_container)
    View mTextContainer;

    @BindView(R.id.text_container_divider)
    View mTextContainerDivider;

    @BindView(R.id.cbText)
    CheckBox textCheckbox;

    @BindView(R.id.nextBtn)
    Button nextBtn;

    // At least one alert channel always stays selected
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> {
        ((LeakSettingsAlertPresenter) presenter).onSelectionChanged();
        // The presenter is told first. If this tap unticked the last box, the same box is ticked
        // again, which fires this listener a second time. Example: with only email ticked,
        // unticking email leaves none, so email is re-ticked and onSelectionChanged runs twice.
        if(noneChecked()){
            buttonView.setChecked(true);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected LeakSettingsAlertPresenter newPresenter() {
        // Takes the injected flowAlertsState and userAttributes, so injection must happen before a
        // presenter is created.
        return new LeakSettingsAlertPresenter(this, getHiveActivity(), flowAlertsState, userAttributes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the injected fields are already set when the base class's
        // onCreate runs.
        Injector2.get(getActivity())
                .plus(new FragmentModule(this), new LeakModule())
                .injectAlertNotification(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_leak_device_alert_notification, container, false);
        ButterKnife.bind(this, rootView);
        // Needs the bound checkboxes, so it must follow ButterKnife.bind.
        loadRules();
        nextBtn.setVisibility(View.INVISIBLE);
        boolean alertsEnabled = ((LeakSettingsAlertPresenter) presenter).isTextAlertAvailable();
        // When text alerts are not available, the text row and its divider are hidden but keep
        // their space.
        mTextContainer.setVisibility(alertsEnabled ? View.VISIBLE : View.INVISIBLE);
        mTextContainerDivider.setVisibility(alertsEnabled ? View.VISIBLE : View.INVISIBLE);
        // save and back are looked up in the activity, not in this fragment's view, so the host
        // layout must contain both ids. Each listener reads the checkboxes at click time.
        TextView save = getActivity().findViewById(R.id.save);
        save.setOnClickListener(view -> ((LeakSettingsAlertPresenter) presenter).save(pushCheckbox.isChecked(),
                                                                                   emailCheckbox.isChecked(),
                                                                                   textCheckbox.isChecked()));
        TextView back = getActivity().findViewById(R.id.backBtn);
        back.setOnClickListener(v -> {
            // Back shows the save prompt only while the activity's save button is visible;
            // otherwise it asks the presenter to close straight away.
            if (save.getVisibility() == View.VISIBLE) {
                showSaveDialog();
            } else {
                ((LeakSettingsAlertPresenter) presenter).close();
            }
        });
        return rootView;
    }

    private void loadRules() {
        // The enabled action types are read from the current alert rule; SUBSCRIPTION_SMS drives
        // the text checkbox.
        final EnumSet<RuleEntity.ActionType> alertsEnabled = flowAlertsState.getActionTypes(flowAlertsState.getAlertRule());

        pushCheckbox.setChecked(alertsEnabled.contains(RuleEntity.ActionType.PUSH));
        emailCheckbox.setChecked(alertsEnabled.contains(RuleEntity.ActionType.EMAIL));
        textCheckbox.setChecked(alertsEnabled.contains(RuleEntity.ActionType.SUBSCRIPTION_SMS));
        // A rule with no push, email or SMS action (for example one with no action types at all)
        // shows push and email ticked, not text.
        if(noneChecked()){
            pushCheckbox.setChecked(true);
            emailCheckbox.setChecked(true);
        }
        // Listeners are attached only after the initial states are set, so loading does not call
        // onSelectionChanged or trigger the at-least-one check.
        pushCheckbox.setOnCheckedChangeListener(checkedChangeListener);
        emailCheckbox.setOnCheckedChangeListener(checkedChangeListener);
        textCheckbox.setOnCheckedChangeListener(checkedChangeListener);
    }

    private boolean noneChecked(){
        return !pushCheckbox.isChecked() && !emailCheckbox.isChecked() && !textCheckbox.isChecked();
    }

    private void showSaveDialog() {
        // The dialog cannot be dismissed without a choice: OK saves the current ticks, and cancel
        // closes without saving.
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle(R.string.settings_save_title)
                .setMessage(R.string.settings_save_body)
                .setPositiveButton(R.string.settings_save_ok_button, (dialogInterface, i) -> ((LeakSettingsAlertPresenter) presenter).save(pushCheckbox.isChecked(),
                        emailCheckbox.isChecked(),
                        textCheckbox.isChecked()))
                .setNegativeButton(R.string.settings_save_cancel_button, (dialogInterface, i) -> ((LeakSettingsAlertPresenter) presenter).close())
                .show();
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public String getStatusMessage() {
        return null;
    }

}
