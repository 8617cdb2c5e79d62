// Stand-in for HoloEverywhere's Scroller (org.holoeverywhere.widget), not served by any registry: the platform
// Scroller it was backported from.
package org.holoeverywhere.widget;

import android.content.Context;
import android.view.animation.Interpolator;

public class Scroller extends android.widget.Scroller {

    public Scroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public Scroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }
}
