/*
 * Finds the fragment's four views by id in the inflated root and assigns them to its fields, then
 * clears those fields on unbind. findRequiredViewAsType throws if a view is absent or has the
 * wrong type, and its message names the field it was filling.
 */
package uk.co.lantenex.hive.ui.boiler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class BoilerControlFragment_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind, which uses it as the already-unbound check.
     */
    private BoilerControlFragment target;

    public BoilerControlFragment_ViewBinding(BoilerControlFragment target, View source) {
        this.target = target;

        target.statusIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'statusIcon'", ImageView.class);
        target.statusTextView = Utils.findRequiredViewAsType(source, R.id.status_textview, "field 'statusTextView'",
                TextView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'",
                TextView.class);
        target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.subtitle_textview,
                "field 'subTitleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        BoilerControlFragment target = this.target;
        // A second unbind throws, so each binding can be released only once.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before its fields are nulled.
        this.target = null;

        target.statusIcon = null;
        target.statusTextView = null;
        target.titleTextView = null;
        target.subTitleTextView = null;
    }
}
