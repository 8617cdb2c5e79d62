/*
 * Binds the schedule-not-available description text view to LightScheduleNotAvailableFragment and
 * clears it on unbind. The typed required lookup fails at once if the id is missing or is not a
 * TextView, and a second unbind throws IllegalStateException.
 */
package uk.co.lantenex.hive.ui.light;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LightScheduleNotAvailableFragment_ViewBinding implements Unbinder {
    private LightScheduleNotAvailableFragment target;

    public LightScheduleNotAvailableFragment_ViewBinding(LightScheduleNotAvailableFragment target, View source) {
        this.target = target;
        target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.text_schedule_not_available_description, "field 'mDescriptionTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        LightScheduleNotAvailableFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After this the field is null, which is the case the fragment's setDescription checks
        // for.
        target.mDescriptionTextView = null;
    }
}
