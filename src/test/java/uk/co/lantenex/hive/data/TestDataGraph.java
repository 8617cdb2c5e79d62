package uk.co.lantenex.hive.data;

import javax.inject.Provider;

import dagger.Component;
import model.di.V6SdkComponent;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamController;
import uk.co.lantenex.hive.v65sdk.controllers.HumidityController;
import uk.co.lantenex.hive.v65sdk.controllers.MigrationController;
import uk.co.lantenex.hive.v65sdk.controllers.OAuthController;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingBoostController;
import uk.co.lantenex.hive.v6sdk.controllers.HotWaterBoostController;
import uk.co.lantenex.hive.v6sdk.di.DataModule;

/** The data layer's part of the app graph, as the tests build it. */
@Component(modules = DataModule.class)
interface TestDataGraph {

    V6SdkComponent getV6Component();

    HeatingCoolController heatingCoolController();

    Provider<HeatingCoolController> heatingCoolControllerProvider();

    Provider<HiveCamController> hiveCamControllerProvider();

    Provider<uk.co.lantenex.hive.v6sdk.controllerinterfaces.EventsController> eventsControllerProvider();

    Provider<uk.co.lantenex.hive.v65sdk.model.CameraModel> cameraModelProvider();

    Provider<MigrationController> migrationControllerProvider();

    Provider<uk.co.lantenex.hive.v65sdk.controllers.HiveCamInitialiseController> initialiseControllerProvider();

    Provider<uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController> rulesControllerProvider();

    Provider<uk.co.lantenex.hive.v65sdk.controllers.HeatCoolModelCacheUpdater> cacheUpdaterProvider();

    HiveCamController hiveCamController();

    Provider<HumidityController> humidityController();

    MigrationController migrationController();

    OAuthController oAuthController();

    HeatingBoostController heatingBoostController();

    HotWaterBoostController hotWaterBoostController();
}
