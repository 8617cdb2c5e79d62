package uk.co.lantenex.hive.tstat.holiday;

import javax.inject.Inject;

import io.reactivex.Completable;

/**
 * Ends the holiday mode of a heat/cool thermostat.
 */
public class HolidayModeDeactivator {

    private final HolidayModeRepository repository;

    @Inject
    public HolidayModeDeactivator(HolidayModeRepository repository) {
        this.repository = repository;
    }

    /**
     * @return completes once the platform has the holiday mode off
     */
    public Completable deactivate() {
        // Reads the current state first, so only the enabled flag changes. If no state is emitted,
        // this fails instead of saving.
        return repository.observeHolidayMode()
                .firstOrError()
                .flatMapCompletable(state -> repository.save(state.activated(false)));
    }
}
