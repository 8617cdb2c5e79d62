package uk.co.lantenex.hive.ui.base;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * An activity with a sliding bottom panel that tells its screens when the panel opens or closes.
 */
public interface PanelStateProvider {

    void addListener(Listener listener);

    void removeListener(Listener listener);

    interface Listener {

        /**
         * Called with the panel's new state, such as EXPANDED or COLLAPSED.
         */
        void onPanelStateChanged(SlidingUpPanelLayout.PanelState state);
    }
}
