/*
 * Declares the operations a device back end must supply for text-control contacts, account
 * password and PIN, hub pairing and reboot, sensor event queries and data refresh. Alongside them
 * sit a few concrete status checks that forward straight to static helpers and keep no state here.
 * Most abstract operations return void, so their outcome is not handed back to the caller. The
 * nested types extending BaseGenericEvent, many named after those operations, are the shapes
 * declared here for carrying such outcomes, a few with a payload such as a new password, a
 * received PIN, a removed flag or a light schedule.
 */
package uk.co.lantenex.hive.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.HubModel;

import uk.co.lantenex.hive.model.light.colour.GenericLightColourSchedule;
import uk.co.lantenex.hive.model.light.tunable.GenericLightTunableSchedule;
import uk.co.lantenex.hive.model.light.white.GenericLightWhiteSchedule;
import uk.co.lantenex.hive.utils.contacts.ContactItem;
import uk.co.lantenex.hive.v65sdk.helpers.FeatureValues;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeMapper;
import uk.co.lantenex.hive.v6sdk.util.NodeStatusChecker;

/**
 * Concrete subclasses must implement every abstract method below. The concrete query methods can
 * be inherited unchanged because they read only static helper state, not fields of this class.
 */
public abstract class DeviceFeatureInterface {


   /**
    * Returns the contacts.
    * @return A list of all the contacts
    */
   public abstract List<ContactItem> getContacts();

   /**
    * Check if this name is already in use
    * @param name the name
    * @param id the id
    * @return if the name is already in use
    */
   public abstract boolean isNameAlreadyInUse(String name, String id);

   /**
    * Check if this number is already in use
    * @param number the number
    * @param id the id
    * @return if the number is already in use
    */
   public abstract boolean isNumberAlreadyInUse(String number, String id);

   /**
    * Edit the contact stored in the model
    * @param contactId the contact Id
    * @param digits the digits
    * @param name the name
    */
   public abstract void editContactInModel(String contactId, String digits, String name);

   /**
    * Delete the contact from the model
    * @param contactId the contact id
    */
   public abstract void deleteContactFromModel(String contactId);

   /**
    * Add the contact to the model
    * @param digits the digits
    * @param name the name
    * @param id the id
    */
   public abstract void addContactInModel(String digits, String name, String id);

   /**
    * Find all the contact sensors
    * @return a list of contact sensors
    */
   public abstract ArrayList<ContactSensor> findContactSensors();

   /**
    * Find all the motion sensors
    * @return a list of motion sensors
    */
   public abstract ArrayList<MotionSensor> findMotionSensors();

   /**
    * Returns nothing despite its name, so whatever it fetches cannot come back through this call;
    * an EventGenericTargetTemperatureGeolocation type with the matching name is declared below.
    */
   public abstract void getTargetTemperatureGeolocation();

   /**
    * Takes an afterContactId in addition to the edited values, which editContactInModel does not.
    */
   public abstract void editContact(String id, String digits, String name, String afterContactId);

   public abstract void addContact(String digits, String name, String afterContactId);

   public abstract void deleteContact(String id);

   public abstract void setSystemAlerts(boolean phoneOrEmail);

   public abstract boolean isWarningAlertsOn();

   public abstract void resetPassword(String user);

   public abstract void retrievePin();

   /**
    * All three password strings are handed to the implementation as given; nothing in this class
    * compares newPassword with confirmNewPassword.
    */
   public abstract void setPassword(String currentPassword, String newPassword, String confirmNewPassword);

   /**
    * As with setPassword, the new PIN and its confirmation are passed through unchecked here;
    * EventGenericPinChanged below carries a removed flag, so an outcome type can tell a removed
    * PIN from a changed one.
    */
   public abstract void setPin(String newPin, String confirmNewPin);

   public abstract void attachHubToUser(String hubId);

   public abstract void putHubIntoPairingMode();

   public abstract void removeHubFromPairingMode();

   public abstract void getCameraSettings(final String cameraID);

   /**
    * Void like the other fetches here; sensorId, startDate and searchedItem are forwarded to the
    * implementation with no null or range check at this level.
    */
   public abstract void getContactSensorEvents(final String sensorId, final Date startDate, final String searchedItem);

   public abstract void getMotionSensorEvents(final String sensorId, final Date startDate, final String searchedItem);

   public abstract void getConfigJSON();

   public abstract void clearSession();

   public abstract void refresh(final boolean forceRefresh);

   public abstract void initialRefresh();

   public abstract void rebootHub();

   /**
    * Reads the hub id from the HubModel singleton at call time, so the answer follows whatever hub
    * that model currently holds; the absence test itself is done by NodeMapper.
    */
   public boolean hubExistsButIsAbsent(){
      return NodeMapper.isHubAbsent(HubModel.getInstance().getHubID());
   }

   /**
    * These pass-through checks and normaliseNodes hold no state of their own; each result reflects
    * the static state of NodeStatusChecker or FeatureValues at the moment of the call.
    */
   public boolean isAnyValidDeviceAvailable() {
      return NodeStatusChecker.hasValidDevice();
   }

