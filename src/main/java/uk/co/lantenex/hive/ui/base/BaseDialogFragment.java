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

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.ScheduleSavedEvent;

/**
 * A dialog that edits something and saves it: a subtitle, the content of the subclass's layout, and Cancel/Save
 * buttons ({@link #saveSchedule()}). It gets its component once its view exists (what it injects may work on the
 * view), from the first producer hook a subclass overrides ({@link #createComponent()}, {@link #createPresenter()})
 * and hands it to the consumer hooks ({@link #injectComponent}, {@link #attachPresenter}).
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private Button saveButton;
    /**
     * Set by showError and cleared on each Save click. A saved event closes the dialog only if no
     * error was shown since the last Save.
     */
    private boolean errorShown;

    /** Shows the message over the dialog (which then stays open). */
    protected void showError(String message) {
        errorShown = true;
        uk.co.lantenex.hive.ui.SnackbarHelper.show(message, getView());
    }

    protected Object createComponent() {
        return createPresenter();
    }

    protected Object createPresenter() {
        return null;
    }

    protected void injectComponent(Object component) {
    }

    protected void attachPresenter(Object presenter) {
    }

    /**
     * @return the layout of the dialog's content
     */
    public abstract int getLayoutId();

    /**
     * @return the line shown above the content
     */
    public String getSubtitle() {
        return null;
    }

    /**
     * Saves what the dialog edits; the Save button calls it.
     */
    public abstract void saveSchedule();

    /**
     * Sets up the content once its views exist.
     */
    public void onViewCreated(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels, truncated: density 2.0 gives 32, and 1.5 gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        frame.setPadding(padding, padding, padding, padding);

        String subtitle = getSubtitle();
        if (subtitle != null) {
            TextView subtitleView = new TextView(context);
            subtitleView.setText(subtitle);
            subtitleView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            frame.addView(subtitleView);
        }
        // the content takes what the subtitle and the buttons leave
        frame.addView(inflater.inflate(getLayoutId(), frame, false), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        // Cancel closes without saving.
        addButton(buttons, R.string.cancel, v -> dismiss());
        saveButton = addButton(buttons, R.string.save, v -> {
            errorShown = false;
            saveSchedule();
        });
        frame.addView(buttons);
        return frame;
    }

    private static Button addButton(LinearLayout row, int textResId, View.OnClickListener listener) {
        Button button = new Button(row.getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(textResId);
        button.setOnClickListener(listener);
        row.addView(button);
        return button;
    }

    /** Titles the dialog (or the screen showing it). */
    public void setDialogTitle(int titleResId) {
        if (getShowsDialog() && getDialog() != null) {
            getDialog().setTitle(titleResId);
        } else if (getActivity() != null) {
            getActivity().setTitle(titleResId);
        }
    }

    /** Names the button that saves. */
    public void setActionButtonText(int textResId) {
        saveButton.setText(textResId);
    }

    /**
     * Events arrive only while the dialog is started; a save event while it is stopped does not
     * close it.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.register(this);
    }

    @Override
    public void onStop() {
        EventBus.unregister(this);
        super.onStop();
    }

    /** What the dialog edits was saved: it closes, unless saving showed an error. */
    public void onEvent(ScheduleSavedEvent event) {
        if (!errorShown) {
            dismiss();
        }
    }

    /**
     * The hooks run before the subclass's onViewCreated(view), so it sees what they injected. A
     * null component skips both hooks.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Object component = createComponent();
        if (component != null) {
            injectComponent(component);
            attachPresenter(component);
        }
        onViewCreated(view);
    }
}
