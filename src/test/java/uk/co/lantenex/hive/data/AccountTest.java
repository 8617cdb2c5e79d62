/*
 * Exercises the account-level controllers against the cloud held in `cloud`; CloudTest sets stored
 * credentials and clears the dispatcher before each test. Most calls pass an Outcome callback and
 * then call get, which runs the main looper until the callback fires and fails the test if the
 * request failed. The test then checks either the returned entity or what `cloud` recorded. Rules,
 * contacts and reservations are checked by searching the cloud's collection as text, so they only
 * prove that the id or value appears somewhere in it.
 */
package uk.co.lantenex.hive.data;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import model.V6Model;
import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.v65sdk.controllers.ReserveDeviceController;
import uk.co.lantenex.hive.v65sdk.migrations.MigrationEvents;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.ContactsController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.DeviceTokenController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.PasswordResetController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.WeatherController;
import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.ContactEntity;
import uk.co.lantenex.hive.v6sdk.objects.Events;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;
import uk.co.lantenex.hive.v6sdk.objects.WeatherEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Rules and events, contacts, push tokens, password reset, weather, migrations, device reservation. */
public class AccountTest extends CloudTest {

    @Test
    public void savesReadsAndDeletesARule() {
        // The rule is built without an id; the id used from here on is taken from the first rule
        // in the response.
        RuleEntity.Rule rule = new RuleEntity.Rule(null, "TooCold", HiveCloud.HEATING);
        Outcome<RuleEntity> created = new Outcome<>(RuleEntity.class);
        RulesController.getInstance().updateRule(RuleEntity.wrapRuleWithEntity(rule), null, created);
        String ruleId = created.get().getRules().get(0).getId();

        Outcome<RuleEntity> read = new Outcome<>(RuleEntity.class);
        // The refresh stores the cloud's rules locally, which is what findRuleWithID searches; its
        // own result is only awaited.
        RefreshController.getInstance().getAndSaveRules(read);
        read.get();
        assertTrue(RulesController.getInstance().findRuleWithID(ruleId).isPresent());

        Outcome<ApiResponse> deleted = new Outcome<>(ApiResponse.class);
        RulesController.getInstance().deleteRule(deleted, ruleId);
        deleted.get();
        // Deletion is checked against the cloud's rules as text, so any remaining occurrence of
        // the id fails it.
        assertFalse(cloud.rules().toString().contains(ruleId));

        Outcome<Events> events = new Outcome<>(Events.class);
        // Asks for the contact sensor's events from time 0 to now in milliseconds; only a non-null
        // event list is required, not any content.
        app().controllers.eventsController().get().getEvents(HiveCloud.CONTACT_SENSOR, null, 0, System.currentTimeMillis(), events);
        assertNotNull(events.get().getEvents());
    }

    @Test
    public void addsChangesAndDeletesAContact() {
        Outcome<ContactEntity> added = new Outcome<>(ContactEntity.class);
        ContactsController.getInstance().addContact("Sam", "07700900001", added);
        String id = added.get().getContacts().get(0).getId();
        // addContact changes only the cloud, so the contact is put into the local model here, and
        // deleteContactFromModel below must run for the model to end empty.
        ContactsController.getInstance().addContactInModel(id, "Sam", "07700900001");

        Outcome<ContactEntity> changed = new Outcome<>(ContactEntity.class);
        ContactsController.getInstance().updateContact(id, "Sam", "07700900002", changed);
        changed.get();
        assertTrue(cloud.contacts().toString().contains("07700900002"));

        Outcome<ApiResponse> deleted = new Outcome<>(ApiResponse.class);
        ContactsController.getInstance().deleteContact(id, deleted);
        deleted.get();
        ContactsController.getInstance().deleteContactFromModel(id);
        assertFalse(cloud.contacts().toString().contains(id));
        assertTrue(V6Model.getInstance().getContactEntity().getContacts().isEmpty());
    }

    @Test
    public void registersThePushToken() {
        int before = cloud.deviceTokens().size();
        // submitToken takes no callback, so the cloud's token count is polled against the count
        // taken before.
        DeviceTokenController.getInstance().submitToken("push-token-1", "GCM", "2.18");
        await(() -> cloud.deviceTokens().size() > before);
        assertTrue(cloud.deviceTokens().toString().contains("push-token-1"));
    }

    @Test
    public void asksBothPlatformsForAPasswordReset() {
        AtomicInteger sent = new AtomicInteger();
        AtomicInteger refused = new AtomicInteger();
        // The callback is expected to be called twice, once per platform asked; the test waits for
        // two calls in total and needs exactly one of them to succeed.
        PasswordResetController.getInstance().resetPassword(HiveCloud.USERNAME,
                new ResponseCallback<ApiResponse>(ApiResponse.class) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        sent.incrementAndGet();
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        refused.incrementAndGet();
                    }
                });
        await(() -> sent.get() + refused.get() == 2);
        assertEquals(1, sent.get());
        assertTrue(cloud.requests().contains("POST /omnia/auth/passwordReset/"));
    }

    @Test
    public void getsTheWeatherMigrationsAndReservesADevice() {
        Outcome<WeatherEntity> weather = new Outcome<>(WeatherEntity.class);
        WeatherController.getInstance().getWeather(WeatherController.SearchField.postcode, "SW1A 1AA", weather);
        // A delta of 0 demands exactly 12.5 in the returned temperature.
        assertEquals(12.5, weather.get().getWeather().getTemperature().getValue(), 0);

        // signIn obtains an OAuth session before the migration and reservation calls, which go
        // through the v6.5 controllers.
        signIn();
        Outcome<MigrationEvents> migrations = new Outcome<>(MigrationEvents.class);
        app().graph.migrationController().getMigrationEvents(migrations);
        assertTrue(migrations.get().getMigrations().isEmpty());

        Outcome<ApiResponse> reserved = new Outcome<>(ApiResponse.class);
        ReserveDeviceController.getInstance().submitReservation("zse-1", "ese-1", "AA", reserved);
        reserved.get();
        assertTrue(cloud.reservations().toString().contains("zse-1"));
    }
}
