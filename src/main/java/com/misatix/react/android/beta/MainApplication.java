/*
 * Boots the React Native app on top of the navigation library's application class and decides
 * which native modules the JavaScript side can reach. The anonymous host builds the package list
 * once React asks for it. That list is a fixed set of view and module packages, a geolocation
 * package that depends on the device maker, and a lazily loaded package whose name switch and
 * metadata map must list the same module names. At process start, onCreate sets up a notification
 * channel, forces the React instance manager into existence, and configures the Adobe Mobile SDK
 * from an asset-held JSON file. getSystemService consults a widget delegate before falling back to
 * the normal context lookup.
 */
package com.misatix.react.android.beta;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import co.uk.galvivo.reactnativegeolocation.RNGeolocationPackage;

import com.BV.LinearGradient.LinearGradientPackage;
import com.RNFetchBlob.RNFetchBlob;
import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.WrapperType;
import com.adobe.marketing.mobile.reactnative.RCTACPCorePackage;
import com.adobe.marketing.mobile.reactnative.analytics.RCTACPAnalyticsPackage;
import com.amazonaws.RNAWSCognitoPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.clipsub.RNShake.RNShakeEventPackage;
import com.devstepbcn.wifi.AndroidWifiModule;
import com.dieam.reactnativepushnotification.modules.RNPushNotification;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.flipper.reactnative.FlipperPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.shell.MainReactPackage;
import com.google.gson.Gson;
import com.hieuvp.fingerprint.ReactNativeFingerprintScannerModule;
import com.misatix.accessibility.AccessibilityModule;
import com.horcrux.svg.SvgPackage;
import com.learnium.RNDeviceInfo.RNDeviceModule;
import com.marcshilling.idletimer.IdleTimerManager;
import com.mrousavy.camera.CameraPackage;
import com.oney.WebRTCModule.WebRTCModulePackage;
import com.polidea.reactnativeble.BleModule;
import com.proyecto26.inappbrowser.RNInAppBrowserModule;
import com.reactcommunity.rndatetimepicker.RNDateTimePickerPackage;
import com.reactlibrary.rnwifi.RNWifiPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.cameraroll.CameraRollPackage;
import com.reactnativecommunity.clipboard.ClipboardPackage;
import com.reactnativecommunity.netinfo.NetInfoModule;
import com.reactnativecommunity.picker.RNCPickerPackage;
import com.reactnativecommunity.rnpermissions.RNPermissionsPackage;
import com.reactnativecommunity.slider.ReactSliderPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.reactnativemmkv.MmkvPackage;
import com.reactnativenavigation.NavigationApplication;
import com.reactnativenavigation.react.NavigationPackage;
import com.reactnativenavigation.react.NavigationReactNativeHost;
import com.reactnativepagerview.PagerViewPackage;
import com.rjblopes.opensettings.OpenSettings;
import com.rnfs.RNFSManager;
import com.shopify.reactnative.flash_list.ReactNativeFlashListPackage;
import com.solinor.bluetoothstatus.RNBluetoothManagerModule;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedJSIModulePackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;
import com.visioncameracodescanner.VisionCameraCodeScannerPluginPackage;
import com.wheelpicker.WheelPickerPackage;
import com.zmxv.RNSound.RNSoundModule;
import com.zoontek.rnlocalize.RNLocalizePackage;

import dev.mcodex.RNSensitiveInfo.RNSensitiveInfoPackage;

import io.sentry.react.RNSentryPackage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andrewbestbier.salesforcechat.RNSalesforceChatModule;
import org.devio.rn.splashscreen.SplashScreenModule;
import org.linusu.RNGetRandomValuesPackage;
import org.reactnative.maskedview.RNCMaskedViewPackage;
import org.wonday.orientation.OrientationPackage;

