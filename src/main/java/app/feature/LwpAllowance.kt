/*
 * LWP counts as allowed only when the allow_lwp preference is true and isValviRoAllowed accepts
 * the currently selected contact. If the ServiceLocator has no PreferenceStore or no ContactStore,
 * the answer is false. The contact check runs only once the preference passes.
 */
package app.feature

import app.contacts.selected
import app.config.PreferenceStore
import app.contacts.ContactStore
import app.model.isValviRoAllowed
import app.connection2.ServiceLocator

object LwpAllowance {
    @JvmStatic
    fun isLwpAllowed(serviceManagers: ServiceLocator): Boolean {
        val preferenceStore = serviceManagers.get(
            PreferenceStore::class.java
        )
        val allowLwp = if (preferenceStore != null) preferenceStore.getBoolean("allow_lwp") == true else false
        return if (allowLwp) {
            val contactStore = serviceManagers.get(
                ContactStore::class.java
            )
            contactStore != null && isValviRoAllowed(contactStore.selected)
        } else {
            false
        }
    }
}
