package uk.co.lantenex.hive.ui.holidayMode.injection;

import dagger.Module;

/**
 * The holiday mode settings screen's part of its component: its presenter comes through its {@code @Inject}
 * constructor.
 */
@Module
public class HolidayModeModule {
}