import uk.co.lantenex.hive.widgets.ServiceStarterCompat;
import uk.co.lantenex.hive.widgets.WidgetApplication;
import uk.co.lantenex.hive.widgets.WidgetCheckerModule;
import uk.co.lantenex.hive.widgets.WidgetEventsModule;
import uk.co.lantenex.hive.widgets.actions.ActionsWidgetModule;
import uk.co.lantenex.hive.widgets.information.InformationWidgetModule;
import uk.co.lantenex.hive.widgets.security.SecurityWidgetModule;
import uk.co.sandfox.cognito_asf_fingerprint.CognitoAsfFingerprintPackage;

/**
 * Extends the navigation library's application class, which reaches the React runtime through
 * getReactNativeHost, so the host field below is the single source of packages and settings for
 * the whole process.
 */
public class MainApplication extends NavigationApplication {
    /**
     * Built as a field initializer, so it exists before onCreate runs. Its getPackages body refers
     * back to this same field, which works because React calls getPackages lazily, after the field
     * has been assigned.
     */
    private final ReactNativeHost host = new NavigationReactNativeHost(this) {

        // Only used when the host fetches code from a development server; with developer support
        // off, the bundled script is loaded instead.
        protected String getJSMainModuleName() {
            return "index.android";
        }

        // Hands React the Reanimated JSI package, which installs that library's native bindings
        // straight into the JavaScript runtime rather than going through the bridge.
        protected JSIModulePackage getJSIModulePackage() {
            return new ReanimatedJSIModulePackage();
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Wrapped in a new ArrayList because Arrays.asList returns a fixed-size list, and the
            // later add calls for geolocation and the lazy package would otherwise throw
            // UnsupportedOperationException.
            List<ReactPackage> packages = new ArrayList<>(Arrays.asList(
                new RNCMaskedViewPackage(),
                new RNGestureHandlerPackage(),
                new ReanimatedPackage(),
                new NavigationPackage(host),
                new MainReactPackage(),
                new MmkvPackage(),
                new RNLocalizePackage(),
                new CameraPackage(),
                new RNWifiPackage(),
                new SafeAreaContextPackage(),
                new RNAWSCognitoPackage(),
                new AsyncStoragePackage(),
                new PickerPackage(),
                new FastImageViewPackage(),
                new WheelPickerPackage(),
                new ReactVideoPackage(),
                new LinearGradientPackage(),
                new WebRTCModulePackage(),
                new SvgPackage(),
                new RNCWebViewPackage(),
                new ReactSliderPackage(),
                new RNSentryPackage(),
                new CameraRollPackage(),
                new RNPermissionsPackage(),
                new RNDateTimePickerPackage(),
                new RNCPickerPackage(),
                new CognitoAsfFingerprintPackage(),
                new RCTACPAnalyticsPackage(),
                new RCTACPCorePackage(),
                new FlipperPackage(),
                new RNSensitiveInfoPackage(),
                new RNGetRandomValuesPackage(),
                new VisionCameraCodeScannerPluginPackage(),
                new RNShakeEventPackage(),
                new ClipboardPackage(),
                new OrientationPackage(),
                new PagerViewPackage(),
                new ReactNativeFlashListPackage()
            ));

            // Geolocation is registered only when supportsGeolocation agrees. On an excluded
            // device the JavaScript side finds no such module, so any script that calls it must
            // allow for it being absent.
            if(supportsGeolocation()) {
                packages.add(new RNGeolocationPackage());
            }

            // Lazily loaded package: React reads the module infos up front but constructs a module
            // only when a script first asks for it by name. A name must appear both in the switch
            // and in the info map; if it is only in the switch, React never learns that it exists.
            packages.add(new TurboReactPackage() {
                @Override
                public NativeModule getModule(String name, ReactApplicationContext reactContext) {
                    // Keys are the JavaScript-visible module names, which are not always the Java
                    // class names, for example EventTracker maps to WidgetEventsModule and
                    // A11yModule to AccessibilityModule.
                    switch (name) {
                        case "ReactNativeFingerprintScanner":
                            return new ReactNativeFingerprintScannerModule(reactContext);
                        case "RNBluetoothManager":
                            return new RNBluetoothManagerModule(reactContext);
                        case "RNInAppBrowser":
                            return new RNInAppBrowserModule(reactContext);
                        case "IdleTimerManager":
                            return new IdleTimerManager(reactContext);
                        case "RNFSManager":
                            return new RNFSManager(reactContext);
                        case "RNOpenSettings":
                            return new OpenSettings(reactContext);
                        case "SplashScreen":
                            return new SplashScreenModule(reactContext);
                        case "RNSound":
                            return new RNSoundModule(reactContext);
                        case "RNFetchBlob":
                            return new RNFetchBlob(reactContext);
                        case "RNDeviceInfo":
                            return new RNDeviceModule(reactContext);
                        case "BleClientManager":
                            return new BleModule(reactContext);
                        case "RNPushNotification":
                            return new RNPushNotification(reactContext);
                        case "RNSalesforceChat":
                            return new RNSalesforceChatModule(reactContext);
                        case "A11yModule":
                            return new AccessibilityModule(reactContext);
                        case "WidgetChecker":
                            return new WidgetCheckerModule(reactContext);
                        case "InformationWidget":
                            return new InformationWidgetModule(reactContext);
                        case "ActionsWidget":
                            return new ActionsWidgetModule(reactContext);
                        case "SecurityWidget":
                            return new SecurityWidgetModule(reactContext);
                        case "RNCNetInfo":
                            return new NetInfoModule(reactContext);
                        case "EventTracker":
                            return new WidgetEventsModule(reactContext);
                        case "AndroidWifiModule":
                            return new AndroidWifiModule(reactContext);
                        // A name outside the list yields null, which tells React this package does
                        // not supply that module.
                        default:
                            return null;
                    }
                }

                // Supplies the metadata React uses to register each lazy module before any of them
                // is constructed.
                @Override
                public ReactModuleInfoProvider getReactModuleInfoProvider() {
                    return new ReactModuleInfoProvider() {
                        @Override
                        public Map<String, ReactModuleInfo> getReactModuleInfos() {
                            // Rebuilt on every call, so the map carries no shared state between
                            // callers.
                            Map<String, ReactModuleInfo> reactModuleInfoMap = new HashMap<>();
                            // The five flags follow ReactModuleInfo's order:
                            // canOverrideExistingModule, needsEagerInit, hasConstants,
                            // isCxxModule, isTurboModule. With all of them false, the module is a
                            // plain bridge module created on first use.
                            reactModuleInfoMap.put(
                                    "ReactNativeFingerprintScanner",
                                    new ReactModuleInfo(
                                            "ReactNativeFingerprintScanner",
                                            "com.hieuvp.fingerprint.ReactNativeFingerprintScannerModule",
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "RNBluetoothManager",
                                    new ReactModuleInfo(
                                            "RNBluetoothManager",
                                            "com.solinor.bluetoothstatus.RNBluetoothManagerModule",
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "RNInAppBrowser",
                                    new ReactModuleInfo(
                                            "RNInAppBrowser",
                                            "com.proyecto26.inappbrowser.RNInAppBrowserModule",
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "IdleTimerManager",
                                    new ReactModuleInfo(
                                            "IdleTimerManager",
                                            "com.marcshilling.idletimer.IdleTimerManager",
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            // The third flag, hasConstants, is true here and for the RNSound,
                            // RNFetchBlob, RNDeviceInfo, BleClientManager and RNPushNotification
                            // entries. Those six modules expose constants that React gathers when
                            // it sets up the module.
                            reactModuleInfoMap.put(
                                    "RNFSManager",
                                    new ReactModuleInfo(
                                            "RNFSManager",
                                            "com.rnfs.RNFSManager",
                                            false,
                                            false,
                                            true,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "RNOpenSettings",
                                    new ReactModuleInfo(
                                            "RNOpenSettings",
                                            "com.rjblopes.opensettings.OpenSettings",
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "SplashScreen",
                                    new ReactModuleInfo(
                                            "SplashScreen",
                                            "org.devio.rn.splashscreen.SplashScreenModule",
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "RNSound",
                                    new ReactModuleInfo(
                                            "RNSound",
                                            "com.zmxv.RNSound.RNSoundModule",
                                            false,
                                            false,
                                            true,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "RNFetchBlob",
                                    new ReactModuleInfo(
                                            "RNFetchBlob",
                                            "com.RNFetchBlob.RNFetchBlob",
                                            false,
                                            false,
                                            true,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "RNDeviceInfo",
                                    new ReactModuleInfo(
                                            "RNDeviceInfo",
                                            "com.learnium.RNDeviceInfo.RNDeviceModule",
                                            false,
                                            false,
                                            true,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "BleClientManager",
                                    new ReactModuleInfo(
                                            "BleClientManager",
                                            "com.polidea.reactnativeble.BleModule",
                                            false,
                                            false,
                                            true,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "RNPushNotification",
                                    new ReactModuleInfo(
                                            "RNPushNotification",
                                            "com.dieam.reactnativepushnotification.modules.RNPushNotification",
                                            false,
                                            false,
                                            true,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "RNSalesforceChat",
                                    new ReactModuleInfo(
                                            "RNSalesforceChat",
                                            "org.andrewbestbier.salesforcechat.RNSalesforceChatModule",
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "A11yModule",
                                    new ReactModuleInfo(
                                            "A11yModule",
                                            "com.misatix.accessibility.AccessibilityModule",
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "WidgetChecker",
                                    new ReactModuleInfo(
                                            "WidgetChecker",
                                            "uk.co.lantenex.hive.widgets.WidgetCheckerModule",
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "InformationWidget",
                                    new ReactModuleInfo(
                                            "InformationWidget",
                                            "uk.co.lantenex.hive.widgets.information.InformationWidgetModule",
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "ActionsWidget",
                                    new ReactModuleInfo(
                                            "ActionsWidget",
                                            "uk.co.lantenex.hive.widgets.actions.ActionsWidgetModule",
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            // Takes the class name from the class literal, so a rename of
                            // SecurityWidgetModule keeps this entry correct; the entries written
                            // as string literals must be edited by hand.
                            reactModuleInfoMap.put(
                                    "SecurityWidget",
                                    new ReactModuleInfo(
                                            "SecurityWidget",
                                            SecurityWidgetModule.class.getCanonicalName(),
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "RNCNetInfo",
                                    new ReactModuleInfo(
                                            "RNCNetInfo",
                                            "com.reactnativecommunity.netinfo.NetInfoModule",
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "EventTracker",
                                    new ReactModuleInfo(
                                            "EventTracker",
                                            WidgetEventsModule.class.getCanonicalName(),
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            reactModuleInfoMap.put(
                                    "AndroidWifiModule",
                                    new ReactModuleInfo(
                                            "AndroidWifiModule",
                                            "com.devstepbcn.wifi.AndroidWifiModule",
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            // Holds 21 entries, the same names, one for one, as the 21 cases in
                            // getModule's switch.
                            return reactModuleInfoMap;
                        }
                    };
                }
            });

            // Order is the fixed list first, then geolocation when present, then the lazy package,
            // so the lazy package is always last.
            return packages;
        }

        // Turning developer support off makes React load the bundled script and disables the
        // developer menu and server connection for this host.
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }
    };
    /**
     * Receives only getSystemService lookups, and it gets the first chance at each one.
     */
    private final WidgetApplication mDelegateWidgetApplication = new WidgetApplication();

    /**
     * Gives the navigation base class this app's configured host; each call returns the same
     * instance.
     */
    @Override
    public ReactNativeHost getReactNativeHost() {
        return host;
    }

    /**
     * Compares the exact, case-sensitive manufacturer string, so a maker reported with different
     * casing is not excluded and still gets geolocation.
     */
    private boolean supportsGeolocation() {
         return !Build.MANUFACTURER.equals("Amazon");
    }

    /**
     * Returns a fresh empty list each time, so it contributes no packages beyond those built in
     * getPackages.
     */
    public List<ReactPackage> createAdditionalReactPackages() {
        return new ArrayList<>();
    }

    /**
     * The order matters: the base class finishes its setup first, then the notification channel,
     * then the React instance, then analytics.
     */
    @Override
    public void onCreate() {
        // Must come first so the navigation base class can finish its own initialisation before
        // anything here touches the React host.
        super.onCreate();

        // Creates the notification channel at startup so it exists before any notification or
        // foreground service needs to post to it.
        ServiceStarterCompat.createNotificationChannel(this);

        // getReactInstanceManager creates the manager on first call, so this line builds the
        // instance early, which in turn triggers getPackages.
        ReactInstanceManager reactInstanceManager = getReactNativeHost().getReactInstanceManager();
        initializeFlipper(this, reactInstanceManager);

        // Adobe Analytics code start
        MobileCore.setApplication(this);

        // Everything from configuration through start sits in one try, so an error in any step
        // skips the steps after it but does not stop the app from launching.
        try {
            // Can throw IOException when the config asset is missing or unreadable; the catch
            // below logs it, and the SDK is then never configured or started.
            String appId = getAppIdFromAppConfigFile();
            MobileCore.configureWithAppID(appId);
            Analytics.registerExtension();
            Identity.registerExtension();
            MobileCore.setWrapperType(WrapperType.REACT_NATIVE);
            // Called last because the Analytics and Identity extensions must be registered, and
            // the wrapper type set, before the SDK starts. The null argument means no completion
            // callback.
            MobileCore.start(null);
        } catch (Exception e) {
            // Logs at debug level only, so a failed analytics setup leaves no error-level trace
            // and the app carries on.
            Log.d("MainApplication", e.getMessage());
        }

        // Adobe Analytics code end
    }

    /**
     * Reads ADBMobileConfig.json from the APK assets and returns its top-level appId value. For
     * the content {"appId":"abc"} it returns abc; if the key is absent it returns null, and that
     * null is passed on to configureWithAppID.
     */
    private String getAppIdFromAppConfigFile() throws IOException {
        String jasonAdb = getJsonString(getApplicationContext(), "ADBMobileConfig.json");

        // getJsonString reports any read failure as null, so that case becomes a checked exception
        // here, which the caller's catch turns into a log line.
        if (jasonAdb == null) {
            throw new IOException("Failed to get ADB appId");
        }

        // The empty map serves only to supply a runtime class for Gson; the next line replaces it
        // with the parsed result.
        Map<String, String> jsonHashMap = new HashMap();
        // With the raw HashMap class as the target, Gson decides value types from the JSON itself,
        // so the String typing of the map is not checked during parsing.
        jsonHashMap = new Gson().fromJson(jasonAdb, jsonHashMap.getClass());
        // Only the top-level key is read; an appId nested inside another object is not found and
        // yields null.
        return jsonHashMap.get("appId");
    }

    /**
     * Reads a whole asset file as UTF-8 text and returns null instead of throwing when the asset
     * cannot be opened or read.
     */
    private String getJsonString(final Context context, final String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);

            // Sizes the buffer from available(), then fills it with a single read call, so the
            // result is whatever that one read returned, taken as the full file.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Decodes the bytes as UTF-8, so the config file must be saved in that encoding for
            // non-ASCII characters to come through intact.
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            // Prints the stack trace and returns null, leaving the caller to decide whether a
            // missing file is fatal.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any service name the widget delegate answers with a non-null object is served from there;
     * every other name goes to the normal Application lookup.
     */
    @Override
    public Object getSystemService(String name) {
        // A null result means the delegate does not handle this name, and it is the signal to fall
        // through.
        Object widgetService = mDelegateWidgetApplication.getSystemService(name);
        if (widgetService != null) {
            return widgetService;
        }

        // Reached for all standard Android service names the delegate does not claim, so platform
        // services behave as usual.
        return super.getSystemService(name);
    }

    private static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
    }

    /**
     * Returns false, the same as the host's own flag, so the application and the host both report
     * developer support as off.
     */
    public boolean getUseDeveloperSupport() {
        return false;
    }

    /**
     * Always false, so code that branches on this flag takes its release path in every build.
     */
    public boolean isDebug() {
        return false;
    }
}
