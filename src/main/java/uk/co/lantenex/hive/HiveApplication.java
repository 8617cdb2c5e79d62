/*
 * Application subclass that boots the app and hands out its dependency graphs. onCreate runs
 * static setup, stores the context, builds the ComponentHolder and starts analytics. It then
 * injects this object's fields, starts the SDKs and registers lifecycle callbacks. Injection must
 * precede initialiseSdks, which reads the injected fields. Other classes reach the app graph and
 * V6 SDK component through its provider interfaces. A connectivity stream drives a login check
 * that logs the user out or refreshes device models.
 */
package uk.co.lantenex.hive;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Build;

import com.annimon.stream.Optional;
import com.crashlytics.android.Crashlytics;

import model.V6Model;
import model.di.V6SdkComponent;
import model.di.V6SdkInjectHelper;

import uk.co.lantenex.hive.assistedliving.AssistedLiving;
import uk.co.lantenex.hive.assistedliving.AssistedLivingApplication;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.devicetoken.DeviceTokenManager;
import uk.co.lantenex.hive.registry.DeviceModelRegistry;
import uk.co.lantenex.hive.registry.AccountModelRegistry;
import uk.co.lantenex.hive.registry.EventSubscriber;
import uk.co.lantenex.hive.infra.lifecycle.LifecycleObserver;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.core.AppSetup;
import uk.co.lantenex.hive.location.ProviderChangedAndBootCompleteReceiver;
import uk.co.lantenex.hive.location.na.NaProviderChangedAndBootCompleteReceiver;
import uk.co.lantenex.hive.validation.UserEntityValidityChecker;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.model.PushNotificationsModel;
import uk.co.lantenex.hive.notifications.StartupTasks;
import uk.co.lantenex.hive.ui.contextualTips.ContextualTipsModel;
import uk.co.lantenex.hive.utils.SessionTracker;
import uk.co.lantenex.hive.utils.WidgetPendingIntents;
import uk.co.lantenex.hive.widgets.ServiceStarterCompat;
import uk.co.lantenex.hive.widgets.WidgetApplication;
import uk.co.lantenex.hive.utils.FeatureFlags;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import uk.co.lantenex.hive.utils.DayOfWeekUtils;
import uk.co.lantenex.hive.utils.animation.AnimationLoader;
import uk.co.lantenex.hive.errors.ErrorMessages;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.ActivePlugController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HubController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.PMZController;
import uk.co.lantenex.hive.injection.AppComponentHolder;
import uk.co.lantenex.hive.injection.ComponentHolder;
import uk.co.lantenex.hive.injection.ComponentProvider;
import uk.co.lantenex.hive.injection.graph.AppGraph;
import uk.co.lantenex.hive.common.callbacks.ActivityCallbacks;
import uk.co.lantenex.hive.session.ConnectivityMonitor;
import uk.co.lantenex.hive.session.DeviceRegistrar;
import uk.co.lantenex.hive.session.user.LoginMonitor;
import uk.co.lantenex.hive.session.user.UserEntityValidity;
import uk.co.lantenex.hive.infra.account.LogoutProvider;
import uk.co.lantenex.hive.locale.LocaleController;
import uk.co.lantenex.hive.ui.widgets.WidgetUpdater;
import uk.co.lantenex.hive.infra.analytics.versions.AppVersionLogger;
import uk.co.lantenex.hive.infra.analytics.versions.UpgradeTracker;
import uk.co.lantenex.hive.camera.whitelabel.CameraWhitelabel;
import dagger.Lazy;
import javax.inject.Inject;
import android.support.multidex.MultiDex;
import io.fabric.sdk.android.Fabric;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class HiveApplication extends Application implements V6SdkInjectHelper.V6SdkComponentProvider, AssistedLivingApplication, ComponentProvider {
    private static String logTag = "HiveApplication";
    /**
     * Assigned in onCreate, so getAppContext returns null before then.
     */
    private static Context appContext;

    /**
     * Created in onCreate by createComponent; the graph accessors dereference it and throw
     * NullPointerException if called earlier.
     */
    protected ComponentHolder componentHolder;

    @Inject
    DeviceTokenManager deviceTokenManager;

    @Inject
    SessionTracker sessionTracker;
    @Inject
    ActivityTracker activityTracker;
    @Inject
    StartupTasks startupTasks;
    @Inject
    ContextualTipManager contextualTipManager;

    @Inject
    LifecycleObserver lifecycleObserver;

    @Inject
    CameraWhitelabel cameraWhitelabel;
    @Inject
    HiveCamController hiveCamController;

    /**
     * Lazy, so the locale controller is built only on its first get, in initialiseSdks or on a
     * configuration change.
     */
    @Inject
    Lazy<LocaleController> localeController;

    @Inject
    EventSubscriber eventSubscriber;
    @Inject
    DeviceRegistrar deviceRegistrar;
    @Inject
    LoginMonitor loginMonitor;
    @Inject
    ActivityCallbacks activityCallbacks;
    @Inject
    Lazy<WidgetUpdater> widgetUpdater;
    @Inject
    ConnectivityMonitor connectivityMonitor;
    @Inject
    UserEntityValidityChecker userEntityValidator;
    @Inject
    Lazy<LogoutProvider> logoutProvider;
    /**
     * Empty until getAssistedLivingSource first asks; afterwards it holds the instance taken from
     * the component holder.
     */
    private Optional<AssistedLiving> assistedLivingCache = Optional.empty();
    /**
     * Consulted first on every system service lookup.
     */
    private final WidgetApplication widgetApplication = new WidgetApplication();

    @Override
    public Object getSystemService(String name) {
        // A non-null widget service takes precedence over the platform service of the same name.
        Object widgetService = widgetApplication.getSystemService(name);
        return widgetService != null ? widgetService : super.getSystemService(name);
    }

    @Override
    public Object getInjectorComponent() {
        // Returns Object to fit the provider interfaces; callers such as V6SdkInjectHelper cast it
        // back.
        return getAppGraph();
    }

    @Override
    public Object getV6SdkComponent() {
        return getV6Component();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate loads classes from secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Static setup and feature flag loading run before the graph exists, so they cannot use
        // injected fields.
        AppSetup.init();
        FeatureFlags.load();
        initPlaceholderOne();
        initPlaceholderTwo();

        // Set before the graph is built, so getAppContext is non-null from here on.
        HiveApplication.appContext = getApplicationContext();
        ServiceStarterCompat.createNotificationChannel(this);
        // createComponent can be overridden, so a subclass controls which holder is built.
        componentHolder = createComponent(getApplicationContext());

        // Analytics and Crashlytics start before injection, so they are active while the graph
        // builds this object's dependencies.
        initAnalytics();

        // Fills every @Inject field; all later calls in onCreate and initialiseSdks read those
        // fields, so this must come first.
        componentHolder.getGraph().inject(this);

        initialiseSdks();
        // These trackers are injected fields, so they can only be registered after injection.
        registerActivityLifecycleCallbacks(activityTracker);
        registerActivityLifecycleCallbacks(sessionTracker);
        registerActivityLifecycleCallbacks(activityCallbacks);
        registerActivityLifecycleCallbacks(lifecycleObserver);
    }

    public static Context getAppContext() {
        return HiveApplication.appContext;
    }

    /**
     * Create the component holder for the application
     * @param context application context to pass into the constructor
     * @return  the newly created holder
     */
    protected ComponentHolder createComponent(Context context) {
        return new AppComponentHolder(context);
    }

    public ComponentHolder getAppComponent() {
        return componentHolder;
    }

    public AppGraph getAppGraph() {
        return componentHolder.getGraph();
    }

    public V6SdkComponent getV6Component() {
        // The V6 component hangs off the app graph, so V6Model injection requires componentHolder
        // to exist.
        return getAppGraph().getV6Component();
    }

    @SuppressLint("CheckResult")
    private void initialiseSdks() {
        EventBus.init();
        eventSubscriber.init();
        DayOfWeekUtils.init(this);

        contextualTipManager.prepare();

        // Each emission first re-registers the device and then passes the boolean on to
        // onUserValidityChecked. The Disposable is not kept (hence the CheckResult suppression),
        // so the subscription lasts as long as the stream.
        connectivityMonitor.observe()
            .doOnNext(result -> {
                deviceRegistrar.getRegistry().register();
            })
            .subscribe(this::onUserValidityChecked);

        // The first localeController.get() here builds the lazy instance.
        FeatureFlags.init(localeController.get());

        contextualTipManager.refresh();

        PushNotificationsModel.initialise(this);
        DeviceModelRegistry.init(this);
        AccountModelRegistry.init(this);
        ErrorMessages.init(this);
        AnimationLoader.init(this);
        ContextualTipsModel.initialise(this);
        ContextualTipsModel.getInstance().load();
        WidgetPendingIntents.init(this);
        // Installs a process-wide RxJava error handler; errors with no consumer, such as the one
        // from the logout stream, are routed there.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new RxErrorHandler());

        startupTasks.start();
        // Both receivers listen for location provider changes; they are registered at runtime only
        // on API 26 (O) and above, with flags 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(new NaProviderChangedAndBootCompleteReceiver(),
                             new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), 0);
            registerReceiver(new ProviderChangedAndBootCompleteReceiver(),
                             new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), 0);
        }

        // Widgets are updated last, after every model and registry above is initialised.
        widgetUpdater.get().update();
    }

    @SuppressLint("CheckResult")
    private void onUserValidityChecked(boolean isValid) {
        // A false emission skips the login check. Each true emission adds another loginMonitor
        // subscription, so after two true emissions each validity result is handled twice.
        if (!isValid) {
            return;
        }
        loginMonitor.observe()
            .subscribe((UserEntityValidity validity) -> {
                Logger.info(logTag, "UserEntity validity: " + validity);
                // Only INVALID logs out; every other validity value refreshes the models.
                if (validity == UserEntityValidity.INVALID) {
                    Logger.warn(logTag, "UserEntity is invalid! - Will log user off");
                    logoutUser();
                } else {
                    Logger.info(logTag, "UserEntity is valid - Updating models");
                    refreshModels();
                }
            });
    }

    private void logoutUser() {
        // When sessionTracker reports active, nothing is cleared, and the invalid entity stays
        // until a later check.
        if (sessionTracker.isActive()) {
            return;
        }

        Logger.info(logTag, "Logging user out!");

        // The user entity is cleared and saved locally before the remote logout starts, so local
        // state is gone even if logout fails.
        V6Model.getInstance().setUserEntity(null);
        V6Model.getInstance().save();
        // doOnError only prints the stack trace; because subscribe has no error consumer, the
        // error then goes to the global RxJava handler.
        logoutProvider.get()
            .logout()
            .doOnError(ThrowableExtension::printStackTrace)
            .doOnComplete(() -> Logger.info(logTag, "Logout complete!"))
            .subscribe();
    }

    private void refreshModels() {
        // Refreshes the app status model and the hub, PMZ and active plug controllers from the
        // node entity V6Model currently holds.
        new ModelRefresher(
                HiveAppStatusModel.getInstance(),
                HubController.getInstance(),
                PMZController.getInstance(),
                ActivePlugController.getInstance()
        ).refresh(V6Model.getInstance().getNodeEntity());
    }

    private void initAnalytics() {
        // The Adobe Mobile config receives the context before Crashlytics and version logging
        // start.
        com.adobe.mobile.Config.setContext(this);
        initCrashlyticsAndLogging();
    }

    private void initCrashlyticsAndLogging() {
        Fabric.with(this, new Crashlytics());
        // Three init overloads run in sequence: build description strings, then the context, then
        // upgrade state read from HiveAppStatusModel.
        AppVersionLogger.init(this, "(HEAD, originrelease_2_18_hotfix_1)", "86ee658", "20180905 13:41:52 +0300");
        AppVersionLogger.init(this);
        // UpgradeTracker is registered before injection, so it precedes the other lifecycle
        // callbacks.
        registerActivityLifecycleCallbacks(new UpgradeTracker());
        AppVersionLogger.init(HiveAppStatusModel.getInstance().isAppUpgraded(), HiveAppStatusModel.getInstance().getPreviousAppVersionCode());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each configuration change starts a new setLocale subscription that only logs the applied
        // locale.
        localeController.get()
            .setLocale(newConfig.locale)
            .subscribe(locale -> Logger.debug(logTag, "Locale set to " + locale));
    }

    @Override
    public AssistedLiving getAssistedLivingSource() {
        // orElseGet calls createAssistedLiving only while the cache is empty; the first call fills
        // it and later calls reuse that instance.
        return assistedLivingCache.orElseGet(this::createAssistedLiving);
    }

    /**
     * Public and unguarded: calling it directly asks the holder again and overwrites the cache.
     */
    public AssistedLiving createAssistedLiving() {
        AssistedLiving assistedLiving = componentHolder.getAssistedLiving();
        assistedLivingCache = Optional.of(assistedLiving);
        return assistedLiving;
    }

    private void initPlaceholderOne() {}

    private void initPlaceholderTwo() {}
}
