/*
 * Exposes two promise-based React methods, each resolving with the widget retriever's answer for
 * one widget kind.
 */
package uk.co.lantenex.hive.widgets;

import android.appwidget.AppWidgetManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Tells the JavaScript whether information or actions widgets are on the home screen (so it keeps their data
 * coming only when they are).
 */
@ReactModule(name = WidgetCheckerModule.MODULE_NAME)
public class WidgetCheckerModule extends ReactContextBaseJavaModule {

    /**
     * Must equal the name WidgetsPackage uses both to create this module and to list it among its
     * module infos.
     */
    static final String MODULE_NAME = "WidgetChecker";

    private final WidgetRetriever mWidgetRetriever;

    public WidgetCheckerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The retriever is built once per module instance from the React context and the app
        // widget manager, then reused by both methods.
        mWidgetRetriever = new WidgetRetriever(reactContext, AppWidgetManager.getInstance(reactContext));
    }

    @ReactMethod
    public void isInformationWidgets(Promise promise) {
        promise.resolve(mWidgetRetriever.isInformationWidgets());
    }

    @ReactMethod
    public void isActionWidgets(Promise promise) {
        promise.resolve(mWidgetRetriever.isActionWidgets());
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
