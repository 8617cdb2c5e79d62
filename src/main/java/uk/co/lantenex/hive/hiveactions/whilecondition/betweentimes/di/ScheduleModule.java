package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.di;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.ScheduleHost;

/**
 * Binds the screen holding the schedule, which its dialogs open over.
 */
@Module
public class ScheduleModule {

    private final ScheduleHost host;

    public ScheduleModule(ScheduleHost host) {
        this.host = host;
    }

    @Provides
    ScheduleHost provideScheduleHost() {
        // The fragment that built the component; dialogs are shown through it.
        return host;
    }
}
