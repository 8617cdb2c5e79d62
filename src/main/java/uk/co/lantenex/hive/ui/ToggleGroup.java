/*
 * Keeps at most one of the added buttons checked. Each button's listener reacts only to becoming
 * checked; check then sets every button against the one picked and reports it. The updating flag
 * stops the setChecked calls made in that loop from re-entering check.
 */
package uk.co.lantenex.hive.ui;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes compound buttons act as one choice: checking one unchecks the others, and the listener hears which one
 * was checked.
 */
public class ToggleGroup {

    private final List<CompoundButton> buttons = new ArrayList<>();
    private OnCheckedChangeListener listener;
    private boolean updating;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleGroup source, CompoundButton checked);
    }

    public void addButton(CompoundButton button) {
        buttons.add(button);
        // Replaces any checked-change listener the button had. Unchecking is ignored, so the group
        // can end with none checked.
        button.setOnCheckedChangeListener((changed, isChecked) -> {
            if (isChecked && !updating) {
                check(changed);
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private void check(CompoundButton checked) {
        updating = true;
        for (CompoundButton button : buttons) {
            button.setChecked(button == checked);
        }
        // Cleared before the listener runs, so a listener that checks another button is handled as
        // a new pick.
        updating = false;
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }
}
