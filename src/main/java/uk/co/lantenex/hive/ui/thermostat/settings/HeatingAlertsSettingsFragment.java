/*
 * Shows and edits heating alert settings: an on/off switch plus push, email and SMS channel boxes.
 * Dependencies are injected in onCreate and views are bound in onViewCreated. Between onStart and
 * onStop the fragment is attached to the presenter, which loads the settings and reports back
 * through the View methods here. The edit listeners are attached only when showContent runs, and
 * each one forwards its change to the presenter. setSaveButtonVisible toggles the save button, and
 * handleBackPressed reads that button's visibility to decide whether to ask about unsaved changes.
 * Saving shows an indefinite progress snackbar, which onSaved or showSaveError then hides.
 */
package uk.co.lantenex.hive.ui.thermostat.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.heatingalerts.AlertsNavigator;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingStep;
import uk.co.lantenex.hive.ui.thermostat.module.HeatingAlertsSettingsModule;

public class HeatingAlertsSettingsFragment extends Fragment implements LeakOnboardingStep, HeatingAlertsPresenter.View {

    /**
     * Set by injection in onCreate and null before that, so no presenter call may happen earlier.
     */
    @javax.inject.Inject
    HeatingAlertsPresenter presenter;
    @javax.inject.Inject
    SnackbarHelper snackbarHelper;
    @javax.inject.Inject
    AlertsNavigator navigator;

    /**
     * Bound from the layout in onViewCreated and set back to null by unbind in onDestroyView, so
     * these fields are usable only while the view exists.
     */
    @BindView(R.id.hive_toolbar_button_back) View mBackButton;
    @BindView(R.id.alert_switch) SwitchCompat mAlertSwitch;
    @BindView(R.id.push_check_box) CheckBox mPushCheckBox;
    @BindView(R.id.email_check_box) CheckBox mEmailCheckBox;
    @BindView(R.id.sms_check_box) CheckBox mSmsCheckBox;
    @BindView(R.id.terms_text_view) TextView mTermsTextView;
    @BindView(R.id.hive_toolbar_button_next) View mSaveButton;
    @BindView(R.id.progress_bar) View mProgressBar;
    @BindView(R.id.content) View mMainContent;
    @BindView(R.id.learn_more_button) View mLearnMoreButton;
    @BindView(R.id.feature_content) View mFeatureView;
    @BindView(R.id.expandable_content) View mExpandableContent;
    @BindView(R.id.sms_content) View mSmsContent;

    /**
     * Returned by ButterKnife.bind and unbound in onDestroyView; a second unbind on the same
     * binder throws, so each bind allows exactly one unbind.
     */
    private Unbinder unbinder;


