/*
 * Lets the user turn heating alerts on or off and choose which channels (push, email, SMS) deliver
 * them. onCreateView binds the views and shows or hides the channel rows to match the alert
 * switch. It then loads the stored actions from the injected HeatingFeatures into the switch and
 * checkboxes, and only then attaches the guard that keeps one channel ticked. Done turns the
 * ticked boxes into an EnumSet of RuleEntity.ActionType and saves it for the parent node id,
 * showing a progress snackbar until the callback closes the screen or shows an error dialog. The
 * injected fields must be set before onCreateView, which reads userAttributes and ruleManager.
 */
package uk.co.lantenex.hive.heatingalerts;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.util.EnumSet;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.heatingalerts.di.AlertsComponent;
import uk.co.lantenex.hive.heatingalerts.di.AlertsModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.model.DeviceFeatureInterface;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;
import uk.co.lantenex.hive.api.beekeeper.model.user.attributes.UserAttributes;
import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.UserAttributeType;

public class HeatingAlertsNotificationFragment extends BaseFragment {

    public static final String className = "uk.co.lantenex.hive.heatingalerts.HeatingAlertsNotificationFragment";

    @Inject
    HeatingFeatures ruleManager;

    @Inject
    SnackbarHelper snackbarHelper;

    @Inject
    DeviceFeatureInterface deviceFeatures;

    @Inject
    AlertsNavigator navigator;

    @Inject
    UserAttributes userAttributes;

    /**
     * Latches true once the switch has been on, whether set by loading or by the user, and gates
     * the Done button. With alerts already stored the user can switch them off and still save;
     * with none stored, Done stays disabled until the switch is turned on once.
     */
    private boolean alertEnabled = false;

    // Keeps at least one notification channel selected
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> {
        // Runs after the change, so unticking the last ticked box finds all three clear and
        // re-ticks that same box; the re-tick fires this listener again, which now finds a channel
        // selected and stops.
        if (noChannelSelected()) {
            buttonView.setChecked(true);
        }
    };

    @BindView(R.id.hive_toolbar_text_view_title)
    TextView mTitleTextView;

    @BindView(R.id.hive_toolbar_button_next)
    View mClose;

    @BindView(R.id.iconPush)
    ImageView mIconPush;

    @BindView(R.id.iconEmail)
    ImageView mIconEmail;

    @BindView(R.id.iconTxt)
    ImageView mIconTxt;

    @BindView(R.id.pushTextView)
    TextView mPushTextView;

    @BindView(R.id.emailTextView)
    TextView mEmailTextView;

    @BindView(R.id.txtTextView)
    TextView mTxtTextView;

    @BindView(R.id.alertSwitch)
    SwitchCompat mAlertSwitch;

    @BindView(R.id.pushCheckBox)
    CheckBox mPushCheckBox;

    @BindView(R.id.emailCheckBox)
    CheckBox mEmailCheckBox;

    @BindView(R.id.txtCheckBox)
    CheckBox mTxtCheckBox;

    @BindView(R.id.doneButton)
    Button mDoneButton;

    @BindView(R.id.termsTextView)
    TextView mTermsTextView;

    @BindView(R.id.featureOffTextView)
    View mFeatureOffView;

    @Override
    protected Object createComponent() {
        return buildComponent();
    }

    @Override
    protected void injectComponent(Object component) {
        inject((AlertsComponent) component);
    }

    /**
     * Extends the activity's component with a FragmentModule for this fragment and an
     * AlertsModule; injectComponent casts the result back, so an override must still return an
     * AlertsComponent.
     */
    protected AlertsComponent buildComponent() {
        return Injector2.get(getActivity()).plus(new FragmentModule(this), new AlertsModule());
    }

    protected void inject(AlertsComponent component) {
        component.inject(this);
    }

    public static Fragment newInstance() {
        return new HeatingAlertsNotificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_heating_alert_notification, container, false);

        ButterKnife.bind(this, rootView);

        mTitleTextView.setText(R.string.heating_alerts_introduction_title);

        mClose.setOnClickListener(v -> navigator.close());

        // Runs before loading so the rows match the switch's starting state; if loadAlertSettings
        // then flips the switch, its bound listener calls this again.
        updateViewVisibility();

        setupTermsText();

        loadAlertSettings();

