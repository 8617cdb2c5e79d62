/*
 * Connects ThenNotificationFragment to its layout for ButterKnife. The constructor looks up each
 * of the ten bound views in the source view by id and assigns it to the matching fragment field.
 * unbind clears those fields again, and it may be called only once.
 */
package uk.co.lantenex.hive.hiveactions.then.notification;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;

public class ThenNotificationFragment_ViewBinding implements Unbinder {
   private ThenNotificationFragment target;

   public ThenNotificationFragment_ViewBinding(ThenNotificationFragment target, View source) {
      // The target is kept so unbind can clear it. findRequiredViewAsType throws if an id is
      // missing or the view has the wrong type, and the quoted field name appears in that error.
      this.target = target;

      target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'",
         TextView.class);
      target.mTitleBarRightButton = Utils.findRequiredViewAsType(source, R.id.title_bar_right_button,
         "field 'mTitleBarRightButton'", Button.class);
      target.mToolbarTrashButton = Utils.findRequiredViewAsType(source, R.id.title_bar_trash_button,
         "field 'mToolbarTrashButton'", TextView.class);
      target.mStepDescription = Utils.findRequiredViewAsType(source, R.id.step_description, "field 'mStepDescription'",
         HiveActionsStepView.class);
      target.mPushOptionLayout = Utils.findRequiredViewAsType(source, R.id.push_option_layout, "field 'mPushOptionLayout'",
         LinearLayout.class);
      target.mEmailOptionLayout = Utils.findRequiredViewAsType(source, R.id.email_option_layout, "field 'mEmailOptionLayout'",
         LinearLayout.class);
      target.mTextOptionLayout = Utils.findRequiredViewAsType(source, R.id.text_option_layout, "field 'mTextOptionLayout'",
         LinearLayout.class);
      target.mPushOption = Utils.findRequiredViewAsType(source, R.id.push_option_button, "field 'mPushOption'",
         ToggleButton.class);
      target.mEmailOption = Utils.findRequiredViewAsType(source, R.id.email_option_button, "field 'mEmailOption'",
         ToggleButton.class);
      target.mTextOption = Utils.findRequiredViewAsType(source, R.id.text_option_button, "field 'mTextOption'",
         ToggleButton.class);
   }

   @Override
   public void unbind() {
      // A second unbind finds the target already null and throws. The target is nulled before its
      // fields are cleared.
      ThenNotificationFragment target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      this.target = null;

      // Setting each field to null drops the fragment's references to the view tree.
      target.mTitleBar = null;
      target.mTitleBarRightButton = null;
      target.mToolbarTrashButton = null;
      target.mStepDescription = null;
      target.mPushOptionLayout = null;
      target.mEmailOptionLayout = null;
      target.mTextOptionLayout = null;
      target.mPushOption = null;
      target.mEmailOption = null;
      target.mTextOption = null;
   }
}
