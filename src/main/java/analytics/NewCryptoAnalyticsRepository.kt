/*
 * Reports to the analytics service that the new crypto migration has started.
 */
package analytics

import analyticsservice.AnalyticsService

class NewCryptoAnalyticsRepository {

    fun reportNewCryptoMigrationStarted() = AnalyticsService.track("new_crypto_migration_started")
}
