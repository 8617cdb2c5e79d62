package uk.co.lantenex.hive.v6sdk.store;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

import model.di.ForV6Sdk;

/**
 * Opens the shared preferences the SDK's stores are kept in.
 */
public class PreferencesFactory {

    private final Context mContext;

    @Inject
    public PreferencesFactory(@ForV6Sdk Context context) {
        mContext = context;
    }

    public SharedPreferences create(String name) {
        // MODE_PRIVATE keeps the file to this app; the same name always opens the same
        // preferences.
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
