/*
 * Asks the contact store for the comparator that matches a given list sort type, so callers can
 * sort without holding the store.
 */
package app.noop

import app.contacts.ContactStore
import com.norvivex.flex.common.data.SettingsRepository

class ComparatorProviderReference(private val receiver: ContactStore) : (SettingsRepository.ListSortType) -> Comparator<*> {
	override fun invoke(sortOrder: SettingsRepository.ListSortType): Comparator<*> = receiver.getComparator(sortOrder)
}
