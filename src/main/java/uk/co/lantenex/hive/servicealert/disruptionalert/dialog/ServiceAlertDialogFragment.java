/*
 * Shows a modal alert with a title, a message and one button, with the text passed in through the
 * fragment arguments. Dependencies are injected when the fragment attaches. The injected presenter
 * is attached as the view only while the fragment is started. A button click is forwarded to the
 * presenter, which can close the dialog through dismissAlert.
 */
package uk.co.lantenex.hive.servicealert.disruptionalert.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.injection.modules.FragmentModule;

public class ServiceAlertDialogFragment extends DialogFragment implements ServiceAlertPresenter.ServiceAlertView {

    /**
     * Fully qualified class name, used as the fragment tag by show(FragmentManager).
     */
    public static final String TAG = ServiceAlertDialogFragment.class.getName();
    private static final String KEY_ARGUMENT_TITLE = "key_argument_title";
    private static final String KEY_ARGUMENT_MESSAGE = "key_argument_message";

    @BindView(R.id.title_text)
    TextView mTitleView;

    @BindView(R.id.message)
    TextView mMessageView;

    @BindView(R.id.positive_button)
    TextView mPositiveButton;

    @Inject
    ServiceAlertPresenter presenter;

    private Unbinder unbinder;

    /**
     * Title and message go into the arguments Bundle rather than fields, so they survive when the
     * system recreates the fragment.
     */
    public static ServiceAlertDialogFragment newInstance(String title, String message) {

        ServiceAlertDialogFragment dialogFragment = new ServiceAlertDialogFragment();

        Bundle arguments = new Bundle();

        arguments.putString(KEY_ARGUMENT_TITLE, title);
        arguments.putString(KEY_ARGUMENT_MESSAGE, message);

        dialogFragment.setArguments(arguments);

        return dialogFragment;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // Injection must finish here, before onViewCreated and onStart use the presenter.
        Injector
                .from(getActivity())
                .plus(new FragmentModule(this))
                .inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Must run before super.onCreateDialog, which builds the dialog with the theme set here.
        setStyle(0, R.style.RHCTheme_Dialog);

        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Taps outside the dialog are ignored, so it has to be closed another way.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.service_alert_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        Bundle arguments = getArguments();

        // With no arguments the views keep their layout text and the button gets no click
        // listener.
        if (arguments != null) {

            mTitleView.setText(arguments.getString(KEY_ARGUMENT_TITLE));
            mMessageView.setText(arguments.getString(KEY_ARGUMENT_MESSAGE));

            mPositiveButton.setOnClickListener(buttonView -> presenter.onPositiveButtonClicked());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with detachView in onStop, so the presenter holds this view only while the
        // fragment is started.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        presenter.detachView();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Clears the views bound in onViewCreated; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    public void show(FragmentManager manager) {

        super.show(manager, TAG);
    }

    @Override
    public void dismissAlert() {

        dismiss();
    }
}
