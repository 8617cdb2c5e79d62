/*
 * Connects HeatingAlertsNotificationFragment to its inflated layout with ButterKnife: the
 * constructor looks up each view by id, stores it in the fragment's fields and wires the alert
 * switch, Done and cancel views to the fragment's handler methods. unbind reverses this by
 * clearing the fields and listeners, and a binding can be unbound once only.
 */
package uk.co.lantenex.hive.heatingalerts;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HeatingAlertsNotificationFragment_ViewBinding implements Unbinder {
  private HeatingAlertsNotificationFragment target;

  private View viewAlertSwitch;

  private View viewDoneButton;

  private View viewCancelButton;

  /**
   * Each required lookup throws if source lacks the id, quoting the description string in the
   * message, so the layout must contain every id used here.
   */
  public HeatingAlertsNotificationFragment_ViewBinding(final HeatingAlertsNotificationFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.hive_toolbar_text_view_title, "field 'mTitleTextView'", TextView.class);
    target.mClose = Utils.findRequiredView(source, R.id.hive_toolbar_button_next, "field 'mClose'");
    target.mIconPush = Utils.findRequiredViewAsType(source, R.id.iconPush, "field 'mIconPush'", ImageView.class);
    target.mIconEmail = Utils.findRequiredViewAsType(source, R.id.iconEmail, "field 'mIconEmail'", ImageView.class);
    target.mIconTxt = Utils.findRequiredViewAsType(source, R.id.iconTxt, "field 'mIconTxt'", ImageView.class);
    target.mPushTextView = Utils.findRequiredViewAsType(source, R.id.pushTextView, "field 'mPushTextView'", TextView.class);
    target.mEmailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'mEmailTextView'", TextView.class);
    target.mTxtTextView = Utils.findRequiredViewAsType(source, R.id.txtTextView, "field 'mTxtTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alertSwitch, "field 'mAlertSwitch' and method 'alertSwitchOnCheckedChanged'");
    target.mAlertSwitch = Utils.castView(view, R.id.alertSwitch, "field 'mAlertSwitch'", SwitchCompat.class);
    // Kept so unbind can detach this listener later.
    viewAlertSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The state arguments are dropped because the fragment reads mAlertSwitch itself; this
        // also fires for programmatic setChecked calls, such as those made while loading settings.
        target.alertSwitchOnCheckedChanged();
      }
    });
    target.mPushCheckBox = Utils.findRequiredViewAsType(source, R.id.pushCheckBox, "field 'mPushCheckBox'", CheckBox.class);
    target.mEmailCheckBox = Utils.findRequiredViewAsType(source, R.id.emailCheckBox, "field 'mEmailCheckBox'", CheckBox.class);
    target.mTxtCheckBox = Utils.findRequiredViewAsType(source, R.id.txtCheckBox, "field 'mTxtCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.doneButton, "field 'mDoneButton' and method 'doneOnClicked'");
    target.mDoneButton = Utils.castView(view, R.id.doneButton, "field 'mDoneButton'", Button.class);
    viewDoneButton = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has finished
    // dispatching, so a quick double tap on Done does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doneOnClicked();
      }
    });
    target.mTermsTextView = Utils.findRequiredViewAsType(source, R.id.termsTextView, "field 'mTermsTextView'", TextView.class);
    target.mFeatureOffView = Utils.findRequiredView(source, R.id.featureOffTextView, "field 'mFeatureOffView'");
    // Bound only for its click handler; the fragment has no field for the cancel view, so
    // viewCancelButton is the only reference kept here.
    view = Utils.findRequiredView(source, R.id.hive_toolbar_button_cancel, "method 'cancelOnClicked'");
    viewCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelOnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HeatingAlertsNotificationFragment target = this.target;
    // Nulling target first makes any second call to unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mClose = null;
    target.mIconPush = null;
    target.mIconEmail = null;
    target.mIconTxt = null;
    target.mPushTextView = null;
    target.mEmailTextView = null;
    target.mTxtTextView = null;
    target.mAlertSwitch = null;
    target.mPushCheckBox = null;
    target.mEmailCheckBox = null;
    target.mTxtCheckBox = null;
    target.mDoneButton = null;
    target.mTermsTextView = null;
    target.mFeatureOffView = null;

    ((CompoundButton) viewAlertSwitch).setOnCheckedChangeListener(null);
    viewAlertSwitch = null;
    viewDoneButton.setOnClickListener(null);
    viewDoneButton = null;
    viewCancelButton.setOnClickListener(null);
    viewCancelButton = null;
  }
}
