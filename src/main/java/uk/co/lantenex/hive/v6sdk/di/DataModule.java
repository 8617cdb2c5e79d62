package uk.co.lantenex.hive.v6sdk.di;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.api.auth.OAuthSessionRefresher;
import uk.co.lantenex.hive.features.HeatingFeaturesImpl;
import uk.co.lantenex.hive.features.HotWaterFeaturesImpl;
import uk.co.lantenex.hive.v65sdk.controllers.OAuthController;
import uk.co.lantenex.hive.v65sdk.model.FanModel;
import uk.co.lantenex.hive.model.DeviceFeatureInterface;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.model.HumidityModel;
import uk.co.lantenex.hive.v65sdk.model.ModelModule;
import uk.co.lantenex.hive.v65sdk.model.NaBoostModel;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.controllers.HotWaterBoostController;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

/**
 * The data layer's bindings for the app graph: the v6.5 models, the session and the heating and hot water
 * features; the controllers come from their {@code @Inject} constructors. {@code ControllerModule} is not
 * included: the fragment component takes an instance of it, and Dagger refuses a subcomponent module instance
 * that its parent already installs.
 */
@Module(includes = ModelModule.class)
public abstract class DataModule {

    @Binds
    public abstract HeatingFeatures bindHeatingFeatures(HeatingFeaturesImpl heatingFeatures);

    @Binds
    public abstract HotWaterBoostController bindHotWaterBoostController(HotWaterFeaturesImpl hotWaterFeatures);

    /**
     * Unscoped, so each injection gets a new controller, separate from the one RequestDispatcher
     * creates for itself.
     */
    @Provides
    public static OAuthController provideOAuthController() {
        return new OAuthController(new ServerPreferences(), OAuthSessionRefresher.create());
    }

    @Provides
    public static DeviceFeatureInterface provideDeviceFeatureInterface() {
        return DeviceFeatures.getDeviceFeatureInterface();
    }

    /**
     * These hand out the models' shared instances, so injected users and getInstance callers see
     * the same object.
     */
    @Provides
    public static HiveAppStatusModel provideHiveAppStatusModel() {
        return HiveAppStatusModel.getInstance();
    }

    @Provides
    public static HeatingCoolModel provideHeatingCoolModel() {
        return HeatingCoolModel.getInstance();
    }

    @Provides
    public static NaBoostModel provideNaBoostModel() {
        return NaBoostModel.getInstance();
    }

    @Provides
    public static HumidityModel provideHumidityModel() {
        return HumidityModel.getInstance();
    }

    @Provides
    public static FanModel provideFanModel() {
        return FanModel.getInstance();
    }
}
