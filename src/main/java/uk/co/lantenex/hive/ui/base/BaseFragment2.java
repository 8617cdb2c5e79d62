package uk.co.lantenex.hive.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen laid out as a card: a title, the content of the subclass's layout and a row of buttons (an action button
 * that reaches the presenter, and positive/negative buttons that close it). It shows as a dialog, or as a screen of
 * its own when it is put in a container.
 */
public abstract class BaseFragment2 extends DialogFragment {

    /**
     * Set in onCreate from providePresenter() and may stay null, so every lifecycle forward checks
     * it first.
     */
    protected BasePresenter mPresenter;

    /**
     * The card's views exist only after onCreateView; until then they are null and the chrome
     * setters below do nothing.
     */
    private TextView titleView;
    private Button actionButton;
    private Button positiveButton;
    private Button negativeButton;

    // The presenter.

    /**
     * @return the screen's presenter, or {@code null}; defaults to {@link #createPresenter()}
     */
    protected BasePresenter providePresenter() {
        // Override this to supply a presenter made elsewhere; otherwise the one from
        // createPresenter() is used.
        return createPresenter();
    }

    protected BasePresenter createPresenter() {
        return null;
    }

    // The content.

    /**
     * @return the layout of the screen's content
     */
    public int getLayoutResId() {
        // 0 means the card has no content: onCreateView then shows only the title and the button
        // row.
        return 0;
    }

    public int getLayoutId() {
        // onCreateView reads this one, so overriding either method changes the content.
        return getLayoutResId();
    }

    /**
     * Sets up the content once its views exist.
     */
    public void setupView(View view) {
    }

    /**
     * Runs after setupView, from the framework's onViewCreated.
     */
    public void onViewCreated(View view) {
    }

    /**
     * @return the name the screen is tracked under
     */
    public abstract String getScreenName();

    public Context getHostContext() {
        return getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created after the fragment's own onCreate and gets the same saved
        // state.
        mPresenter = providePresenter();
        if (mPresenter != null) {
            mPresenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels: at a density of 2.0 the padding is 32 px on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        card.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        // Hidden until setTitle gives it text, so a card with no title leaves no gap.
        titleView.setVisibility(View.GONE);
        card.addView(titleView);

        if (getLayoutId() != 0) {
            // The card is passed only so the content's layout params are read; it is added
            // explicitly below.
            card.addView(inflater.inflate(getLayoutId(), card, false));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        // Added in this order, so under END gravity the action button sits rightmost. Positive and
        // negative only dismiss and never reach the presenter.
        negativeButton = addButton(buttons, v -> dismiss());
        positiveButton = addButton(buttons, v -> dismiss());
        actionButton = addButton(buttons, v -> onActionClicked());
        card.addView(buttons);

        if (mPresenter != null) {
            // The presenter is told after the card is built, but it gets the framework's
            // container, not the card.
            mPresenter.onCreateView(inflater, container, savedInstanceState);
        }
        return card;
    }

    private static Button addButton(LinearLayout row, View.OnClickListener listener) {
        // Every button starts hidden and appears once its setter receives non-null text.
        Button button = new Button(row.getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setVisibility(View.GONE);
        button.setOnClickListener(listener);
        row.addView(button);
        return button;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupView runs before the one-argument onViewCreated, so content set up there is ready
        // for it.
        setupView(view);
        onViewCreated(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    // The chrome.

    public void setTitle(int titleResId) {
        // Before onCreateView the card's title is not set, but the activity's title below still
        // is.
        if (titleView != null) {
            titleView.setText(titleResId);
            titleView.setVisibility(View.VISIBLE);
        }
        // Only when shown as a screen of its own does the host's title follow the card's.
        if (!getShowsDialog() && getActivity() != null) {
            getActivity().setTitle(titleResId);
        }
    }

    public void setDialogTitle(int titleResId) {
        setTitle(titleResId);
    }

    public void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Shows the action button with the text; pressing it reaches the presenter's {@link BasePresenter#onActionClicked()}.
     */
    public void setActionText(String text) {
        if (actionButton != null) {
            actionButton.setText(text);
            // Null text hides the button again.
            actionButton.setVisibility(text != null ? View.VISIBLE : View.GONE);
        }
    }

    public void setActionButtonText(int textResId) {
        setActionText(getString(textResId));
    }

    public void setActionEnabled(boolean enabled) {
        if (actionButton != null) {
            actionButton.setEnabled(enabled);
        }
    }

    /**
     * Shows the button that confirms and closes the screen with the text, or hides it for {@code null}.
     */
    public void setPositiveButtonText(String text) {
        setButtonText(positiveButton, text);
    }

    /**
     * Shows the button that cancels and closes the screen with the text, or hides it for {@code null}.
     */
    public void setNegativeButtonText(String text) {
        setButtonText(negativeButton, text);
    }

    private static void setButtonText(Button button, String text) {
        if (button != null) {
            button.setText(text);
            button.setVisibility(text != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Pressing the action button ends here; overriding this bypasses the presenter.
     */
    protected void onActionClicked() {
        if (mPresenter != null) {
            mPresenter.onActionClicked();
        }
    }
}
