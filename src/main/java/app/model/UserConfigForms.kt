package app.model

/** Whether the user's traffic may be recorded ("allow_tr"); no user, no recording. */
fun isTrAllowed(user: User2?): Boolean = user?.isTrAllowed == true
