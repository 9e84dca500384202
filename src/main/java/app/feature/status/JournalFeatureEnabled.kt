/*
 * Asks the owner's feature manager whether EmergencyJournalFeature is enabled, querying again on
 * every invoke.
 */
package app.feature.status

import app.emergency.journal.EmergencyJournalFeature

internal class JournalFeatureEnabled constructor(private val owner: MiscStatusCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.featureManager.isFeatureEnabled(EmergencyJournalFeature::class.java)
}