    public static HeatingAlertsSettingsFragment newInstance() {
        return new HeatingAlertsSettingsFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Injects presenter, snackbarHelper and navigator from a child graph built with this
        // fragment's modules; this has to finish before onStart, where the presenter is first
        // used.
        Injector.get(getActivity())
                .plus(new FragmentModule(this), new HeatingAlertsSettingsModule())
                .inject(this);
        super.onCreate(bundle);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_heating_alerts_settings, group, false);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Binding has to come first, because every following line dereferences a bound view field.
        unbinder = ButterKnife.bind(this, view);
        mLearnMoreButton.setOnClickListener(view1 -> navigator.openLearnMore(false, false));
        String message = getString(R.string.heating_terms_and_conditions_message_save);
        String highlightedText = getString(R.string.heating_terms_and_conditions_message_highlighted_section);
        mTermsTextView.setText(buildTermsText(message, highlightedText));
        mTermsTextView.setOnClickListener(view1 -> openTermsPage());
        mBackButton.setOnClickListener(view1 -> getActivity().onBackPressed());
    }

    /**
     * Opens the terms page in whichever app handles ACTION_VIEW for that URI; startActivity throws
     * ActivityNotFoundException if no app does.
     */
    private void openTermsPage() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.smartheating.example/terms"));
        startActivity(intent);
    }

    private SpannableString buildTermsText(final String message, final String highlight) {
        SpannableString spannableString = new SpannableString(message);
        // The highlight text has to occur inside message, because indexOf returns -1 otherwise and
        // setSpan rejects a negative start. For example, message "Tap to read the Terms" with
        // highlight "Terms" gives start 16 and end 21, so only those five characters become orange
        // and bold.
        int startIndex = message.indexOf(highlight);
        int endIndex = startIndex + highlight.length();
        int color = ContextCompat.getColor(getContext(), R.color.hive_brand_orange_color);
        spannableString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    public void onDestroyView() {
        // Sets every bound view field to null, so any listener or callback that touches them after
        // this point would find null.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // attach comes before loadSettings so that the presenter has a view to report results to;
        // the settings are loaded again on every onStart.
        presenter.attach(this);
        reloadSettings();
    }

    private void reloadSettings() {
        presenter.loadSettings();
    }

    @Override
    public void onStop() {
        // Detaching here stops presenter callbacks while the fragment is not started.
        presenter.detach();
        super.onStop();
    }

    @Override
    public void showContent() {
        mProgressBar.setVisibility(android.view.View.GONE);
        mMainContent.setVisibility(android.view.View.VISIBLE);
        // Listeners are attached only here, once the content is loaded; setOnCheckedChangeListener
        // replaces any earlier listener, so repeated calls do not stack. From now on, setChecked
        // in showAlertOptions also fires these listeners whenever a box changes state.
        mPushCheckBox.setOnCheckedChangeListener(pushCheckedListener);
        mEmailCheckBox.setOnCheckedChangeListener(emailCheckedListener);
        mSmsCheckBox.setOnCheckedChangeListener(smsCheckedListener);
        mAlertSwitch.setOnCheckedChangeListener(alertSwitchListener);
        mSaveButton.setOnClickListener(view -> saveSettings());
    }

    private void saveSettings() {
        // The indefinite progress snackbar stays up until onSaved or showSaveError hides it.
        snackbarHelper.show(getView(), R.string.saving,
                SnackbarHelper.SnackbarType.PROGRESS, SnackbarHelper.SnackbarDuration.INDEFINITE);
        presenter.save();
    }

    @Override
    public void showLoadingError() {
        // The dialog cannot be cancelled, so the user must choose: OK retries loadSettings and
        // Cancel leaves the screen.
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(R.string.error_loading)
                .setPositiveButton(R.string.ok, reloadClickListener)
                .setNegativeButton(R.string.cancel, (d, w) -> getActivity().onBackPressed())
                .show();
    }

    @Override
    public void updateContentVisibility(final boolean isExpanded, final boolean isSMSOpened) {
        // The expanded content and the feature view are mutually exclusive; the SMS section is
        // shown or hidden independently of them.
        mExpandableContent.setVisibility(isExpanded ? android.view.View.VISIBLE : android.view.View.GONE);
        mFeatureView.setVisibility(isExpanded ? android.view.View.GONE : android.view.View.VISIBLE);
        mSmsContent.setVisibility(isSMSOpened ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void showAlertOptions(final boolean isPushOpted, final boolean isEmailOpted, final boolean isSMSOpted) {
        // The switch is on when at least one channel is opted in.
        mAlertSwitch.setChecked(isPushOpted || isEmailOpted || isSMSOpted);
        // Push is the default channel when no other channel is selected
        boolean pushShouldBeChecked = isPushOpted || (!isEmailOpted && !isSMSOpted);
        // For example, all three false gives the switch off but the push box checked; (false,
        // true, false) gives push unchecked and email checked.
        mPushCheckBox.setChecked(pushShouldBeChecked);
        mEmailCheckBox.setChecked(isEmailOpted);
        mSmsCheckBox.setChecked(isSMSOpted);
    }

    @Override
    public void setSaveButtonVisible(final boolean isModified) {
        // This button's visibility doubles as the unsaved-changes flag that handleBackPressed
        // reads.
        mSaveButton.setVisibility(isModified ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void setTermsVisible(final boolean isAnimationNeeded) {
        mTermsTextView.setVisibility(isAnimationNeeded ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void showSaveError() {
        // The saving snackbar is hidden first; the dialog only dismisses itself, leaving the save
        // button and the edits unchanged so the user can save again.
        snackbarHelper.hide();
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle(R.string.error_dialog_title)
                .setMessage(R.string.error_dialog_server_error)
                .setPositiveButton(R.string.ok, (d, w) -> d.dismiss())
                .show();
    }

    @Override
    public void onSaved() {
        snackbarHelper.hide();
        getActivity().onBackPressed();
    }

    @Override
    public boolean handleBackPressed() {
        // Returns true to consume the back press when the visible save button signals pending
        // changes; returning false lets normal back handling go ahead.
        if (mSaveButton.getVisibility() == android.view.View.VISIBLE) {
            showUnsavedDialog();
            return true;
        }
        return false;
    }

    private void showUnsavedDialog() {
        // The dialog cannot be cancelled, so the user must either save or discard.
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle(R.string.heating_alerts_unsaved_title)
                .setMessage(R.string.heating_alerts_unsaved_message)
                .setPositiveButton(R.string.heating_alerts_unsaved_positive_button, saveClickListener)
                .setNegativeButton(R.string.heating_alerts_unsaved_negative_button, discardClickListener)
                .show();
    }

    // The channel listeners re-check a box rather than leave no alert channel selected
    private CompoundButton.OnCheckedChangeListener pushCheckedListener = (buttonView, isChecked) -> {
        // If this change would leave no box checked, the box is checked again instead. That
        // setChecked(true) fires this listener again with isChecked true, so the presenter is
        // still told that push is enabled. For example, with only push checked, unchecking push
        // flips it back and calls setPushEnabled(true).
        if (isChecked || mEmailCheckBox.isChecked() || mSmsCheckBox.isChecked()) {
            presenter.setPushEnabled(isChecked);
        } else {
            mPushCheckBox.setChecked(true);
        }
    };

    private CompoundButton.OnCheckedChangeListener emailCheckedListener = (buttonView, isChecked) -> {
        // Follows the same rule as the push listener, applied to email.
        if (isChecked || mPushCheckBox.isChecked() || mSmsCheckBox.isChecked()) {
            presenter.setEmailEnabled(isChecked);
        } else {
            mEmailCheckBox.setChecked(true);
        }
    };

    private CompoundButton.OnCheckedChangeListener smsCheckedListener = (buttonView, isChecked) -> {
        // Follows the same rule as the push listener, applied to SMS.
        if (isChecked || mPushCheckBox.isChecked() || mEmailCheckBox.isChecked()) {
            presenter.setSmsEnabled(isChecked);
        } else {
            mSmsCheckBox.setChecked(true);
        }
    };

    private CompoundButton.OnCheckedChangeListener alertSwitchListener = (buttonView,
            isChecked) -> {
        if (isChecked) {
            // Turning alerts on passes the current state of each box, so the presenter receives
            // the channels already chosen.
            presenter.enableAlerts(mPushCheckBox.isChecked(), mEmailCheckBox.isChecked(), mSmsCheckBox.isChecked());
        } else {
            presenter.disableAlerts();
        }
    };

    private DialogInterface.OnClickListener reloadClickListener = (dialog, which) -> {
        dialog.dismiss();
        // Retries the load from the loading-error dialog.
        reloadSettings();
    };

    private DialogInterface.OnClickListener saveClickListener = (dialog, which) -> {
        dialog.dismiss();
        // Saving from the unsaved-changes dialog uses the same progress snackbar path as the save
        // button.
        saveSettings();
    };

    private DialogInterface.OnClickListener discardClickListener = (dialog, which) -> {
        dialog.dismiss();
        // Hiding the save button first means handleBackPressed no longer sees it as VISIBLE and
        // returns false. If the back press below is routed there, the screen closes instead of
        // reopening this dialog.
        mSaveButton.setVisibility(android.view.View.INVISIBLE);
        getActivity().onBackPressed();
    };
}
