/*
 * Hub ID entry made of a row of inflated child fields. getText joins the children's text in order,
 * focusNext moves focus along nextFocusRight ids, and setEnabled passes down to every child. In
 * the nested HubEditText, each typed character moves focus to the next field. Fields fourth to
 * sixth turn red and keep focus on a non-digit, deleting a character restores the normal
 * background, and done or go hides the keyboard.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.lantenex.hive.R;

public class HubIdEditText extends LinearLayout {

    public HubIdEditText(Context context) {
        this (context, null);
    }

    public HubIdEditText(Context context, AttributeSet att) {
        super(context, att);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // The root view is this view during construction, so the layout's views become its
        // children.
        inflate(context, R.layout.hub_id_edit_text, (ViewGroup) this.getRootView());
    }

    public String getText() {
        // Only direct children that are TextViews add text. For example, children holding "A", "-"
        // and "B" give "A-B".
        String text = "";
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof EditText) {
                text += ((EditText) view).getText();
            } else if (view instanceof TextView) {
                text += ((TextView) view).getText();
            }
        }
        return text;
    }

    public void focusNext() {
        View focus = findFocus();
        if (focus != null){
            // The target comes from the focused field's nextFocusRight id.
            int next = focus.getNextFocusRightId();

            // If either id is NO_ID, or no view has the next id, focus stays where it is.
            if (focus.getId() != View.NO_ID && next != View.NO_ID) {
                View nextView = findViewById(next);
                if (nextView != null) {
                    nextView.requestFocus();
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Children are disabled too, so the fields stop taking input.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setEnabled(enabled);
        }
    }

    public static class HubEditText extends EditText implements TextView.OnEditorActionListener {

        /**
         * Swapped in as the field passes or fails validation; errorBackground is also compared by
         * equals against the current background.
         */
        public Drawable normalBackground;
        public Drawable errorBackground;

        public HubEditText(Context context) {
            this(context, null);
        }

        public HubEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
            normalBackground = getResources().getDrawable(R.drawable.circle_edit_text_bg);
            errorBackground = getResources().getDrawable(R.drawable.circle_edit_text_bg_red);
            setOnEditorActionListener(this);
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The back key clears focus, and the event still goes on to super and the IME.
                this.clearFocus();
            }
            return super.onKeyPreIme(keyCode, event);
        }

        @Override
        protected void onTextChanged(CharSequence text, int start, int before, int count) {
            super.onTextChanged(text, start, before, count);
            // Only exactly one character inserted with nothing replaced counts, so a paste or a
            // replacement skips both branches. Moving focus casts the direct parent to
            // HubIdEditText, so it must be one.
            if(before == 0 && count == 1) {
                // The last three fields only accept digits
                if (getId() == R.id.fourth|| getId() == R.id.fifth || getId() == R.id.sixth) {
                    // text is the whole field content, so this passes only when the field holds
                    // exactly one digit. "7" passes, while "a" or "77" fails and focus stays in
                    // the field.
                    if (!text.toString().matches("[1234567890]")) {
                        ViewCompat.setBackground(this, errorBackground);
                        return;
                    }
                }
                ((HubIdEditText) getParent()).focusNext();
            } else if (before == 1 && count == 0) {
                // Deleting one character clears the red background of a digit field; equals
                // compares it with the drawable set above.
                if ((getId() == R.id.fourth|| getId() == R.id.fifth || getId() == R.id.sixth)
                        && errorBackground.equals(getBackground())) {
                    ViewCompat.setBackground(this, normalBackground);
                }

            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(EditorInfo.IME_ACTION_DONE == actionId || EditorInfo.IME_ACTION_GO == actionId) {
                hideKeyboard();
            }

            // Returning false lets the default editor-action handling run after the keyboard is
            // hidden.
            return false;
        }

        private void hideKeyboard() {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
