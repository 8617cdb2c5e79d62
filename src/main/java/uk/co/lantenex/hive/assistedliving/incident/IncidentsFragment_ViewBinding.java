/*
 * Performs ButterKnife's view lookup for IncidentsFragment. The constructor finds the three
 * required views by id and stores them in the fragment's fields. unbind nulls those fields and the
 * stored target, so a view hierarchy that has been destroyed is not kept alive, and a second
 * unbind call throws.
 */
package uk.co.lantenex.hive.assistedliving.incident;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.assistedliving.AssistedLivingResources;
import uk.co.lantenex.hive.ui.views.HiveList;

public class IncidentsFragment_ViewBinding implements Unbinder {
    private IncidentsFragment target;

    public IncidentsFragment_ViewBinding(IncidentsFragment target, View source) {
        this.target = target;

        // findRequiredView fails if the id is missing from the inflated layout. The description
        // string names the field in that failure.
        target.mRootView = Utils.findRequiredView(source, AssistedLivingResources.ViewIds.root_view, "field 'mRootView'");
        target.mToolbar = Utils.findRequiredViewAsType(source, AssistedLivingResources.ViewIds.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIncidentLog = Utils.findRequiredViewAsType(source, AssistedLivingResources.ViewIds.incident_log, "field 'mIncidentLog'", HiveList.class);
    }

    @Override
    public void unbind() {
        IncidentsFragment target = this.target;
        // Clearing target first makes unbind allowed once only; a repeat call hits this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mToolbar = null;
        target.mIncidentLog = null;
    }
}
