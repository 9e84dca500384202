package app.sync

import app.settings.AppPreferences
import app.contacts.ContactStore

class UserSettingsLookup(val userManager: ContactStore, val settingsRepository: AppPreferences) {
    /** The selected user's uuid setting; blank when none is stored. */
    val userSetting: String
        get() = settingsRepository.getUserSetting(userManager.getSelected().id).orEmpty()

    operator fun invoke(): String = userSetting

}
