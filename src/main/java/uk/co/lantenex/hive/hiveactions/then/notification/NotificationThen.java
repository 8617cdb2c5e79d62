/*
 * Models a notification then-step as an EnumSet of channels that starts with PUSH only. The set is
 * final, and every change edits it in place. Reads hand out copies, so callers can change the step
 * only through toggle or setChannels. Channels are saved as enum names joined by commas, for
 * example PUSH and SMS as "PUSH,SMS", and parsed back by name.
 */
package uk.co.lantenex.hive.hiveactions.then.notification;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.then.ThenAction;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * Notifies the user by push notification, email and/or text message.
 */
public class NotificationThen extends ThenAction {

    private static final String CHANNELS = "channels";

    private final EnumSet<NotificationChannel.Type> channels = EnumSet.of(NotificationChannel.Type.PUSH);

    @Override
    public TemplateType getType() {
        return TemplateType.NOTIFICATION;
    }

    public Set<NotificationChannel.Type> getChannels() {
        // The EnumSet overload of copyOf is the one chosen here, and it also copies an empty set.
        return EnumSet.copyOf(channels);
    }

    public void setChannels(Set<NotificationChannel.Type> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
    }

    /** Adds the channel, or takes it away when it is already there. */
    public void toggle(NotificationChannel.Type channel) {
        if (!channels.remove(channel)) {
            channels.add(channel);
        }
    }

    @Override
    public boolean isComplete() {
        // A step with no channel is incomplete; the presenter's onDoneClicked also refuses to save
        // it.
        return !channels.isEmpty();
    }

    @Override
    public String getDescription(StringResolver resolver) {
        List<String> names = new ArrayList<>();
        // EnumSet iterates in declaration order, so names always come out as push, email, SMS,
        // whatever order they were chosen in.
        for (NotificationChannel.Type channel : channels) {
            names.add(channel.label(resolver));
        }
        return resolver.resolve(R.string.hive_actions_then_notify, TextUtils.join(", ", names));
    }

    @Override
    protected void writeParams(Map<String, String> params) {
        // Each channel's toString, which Type leaves as its enum name, is joined.
        params.put(CHANNELS, TextUtils.join(",", channels));
    }

    @Override
    protected void readParams(Map<String, String> params) {
        // With no channels key the current set is kept, which is PUSH for a new step.
        if (!params.containsKey(CHANNELS)) {
            return;
        }
        channels.clear();
        // An empty value splits into no names and leaves the set empty. A value such as "PUSH,
        // SMS" yields " SMS", which valueOf rejects, so only PUSH is kept.
        for (String name : TextUtils.split(params.get(CHANNELS), ",")) {
            try {
                channels.add(NotificationChannel.Type.valueOf(name));
            } catch (IllegalArgumentException ignored) {
                // a channel this app does not know is left out
            }
        }
    }
}
