package usecase

/** The selected user's uuid (the owner of the stored shortcuts), read when invoked. */
typealias GetCurrentUserUuidUseCase = app.sync.UserSettingsLookup