        return rootView;
    }

    @OnCheckedChanged(R.id.alertSwitch)
    void alertSwitchOnCheckedChanged() {
        updateViewVisibility();
    }

    /**
     * With the switch off the checkboxes are ignored and an empty set is saved, e.g. switch off
     * with push and email ticked saves {}, turning every channel off.
     */
    @OnClick(R.id.doneButton)
    void doneOnClicked() {
        if (mAlertSwitch.isChecked()) {
            saveAlertSettings(mPushCheckBox.isChecked(), mEmailCheckBox.isChecked(), mTxtCheckBox.isChecked());
        } else {
            saveAlertSettings(false, false, false);
        }
    }

    @OnClick(R.id.hive_toolbar_button_cancel)
    void cancelOnClicked() {
        navigator.close();
    }

    /**
     * Push and email rows show only while the switch is on, and the SMS row only when the SMS user
     * attribute is also enabled; the feature-off note takes their place while off. Terms go
     * INVISIBLE rather than GONE so they keep their space.
     */
    private void updateViewVisibility() {
        boolean checked = mAlertSwitch.isChecked();
        mIconPush.setVisibility(checked ? View.VISIBLE : View.GONE);
        mPushTextView.setVisibility(checked ? View.VISIBLE : View.GONE);
        mPushCheckBox.setVisibility(checked ? View.VISIBLE : View.GONE);

        mIconEmail.setVisibility(checked ? View.VISIBLE : View.GONE);
        mEmailTextView.setVisibility(checked ? View.VISIBLE : View.GONE);
        mEmailCheckBox.setVisibility(checked ? View.VISIBLE : View.GONE);

        mIconTxt.setVisibility(isSmsEnabled() && checked ? View.VISIBLE : View.GONE);
        mTxtTextView.setVisibility(isSmsEnabled() && checked ? View.VISIBLE : View.GONE);
        mTxtCheckBox.setVisibility(isSmsEnabled() && checked ? View.VISIBLE : View.GONE);

        mFeatureOffView.setVisibility(checked ? View.GONE : View.VISIBLE);
        alertEnabled = checked || alertEnabled; //If it was enabled once, keep it enabled.
        mDoneButton.setEnabled(alertEnabled);
        mTermsTextView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

    private void setupTermsText() {
        String terms = getString(R.string.heating_terms_and_conditions_message);
        mTermsTextView.setText(highlightText(terms, "terms and conditions"));
        mTermsTextView.setOnClickListener(view -> openTerms());
    }

    /**
     * Colours and bolds the first occurrence of term, from indexOf(term) to indexOf(term) +
     * term.length(); e.g. a 20-character term found at index 10 styles characters 10 to 29.
     */
    private SpannableString highlightText(String text, String term) {
        SpannableString spanText = new SpannableString(text);
        int boldLocation = text.indexOf(term);
        spanText.setSpan(new ForegroundColorSpan(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.hive_brand_orange_color)), boldLocation, term.length() + boldLocation, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanText.setSpan(new StyleSpan(Typeface.BOLD), boldLocation, term.length() + boldLocation, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spanText;
    }

    /**
     * A null result and an empty set both leave the switch off with push ticked, so turning alerts
     * on starts with a valid channel; otherwise each stored type ticks its box, e.g. {EMAIL,
     * SUBSCRIPTION_SMS} turns the switch on and ticks email and text.
     */
    private void loadAlertSettings() {
        EnumSet<RuleEntity.ActionType> actions = ruleManager.getAlertActions(getParentNodeId());

        if(actions == null) {
            mAlertSwitch.setChecked(false);
            mPushCheckBox.setChecked(true);
        }
        else {
            mAlertSwitch.setChecked(!actions.isEmpty());
            mPushCheckBox.setChecked(actions.contains(RuleEntity.ActionType.PUSH));
            mEmailCheckBox.setChecked(actions.contains(RuleEntity.ActionType.EMAIL));
            mTxtCheckBox.setChecked(actions.contains(RuleEntity.ActionType.SUBSCRIPTION_SMS));
            if (actions.isEmpty()) {
                mPushCheckBox.setChecked(true);
            }
        }

        // Attached only after the boxes are set: attached earlier, unticking push for a stored
        // {EMAIL} would find email still clear and bounce push back on.
        mPushCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        mEmailCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        mTxtCheckBox.setOnCheckedChangeListener(checkedChangeListener);

    }

    private void saveAlertSettings(boolean pushIsChecked, boolean emailIsChecked, boolean smsIsChecked) {
        EnumSet<RuleEntity.ActionType> actions = EnumSet.noneOf(RuleEntity.ActionType.class);

        if (pushIsChecked) {
            actions.add(RuleEntity.ActionType.PUSH);
        }
        if (emailIsChecked) {
            actions.add(RuleEntity.ActionType.EMAIL);
        }
        if (smsIsChecked) {
            actions.add(RuleEntity.ActionType.SUBSCRIPTION_SMS);
        }

        // Hidden only inside a callback, so the indefinite snackbar stays up for the whole
        // request.
        showProgress(true);
        ruleManager.setAlertActions(actions, getParentNodeId(), new HeatingFeatures.RuleSaveCallback() {
            @Override
            public void onSuccess() {
                // The callback can arrive after the fragment is detached; the isAdded check keeps
                // it from touching the view, snackbar or navigator then.
                if (HeatingAlertsNotificationFragment.this.isAdded()) {
                    DeviceFeatures.getDeviceFeatureInterface().refresh(true);
                    showProgress(false);
                    navigator.close();
                }
            }

            @Override
            public void onError(String errCode, String message) {
                if (HeatingAlertsNotificationFragment.this.isAdded()) {
                    showProgress(false);
                    // The screen is not closed, so the user's choices stay in place for another
                    // try with Done.
                    showErrorDialog();
                }
            }
        });
    }

    /**
     * Load and save both resolve this fresh from ruleManager's nodes, so they address the same
     * node while that node list is unchanged.
     */
    private String getParentNodeId() {
        return NodeUtils.findNode(ruleManager.getNodes()).getParentNodeId();
    }

    private boolean noChannelSelected() {
        return !mPushCheckBox.isChecked() && !mEmailCheckBox.isChecked() && !mTxtCheckBox.isChecked();
    }

    private void openTerms() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.smartheating.example/terms"));
        startActivity(intent);
    }

    /**
     * Every call hides the current snackbar first, so false only clears it and true replaces
     * whatever was showing with the progress bar.
     */
    private void showProgress(boolean visible) {
        snackbarHelper.hide();
        if (visible) {
            snackbarHelper.show(getView(),
                    R.string.saving,
                    SnackbarHelper.SnackbarType.PROGRESS,
                    SnackbarHelper.SnackbarDuration.INDEFINITE);
        }
    }

    /**
     * Not cancelable, so the dialog stays until OK is pressed.
     */
    private void showErrorDialog() {
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle(R.string.error_dialog_title)
                .setMessage(R.string.error_dialog_server_error)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public boolean isSmsEnabled() {
        return userAttributes.isEnabled(UserAttributeType.SMS);
    }
}
