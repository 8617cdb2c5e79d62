package uk.co.lantenex.hive.utils;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.ui.contextualTips.ContextualTipsModel;

/**
 * Decides which contextual tips the user still gets to see, on top of the tip counters kept by
 * {@link ContextualTipsModel}.
 */
@Singleton
public class ContextualTipManager {

    public enum TipType {
        DASHBOARD_CIRCLE,
        DASHBOARD_VIEW_FLIPPER_BUTTON,
        DELETE_FIRST_DEVICE,
        EDIT_DASHBOARD_BUTTON,
        HOLIDAY_DATES,
        HOLIDAY_TEMP,
        HW_BOOST_TIMER,
        TOP_BAR_MENU_BUTTON
    }

    private static ContextualTipManager instance;

    private final Context context;

    @Inject
    public ContextualTipManager(Context context) {
        this.context = context;
        instance = this;
    }

    public static ContextualTipManager getInstance() {
        if (instance == null) {
            instance = new ContextualTipManager(HiveApplication.getAppContext());
        }
        return instance;
    }

    /** Makes the tip counters available before anything asks for a tip. */
    public void prepare() {
        ContextualTipsModel.initialise(context);
    }

    /** Reads back the tip counters the user built up in earlier sessions. */
    public void refresh() {
        ContextualTipsModel.getInstance().load();
    }

    public boolean shouldShowTip(TipType tipType) {
        return ContextualTipsModel.getInstance().canBeShown(tipType.name());
    }

    public void markTipShown(TipType tipType) {
        ContextualTipsModel model = ContextualTipsModel.getInstance();
        model.updateTipCounter(tipType.name(), model.getTipCounter(tipType.name()) + 1);
    }
}
