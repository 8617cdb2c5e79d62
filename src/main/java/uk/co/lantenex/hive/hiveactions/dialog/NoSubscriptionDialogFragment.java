/*
 * Three-button dialog that carries a request id. The left button just dismisses; the middle and
 * right buttons dismiss and pass the id to a SubscriptionListener. The listener comes from
 * newInstance when one is given. Otherwise onAttach gets one from the HiveActionsComponent, using
 * a HiveActionsUpsellModule built with the host activity.
 */
package uk.co.lantenex.hive.hiveactions.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.upsell.hiveactions.di.HiveActionsUpsellModule;

public class NoSubscriptionDialogFragment extends DialogFragment {
    public static final String TAG = NoSubscriptionDialogFragment.class.getName();
    public static final String REQUEST_SMS = "sms";

    @BindView(R.id.button_left) Button mLeftButton;
    @BindView(R.id.button_middle) Button mMiddleButton;
    @BindView(R.id.button_right)  Button mRightButton;

    private Unbinder unbinder;
    private SubscriptionListener listener;

    public interface SubscriptionListener {
        void onMiddleButtonClick(String requestId);
        void onRightButtonClick(String requestId);
    }

    public static NoSubscriptionDialogFragment newInstance(String requestId, SubscriptionListener listener) {
        Bundle args = new Bundle();
        args.putString("arg.request.id", requestId);
        NoSubscriptionDialogFragment dialogFragment = new NoSubscriptionDialogFragment();
        dialogFragment.setArguments(args);
        // The listener is a plain field, not an argument. A fragment the framework rebuilds after
        // recreation starts with it null and relies on onAttach.
        dialogFragment.listener = listener;
        return dialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only fills in a missing listener, so one passed to newInstance takes priority.
        if (listener == null) {
            listener = Injector.get(HiveActionsComponent.class, getActivity())
                    .module(new HiveActionsUpsellModule(getActivity()))
                    .subscriptionListener();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(0, R.style.RHCTheme_Dialog);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_three_button, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        mLeftButton.setOnClickListener(v -> dismiss());
        // dismissAndGetRequestId is evaluated as the argument, so the dialog is dismissed before
        // the listener is called.
        mMiddleButton.setOnClickListener(v -> listener.onMiddleButtonClick(
                dismissAndGetRequestId()));
        mRightButton.setOnClickListener(v -> listener.onRightButtonClick(
                dismissAndGetRequestId()));
    }

    /**
     * The id comes from the Bundle set in newInstance, which is still readable after dismiss. A
     * null requestId is passed on as null.
     */
    private String dismissAndGetRequestId() {
        dismiss();
        return getArguments().getString("arg.request.id");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
