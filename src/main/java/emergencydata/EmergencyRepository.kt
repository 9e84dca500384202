package emergencydata

import app.emergency9.EmergencyApi

/** The repository AccountServiceFactory2 builds over the scope's EmergencyApi; nothing calls a member of it. */
class EmergencyRepository(val api: EmergencyApi)
