/*
 * Image view holding a checked flag that is added to its drawable state as the platform checked
 * state, so state lists in its drawable or inherited tint follow it; toggle and setChecked rebuild
 * that state.
 */
package uk.co.lantenex.hive.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

public class CheckedImageView extends TintableImageView implements Checkable {
    private boolean checked;

    public CheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so the checked state can be merged into the array without
        // running past its end.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
}
