package sidekey.ptt

/**
 * Device models (Build.MODEL) whose PTT key the receiver manager drives (it asks for the right to
 * write system settings on them). No first-commit file names one, so the list is empty.
 */
object PttModelGroup {
    val models: Array<String> = emptyArray()
}

/** Device models whose PTT grant the receiver manager signals. No first-commit file names one, so the list is empty. */
object PttGrantModelGroup {
    val models: Array<String> = emptyArray()
}
