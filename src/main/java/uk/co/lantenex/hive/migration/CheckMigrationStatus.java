/*
 * Turns the platform's list of migration events into one status for the account: execute reads the
 * list through the repository and maps it with statusOf, a static method that can also be called
 * on its own.
 */
package uk.co.lantenex.hive.migration;

import io.reactivex.Single;

import uk.co.lantenex.hive.v65sdk.migrations.MigrationEvents;

/**
 * Tells where the account's migration stands: failed when one of its migrations failed, ongoing while one is
 * running, none otherwise.
 */
public class CheckMigrationStatus {

    private final MigrationRepository repository;

    public CheckMigrationStatus(MigrationRepository repository) {
        this.repository = repository;
    }

    public Single<MigrationStatus> execute() {
        return repository.getMigrations().map(CheckMigrationStatus::statusOf);
    }

    /**
     * A failed or errored event ends the scan at once, even if ongoing events came before it:
     * statuses ["pending", "failed"] give FAILED, while ["done", "started"] give ONGOING, since
     * "done" matches nothing. A null status counts as empty text and matches nothing.
     */
    static MigrationStatus statusOf(MigrationEvents events) {
        MigrationStatus status = MigrationStatus.NONE;
        for (MigrationEvents.MigrationEvent event : events.getMigrations()) {
            // Locale.ROOT keeps the upper-casing the same on every device locale, so "failed"
            // becomes "FAILED" even where the locale maps "i" to a dotted capital.
            String value = event.getStatus() == null ? "" : event.getStatus().toUpperCase(java.util.Locale.ROOT);
            if (value.equals("FAILED") || value.equals("ERROR")) {
                return MigrationStatus.FAILED;
            }
            if (value.equals("IN_PROGRESS") || value.equals("PENDING") || value.equals("STARTED")) {
                status = MigrationStatus.ONGOING;
            }
        }
        return status;
    }
}
