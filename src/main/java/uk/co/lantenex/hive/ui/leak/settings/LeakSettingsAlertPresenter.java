/*
 * Saves which channels alert the user about a leak. The ticked channels become the actions of the
 * leak alert rule held in the shared flow alerts state, and that rule is sent to the rules
 * controller. On success the stored rule is replaced and the screen closes through the activity's
 * back handling. On failure a toast is shown and the screen stays. onSelectionChanged only reveals
 * the save control in the activity.
 */
package uk.co.lantenex.hive.ui.leak.settings;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.EnumSet;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.api.beekeeper.model.user.attributes.UserAttributes;
import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.UserAttributeType;
import uk.co.lantenex.hive.model.FlowAlertsState;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

/**
 * How the user hears of a leak: push notification, email and (with an SMS subscription) text message. The choice is
 * saved as the actions of the leak sensor's alert rule.
 */
public class LeakSettingsAlertPresenter extends BasePresenter<LeakSettingsAlertPresenter.ViewContract> {

    public interface ViewContract {
    }

    private final BaseActivity activity;
    private final FlowAlertsState state;
    /**
     * May be null, in which case text alerts are not offered.
     */
    private final UserAttributes userAttributes;

    public LeakSettingsAlertPresenter(ViewContract view, BaseActivity activity, FlowAlertsState state,
                                      UserAttributes userAttributes) {
        this.activity = activity;
        attachView(view);
        this.state = state;
        this.userAttributes = userAttributes;
    }

    public boolean isTextAlertAvailable() {
        // Text alerts need the SMS attribute enabled for this user.
        return userAttributes != null && userAttributes.isEnabled(UserAttributeType.SMS);
    }

    /** A channel was ticked or unticked: there is something to save. */
    public void onSelectionChanged() {
        // Looked up in the activity's layout; when it is absent nothing happens.
        View save = activity.findViewById(R.id.save);
        if (save != null) {
            save.setVisibility(View.VISIBLE);
        }
    }

    public void save(boolean push, boolean email, boolean text) {
        // The EnumSet holds each type once and iterates in declaration order, so the action order
        // does not depend on tick order; with nothing ticked the rule is saved with an empty
        // action list.
        EnumSet<RuleEntity.ActionType> types = EnumSet.noneOf(RuleEntity.ActionType.class);
        if (push) {
            types.add(RuleEntity.ActionType.PUSH);
        }
        if (email) {
            types.add(RuleEntity.ActionType.EMAIL);
        }
        if (text) {
            types.add(RuleEntity.ActionType.SUBSCRIPTION_SMS);
        }
        RuleEntity.Rule rule = state.getAlertRule();
        // With no stored rule, a new one is built with a null id for the current leak sensor, so
        // updateRule gets a null rule id.
        if (rule == null) {
            rule = new RuleEntity.Rule(null, FlowAlertsState.LEAK_RULE_NAME, SelectedDeviceIdProvider.getInstance().getCurrentLeakSensorId());
        }
        ArrayList<RuleEntity.Action> actions = new ArrayList<>();
        for (RuleEntity.ActionType type : types) {
            // Each chosen channel becomes one ACTIVE action; unchosen channels are left out, not
            // kept as inactive.
            actions.add(new RuleEntity.Action(type.getValue(), RuleEntity.Status.ACTIVE));
        }
        // The rule from the state is changed in place before the server answers.
        rule.setActions(actions);
        // Final copy the callback can capture, used when the response carries no rules.
        final RuleEntity.Rule saved = rule;
        RulesController.getInstance().updateRule(RuleEntity.wrapRuleWithEntity(rule), rule.getId(),
                new ResponseCallback<RuleEntity>(RuleEntity.class) {
                    @Override
                    public void onSuccess(RuleEntity response) {
                        // Takes the first rule in the response; a null response or one without
                        // rules keeps the rule that was sent.
                        state.setAlertRule(response != null && response.hasRules() ? response.getRules().get(0) : saved);
                        close();
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        Toast.makeText(activity, R.string.error_saving, Toast.LENGTH_LONG).show();
                    }
                });
    }

    public void close() {
        // Closing goes through the activity's back handling.
        activity.onBackPressed();
    }
}
