package uk.co.lantenex.hive.ui.light;

import android.content.Context;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Says why a light has no schedule: a Philips Hue light is not scheduled by Hive, and a light that is offline cannot
 * follow one.
 */
public class ScheduleNotAvailablePresenter {

    public interface ScheduleNotAvailableView {
        String getNodeId();

        void setDescription(ScheduleMessage scheduleMessage);
    }

    /** The explanation shown. */
    public static class ScheduleMessage {
        private final String text;

        public ScheduleMessage(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private final Context context;
    private ScheduleNotAvailableView view;

    @Inject
    public ScheduleNotAvailablePresenter(Context context) {
        this.context = context;
    }

    public void attachView(ScheduleNotAvailableView view) {
        this.view = view;
        // The reason is worked out at once, so the page has its text as soon as it attaches.
        start();
    }

    /** Works the reason out again from the light's current state. */
    public void start() {
        // Called before attach: there is no page to update.
        if (view == null) {
            return;
        }
        NodeEntity.Node node = NodeUtils.findNode(view.getNodeId());
        int reason;
        // A light with no node in the platform's model is taken to be a Philips light.
        if (node == null) {
            reason = R.string.schedule_not_available_philips;
        } else if (NodeUtils.isOffline(node)) {
            reason = R.string.schedule_not_available_offline;
        } else {
            // The light is found and online, so the general reason is shown.
            reason = R.string.schedule_not_available_default;
        }
        view.setDescription(new ScheduleMessage(context.getString(reason)));
    }
}
