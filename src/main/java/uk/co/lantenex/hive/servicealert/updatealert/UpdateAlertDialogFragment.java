/*
 * Shows an update prompt whose title, message, button labels and update link come from the
 * fragment arguments, and which reports back to the fragment that created it through
 * DismissListener. The positive button logs the link to Crashlytics and asks the injected
 * ContextualTipManager to open it. The negative button, when a label is given, logs a dismissal,
 * calls the listener and closes the dialog. When the title is the forced-update string, the back
 * key is ignored, so the dialog cannot be left that way.
 */
package uk.co.lantenex.hive.servicealert.updatealert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.utils.ContextualTipManager;

public class UpdateAlertDialogFragment extends DialogFragment {

    /**
     * Simple class name used as the fragment tag in show(FragmentManager).
     */
    public static final String TAG = UpdateAlertDialogFragment.class.getSimpleName();

    private static final String KEY_ARGUMENT_TITLE = "key_argument_title";
    private static final String KEY_ARGUMENT_MESSAGE = "key_argument_message";
    private static final String KEY_ARGUMENT_POSITIVE = "key_argument_positive";
    private static final String KEY_ARGUMENT_NEGATIVE = "key_argument_negative";
    private static final String KEY_ARGUMENT_URL = "key_argument_url";

    @BindView(R.id.title_text)
    TextView mTitleView;

    @BindView(R.id.message_text)
    TextView mMessageView;

    @BindView(R.id.positive_action_view)
    TextView mPositiveActionView;

    @BindView(R.id.negative_action_view)
    TextView mNegativeActionView;

    @BindView(R.id.warning_icon_view)
    ImageView mWarningIconView;

    @Inject
    ContextualTipManager presenter;

    /**
     * The target fragment cast to DismissListener in onCreate; when it is null, notifyDismissed
     * neither calls back nor closes the dialog.
     */
    private DismissListener listener;
    private Unbinder unbinder;

    public interface DismissListener {

        void onUpdateAlertDismissed();
    }

    /**
     * Injection runs here so presenter is set before any button can be clicked.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        Injector
                .from(getActivity())
                .plus(new FragmentModule(this))
                .inject(this);
    }

    /**
     * Gets a new instance of UpdateAlertDialogFragment.
     *
     * @param titleResId    the title.
     * @param messageResId  the message.
     * @param positiveResId the positive text.
     * @param negativeResId the negative text.
     * @param url           the url to open to update.
     * @param targetFragment the DismissListener.
     * @return a UpdateAlertDialogFragment
     */
    public static UpdateAlertDialogFragment newInstance(int titleResId,
                                                        int messageResId,
                                                        int positiveResId,
                                                        int negativeResId,
                                                        String url,
                                                        Fragment targetFragment) {

        UpdateAlertDialogFragment fragment = new UpdateAlertDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putInt(KEY_ARGUMENT_TITLE, titleResId);
        arguments.putInt(KEY_ARGUMENT_MESSAGE, messageResId);
        arguments.putInt(KEY_ARGUMENT_POSITIVE, positiveResId);
        arguments.putInt(KEY_ARGUMENT_NEGATIVE, negativeResId);
        arguments.putString(KEY_ARGUMENT_URL, url);
        fragment.setArguments(arguments);

        // Stored with request code 10; onCreate reads it back as the DismissListener, so the
        // caller must implement that interface or the cast throws ClassCastException.
        fragment.setTargetFragment(targetFragment, 10);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a target the dialog is dismissed; the cast below then stores null, which
        // notifyDismissed checks for.
        if (getTargetFragment() == null) {
            dismiss();
        }
        listener = (DismissListener) getTargetFragment();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        setStyle(0, R.style.RHCTheme_Dialog);

        // Back handling is overridden: for a forced update the back press is swallowed, otherwise
        // the default cancel runs.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {

                Bundle args = getArguments();
                if (!isForcedUpdate(args)) {
                    super.onBackPressed();
                }
            }
        };

        // Taps outside the dialog are ignored as well.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.service_update_alert_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        final Bundle arguments = getArguments();

        final int titleResId = arguments.getInt(KEY_ARGUMENT_TITLE);
        final int messageResId = arguments.getInt(KEY_ARGUMENT_MESSAGE);
        final int positiveResId = arguments.getInt(KEY_ARGUMENT_POSITIVE);
        // A missing negative label reads as 0, which setNegativeAction treats as no negative
        // button.
        final int negativeResId = arguments.getInt(KEY_ARGUMENT_NEGATIVE, 0);
        final String url = arguments.getString(KEY_ARGUMENT_URL);

        mTitleView.setText(titleResId);
        mMessageView.setText(messageResId);
        mPositiveActionView.setText(positiveResId);
        setNegativeAction(titleResId, negativeResId);
        mPositiveActionView.setOnClickListener(view1 -> openUpdateUrl(url));
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        unbinder.unbind();
    }

    public void show(FragmentManager manager) {

        super.show(manager, TAG);
    }

    /**
     * Picks one of three layouts for the negative side. Example: negativeResId 0 hides the button
     * and shows the warning icon; a positive id with the unsupported-update title shows both the
     * icon and the button; any other title shows the button without the icon. Both button cases
     * call notifyDismissed on click.
     */
    private void setNegativeAction(int titleResId, int negativeResId) {

        if (negativeResId > 0) {

            if (titleResId == R.string.unsupported_update_title) {

                setWarningNegativeAction(negativeResId);

            } else {

                setDefaultNegativeAction(negativeResId);
            }

        } else hideNegativeAction();
    }

    private void setDefaultNegativeAction(int negativeResId) {

        mWarningIconView.setVisibility(View.GONE);
        mNegativeActionView.setText(negativeResId);
        mNegativeActionView.setOnClickListener(view -> notifyDismissed());
    }

    private void hideNegativeAction() {

        mNegativeActionView.setVisibility(View.GONE);
        mWarningIconView.setVisibility(View.VISIBLE);
    }

    private void setWarningNegativeAction(int negativeResId) {

        mWarningIconView.setVisibility(View.VISIBLE);
        mNegativeActionView.setText(negativeResId);
        mNegativeActionView.setOnClickListener(view -> notifyDismissed());
    }

    private void openUpdateUrl(String url) {

        // Logged as a non-fatal exception so each opened link is recorded in Crashlytics with the
        // URL in the message.
        Crashlytics.logException(new UrlOpenedException(url));

        presenter.openUrl(url);
    }

    private void notifyDismissed() {

        Crashlytics.logException(new DismissedException());

        // Without a listener the dialog stays open after logging.
        if (listener != null) {

            listener.onUpdateAlertDismissed();

            dismiss();
        }
    }

    /**
     * A forced update is recognised only by the title resource id; null arguments count as not
     * forced.
     */
    private boolean isForcedUpdate(Bundle args) {

        return args != null && args.getInt(KEY_ARGUMENT_TITLE) == R.string.forced_update_title;
    }

    /**
     * Serves only to carry a message to Crashlytics.logException; it is never thrown.
     */
    private static class UrlOpenedException extends RuntimeException {

        UrlOpenedException(String url) {
            super("User has opened: " + url);
        }
    }

    private static class DismissedException extends RuntimeException {

    }
}
