/*
 * Fills LoginActivity's view fields from the layout by id and clears them again on unbind. Every
 * lookup is required, so a missing id or a view of the wrong type makes construction fail rather
 * than leaving a null field.
 */
package uk.co.lantenex.hive.ui.login;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.views.AnimatedExpandableListView;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // With no root given, lookups search the whole window through its decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Typed lookups cast to the field's declared type; the two plain View fields use the
        // untyped lookup.
        target.mMenuListView = Utils.findRequiredViewAsType(source, R.id.full_product_menu_list, "field 'mMenuListView'", AnimatedExpandableListView.class);
        target.mRefreshButton = Utils.findRequiredView(source, R.id.refresh_button, "field 'mRefreshButton'");
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mShowMenuButton = Utils.findRequiredView(source, R.id.full_product_menu_button_show, "field 'mShowMenuButton'");
        target.mSlidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingUpPanelLayout'", SlidingUpPanelLayout.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // target is nulled first, so a second unbind is detected and rejected instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMenuListView = null;
        target.mRefreshButton = null;
        target.mTitle = null;
        target.mShowMenuButton = null;
        target.mSlidingUpPanelLayout = null;
        target.mDrawerLayout = null;
    }
}
