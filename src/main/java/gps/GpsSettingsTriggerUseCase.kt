package gps

import app.config.PreferenceStore
import app.contacts.UserManager
import store.DatabaseProvider

/** The use case TripleServiceFactory builds from the database, the user manager and the preference store; nothing calls a member of it. */
class GpsSettingsTriggerUseCase(
    val databaseProvider: DatabaseProvider,
    val userManager: UserManager,
    val preferenceStore: PreferenceStore
)
