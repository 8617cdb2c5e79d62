package uk.co.lantenex.hive.camera.hiveview;

import android.graphics.RectF;
import android.support.v4.app.Fragment;

import uk.co.lantenex.hive.ui.base.BaseContentFragment;

/**
 * The camera page shown by {@link HiveCamActivity}, which the activity tells what happens around it.
 */
public interface CameraCallback {

    /** The class name of the camera page's fragment. */
    String TAG = HiveCamStreamFragment.TAG;

    Fragment getFragment();

    /** The camera's settings page, if one is shown. */
    Fragment getDetailFragment();

    void refresh();

    void refreshTitle();

    void onRect(RectF rect);

    void onEvent(BaseContentFragment.ContentEvent event);

    /**
     * In HiveCamBaseFragment this disables the host's menu until exitEditMode() is called.
     */
    void showEditMode();

    void exitEditMode();
}
