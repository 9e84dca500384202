package session

import android.content.Context

/**
 * The session store on the app's context, as Koin hands it to the floor plan use case. Its
 * callers only hold it, so it holds the context alone.
 */
class SessionStore(val context: Context)
