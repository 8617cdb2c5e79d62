/*
 * Builds REST requests for rules from the configured API base URL and hands them to the shared
 * RequestDispatcher, and searches the rules already held in the in-memory V6Model. The network
 * methods return nothing; their results arrive only through the callback passed in. The lookup
 * methods read the model's rule list at call time, so they see whatever rule entity the model
 * currently holds.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import javax.inject.Inject;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.google.gson.Gson;

import java.util.List;

import model.V6Model;

import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.network.RequestBuilder;
import uk.co.lantenex.hive.v6sdk.network.RequestDispatcher;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

public class RulesController {

    private static final String TAG = "RulesController";
    /**
     * Shared instance created on the first getInstance call; objects built through the injectable
     * public constructor are separate from this one.
     */
    private static RulesController instance;
    /**
     * Each controller owns its own preferences object, and the base URL is read again on every
     * request rather than cached here.
     */
    private final ServerPreferences mServerPrefs = new ServerPreferences();

    @Inject
    public RulesController() {
    }

    public static RulesController getInstance() {
        if (instance == null) {
            instance = new RulesController();
        }
        return instance;
    }

    /**
     * Gets the rules.
     *
     * @param responseCallback the response callback
     */
    public void getRules(final ResponseCallback<RuleEntity> responseCallback) {
        // The path is appended directly, so the base URL must end with a separator; a base of
        // "api/" yields "api/rules/".
        final String url = mServerPrefs.getApiUrl() + "rules/";
        final RequestBuilder requestBuilder = new RequestBuilder()
                .get()
                .setUrl(url)
                .setCallback(responseCallback);
        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }

    /**
     * Updates the rule either by POST (no rule id) or PUT (existing rule id).
     *
     * @param ruleEntity the rule entity
     * @param ruleId the rule id
     * @param responseCallback the response callback
     */
    public void updateRule(final RuleEntity ruleEntity, final String ruleId, final
    ResponseCallback<RuleEntity> responseCallback) {

        // Logs the full rule body as JSON under TAG before the request is built, for both the
        // create and the update path.
        AnalyticsLogger.log(TAG, "" + new Gson().toJson(ruleEntity));

        final RequestBuilder requestBuilder;

        // The id alone picks the verb and URL: null sends the body to the collection "rules/",
        // while an id such as "42" sends it to "rules/42". The same body and callback are used
        // either way.
        if (ruleId == null) {
            final String url = mServerPrefs.getApiUrl() + "rules/";

            requestBuilder = new RequestBuilder()
                    .post()
                    .setUrl(url)
                    .setBody(ruleEntity)
                    .setCallback(responseCallback);
        } else {
            final String url = mServerPrefs.getApiUrl() + "rules/" + ruleId;

            requestBuilder = new RequestBuilder()
                    .put()
                    .setUrl(url)
                    .setBody(ruleEntity)
                    .setCallback(responseCallback);
        }

        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }

    /**
     * Delete a rule by ruleid.
     *
     * @param responseCallback the response callback
     * @param ruleId the rule id
     */
    public void deleteRule(final ResponseCallback<ApiResponse> responseCallback,
                                  final String ruleId) {
        // ruleId is not checked, and string concatenation turns a null id into the text "null" in
        // the path.
        final String url = mServerPrefs.getApiUrl() + "rules/" + ruleId;

        final RequestBuilder requestBuilder = new RequestBuilder()
                .delete()
                .setUrl(url)
                .setCallback(responseCallback);
        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }

    /**
     * Linear scan in model order that returns the first rule whose name equals ruleName exactly. A
     * null zoneId matches a rule on any node, and otherwise the rule's node id must equal zoneId.
     * Returns null when nothing matches.
     */
    public RuleEntity.Rule findRuleWithNameForZone(
            final String ruleName, final String zoneId) {

        for (RuleEntity.Rule rule : getV6Model().getRuleEntity().getRules()) {
            if (rule.getName().equals(ruleName) &&
                    (zoneId == null || zoneId.equals(rule.getNodeId()))) {
                return rule;
            }
        }
        return null;
    }

    private V6Model getV6Model() {
        return V6Model.getInstance();
    }

    /**
     * Returns the first rule in model order whose node id equals nodeId, or an empty Optional when
     * none does.
     */
    public Optional<RuleEntity.Rule> findRuleWithNodeID(final String nodeId) {
        return Stream
                .of(getV6Model().getRuleEntity().getRules())
                .filter( rule -> rule.getNodeId().equals(nodeId))
                .findFirst();
    }

    /**
     * Same filter as findRuleWithNodeID but keeps every match, so the result may be an empty list.
     */
    public List<RuleEntity.Rule> findRulesWithNodeID(final String nodeId) {
        return Stream
                .of(getV6Model().getRuleEntity().getRules())
                .filter( rule -> rule.getNodeId().equals(nodeId))
                .toList();
    }

    /**
     * Matches on the rule's own id rather than its node id, and returns the first hit or an empty
     * Optional.
     */
    public Optional<RuleEntity.Rule> findRuleWithID(final String ruleId) {
        return Stream
                .of(getV6Model().getRuleEntity().getRules())
                .filter(rule -> rule.getId().equals(ruleId))
                .findFirst();
    }

}
