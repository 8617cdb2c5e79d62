/*
 * Wraps a setting row made of a title text view and a content placeholder. Call bindView (or
 * attachView) first to fill both fields. setTitle then sets the title from a string resource, and
 * inflateContent replaces a ViewStub placeholder with a real layout. applyTo hands the current
 * content view to another configurator, so call inflateContent first or the other configurator
 * receives the stub itself.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings.configurator;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.ViewConfigurator;

public class SettingViewConfigurator implements ViewConfigurator {
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.content)
    protected View content;

    @Override
    public ViewConfigurator attachView(final View view) {
        return bindView(view);
    }

    public SettingViewConfigurator bindView(final View view) {
        ButterKnife.bind(this, view);
        return this;
    }

    public SettingViewConfigurator setTitle(final int stringRes) {
        title.setText(stringRes);
        return this;
    }

    public SettingViewConfigurator inflateContent(final int layoutRes) {
        if (!(content instanceof ViewStub)) {
            throw new IllegalStateException(
                    "Content can be inflated only once for ViewStub, it's currently not ViewStub, but: " + content
            );
        }
        final ViewStub stub = (ViewStub)content;
        stub.setLayoutResource(layoutRes);
        // inflate puts the new layout in place of the stub and returns it; storing it here makes
        // applyTo use the real layout and makes a second inflateContent call throw.
        content = stub.inflate();
        return this;
    }

    public SettingViewConfigurator applyTo(final ViewConfigurator viewConfigurator) {
        viewConfigurator.attachView(content);
        return this;
    }
}
