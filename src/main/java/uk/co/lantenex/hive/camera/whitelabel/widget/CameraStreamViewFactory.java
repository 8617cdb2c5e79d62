package uk.co.lantenex.hive.camera.whitelabel.widget;

import android.content.Context;

import javax.inject.Inject;

/**
 * Makes the view a camera stream or recording plays in.
 */
public class CameraStreamViewFactory {

    @Inject
    public CameraStreamViewFactory() {
    }

    /**
     * Every call makes a new view. Whoever creates it must release() its player.
     */
    public CameraStreamView create(Context context) {
        return new CameraStreamView(context);
    }
}
