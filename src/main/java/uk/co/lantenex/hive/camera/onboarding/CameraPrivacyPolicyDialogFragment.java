/*
 * Shows the camera privacy policy with an accept button. Dependencies are injected on attach, and
 * the presenter is attached while the fragment is started. Through showPolicy, the presenter
 * either reports the policy as already accepted, which moves the flow straight on, or has the
 * button wired and the message rendered. Acceptance sets the install-start screen on the shared
 * ScreenViewModel, and the hosting activity's screen stream then shows it.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector;

public class CameraPrivacyPolicyDialogFragment extends Fragment implements PrivacyPolicyPresenter.View {
    public static final String TAG = CameraPrivacyPolicyDialogFragment.class.getName();

    public static CameraPrivacyPolicyDialogFragment newInstance() {
        return new CameraPrivacyPolicyDialogFragment();
    }

    @BindView(R.id.hivecam_privacy_message)
    TextView mPrivacyMessage;

    @BindView(R.id.hivecam_privacy_accept)
    Button mPrivacyAcceptButton;

    @javax.inject.Inject
    PrivacyPolicyPresenter presenter;
    @javax.inject.Inject
    ScreenViewModel screenViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection in onAttach fills presenter and screenViewModel before onStart uses them.
        Injector.getComponent(this).inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_hivecam_privacy_policy, container, false);

        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attach(this);
    }

    @Override
    public void onStop() {
        presenter.detach();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // detach runs here as well as in onStop, so both teardown paths leave the presenter
        // detached.
        presenter.detach();
        super.onDestroyView();
    }

    @Override
    public void showPolicy(PrivacyPolicy policy) {
        if (policy.isAccepted()) {
            onPolicyAccepted();
        } else {
            // The accept listener is wired only when the policy is not yet accepted.
            mPrivacyAcceptButton.setOnClickListener(view -> presenter.acceptPolicy());

            showPolicyMessage(policy);
        }
    }

    @Override
    public void onPolicyAccepted() {
        screenViewModel.setScreen(ScreenState.installStart());
    }

    private void showPolicyMessage(PrivacyPolicy policy) {
        // The policy text is placed into the string resource, and the result is parsed as HTML.
        String psg = getString(R.string.hivecam_privacy_screen_message_with_link,
                policy.getMessage());
        SpannableString ss = new SpannableString(Html.fromHtml(psg));

        // The span only removes the underline over its range. Its onClick does nothing.
        ClickableSpan noUnderlineClickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        };

        final String text = psg;
        final int start = text.indexOf("<");
        // Offsets come from the raw HTML and are applied to the parsed text. end equals start plus
        // the length of the text inside the first tag pair. Example: in "Read <a>policy</a>",
        // start is 5, the first '>' is at 7 and the next '<' is at 14, so end is 14-1-7+5=11,
        // which covers "policy". The offsets line up only while the text before the first tag
        // keeps its length after parsing.
        final int end = (text.indexOf("<", text.indexOf(">")) - 1) - text.indexOf(">") + start;
        ss.setSpan(noUnderlineClickableSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mPrivacyMessage.setText(ss);
        // LinkMovementMethod is needed for the text view's clickable spans to receive touches.
        mPrivacyMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