   public boolean isHubAvailable() {
      return NodeStatusChecker.isHubAvailable();
   }

   public boolean isAnyHublessDeviceAvailable() {
      return FeatureValues.isAnyHublessDeviceAvailable();
   }

   public boolean hasDevicesAttachedToHub() {
      return NodeStatusChecker.hasDevicesAttachedToHub();
   }

   public boolean hasDevicesOtherThanBM() {
      return NodeStatusChecker.hasDevicesOtherThanBM();
   }

   /**
    * Hands the given node to NodeStatusChecker.normalise and returns whatever it returns,
    * unchanged.
    */
   public NodeEntity normaliseNodes(final NodeEntity missingNode) {
      return NodeStatusChecker.normalise(missingNode);
   }

   // Event classes

   public static class EventGenericDeviceClearedCompleted extends BaseGenericEvent {
   }

   /**
    * Event types without fields differ only by class, so a receiver can tell them apart solely by
    * type.
    */
   public static class EventGenericNoDeviceDeleted extends BaseGenericEvent {
   }

   public static class EventGenericResetPassword extends BaseGenericEvent {
   }

   public static class EventGenericLoginViaRefresh extends BaseGenericEvent {
   }

   public static class EventGenericHubExitedPairing extends BaseGenericEvent {
   }

   public static class EventGenericHubEnteredPairing extends BaseGenericEvent {
   }

   public static class EventGenericHubAttachedToUser extends BaseGenericEvent {
   }

   public static class EventGenericConfigJSONReceived extends BaseGenericEvent {
   }

   public static class EventGenericSystemAlertChanged extends BaseGenericEvent {

   }

   /**
    * The payload is set after construction through setNewPassword and stays null until then, so a
    * reader should not assume it is filled.
    */
   public static class EventGenericPasswordChanged extends BaseGenericEvent {
      private String newPassword;

      public void setNewPassword(final String newPassword) {
         this.newPassword = newPassword;
      }

      public String getNewPassword() {
         return newPassword;
      }
   }

   /**
    * Same pattern as the password event: receivedPin is null unless setReceivedPin has been
    * called.
    */
   public static class EventGenericPinReceived extends BaseGenericEvent {
      private String receivedPin;

      public void setReceivedPin(final String receivedPin) {
         this.receivedPin = receivedPin;
      }

      public String getReceivedPin() {
         return receivedPin;
      }
   }

   /**
    * Unlike the setter-based events, removed is fixed at construction and cannot change
    * afterwards.
    */
   public static class EventGenericPinChanged extends BaseGenericEvent {
      final boolean removed;

      public EventGenericPinChanged(final boolean removed) {
         this.removed = removed;
      }

      public boolean isRemoved() {
         return removed;
      }
   }

   public static class EventGenericTextControlContactEdited extends BaseGenericEvent {
   }

   public static class EventGenericTextControlContactAdded extends BaseGenericEvent {
   }

   public static class EventGenericTextControlContactDeleted extends BaseGenericEvent {
   }

   /**
    * The three schedule-changed events share one shape, each holding its own schedule type; the
    * schedule is null until setSchedule is called.
    */
   public static class EventGenericLightColourScheduleChanged extends BaseGenericEvent {

      private GenericLightColourSchedule schedule;

      public void setSchedule(final GenericLightColourSchedule schedule) {
         this.schedule = schedule;
      }

      public GenericLightColourSchedule getSchedule() {
         return schedule;
      }

   }


   public static class EventGenericLightTunableScheduleChanged extends BaseGenericEvent {

      private GenericLightTunableSchedule schedule;

      public void setSchedule(final GenericLightTunableSchedule schedule) {
         this.schedule = schedule;
      }

      public GenericLightTunableSchedule getSchedule() {
         return schedule;
      }

   }
   public static class EventGenericLightWhiteScheduleChanged extends BaseGenericEvent {

      private GenericLightWhiteSchedule schedule;

      public void setSchedule(final GenericLightWhiteSchedule schedule) {
         this.schedule = schedule;
      }

      public GenericLightWhiteSchedule getSchedule() {
         return schedule;
      }

   }

   public static class EventGenericTargetTemperatureGeolocation extends BaseGenericEvent {
   }

   public static class EventGenericAlertForDeviceChanged extends BaseGenericEvent {
   }

   public static class EventLightColourStateUpdated extends BaseGenericEvent {
   }

   public static class EventLightColourBrightnessUpdated extends BaseGenericEvent {
   }

   public static class EventLightTunableStateUpdated extends BaseGenericEvent {
   }

   public static class EventLightTunableBrightnessUpdated extends BaseGenericEvent {
   }

   /**
    * EventRebootSent and the light state and brightness events around it carry no data, only their
    * type.
    */
   public static class EventRebootSent extends BaseGenericEvent {
   }

   public static class EventLightWhiteStateUpdated extends BaseGenericEvent {
   }

   public static class EventLightWhiteBrightnessUpdated extends BaseGenericEvent {
   }


}
