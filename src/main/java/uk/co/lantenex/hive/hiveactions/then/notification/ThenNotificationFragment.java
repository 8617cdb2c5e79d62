/*
 * Lets the user choose which notification channels (push, email, text) a then-block step uses.
 * Dagger fills the presenter and helpers in onAttach, and ButterKnife binds the views in
 * onCreateView. The presenter is attached in onStart with the block index taken from the arguments
 * and detached in onStop. While attached, each click is passed to the presenter, which answers
 * through render, showMediaError and showRemoveDialog. A confirmed remove dialog comes back
 * through onConfirmed and only then reaches the presenter.
 */
package uk.co.lantenex.hive.hiveactions.then.notification;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.hiveactions.dialog.ConfirmDialogFragment;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.upsell.hiveactions.di.HiveActionsUpsellModule;

public class ThenNotificationFragment extends Fragment implements ConfirmDialogFragment.ConfirmListener, ThenNotificationPresenter.View {

   @Inject
   ThenNotificationPresenter presenter;

   @Inject
   SnackbarHelper snackbarHelper;

   @Inject
   StringResolver stringResolver;

   @BindView(R.id.title_bar)
   TextView mTitleBar;

   @BindView(R.id.title_bar_right_button)
   Button mTitleBarRightButton;

   @BindView(R.id.title_bar_trash_button)
   TextView mToolbarTrashButton;

   @BindView(R.id.step_description)
   HiveActionsStepView mStepDescription;


   @BindView(R.id.push_option_layout)
   LinearLayout mPushOptionLayout;

   @BindView(R.id.email_option_layout)
   LinearLayout mEmailOptionLayout;

   @BindView(R.id.text_option_layout)
   LinearLayout mTextOptionLayout;

   @BindView(R.id.push_option_button)
   ToggleButton mPushOption;

   @BindView(R.id.email_option_button)
   ToggleButton mEmailOption;

   @BindView(R.id.text_option_button)
   ToggleButton mTextOption;

   /**
    * The index is stored under "thenBlockIndex", the same key getThenBlockIndex reads, so both
    * must change together; newInstance(2) makes onStart attach the presenter with index 2.
    */
   public static ThenNotificationFragment newInstance(int thenBlockIndex) {
      Bundle args = new Bundle();
      args.putInt("thenBlockIndex", thenBlockIndex);
      ThenNotificationFragment fragment = new ThenNotificationFragment();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // Injection runs in onAttach, so presenter, snackbarHelper and stringResolver are set before
      // the click listeners built in onCreateView and the attach in onStart use them.
      Injector.getComponent(HiveActionsComponent.class, getActivity())
            .module(new HiveActionsUpsellModule(getActivity()))
            .inject(this);
   }

   @Override
   public View onCreateView(
         LayoutInflater inflater,
         ViewGroup container,
         Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.fragment_then_notification_config, container, false);
      // This assigns every @BindView field, so it must run before any of the view setup below.
      ButterKnife.bind(this, view);

      //Disable the click on the then.
      mStepDescription.setEnabled(false);

      //Setup the title
      mTitleBar.setText(R.string.hive_actions_then_title);
      // These listeners only forward the click, and the presenter decides what Done and Trash do.
      mTitleBarRightButton.setOnClickListener(view1 -> presenter.onDoneClicked());
      mToolbarTrashButton.setOnClickListener(view1 -> presenter.onTrashClicked());


      //Setup the click of the options
      mPushOptionLayout.setOnClickListener(view1 -> presenter.onChannelSelected(NotificationChannel.Type.PUSH));
      // The whole option row takes the click, not the toggle, and the toggle state is not read
      // here; the checked states change only when the presenter calls render.
      mEmailOptionLayout.setOnClickListener(view1 -> presenter.onChannelSelected(NotificationChannel
            .Type.EMAIL));
      mTextOptionLayout.setOnClickListener(view1 -> presenter.onChannelSelected(NotificationChannel.Type.SMS));

      return view;
   }

   @Override
   public void onStart() {
      super.onStart();
      // Attaching here means render and the other View callbacks arrive only between onStart and
      // onStop, for the index passed to newInstance.
      presenter.attachView(this, getThenBlockIndex());
   }

   @Override
   public void onStop() {
      super.onStop();
      // This pairs with attachView in onStart, so each restart attaches the presenter again.
      presenter.detachView();
   }

   /**
    * render rebuilds the whole screen from the state each time: it clears all three toggles and
    * then checks one for each type in getChannels. For example, channels [PUSH, SMS] leave push
    * and text checked and email unchecked; an empty list leaves all unchecked, and a repeated type
    * changes nothing.
    */
   @Override
   public void render(final ThenNotificationViewState viewState) {

      //Setup the bar's step
      mStepDescription.setStep(viewState, stringResolver);

      //Setup the trash button
      mToolbarTrashButton.setVisibility(viewState.isTrashVisible() ? View.VISIBLE : View.GONE);

      //Unselect all of the options
      mPushOption.setChecked(false);
      mEmailOption.setChecked(false);
      // The reset is needed because toggles keep their check from the previous render, and a
      // removed channel would otherwise stay checked.
      mTextOption.setChecked(false);

      //Show the text option only when it is available
      mTextOptionLayout.setVisibility(viewState.isTextOptionVisible() ? View.VISIBLE : View.INVISIBLE);

      //Select the appropriate channel
      for (NotificationChannel.Type channel : viewState.getChannels()) {
         // The text row above is hidden with INVISIBLE, which keeps its space in the layout; its
         // toggle can still be checked here if SMS is in the list.
         switch (channel) {
            case PUSH:
               mPushOption.setChecked(true);
               break;

            case EMAIL:
               mEmailOption.setChecked(true);
               break;

            case SMS:
               mTextOption.setChecked(true);
               break;
         }
      }
      //Announce the editor for accessibility
      mTitleBar.setContentDescription(getString(R.string.accessibility_then_notification_editor));
      // The content description is set first, so the focus event makes a screen reader announce
      // the editor on every render.
      mTitleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
   }

   @Override
   public void showMediaError() {
      // The error snackbar is anchored to the fragment's root view and shown for the long
      // duration.
      snackbarHelper.show(getView(), R.string.rule_transmission_media_select_one, SnackbarHelper.SnackbarType.ERROR, SnackbarHelper
            .SnackbarDuration.LONG);
   }

   private int getThenBlockIndex() {
      // This depends on the arguments set in newInstance; if the key is absent, Bundle.getInt
      // returns 0.
      return getArguments().getInt("thenBlockIndex");
   }

   @Override
   public void showRemoveDialog() {
      // Dialog id 111 is the value onConfirmed checks, and passing this makes the fragment the
      // dialog's listener.
      ConfirmDialogFragment.newInstance(
            111,
            this,
            R.string.hive_actions_remove_component_title,
            R.string.hive_actions_remove_component_body,
            R.string.hive_actions_remove_component)
         .show(getFragmentManager(), ConfirmDialogFragment.TAG);
   }

   @Override
   public void onConfirmed(int dialogId) {
      // Only the remove dialog's id reaches the presenter, and any other id is ignored.
      if (dialogId == 111) {
         presenter.onRemoveConfirmed();
      }
   }
}
