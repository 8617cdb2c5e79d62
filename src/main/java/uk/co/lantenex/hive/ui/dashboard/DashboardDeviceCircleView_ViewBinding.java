/*
 * Binds the device circle view's fourteen view fields to children of a source view, looking each
 * up by id, and clears them on unbind. The one-argument constructor uses the view itself as the
 * source.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class DashboardDeviceCircleView_ViewBinding implements Unbinder {
    private DashboardDeviceCircleView target;

    public DashboardDeviceCircleView_ViewBinding(DashboardDeviceCircleView target) {
        this(target, target);
    }

    /**
     * Each required lookup throws, naming the field, if the id is missing; the typed lookups also
     * throw if the view is not of the field's type.
     */
    public DashboardDeviceCircleView_ViewBinding(DashboardDeviceCircleView target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.dbCircleRoot, "field 'rootLayout'", FrameLayout.class);
        target.dbItemTitle = Utils.findRequiredViewAsType(source, R.id.dbItemTitle, "field 'dbItemTitle'", TextView.class);
        target.dbItemStatusIcon1 = Utils.findRequiredViewAsType(source, R.id.dbItemStatusIcon1, "field 'dbItemStatusIcon1'", ImageView.class);
        target.dbItemStatusIcon2 = Utils.findRequiredViewAsType(source, R.id.dbItemStatusIcon2, "field 'dbItemStatusIcon2'", ImageView.class);
        target.dbItemStatusValue = Utils.findRequiredViewAsType(source, R.id.dbItemStatusValue, "field 'dbItemStatusValue'", TextView.class);
        target.dbSemiCircle = Utils.findRequiredViewAsType(source, R.id.dbSemiCircle, "field 'dbSemiCircle'", ImageView.class);
        target.dbItemSubTitle = Utils.findRequiredViewAsType(source, R.id.dbItemSubTitle, "field 'dbItemSubTitle'", TextView.class);
        // The filled background must be a DashboardCircleViewBackGround, since the device view
        // calls setItemState on it.
        target.dbFilledCircleBkg = Utils.findRequiredViewAsType(source, R.id.dbFilledCircleBkg, "field 'dbFilledCircleBkg'", DashboardCircleViewBackGround.class);
        // This field is a plain View, so only presence is checked and no type cast is made.
        target.iconTitleGap = Utils.findRequiredView(source, R.id.dbIconTitleGapView, "field 'iconTitleGap'");
        target.dbItemStatusIconContainer = Utils.findRequiredViewAsType(source, R.id.dbItemStatusIconContainer, "field 'dbItemStatusIconContainer'", ViewGroup.class);
        target.dbItemStatusIconInnerContainer = Utils.findRequiredViewAsType(source, R.id.dbItemStatusIconInnerContainer, "field 'dbItemStatusIconInnerContainer'", ViewGroup.class);
        target.dbCrossFadeTitle = Utils.findRequiredViewAsType(source, R.id.dbItemTitleAnimated, "field 'dbCrossFadeTitle'", TextView.class);
        target.dbCrossFadeSubTitle = Utils.findRequiredViewAsType(source, R.id.dbItemSubTitleAnimated, "field 'dbCrossFadeSubTitle'", TextView.class);
        // The exclamation mark is also a plain View; the device view only toggles its visibility.
        target.exclamationMark = Utils.findRequiredView(source, R.id.db_item_exclamation_mark, "field 'exclamationMark'");
    }

    @Override
    public void unbind() {
        // The target is cleared before the fields, so a second unbind finds null and throws
        // instead of running twice.
        DashboardDeviceCircleView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every bound field drops the device view's references to its children.
        target.rootLayout = null;
        target.dbItemTitle = null;
        target.dbItemStatusIcon1 = null;
        target.dbItemStatusIcon2 = null;
        target.dbItemStatusValue = null;
        target.dbSemiCircle = null;
        target.dbItemSubTitle = null;
        target.dbFilledCircleBkg = null;
        target.iconTitleGap = null;
        target.dbItemStatusIconContainer = null;
        target.dbItemStatusIconInnerContainer = null;
        target.dbCrossFadeTitle = null;
        target.dbCrossFadeSubTitle = null;
        target.exclamationMark = null;
    }
}
