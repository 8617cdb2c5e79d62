package uk.co.lantenex.hive.ui.contextualTips;

import android.view.View;

/**
 * What a contextual tip view tells about the user's answer to a tip: dismissed for good, or hidden for now (a tip
 * hidden {@link ContextualTipsModel#NUM_MAX_DISMISSALS} times is not shown again either).
 */
public class TipManager {

    /** A view that shows a contextual tip. */
    public interface TipTarget {
    }

    private final ContextualTipsModel model;

    private TipManager(ContextualTipsModel model) {
        this.model = model;
    }

    /** @return the tip manager of the view's app */
    public static TipManager get(View view) {
        // The model is given the application context, not the view's activity, each time a manager
        // is made.
        ContextualTipsModel.initialise(view.getContext().getApplicationContext());
        return new TipManager(ContextualTipsModel.getInstance());
    }

    public void markDismissed(String tipTypeName) {
        model.dismissForever(tipTypeName);
    }

    public void markHidden(String tipTypeName) {
        // A hide adds one to the tip's stored counter, so 2 becomes 3; dismissal is kept apart
        // from it.
        model.updateTipCounter(tipTypeName, model.getTipCounter(tipTypeName) + 1);
    }
}
