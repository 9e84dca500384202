package valraria

import app.model.User2

/** The user's voice-server session number (UserState.session, kept as User2.index) as the capture reads it. */
val User2.sessionId: Int get() = index
