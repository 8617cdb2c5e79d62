/*
 * Pager adapter for the camera screen's two tabs: the camera's control page and its settings
 * overview. It makes a new fragment for each tab and gets the tab titles from string resources.
 */
package uk.co.lantenex.hive.camera.whitelabel.detail;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.settings.SettingsOverviewFragment;

/**
 * The tabs of the camera screen: the camera itself (live stream, playback and timeline) and its settings.
 */
public class CameraPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public CameraPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the control page; any other position gets the settings.
        return position == 0 ? ControlFragment.newInstance() : SettingsOverviewFragment.newInstance();
    }

    @Override
    public int getCount() {
        // Must stay in step with the two branches of getItem and getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.wlc_camera_tab_camera : R.string.wlc_camera_tab_settings);
    }
}
