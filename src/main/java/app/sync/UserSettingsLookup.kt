package app.sync

import app.settings.AppPreferences
import app.contacts.ContactStore

class UserSettingsLookup(val userManager: ContactStore, val settingsRepository: AppPreferences) {
    val userSetting: String?
        get() = settingsRepository.getUserSetting(userManager.getSelected().id)

}
