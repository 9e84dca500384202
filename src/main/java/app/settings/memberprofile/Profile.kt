package app.settings.memberprofile

/** The profile fields' resolver (schema + profile -> shown entries) under the name the profiles model holds it by. */
typealias Profile = app.profilefields.ProfileEntryResolver
