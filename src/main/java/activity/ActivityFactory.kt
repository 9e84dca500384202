package activity

import app.connection2.AppProvider
import session.SessionStore

/**
 * Builds the session store the floor plan use case holds, on the app's context; the use case's
 * definition (app/di2/ActivityServiceProvider) makes a new one each time.
 */
class ActivityFactory {
    fun create(): SessionStore = SessionStore(AppProvider.getAppContext())
}
