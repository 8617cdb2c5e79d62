/*
 * Presenter for the heating alert channels. It keeps two sets of action types: saved, which
 * matches the boiler module's stored rules, and selected, which holds the user's unsaved edits.
 * Every edit changes selected and then calls updateView, which shows the save button only while
 * the two sets differ. loadSettings must run before any edit or save call, because it sets the
 * boiler module id and both sets. A save copies selected and sends it; saved is replaced only once
 * the save succeeds.
 */
package uk.co.lantenex.hive.ui.thermostat.settings;

import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.UserAttributeType;
import uk.co.lantenex.hive.api.beekeeper.model.user.attributes.UserAttributes;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

/**
 * Drives the heating alerts settings: whether the heating alerts of the boiler module are on and through which
 * channels (push, email, text message, the last only with the SMS subscription) they reach the user. Changes are
 * kept on the screen until saved.
 */
public class HeatingAlertsPresenter {

    private final HeatingFeatures heating;
    private final UserAttributes userAttributes;
    private View view;
    /**
     * The parent node of the first heating node; it stays null when there are no heating nodes.
     */
    private String boilerModuleId;
    /**
     * Must not be shared with selected. Both are kept as separate copies so that edits never
     * change what counts as saved.
     */
    private EnumSet<RuleEntity.ActionType> saved = EnumSet.noneOf(RuleEntity.ActionType.class);
    private EnumSet<RuleEntity.ActionType> selected = EnumSet.noneOf(RuleEntity.ActionType.class);

    @Inject
    public HeatingAlertsPresenter(HeatingFeatures heating, UserAttributes userAttributes) {
        this.heating = heating;
        this.userAttributes = userAttributes;
    }

    public void attach(View view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    /**
     * Reads the alert settings of the user's boiler module.
     */
    public void loadSettings() {
        List<NodeEntity.Node> nodes = heating.getNodes();
        // The boiler module is taken to be the parent of the first heating node. With no nodes, or
        // a node without a parent, the screen shows a loading error and both sets keep their
        // previous values.
        boilerModuleId = nodes.isEmpty() ? null : nodes.get(0).getParentNodeId();
        if (boilerModuleId == null) {
            view.showLoadingError();
            return;
        }
        EnumSet<RuleEntity.ActionType> actions = heating.getAlertActions(boilerModuleId);
        // A null result from the rules means no channels are on, so saved becomes an empty set.
        saved = actions == null ? EnumSet.noneOf(RuleEntity.ActionType.class) : EnumSet.copyOf(actions);
        selected = EnumSet.copyOf(saved);
        view.showContent();
        view.showAlertOptions(saved.contains(RuleEntity.ActionType.PUSH), saved.contains(RuleEntity.ActionType.EMAIL),
                saved.contains(RuleEntity.ActionType.SUBSCRIPTION_SMS));
        view.setTermsVisible(false);
        updateView();
    }

    public void enableAlerts(boolean push, boolean email, boolean sms) {
        selected = EnumSet.noneOf(RuleEntity.ActionType.class);
        // Turning alerts on always leaves at least one channel on. When neither email nor SMS is
        // chosen, push is switched on: (false, false, false) selects only PUSH.
        setChannel(RuleEntity.ActionType.PUSH, push || (!email && !sms));
        setChannel(RuleEntity.ActionType.EMAIL, email);
        setChannel(RuleEntity.ActionType.SUBSCRIPTION_SMS, sms);
        // The terms are shown only when alerts are being turned on from nothing saved, and are
        // hidden when editing channels that are already saved.
        view.setTermsVisible(saved.isEmpty());
        updateView();
    }

    public void disableAlerts() {
        selected = EnumSet.noneOf(RuleEntity.ActionType.class);
        view.setTermsVisible(false);
        updateView();
    }

    public void setPushEnabled(boolean enabled) {
        setChannel(RuleEntity.ActionType.PUSH, enabled);
        updateView();
    }

    public void setEmailEnabled(boolean enabled) {
        setChannel(RuleEntity.ActionType.EMAIL, enabled);
        updateView();
    }

    public void setSmsEnabled(boolean enabled) {
        setChannel(RuleEntity.ActionType.SUBSCRIPTION_SMS, enabled);
        updateView();
    }

    private void setChannel(RuleEntity.ActionType channel, boolean enabled) {
        if (enabled) {
            selected.add(channel);
        } else {
            selected.remove(channel);
        }
    }

    private void updateView() {
        // The content is expanded while any channel is selected. The SMS option depends on the
        // user's SMS attribute, not on whether SMS is selected.
        view.updateContentVisibility(!selected.isEmpty(), userAttributes.isEnabled(UserAttributeType.SMS));
        view.setSaveButtonVisible(!selected.equals(saved));
    }

    /**
     * Keeps the selected channels as the boiler module's alert settings.
     */
    public void save() {
        // The set being saved is a copy, so edits made while the request is in flight do not
        // change it. That same copy becomes saved on success.
        final EnumSet<RuleEntity.ActionType> saving = EnumSet.copyOf(selected);
        heating.setAlertActions(saving, boilerModuleId, new HeatingFeatures.RuleSaveCallback() {
            @Override
            public void onSuccess() {
                saved = saving;
                if (view != null) {
                    view.onSaved();
                }
            }

            @Override
            public void onError(String errCode, String message) {
                // After an error, saved is left as it was, so the pending edits still count as
                // unsaved.
                if (view != null) {
                    view.showSaveError();
                }
            }
        });
    }

    /**
     * The heating alerts settings screen.
     */
    public interface View {

        void showContent();

        void showLoadingError();

        void updateContentVisibility(boolean isExpanded, boolean isSMSOpened);

        void showAlertOptions(boolean isPushOpted, boolean isEmailOpted, boolean isSMSOpted);

        void setSaveButtonVisible(boolean isModified);

        void setTermsVisible(boolean isAnimationNeeded);

        void showSaveError();

        void onSaved();
    }
}
