package app.format

/** A recorder channel name as the history shows it: trimmed, or null when there is none. */
fun channelDisplayName(name: String?): String? = name?.trim()?.takeIf { it.isNotEmpty() }
