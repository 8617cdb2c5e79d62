/*
 * Extends the base fragment binding, so the base class's views are bound first by the super
 * constructor, then this fragment's two views. The offline container is fetched as a plain View
 * because only its visibility is used. unbind clears this class's fields before delegating to the
 * base.
 */
package uk.co.lantenex.hive.ui.boiler;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment_ViewBinding;

public class BoilerHolderFragment_ViewBinding extends HiveBaseFragment_ViewBinding {
    private BoilerHolderFragment target;

    public BoilerHolderFragment_ViewBinding(BoilerHolderFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", ViewGroup.class);
        target.mOfflineView = Utils.findRequiredView(source, R.id.offline_fragment_container, "field 'mOfflineView'");
    }

    @Override
    public void unbind() {
        BoilerHolderFragment target = this.target;
        // Unbinding twice throws here before the base unbind runs.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentContainer = null;
        target.mOfflineView = null;

        // Calling super last lets the base class clear its own bindings after this class's fields.
        super.unbind();
    }
}
