/*
 * Checks sign-in and the first data load against the HiveCloud service that CloudTest provides. It
 * covers OAuth sign-in through RefreshController filling HubModel, V6Model and HeatingModel, and
 * the initial refresh through RefreshManager announcing NodeUpdateEvent on the EventBus. It also
 * covers refusal of a wrong password, rejection and renewal of an expired session, and a v5 login
 * built with the OkHttp v5 factories. Tests that inspect traffic first note
 * cloud.requests().size(), so later assertions look only at the requests that test sent.
 */
package uk.co.lantenex.hive.data;

import org.junit.Test;

import io.reactivex.Single;
import model.HeatingModel;
import model.HubModel;
import model.V6Model;
import okhttp3.Request;
import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.model.Model;
import uk.co.lantenex.hive.refresh.RefreshManager;
import uk.co.lantenex.hive.rest.v5.okhttp.OkHttpGsonFactoryV5;
import uk.co.lantenex.hive.rest.v5.okhttp.OkHttpObservableFactoryV5;
import uk.co.lantenex.hive.rest.v5.okhttp.OkHttpRequestFactoryV5;
import uk.co.lantenex.hive.rest.v5.requests.POSTRequest;
import uk.co.lantenex.hive.rest.v5.responses.LoginResponse;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.network.ConnectivityGateway;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing in (OAuth, v5), renewing the session and loading the user's home into the models. */
public class SessionTest extends CloudTest {

    @Test
    public void signsInAndLoadsTheNodesIntoTheModels() {
        // Index of the first request this test sends; each request is recorded as method and path.
        int sent = cloud.requests().size();
        Outcome<NodeEntity> nodes = new Outcome<>(NodeEntity.class);
        RefreshController.getInstance().getAndSaveAllNodes(nodes);
        nodes.get();

        // Order matters here: the token POST comes first and is matched by prefix, while the nodes
        // request that follows must match exactly.
        assertTrue(cloud.requests().get(sent).startsWith("POST /oauth/token"));
        assertEquals("GET /omnia/nodes/", cloud.requests().get(sent + 1));
        assertFalse(new ServerPreferences().getAccessToken().isEmpty());
        assertEquals(HiveCloud.HUB, HubModel.getInstance().getHubID());
        assertTrue(V6Model.getInstance().getNodeEntity().findNodeById(HiveCloud.HEATING).isPresent());

        // A delta of 0 demands the exact value loaded from the cloud.
        assertEquals(19.5f, HeatingModel.getInstance().getCurrentTemp(HiveCloud.HEATING), 0f);
        assertEquals("Living room", HeatingModel.getInstance().getPMZs().get(0).getName());
    }

    @Test
    public void theFirstRefreshLoadsTheUserContactsAndRulesThenTellsTheScreens() {
        NodeUpdates updates = new NodeUpdates();
        EventBus.register(updates);
        int sent = cloud.requests().size();
        RefreshManager.getInstance().initialRefresh();
        await(() -> updates.count > 0);
        // Unregistered right after the wait, so the subscriber stops counting events that arrive
        // later.
        EventBus.unregister(updates);

        List<String> asked = cloud.requests().subList(sent, cloud.requests().size());
        // contains checks only that each request was made after sent, not the order they were made
        // in.
        for (String request : new String[]{"GET /omnia/nodes/", "GET /omnia/users/", "GET /omnia/contacts/",
                "GET /beekeeper/1.0/rules/"}) {
            assertTrue(request + " in " + asked, asked.contains(request));
        }
        assertEquals(HiveCloud.USERNAME, V6Model.getInstance().getUserEntity().getUsers().get(0).getEmail());
        assertFalse(RefreshManager.getInstance().isRefreshing());
    }

    /**
     * Counts the NodeUpdateEvent deliveries it gets while registered on the EventBus; the await
     * reads count.
     */
    public static class NodeUpdates {
        int count;

        public void onEvent(NodeUpdateEvent event) {
            count++;
        }
    }

    @Test
    public void refusesAWrongPassword() {
        new ServerPreferences().setCredentials(HiveCloud.USERNAME, "wrong");
        int sent = cloud.requests().size();
        Outcome<UserEntity> users = new Outcome<>(UserEntity.class);
        RefreshController.getInstance().getAndSaveUserProfilesAndWeather(users);

        assertEquals("401", users.failure());
        assertTrue(users.errorBody.contains("Bad credentials"));
        // Exactly one new request, the refused one, so nothing further is fetched after the
        // failure.
        assertEquals(sent + 1, cloud.requests().size());
    }

    @Test
    public void anExpiredSessionIsRefusedAndARefreshRenewsIt() {
        Outcome<UserEntity> first = new Outcome<>(UserEntity.class);
        RefreshController.getInstance().getAndSaveUserProfilesAndWeather(first);
        first.get();
        assertEquals(HiveCloud.USERNAME, V6Model.getInstance().getUserEntity().getUsers().get(0).getEmail());

        // After this, the same call made with the tokens already held is answered 401.
        cloud.expireSessions();
        Outcome<UserEntity> refused = new Outcome<>(UserEntity.class);
        RefreshController.getInstance().getAndSaveUserProfilesAndWeather(refused);
        assertEquals("401", refused.failure());

        // once the token has run out locally, the session is renewed with the credentials
        new ServerPreferences().setAccessTokenExpiry(0);
        new ServerPreferences().setRefreshToken("");
        Outcome<UserEntity> renewed = new Outcome<>(UserEntity.class);
        RefreshController.getInstance().getAndSaveUserProfilesAndWeather(renewed);
        renewed.get();
    }

    @Test
    public void v5LoginKeepsTheApiSession() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("username", HiveCloud.USERNAME);
        parameters.put("password", HiveCloud.PASSWORD);
        POSTRequest<LoginResponse> login = new POSTRequest<>(LoginResponse.class, cloud.url("/v5/login"), parameters);
        // The password goes in the parameters map and must not appear in the URL's query string.
        login.setUseApiSession(false);
        Request request = new OkHttpRequestFactoryV5(null).create(login);
        assertNull(request.url().queryParameter("password"));
        Single<LoginResponse> response = new OkHttpObservableFactoryV5(OkHttpGsonFactoryV5.create(),
                new ConnectivityGateway(app())).create(ApiEndpoints.getHttpClient().newCall(request), LoginResponse.class);

        // Model is initialised before the login response is stored in it.
        Model.initialise(app());
        // blockingGet waits for the HTTP call to finish.
        Model.getInstance().setLoginResponse(response.blockingGet());
        assertEquals(HiveCloud.HUB, Model.getInstance().getLoginResponse().getHubIds()[0]);

    }
}
