/*
 * Declares the Dagger component the tests build over DataModule, exposing the data layer's
 * controllers and models to test code. Methods returning a Provider let callers defer getting an
 * instance until they call get(), while the plain methods hand one back at once. The nested
 * Controllers subcomponent follows how the app makes its fragment-level graph: it is created from
 * this root by passing a ControllerModule instance, and gives the node and events controllers.
 */
package uk.co.lantenex.hive.data;

import javax.inject.Provider;

import dagger.Component;
import model.di.V6SdkComponent;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;
import uk.co.lantenex.hive.v65sdk.controllers.NodeControllerV6_5;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamController;
import uk.co.lantenex.hive.v65sdk.controllers.HumidityController;
import uk.co.lantenex.hive.v65sdk.controllers.MigrationController;
import uk.co.lantenex.hive.v65sdk.controllers.OAuthController;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.controllers.HotWaterBoostController;
import uk.co.lantenex.hive.v6sdk.di.DataModule;

/** The data layer's part of the app graph, as the tests build it. */
@Component(modules = DataModule.class)
interface TestDataGraph {

    /**
     * Gives test code the v6 SDK component from this same graph.
     */
    V6SdkComponent getV6Component();

    /** As the app's fragment component: built from the root with a {@link ControllerModule} instance. */
    Controllers controllers(ControllerModule module);

    @dagger.Subcomponent(modules = ControllerModule.class)
    interface Controllers {
        /**
         * HeatCoolTest fetches nodes through this provider, via the app's controllers object.
         */
        Provider<NodeControllerV6_5> nodeController();

        Provider<uk.co.lantenex.hive.v6sdk.controllerinterfaces.EventsController> eventsController();
    }

    /**
     * HeatCoolTest takes the controller from here directly; the next accessor offers it through a
     * Provider instead.
     */
    HeatingCoolController heatingCoolController();

    Provider<HeatingCoolController> heatingCoolControllerProvider();

    Provider<HiveCamController> hiveCamControllerProvider();

    Provider<uk.co.lantenex.hive.v65sdk.model.CameraModel> cameraModelProvider();

    Provider<MigrationController> migrationControllerProvider();

    Provider<uk.co.lantenex.hive.v65sdk.controllers.HiveCamInitialiseController> initialiseControllerProvider();

    Provider<uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController> rulesControllerProvider();

    Provider<uk.co.lantenex.hive.v65sdk.controllers.HeatCoolModelCacheUpdater> cacheUpdaterProvider();

    HiveCamController hiveCamController();

    /**
     * HeatCoolTest reaches this as a Provider, so it calls get() before setting the target
     * humidity.
     */
    Provider<HumidityController> humidityController();

    MigrationController migrationController();

    OAuthController oAuthController();

    HeatingFeatures heatingBoostController();

    HotWaterBoostController hotWaterBoostController();
}
