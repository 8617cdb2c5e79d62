/*
 * Dagger module that hands the actions activity it was built with to anything in
 * HiveActionsComponent asking for HiveActionsActivity.
 */
package uk.co.lantenex.hive.hiveactions.di;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.hiveactions.HiveActionsActivity;

/**
 * Binds the actions screen the navigator works on.
 */
@Module
public class HiveActionsModule {

    private final HiveActionsActivity activity;

    public HiveActionsModule(HiveActionsActivity activity) {
        this.activity = activity;
    }

    @Provides
    HiveActionsActivity provideActivity() {
        return activity;
    }
}
