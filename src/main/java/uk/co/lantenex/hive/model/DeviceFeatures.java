/*
 * Holds one shared instance of each feature implementation in static fields and hands them out
 * through static getters, so every caller asking for, say, heating features receives the same
 * object. All instances are created eagerly when the class is first initialised, in the order the
 * fields are declared. Several constructors pull in other singletons such as RulesController,
 * HumidityModel, HumidityController, LeakSensorController and BoostModel at that moment. If any of
 * those constructors or getInstance calls throws, class initialisation fails and no getter here
 * can be used.
 */
package uk.co.lantenex.hive.model;

import model.BoostModel;

import uk.co.lantenex.hive.features.ActivePlugFeaturesImpl;
import uk.co.lantenex.hive.features.FanFeaturesImpl;
import uk.co.lantenex.hive.features.HeatingCoolFeaturesImpl;
import uk.co.lantenex.hive.features.HeatingFeaturesImpl;
import uk.co.lantenex.hive.features.HolidayModeFeaturesImpl;
import uk.co.lantenex.hive.features.HotWaterFeaturesImpl;
import uk.co.lantenex.hive.features.HumidityFeaturesImpl;
import uk.co.lantenex.hive.features.LeakFeatures;
import uk.co.lantenex.hive.features.LeakFeaturesImpl;
import uk.co.lantenex.hive.features.LightFeatures;
import uk.co.lantenex.hive.features.ManageDevicesFeatures;
import uk.co.lantenex.hive.features.ManageDevicesFeaturesImpl;
import uk.co.lantenex.hive.features.UserFeaturesImpl;
import uk.co.lantenex.hive.model.boost.BoostModel2;
import uk.co.lantenex.hive.v65sdk.controllers.HumidityController;
import uk.co.lantenex.hive.v65sdk.features.FanFeatures;
import uk.co.lantenex.hive.v65sdk.features.HeatingCoolFeatures;
import uk.co.lantenex.hive.v65sdk.features.HumidityFeatures;
import uk.co.lantenex.hive.v65sdk.model.HumidityModel;
import uk.co.lantenex.hive.v65sdk.devices.leaksensor.LeakSensorController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController;
import uk.co.lantenex.hive.v6sdk.features.ActivePlugFeatures;
import uk.co.lantenex.hive.v6sdk.features.BoostFeatures;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.features.HolidayModeFeatures;
import uk.co.lantenex.hive.v6sdk.controllers.HotWaterBoostController;
import uk.co.lantenex.hive.v6sdk.features.UserFeatures;

/**
 * Device Features object.
 */
public final class DeviceFeatures {

   /**
    * Fields are not final, but nothing in this class reassigns them after their initialisers run.
    */
   private static UserFeatures sUserFeatures = new UserFeaturesImpl();

   /**
    * RulesController.getInstance() is called here and again for the leak features, so both receive
    * whatever that method returns at initialisation time.
    */
   private static HeatingFeatures sHeatingFeatures = new HeatingFeaturesImpl(RulesController.getInstance());

   private static HotWaterBoostController sHotWaterFeatures = new HotWaterFeaturesImpl();

   /**
    * Boost features are served by BoostModel2 wrapping the BoostModel singleton, rather than by a
    * separate Impl class.
    */
   private static BoostFeatures sBoostFeatures = new BoostModel2(BoostModel.getInstance());

   private static HolidayModeFeatures sHolidayModeFeatures = new HolidayModeFeaturesImpl();

   private static ActivePlugFeatures sActivePlugFeatures = new ActivePlugFeaturesImpl();

   private static HeatingCoolFeatures sHeatingCoolFeatures = new HeatingCoolFeaturesImpl();

   private static LightFeatures sLightFeatures = new LightFeatures();

   private static HumidityFeatures sHumidityFeatures = new HumidityFeaturesImpl(HumidityModel.getInstance(),
           HumidityController.getInstance());

   private static ManageDevicesFeatures sManageDevicesFeatures = new ManageDevicesFeaturesImpl();

   private static FanFeatures sFanFeatures = new FanFeaturesImpl();

   private static LeakFeatures sLeakFeatures = new LeakFeaturesImpl(LeakSensorController.getInstance(), RulesController.getInstance());

   /**
    * Callers only see the abstract DeviceFeatureInterface type; the concrete V6DeviceFeatures is
    * chosen here and nowhere else in this class.
    */
   private static DeviceFeatureInterface deviceFeatureInterface = new V6DeviceFeatures();

   /**
    * Private and empty, so the class serves only as a static holder and is never instantiated.
    */
   private DeviceFeatures() {
   }

   public static DeviceFeatureInterface getDeviceFeatureInterface() {
      return deviceFeatureInterface;
   }

   public static UserFeatures getUserFeatures() {
      return sUserFeatures;
   }

   public static HeatingFeatures getHeatingFeatures() {
      return sHeatingFeatures;
   }

   /**
    * Returned as HotWaterBoostController, the declared type of the field, though it is built from
    * HotWaterFeaturesImpl.
    */
   public static HotWaterBoostController getHotWaterFeatures() {
      return sHotWaterFeatures;
   }

   public static BoostFeatures getBoostFeatures() {
      return sBoostFeatures;
   }

   public static HolidayModeFeatures getHolidayModeFeatures() {
      return sHolidayModeFeatures;
   }

   public static ActivePlugFeatures getActivePlugFeatures() {
      return sActivePlugFeatures;
   }

   public static HeatingCoolFeatures getHeatingCoolFeatures() {
      return sHeatingCoolFeatures;
   }

   public static HumidityFeatures getHumidityFeatures() {
      return sHumidityFeatures;
   }

   /**
    * Deprecated like getFanFeatures, yet both still return live instances created at class
    * initialisation.
    */
   @Deprecated
   public static ManageDevicesFeatures getManageDevicesFeatures() {
      return sManageDevicesFeatures;
   }

   @Deprecated
   public static FanFeatures getFanFeatures() {
      return sFanFeatures;
   }

   public static LightFeatures getLightFeatures() {
      return sLightFeatures;
   }

   public static LeakFeatures getLeakFeatures() {
      return sLeakFeatures;
   }

}
